/*
 * Reads and writes three values in one private SharedPreferences file. Each getInstance call
 * builds a new wrapper over the same file, so all instances see the same state.
 */
package com.lanneria.zgplatform.common;

import android.content.Context;
import android.content.SharedPreferences;

public class SPManage {
    private static final String SP_NAME = "zgplatform_sp";
    private static final String KEY_FIRST_PRIVACY = "first_privacy";
    private static final String KEY_FIRST_ACTIVATION = "first_activation";
    private static final String KEY_ACTIVATION_DAY = "activation_day";

    private final SharedPreferences sp;

    private SPManage(Context context) {
        // Using the application context keeps the wrapper from holding on to an activity.
        sp = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static SPManage getInstance(Context context) {
        return new SPManage(context);
    }

    public boolean getFirstPrivacy() {
        // Defaults to true until a setter writes false, so a fresh install counts as a first
        // launch.
        return sp.getBoolean(KEY_FIRST_PRIVACY, true);
    }

    public void setFirstPrivacy(boolean firstPrivacy) {
        // apply writes to disk asynchronously, but a get right after it already sees the new value
        // in memory.
        sp.edit().putBoolean(KEY_FIRST_PRIVACY, firstPrivacy).apply();
    }

    public boolean getFirstActivation() {
        return sp.getBoolean(KEY_FIRST_ACTIVATION, true);
    }

    public void setFirstActivation(boolean firstActivation) {
        sp.edit().putBoolean(KEY_FIRST_ACTIVATION, firstActivation).apply();
    }

    public int getActivationDay() {
        // Returns 0 when the value was never set.
        return sp.getInt(KEY_ACTIVATION_DAY, 0);
    }

    public void setActivationDay(int activationDay) {
        sp.edit().putInt(KEY_ACTIVATION_DAY, activationDay).apply();
    }
}
