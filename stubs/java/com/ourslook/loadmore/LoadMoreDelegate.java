package com.ourslook.loadmore;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for the load-more library's LoadMoreDelegate (com.ourslook.loadmore): wraps an adapter with one
 * footer row showing loading / no more / error. The footer coming into view while loading asks the listener
 * for more; a tap on the error row retries.
 */
public class LoadMoreDelegate extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_FOOTER = Integer.MAX_VALUE;
    private static final int STATE_LOADING = 0;
    private static final int STATE_NO_MORE = 1;
    private static final int STATE_ERROR = 2;
    private final RecyclerView recyclerView;
    private final RecyclerView.Adapter adapter;
    private final OnLoadMoreListener listener;
    private int state = STATE_LOADING;

    public LoadMoreDelegate(RecyclerView recyclerView, RecyclerView.Adapter adapter, OnLoadMoreListener listener) {
        this.recyclerView = recyclerView;
        this.adapter = adapter;
        this.listener = listener;
        recyclerView.setAdapter(this);
    }

    /**
     * Whether the footer row is shown while the wrapped list is empty.
     */
    public boolean isEmptyItemShowLoadMore() {
        return false;
    }

    /**
     * More can be loaded.
     */
    public void loadMoreComplete() {
        setState(STATE_LOADING);
    }

    public void loadMoreNoMore() {
        setState(STATE_NO_MORE);
    }

    public void loadMoreError() {
        setState(STATE_ERROR);
    }

    private void setState(int state) {
        this.state = state;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        int count = adapter.getItemCount();
        return count == 0 && !isEmptyItemShowLoadMore() ? 0 : count + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == adapter.getItemCount() ? TYPE_FOOTER : adapter.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType != TYPE_FOOTER) {
            return adapter.onCreateViewHolder(parent, viewType);
        }
        TextView footer = new TextView(parent.getContext());
        footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        footer.setGravity(Gravity.CENTER);
        int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
        footer.setPadding(padding, padding, padding, padding);
        footer.setOnClickListener(v -> {
            if (state == STATE_ERROR) {
                loadMoreComplete();
            }
        });
        return new RecyclerView.ViewHolder(footer) {
        };
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() != TYPE_FOOTER) {
            adapter.onBindViewHolder(holder, position);
            return;
        }
        TextView footer = (TextView) holder.itemView;
        if (state == STATE_LOADING) {
            footer.setText("加载中…");
            recyclerView.post(listener::onLoadMore);
        } else if (state == STATE_NO_MORE) {
            footer.setText("没有更多了");
        } else {
            footer.setText("加载失败，点击重试");
        }
    }
}
