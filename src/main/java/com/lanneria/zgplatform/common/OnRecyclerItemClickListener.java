/*
 * Turns a RecyclerView's touch events into item clicks. Both touch callbacks feed events to one
 * GestureDetector. Its single-tap-up callback finds the child under the finger, skips the
 * load-more footer, and calls onItemClick with that view and its adapter position. The listener
 * never intercepts, so scrolling and clicks on child views keep working; subclasses only implement
 * onItemClick.
 */
package com.lanneria.zgplatform.common;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ourslook.loadmore.LoadMoreDelegate;

/**
 * Reports a single tap on an item of the RecyclerView this listener is added to, with the item's
 * adapter position.
 */
public abstract class OnRecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
    private final GestureDetector gestureDetector;
    /**
     * Set in each touch callback before the detector runs, so the tap callback always reads the
     * view that received the events.
     */
    private RecyclerView recyclerView;

    public OnRecyclerItemClickListener(Context context) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                // LoadMoreDelegate's footer row handles its own tap and is no item.
                if (child != null && recyclerView.getChildViewHolder(child).getItemViewType() != LoadMoreDelegate.TYPE_FOOTER) {
                    int position = recyclerView.getChildAdapterPosition(child);
                    // Rows with no current adapter position report no click.
                    if (position != RecyclerView.NO_POSITION) {
                        onItemClick(child, position);
                    }
                }
                // Neither caller uses the result of gestureDetector.onTouchEvent, so this return
                // value changes nothing here.
                return true;
            }
        });
    }

    public abstract void onItemClick(View view, int position);

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        recyclerView = rv;
        gestureDetector.onTouchEvent(e);
        // Returning false leaves every event to the RecyclerView and its children; the detector
        // only watches them.
        return false;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        recyclerView = rv;
        gestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
