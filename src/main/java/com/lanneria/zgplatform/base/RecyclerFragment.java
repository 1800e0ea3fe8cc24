/*
 * Provides a paged list with pull-to-refresh. The fixed layout holds a SwipeRefreshLayout, a
 * RecyclerView whose MultiTypeAdapter is wrapped by LoadMoreDelegate, and a status text.
 * Subclasses register item types in onCreateView(adapter) and supply pages through onLoadData.
 * onRefresh restarts at page 1, and onLoadMore requests the current page. Each load is subscribed
 * on the io scheduler and observed on the main thread. Only one load is tracked in disposable, and
 * the previous load is disposed when a new one starts.
 */
package com.lanneria.zgplatform.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lanneria.zgplatform.R;
import com.lanneria.zgplatform.common.OnRecyclerItemClickListener;
import com.ourslook.loadmore.LoadMoreDelegate;
import com.ourslook.loadmore.OnLoadMoreListener;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public abstract class RecyclerFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, OnLoadMoreListener {
    private Disposable disposable;
    private Items items;
    private LoadMoreDelegate loadMoreDelegate;
    /**
     * The next page to request. onRefresh sets it to 1, and each full page moves it forward by
     * one.
     */
    private int page;
    private int pageSize = 20;
    private RecyclerView recyclerView;
    private TextView statusTextView;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * A page counts as full only when it has exactly pageSize items. For example, 20 of 20 asks
     * for another page, while 7 of 20 ends paging. A last page of exactly 20 items leads to one
     * more request, which comes back smaller.
     */
    protected boolean hasMoreItems(List<?> list) {
        return list.size() == this.pageSize;
    }

    protected abstract void onCreateView(MultiTypeAdapter multiTypeAdapter);

    protected abstract Observable<? extends List<?>> onLoadData(int page, int pageSize);

    public void onRecyclerItemClick(View view, int position, Object item) {
    }

    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View root = layoutInflater.inflate(R.layout.fragment_list, viewGroup, false);
        this.swipeRefreshLayout = root.findViewById(R.id.srl_fragment_list);
        this.swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        this.swipeRefreshLayout.setOnRefreshListener(this);
        this.recyclerView = root.findViewById(R.id.rv_fragment_list);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        this.recyclerView.setHasFixedSize(true);
        // Passes the clicked row's item from items to onRecyclerItemClick, which does nothing
        // unless a subclass overrides it.
        this.recyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(this.recyclerView.getContext()) {
            public void onItemClick(View view, int position) {
                onRecyclerItemClick(view, position, items.get(position));
            }
        });
        this.statusTextView = root.findViewById(R.id.tv_fragment_list_status);
        this.items = new Items();
        MultiTypeAdapter multiTypeAdapter = new MultiTypeAdapter(this.items);
        // The subclass registers its item binders on the adapter here, before LoadMoreDelegate
        // wraps the adapter.
        onCreateView(multiTypeAdapter);
        this.loadMoreDelegate = new LoadMoreDelegate(this.recyclerView, multiTypeAdapter, this);
        return root;
    }

    private void subscribe(Observable<? extends List<?>> observable) {
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<?>>() {
            // Captures the page this request was made for, because onNext may advance page before
            // later emissions arrive. Only a page-1 result clears the old items.
            int realPage = page;

            public void onSubscribe(Disposable disposable) {
                RecyclerFragment.this.disposable = disposable;
                statusTextView.setVisibility(View.GONE);
            }

            public void onNext(List<?> list) {
                if (this.realPage == 1) {
                    items.clear();
                }
                items.addAll(list);
                loadMoreDelegate.notifyDataSetChanged();
                // On a full page the counter advances, so the next onLoadMore asks for the
                // following page.
                if (hasMoreItems(list)) {
                    page++;
                    loadMoreDelegate.loadMoreComplete();
                    return;
                }
                loadMoreDelegate.loadMoreNoMore();
            }

            public void onError(Throwable e) {
                swipeRefreshLayout.setRefreshing(false);
                loadMoreDelegate.loadMoreError();
                // An error while items are already listed leaves them in place and only marks the
                // load-more state as failed.
                if (items.isEmpty() && !loadMoreDelegate.isEmptyItemShowLoadMore()) {
                    statusTextView.setText("有点问题，下拉刷新重试");
                    statusTextView.setVisibility(View.VISIBLE);
                }
                disposable = null;
            }

            public void onComplete() {
                swipeRefreshLayout.setRefreshing(false);
                // An empty list after a finished load shows the no-data text instead of a blank
                // list.
                if (items.isEmpty()) {
                    statusTextView.setText("暂无数据");
                    statusTextView.setVisibility(View.VISIBLE);
                }
                disposable = null;
            }
        });
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return this.swipeRefreshLayout;
    }

    public RecyclerView getRecyclerView() {
        return this.recyclerView;
    }

    public TextView getStatusTextView() {
        return this.statusTextView;
    }

    public LoadMoreDelegate getRecyclerAdapter() {
        return this.loadMoreDelegate;
    }

    public Items getItems() {
        return this.items;
    }

    /**
     * Disposes any running load so that its results cannot mix with the fresh page 1. It also sets
     * the load-more state to no-more until a full first page moves it back to complete.
     */
    public void onRefresh() {
        this.page = 1;
        if (this.disposable != null) {
            this.disposable.dispose();
            this.disposable = null;
        }
        this.loadMoreDelegate.loadMoreNoMore();
        subscribe(onLoadData(this.page, this.pageSize));
    }

    public void onLoadMore() {
        if (this.disposable != null) {
            this.disposable.dispose();
            this.disposable = null;
        }
        // Requests the page left by the last full result; the counter itself changes only in
        // onNext.
        subscribe(onLoadData(this.page, this.pageSize));
    }

    public void onDestroyView() {
        super.onDestroyView();
        // Stops a pending load once the views are gone, so its callbacks no longer update this
        // fragment's views.
        if (this.disposable != null) {
            this.disposable.dispose();
        }
    }
}
