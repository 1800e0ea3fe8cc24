/*
 * Exercises the two paged list fragments through small subclasses that record each requested page
 * and read rows from a source function the test swaps between steps. RowBinder makes every row a
 * 100 px TextView, so positions, taps and spacing give fixed numbers. host attaches a fragment to
 * a blank activity. scrollToEnd brings the last adapter position into view, which is what makes a
 * fragment ask for the next page. footer reads the text at that last position, and tap sends a
 * real down/up touch pair. The tests cover paging, refresh cancelling a page in flight, error and
 * empty states, footer retry, loading on first visibility, spacing, and caller-set page size.
 */
package com.lanneria.zgplatform.common;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lanneria.zgplatform.Backend;
import com.lanneria.zgplatform.R;
import com.lanneria.zgplatform.base.RecyclerFragment;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.IntFunction;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The paged list fragments, subclassed as a caller would, with rows 100 px tall. */
@RunWith(RobolectricTestRunner.class)
public class PagedListFragmentsTest {

    static class RowBinder extends ItemViewBinder<String, RecyclerView.ViewHolder> {
        @Override
        protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
            TextView row = new TextView(parent.getContext());
            // A fixed 100 px height keeps row bounds predictable for taps and decoration checks.
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
            // ViewHolder is abstract, so an empty anonymous subclass wraps the row.
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        protected void onBindViewHolder(RecyclerView.ViewHolder holder, String item) {
            ((TextView) holder.itemView).setText(item);
        }
    }

    /**
     * Records each requested page and each item click as "position item"; source must be set
     * before the first load.
     */
    public static class Rows extends RecyclerFragment {
        final List<Integer> pages = new ArrayList<>();
        final List<String> clicks = new ArrayList<>();
        IntFunction<Observable<List<String>>> source;

        @Override
        protected void onCreateView(MultiTypeAdapter adapter) {
            adapter.register(String.class, new RowBinder());
        }

        @Override
        protected Observable<List<String>> onLoadData(int page, int pageSize) {
            // Recorded before the source runs, so a page is counted even when its observable
            // fails.
            pages.add(page);
            return source.apply(page);
        }

        @Override
        public void onRecyclerItemClick(View view, int i, Object item) {
            clicks.add(i + " " + item);
        }
    }

    public static class SimpleRows extends SimpleListFragment {
        final List<Integer> pages = new ArrayList<>();
        IntFunction<Observable<List<String>>> source;

        @Override
        protected void init(MultiTypeAdapter adapter) {
            adapter.register(String.class, new RowBinder());
        }

        @Override
        protected Observable<List<String>> onLoadData(int page, int pageSize) {
            pages.add(page);
            return source.apply(page);
        }
    }

    /**
     * Labels rows from their index; for example, rows(0, 3) gives r0, r1, r2.
     */
    static List<String> rows(int from, int count) {
        List<String> list = new ArrayList<>();
        for (int i = from; i < from + count; i++) {
            list.add("r" + i);
        }
        return list;
    }

    /** A backend of total rows served in pages of size. */
    static IntFunction<Observable<List<String>>> catalogue(int total, int size) {
        // Pages are 1-based, and the count is clamped between 0 and size. With catalogue(45, 20),
        // page 1 is r0–r19, page 2 is r20–r39, page 3 is r40–r44 and page 4 is empty.
        return p -> Observable.just(rows((p - 1) * size, Math.max(0, Math.min(size, total - (p - 1) * size))));
    }

