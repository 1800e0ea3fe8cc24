/*
 * Queues each toast on a handler bound to the main looper and builds it from App's application
 * context, so background callers need no activity.
 */
package com.lanneria.zgplatform.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.lanneria.zgplatform.App;

/**
 * Shows a short toast from any thread.
 */
public class Toaster {
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public static void show(String message) {
        MAIN_HANDLER.post(() -> Toast.makeText(App.getAppContext(), message, Toast.LENGTH_SHORT).show());
    }
}
