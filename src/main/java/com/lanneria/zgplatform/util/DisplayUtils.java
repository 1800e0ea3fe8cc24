package com.lanneria.zgplatform.util;

import android.app.Activity;
import android.content.Context;

public class DisplayUtils {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The font scale of the activity's configuration: 1.0 at the default text size.
     */
    public static float getFontSize(Activity activity) {
        return activity.getResources().getConfiguration().fontScale;
    }
}