    static <F extends Fragment> F host(F fragment) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment at once; idling then runs any work the fragment posted
        // on creation.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ShadowLooper.idleMainLooper();
        return fragment;
    }

    static void scrollToEnd(RecyclerView rv) {
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        ShadowLooper.idleMainLooper();
    }

    static String footer(RecyclerView rv) {
        ShadowLooper.idleMainLooper();
        // Returns null when the last position is not laid out.
        View last = rv.getLayoutManager().findViewByPosition(rv.getAdapter().getItemCount() - 1);
        return last == null ? null : ((TextView) last).getText().toString();
    }

    /** A finger's tap on the row at position. */
    static void tap(RecyclerView rv, int position) {
        View row = rv.getLayoutManager().findViewByPosition(position);
        // 10 px inside the row's top-left corner, in RecyclerView coordinates, since the row's
        // bounds are relative to its parent.
        float x = row.getLeft() + 10, y = row.getTop() + 10;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Up follows down after 50 ms at the same point, so the pair reads as a tap rather than a
        // long press or a drag.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void recyclerFragmentPagesRefreshesAndTaps() throws Exception {
        Rows f = host(new Rows());
        RecyclerView rv = f.getRecyclerView();
        f.source = catalogue(45, 20);
        f.onRefresh();
        Backend.await("page 1", () -> f.getItems().size() == 20);
        // Only the refresh requested a page, so hosting a Rows fragment loads nothing by itself.
        assertEquals(asList(1), f.pages);
        scrollToEnd(rv);
        Backend.await("page 2", () -> f.getItems().size() == 40);
        scrollToEnd(rv);
        Backend.await("page 3", () -> f.getItems().size() == 45);
        // Page 3 held only 5 of 20 rows, so this scroll asks for no fourth page and the footer
        // reads "no more".
        scrollToEnd(rv);
        assertEquals("没有更多了", footer(rv));
        assertEquals(asList(1, 2, 3), f.pages);
        assertEquals(rows(0, 45), f.getItems());

        // A refresh replaces the items and cancels the next page in flight.
        PublishSubject<List<String>> held = PublishSubject.create();
        // Page 1 answers at once; any later page waits on a subject that emits only when told.
        f.source = p -> p == 1 ? Observable.just(rows(100, 20)) : held;
        f.onRefresh();
        Backend.await("refresh", () -> f.getItems().equals(rows(100, 20)));
        scrollToEnd(rv);
        Backend.await("page 2 in flight", held::hasObservers);
        f.source = catalogue(3, 20);
        f.onRefresh();
        // The second refresh must drop the subscription to the held page.
        assertFalse(held.hasObservers());
        // A late emission from the dropped page must not reach the list, which ends as r0–r2.
        held.onNext(rows(300, 20));
        Backend.await("second refresh", () -> f.getItems().equals(rows(0, 3)));

        tap(rv, 1);
        // With three items, position 3 is the footer; tapping it records no click, so only "1 r1"
        // remains.
        tap(rv, 3);
        assertEquals("没有更多了", footer(rv));
        assertEquals(asList("1 r1"), f.clicks);
    }

    @Test
    public void recyclerFragmentErrorsAndEmptyPage() throws Exception {
        Rows f = host(new Rows());
        RecyclerView rv = f.getRecyclerView();
        TextView status = f.getStatusTextView();
        // Every page fails, so the first page's failure surfaces in the status view.
        f.source = p -> Observable.error(new IOException("down"));
        f.onRefresh();
        Backend.await("error text", () -> status.getVisibility() == View.VISIBLE);
        assertEquals("有点问题，下拉刷新重试", status.getText().toString());

        f.source = catalogue(0, 20);
        f.onRefresh();
        Backend.await("empty text", () -> status.getText().toString().equals("暂无数据"));
        assertEquals(View.VISIBLE, status.getVisibility());

        // A failed next page: the footer shows the error; a tap on it loads that page again.
        f.source = p -> p == 1 ? catalogue(25, 20).apply(p) : Observable.error(new IOException("down"));
        f.onRefresh();
        Backend.await("page 1", () -> f.getItems().size() == 20);
        assertEquals(View.GONE, status.getVisibility());
        scrollToEnd(rv);
        Backend.await("footer error", () -> "加载失败，点击重试".equals(footer(rv)));
        f.source = catalogue(25, 20);
        // Position 20 is the footer after 20 rows. Tapping it retries page 2, now from the working
        // catalogue, which brings the list to 25 rows without recording a click.
        tap(rv, 20);
        Backend.await("retry", () -> f.getItems().equals(rows(0, 25)));
        assertTrue(f.clicks.isEmpty());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void simpleListLoadsWhenVisibleAndPages() throws Exception {
        SimpleRows f = new SimpleRows();
        f.source = catalogue(15, 10);
        // Hidden before hosting: the view is created, but no page is requested.
        f.setUserVisibleHint(false);
        host(f);
        assertNotNull(f.getView());
        assertTrue(f.pages.isEmpty());
        f.setUserVisibleHint(true);
        Backend.await("page 1", () -> f.mItems.size() == 10);
        // A second visible hint must not load again; pages stays [1].
        f.setUserVisibleHint(true);
        ShadowLooper.idleMainLooper();
        assertEquals(asList(1), f.pages);
        RecyclerView rv = f.mRvFragmentList;
        scrollToEnd(rv);
        // catalogue(15, 10) gives 5 rows on page 2, ending the paging at 15 items.
        Backend.await("page 2", () -> f.mItems.size() == 15);
        scrollToEnd(rv);
        assertEquals("没有更多了", footer(rv));
        assertEquals(asList(1, 2), f.pages);

        // Spacing of 8 dp: 16 px at xhdpi above every row but the first.
        f.setItemSpacing(8);
        rv.scrollToPosition(0);
        ShadowLooper.idleMainLooper();
        RecyclerView.LayoutManager lm = rv.getLayoutManager();
        assertEquals(0, lm.getTopDecorationHeight(lm.findViewByPosition(0)));
        assertEquals(16, lm.getTopDecorationHeight(lm.findViewByPosition(1)));

        // mCurrentPageSize, when the caller sets it, decides whether a page was full.
        f.source = p -> Observable.just(rows(0, p == 1 ? 10 : 3))
                .doOnNext(l -> f.mCurrentPageSize = l.size()).map(l -> l.subList(0, 2));
        f.onRefresh();
        Backend.await("filtered pages", () -> f.mItems.size() == 4);
        // The earlier [1, 2] stays in the record, followed by the refresh's [1, 2].
        assertEquals(asList(1, 2, 1, 2), f.pages);

        // Visible when its view is made: it loads at once; an empty list shows the status view.
        SimpleRows shown = new SimpleRows();
        shown.source = catalogue(0, 10);
        host(shown);
        // Left visible, the fragment requests page 1 as soon as it is hosted.
        assertEquals(asList(1), shown.pages);
        TextView status = shown.getView().findViewById(R.id.tv_fragment_list_status);
        Backend.await("empty", () -> status.getVisibility() == View.VISIBLE);
        assertEquals("暂无数据", status.getText().toString());
    }
}
