/*
 * Item decoration that gives every item except the first a top offset, so gaps appear only between
 * rows and never above the list.
 */
package com.lanneria.zgplatform.common;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts the given spacing (px) between consecutive items.
 */
public class ItemSpacing extends RecyclerView.ItemDecoration {
    private final int spacing;

    public ItemSpacing(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Position 0 gets no offset, and NO_POSITION (-1) gets none either. With spacing 16, items
        // 1 to n each start 16 px below the item before them.
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.top = spacing;
        }
    }
}
