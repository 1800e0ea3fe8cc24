package com.lanneria.zgplatform;

import android.app.Application;
import android.content.Context;

import com.lanneria.zgplatform.net.ErrorConsumer;

import io.paperdb.Paper;
import io.reactivex.plugins.RxJavaPlugins;

public class App extends Application {
    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        Paper.init(this);
        // Rx errors that reach no onError handler end up here instead of crashing the app.
        RxJavaPlugins.setErrorHandler(e -> ErrorConsumer.handlerError(null, e));
    }
}
