/*
 * Keeps one process-wide stack of activities; activities add and remove themselves as they are
 * created and closed.
 */
package com.lanneria.zgplatform.common;

import android.app.Activity;

import java.util.Stack;

/**
 * The stack of open activities.
 */
public class BaseAppManager {
    private static BaseAppManager instance;
    private final Stack<Activity> activityStack = new Stack<>();

    /**
     * Lazy and synchronized, so concurrent first calls still share a single instance.
     */
    public static synchronized BaseAppManager getInstance() {
        if (instance == null) {
            instance = new BaseAppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * Stack.remove drops only the first equal entry; an activity that is not on the stack leaves
     * it unchanged.
     */
    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }
}
