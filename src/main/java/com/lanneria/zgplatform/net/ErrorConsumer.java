/*
 * Turns an error from a network call into user feedback and a log entry. It first unwraps one
 * level of RxJava's OnErrorNotImplementedException, then chooses by type: API error codes and HTTP
 * statuses can force a re-login or show a toast, and socket timeouts and failures show a fixed
 * message.
 */
package com.lanneria.zgplatform.net;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lanneria.zgplatform.App;
import com.lanneria.zgplatform.common.ReactiveUser;
import com.lanneria.zgplatform.module.launcher.QuickLoginActivity;
import com.lanneria.zgplatform.util.Toaster;

import io.reactivex.exceptions.OnErrorNotImplementedException;

import java.net.SocketException;
import java.net.SocketTimeoutException;

import retrofit2.HttpException;

import timber.log.Timber;

public class ErrorConsumer {
    private static final String TAG = "ErrorConsumer";

    public static void handlerError(Context context, Throwable throwable) {
        // The application context is not an Activity, which is why the login intents below carry
        // FLAG_ACTIVITY_NEW_TASK.
        if (context == null) {
            context = App.getAppContext();
        }
        Throwable e = throwable;
        // Only one level is unwrapped; a deeper cause falls through to the type checks unchanged.
        if (e instanceof OnErrorNotImplementedException) {
            e = throwable.getCause();
        }
        if (e instanceof ApiException) {
            ApiException apiException = (ApiException) e;
            switch (apiException.responseMessage.getMessagE_CODE()) {

                // Clears the stored user, then starts quick login in a new task with the old back
                // stack cleared.
                case "401":
                    Toaster.show("登录失效，请重新登录");
                    ReactiveUser.delete();
                    Intent intent = new Intent(context, QuickLoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(intent);
                    break;
                case "232":
                    // this code is handled silently
                    break;
                default:
                    String message = apiException.responseMessage.getMessagE_TEXT();
                    // Null or empty server text falls back to a generic message.
                    if (TextUtils.isEmpty(message)) {
                        message ="有点问题";
                    }
                    Toaster.show(message);
                    break;
            }
        } else if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            // HTTP 401 is handled exactly like API code "401"; any other status shows the
            // exception's own message.
            if (httpException.code() == 401) {
                Toaster.show("登录失效，请重新登录");
                ReactiveUser.delete();
                Intent intent = new Intent(context, QuickLoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent);
            } else {
                Toaster.show(e.getMessage());
            }
        } else if (e instanceof SocketTimeoutException) {
            Toaster.show("连接超时");
        } else if (e instanceof SocketException) {
            Toaster.show("连接失败");
        }
        // Every error is logged, including ones already shown to the user and types with no branch
        // above.
        Timber.w(e);
    }
}
