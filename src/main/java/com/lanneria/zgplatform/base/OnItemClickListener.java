/*
 * Callback for a click on an item view, with the item's adapter position.
 */
package com.lanneria.zgplatform.base;

import android.view.View;

public interface OnItemClickListener {
    
    void onClick(View view, int position);
    
}
