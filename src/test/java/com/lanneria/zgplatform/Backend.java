package com.lanneria.zgplatform;

import static org.junit.Assert.assertTrue;

import com.lanneria.zgplatform.net.ApiProvider;
import com.lanneria.zgplatform.server.BackendServer;

import io.paperdb.Paper;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

/**
 * Test helper: starts the backend stand-in, points the app at it (the zg.api setting) and drives the main looper
 * while the app's requests run on Rx's io threads.
 */
public final class Backend {
    private Backend() {
    }

    public static BackendServer start() throws Exception {
        // Paper keeps each book, on the files dir of the test that first opened it, in a static map: dropping them
        // lets this test's Paper data start fresh like its SharedPreferences.
        Field books = Paper.class.getDeclaredField("mBookMap");
        books.setAccessible(true);
        ((Map<?, ?>) books.get(null)).clear();
        BackendServer server = new BackendServer(0);
        server.start();
        pointAppAt(server.baseUrl());
        return server;
    }

    /** ApiProvider builds its Retrofit once per process; a new address needs the cached instances dropped. */
    public static void pointAppAt(String baseUrl) throws Exception {
        System.setProperty("zg.api", baseUrl);
        for (String name : new String[]{"retrofit", "baipinApi", "configApi"}) {
            Field field = ApiProvider.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        ApiProvider.setToken(null);
    }

    /** Sets a private static field of an app class, e.g. LauncherActivity.launched, that outlives one test. */
    public static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Idles the main looper with short sleeps until the condition holds (10 s at most). */
    public static void await(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }
}
