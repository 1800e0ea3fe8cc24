package com.lanneria.zgplatform.base;

import android.view.View;
import android.widget.TextView;

import com.lanneria.zgplatform.R;

/**
 * Base for screens whose layout includes toolbar: its back button finishes the screen and its
 * title shows the activity title, so setTitle fills it.
 */
public class ToolbarActivity extends BaseActivity {

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        View back = findViewById(R.id.iv_back);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        TextView titleView = findViewById(R.id.tv_toolbar_title);
        if (titleView != null) {
            titleView.setText(title);
        }
    }
}
