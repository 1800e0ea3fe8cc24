/*
 * Backs a paged, pull-to-refresh list whose subclasses supply item types in init and page data in
 * onLoadData. onCreateView builds the views, the item list, the adapter and the load-more wrapper,
 * in that order. Lazy load, refresh and load-more all feed the Observable from onLoadData into
 * subscribe. subscribe's observer then replaces or appends items and advances mPage. Only one
 * request is tracked at a time in mDisposable, and a new refresh or load-more disposes the
 * previous one.
 */
package com.lanneria.zgplatform.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lanneria.zgplatform.R;
import com.lanneria.zgplatform.base.LazyLoadFragment;
import com.lanneria.zgplatform.util.DisplayUtils;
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
 * Subclasses implement init and onLoadData; onCreateView is final, so all lists share the layout
 * and paging flow.
 */
public abstract class SimpleListFragment extends LazyLoadFragment implements OnLoadMoreListener
        , SwipeRefreshLayout.OnRefreshListener {
    protected Items mItems;
    protected LoadMoreDelegate mLoadMoreDelegate;
    protected SwipeRefreshLayout mSrlFragmentList;
    protected RecyclerView mRvFragmentList;
    protected Disposable mDisposable;
    /**
     * Next page to request, starting at 1; it grows only when a full page arrives.
     */
    protected int mPage = 1;
    protected int mPageSize = 10;//默认页大小为10
    /**
     * A value of -1 means the returned list's size decides whether more pages exist; a subclass
     * may set a non-negative count to override that.
     */
    protected int mCurrentPageSize = -1;
    private TextView mTvFragmentListStatus;


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_list, container, false);
        initView(root);
        mItems = new Items();
        MultiTypeAdapter adapter = new MultiTypeAdapter(mItems);
        // The delegate wraps the adapter and calls onLoadMore on this fragment; the RecyclerView
        // is given the delegate, not the bare adapter.
        mLoadMoreDelegate = new LoadMoreDelegate(mRvFragmentList, adapter, this);
        // init runs before setAdapter, so subclasses can register item types on the adapter first.
        init(adapter);
        mRvFragmentList.setAdapter(mLoadMoreDelegate);
        return root;
    }

    private void initView(View root) {
        mSrlFragmentList = root.findViewById(R.id.srl_fragment_list);
        mSrlFragmentList.setColorSchemeResources(R.color.colorAccent);
        mSrlFragmentList.setOnRefreshListener(this);
        mRvFragmentList = root.findViewById(R.id.rv_fragment_list);
        mRvFragmentList.setHasFixedSize(true);
        mTvFragmentListStatus = root.findViewById(R.id.tv_fragment_list_status);
    }

    /**
     * 给RecyclerView配置条目间距
     *
     * @param dp 间距(dp)，通过 {@link DisplayUtils#dp2px} 转换为px
     */
    public void setItemSpacing(int dp) {
        // Works only after onCreateView has set mRvFragmentList, and each call adds one more
        // decoration.
        mRvFragmentList.addItemDecoration(
                new ItemSpacing(DisplayUtils.dp2px(mRvFragmentList.getContext(), dp)));
    }

    @Override
    public void onRefresh() {
        mPage = 1;
        // Drops any request still running, so its results cannot land after the list restarts at
        // page 1.
        if (mDisposable != null) {
            mDisposable.dispose();
            mDisposable = null;
        }
        mLoadMoreDelegate.loadMoreNoMore();//刷新的时候不可以加载更多
        subscribe(onLoadData(mPage, mPageSize));
    }

    @Override
    public void onLoadMore() {
        if (mDisposable != null) {
            mDisposable.dispose();
            mDisposable = null;
        }
        // mPage was already advanced by the last full page, so this asks for the following page.
        subscribe(onLoadData(mPage, mPageSize));
    }

    protected abstract void init(MultiTypeAdapter adapter);

    protected abstract Observable<? extends List<?>> onLoadData(int page, int pageSize);

    @Override
    protected void onLazyLoad() {
        // The first load shows the refresh spinner; onComplete or onError hides it again.
        mSrlFragmentList.setRefreshing(true);
        subscribe(onLoadData(mPage, mPageSize));
    }

    protected void subscribe(Observable<? extends List<?>> observable) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<?>>() {
                    // Captures mPage when the observer is built, so onNext knows which page this
                    // response belongs to even though mPage may change.
                    int page = mPage;

                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(List<?> data) {
                        // With page 1, old items are cleared so a refresh replaces the list
                        // instead of appending to it.
                        if (page == 1) {//说明是第一页，此时需要clear数据
                            mItems.clear();
                        }
                        mItems.addAll(data);
                        mLoadMoreDelegate.notifyDataSetChanged();
                        //如果本页数量大于等于页大小，说明可以加载更多
                        int size = mCurrentPageSize == -1 ? data.size() : mCurrentPageSize;
                        // Example: with mPageSize 10, 10 items move mPage from 1 to 2 and reopen
                        // load-more, while 7 items mark the end.
                        if (size >= mPageSize) {//可以加载更多
                            mPage++;
                            mLoadMoreDelegate.loadMoreComplete();
                        } else {
                            mLoadMoreDelegate.loadMoreNoMore();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mSrlFragmentList.setRefreshing(false);
                        mLoadMoreDelegate.loadMoreError();
                        mDisposable = null;
                    }

                    @Override
                    public void onComplete() {
                        mSrlFragmentList.setRefreshing(false);
                        mDisposable = null;
                        // An empty list after completion shows the status text; any items hide it.
                        if (mItems.isEmpty()) {
                            mTvFragmentListStatus.setVisibility(View.VISIBLE);
                            mLoadMoreDelegate.loadMoreComplete();
                        } else mTvFragmentListStatus.setVisibility(View.GONE);
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops a pending request so its callbacks do not run against views that are gone.
        if (mDisposable != null)
            mDisposable.dispose();
    }
}
