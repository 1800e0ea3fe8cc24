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

/**
 * Paged list screen: pages start at 1, with pageSize items per page. A page shorter than pageSize
 * ends paging. Only one load runs at a time.
 */
public abstract class RecyclerFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, OnLoadMoreListener {
    private Disposable disposable;
    private Items items;
    private LoadMoreDelegate loadMoreDelegate;
    private int page;
    private int pageSize = 20;
    private RecyclerView recyclerView;
    private TextView statusTextView;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * An exactly full final page reports more items, so one extra empty load follows and then ends
     * paging.
     */
    protected boolean hasMoreItems(List<?> list) {
        return list.size() == this.pageSize;
    }

    protected abstract void onCreateView(MultiTypeAdapter multiTypeAdapter);

    protected abstract Observable<? extends List<?>> onLoadData(int i, int i2);

    public void onRecyclerItemClick(View view, int i, Object obj) {
    }

    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View root = layoutInflater.inflate(R.layout.fragment_list, viewGroup, false);
        SwipeRefreshLayout refreshLayout = root.findViewById(R.id.srl_fragment_list);
        this.swipeRefreshLayout = refreshLayout;
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        this.swipeRefreshLayout.setOnRefreshListener(this);
        RecyclerView list = root.findViewById(R.id.rv_fragment_list);
        this.recyclerView = list;
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(this.recyclerView.getContext()) {
            public void onItemClick(View view, int i) {
                RecyclerFragment recyclerFragment = RecyclerFragment.this;
                // The position indexes items directly, so it assumes the adapter shows nothing
                // before the items.
                recyclerFragment.onRecyclerItemClick(view, i, recyclerFragment.items.get(i));
            }
        });
        this.statusTextView = root.findViewById(R.id.tv_fragment_list_status);
        Items newItems = new Items();
        this.items = newItems;
        MultiTypeAdapter multiTypeAdapter = new MultiTypeAdapter(newItems);
        onCreateView(multiTypeAdapter);
        this.loadMoreDelegate = new LoadMoreDelegate(this.recyclerView, multiTypeAdapter, this);
        return root;
    }

    private void subscribe(Observable<? extends List<?>> observable) {
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<?>>() {
            // Captures the page at subscribe time, so onNext knows whether this load was a refresh
            // even if page changes meanwhile.
            int realPage = RecyclerFragment.this.page;

            public void onSubscribe(Disposable disposable) {
                RecyclerFragment.this.disposable = disposable;
                RecyclerFragment.this.statusTextView.setVisibility(View.GONE);
            }

            public void onNext(List<?> list) {
                // Page 1 replaces the list; later pages append to it.
                if (this.realPage == 1) {
                    RecyclerFragment.this.items.clear();
                }
                RecyclerFragment.this.items.addAll(list);
                RecyclerFragment.this.loadMoreDelegate.notifyDataSetChanged();
                if (RecyclerFragment.this.hasMoreItems(list)) {
                    // page advances only after a full page arrives, so a failed load retries the
                    // same page.
                    RecyclerFragment.this.page = RecyclerFragment.this.page + 1;
                    RecyclerFragment.this.loadMoreDelegate.loadMoreComplete();
                    return;
                }
                RecyclerFragment.this.loadMoreDelegate.loadMoreNoMore();
            }

            public void onError(Throwable th) {
                RecyclerFragment.this.swipeRefreshLayout.setRefreshing(false);
                RecyclerFragment.this.loadMoreDelegate.loadMoreError();
                // The error text appears only when there is nothing to show and the load-more row
                // is not already shown for the empty list.
                if (RecyclerFragment.this.items.isEmpty() && !RecyclerFragment.this.loadMoreDelegate.isEmptyItemShowLoadMore()) {
                    RecyclerFragment.this.statusTextView.setText("有点问题，下拉刷新重试");
                    RecyclerFragment.this.statusTextView.setVisibility(View.VISIBLE);
                }
                RecyclerFragment.this.disposable = null;
            }

            public void onComplete() {
                RecyclerFragment.this.swipeRefreshLayout.setRefreshing(false);
                if (RecyclerFragment.this.items.isEmpty()) {
                    RecyclerFragment.this.statusTextView.setText("暂无数据");
                    RecyclerFragment.this.statusTextView.setVisibility(View.VISIBLE);
                }
                RecyclerFragment.this.disposable = null;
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

    public void onRefresh() {
        // Cancels any in-flight load first, so a stale page cannot append after the reset.
        // Load-more is marked finished until the first page arrives.
        this.page = 1;
        Disposable current = this.disposable;
        if (current != null) {
            current.dispose();
            this.disposable = null;
        }
        this.loadMoreDelegate.loadMoreNoMore();
        subscribe(onLoadData(this.page, this.pageSize));
    }

    public void onLoadMore() {
        Disposable current = this.disposable;
        if (current != null) {
            current.dispose();
            this.disposable = null;
        }
        subscribe(onLoadData(this.page, this.pageSize));
    }

    /**
     * Only disposes; the reference is left set and is replaced on the next load.
     */
    public void onDestroyView() {
        super.onDestroyView();
        Disposable current = this.disposable;
        if (current != null) {
            current.dispose();
        }
    }
}
