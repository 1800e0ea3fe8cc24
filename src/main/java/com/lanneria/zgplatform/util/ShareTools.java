package com.lanneria.zgplatform.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class ShareTools {

    /**
     * Whether the app with the given package name is installed.
     */
    public static boolean isAppAvilible(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
