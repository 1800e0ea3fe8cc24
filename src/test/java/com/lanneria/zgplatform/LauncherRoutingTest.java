/*
 * Checks where LauncherActivity sends the user once consent is already given. App/GetUrl's answer
 * is cached under the USERURL key in Paper, and the main H5 address depends on whether a saved
 * user with a token exists. When the server cannot be reached, an error toast appears, nothing is
 * cached and fixed addresses are used. setUp starts a BackendServer and marks consent as done so
 * no dialog blocks the hand-over. launch builds the launcher, waits for a test-given condition,
 * advances 800 ms and returns the linkurl of the HWebViewActivity it started.
 */
package com.lanneria.zgplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lanneria.zgplatform.common.ReactiveUser;
import com.lanneria.zgplatform.common.SPManage;
import com.lanneria.zgplatform.entity.UserVo;
import com.lanneria.zgplatform.entity.WebUrlVo;
import com.lanneria.zgplatform.module.launcher.LauncherActivity;
import com.lanneria.zgplatform.module.web.HWebViewActivity;
import com.lanneria.zgplatform.net.ApiProvider;
import com.lanneria.zgplatform.server.BackendServer;

import io.paperdb.Paper;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Start-up routing after consent: App/GetUrl's addresses, the saved user's token and the hand-over to the main H5 screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class LauncherRoutingTest {
    /** Status bar 24dp, screen 760dp x 360dp at xhdpi. */
    private static final String QUERY = "?resource=app&h=48&th=1520&tw=720";
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        // With the first-privacy flag cleared, the launcher goes straight to routing instead of
        // showing the consent dialog.
        SPManage.getInstance(RuntimeEnvironment.getApplication()).setFirstPrivacy(false);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The stored user carries only a token, which is the one field the routing checks look at.
     */
    private static void saveUser(String token) {
        UserVo user = new UserVo();
        user.setToken(token);
        ReactiveUser.write(user);
    }

    /** Starts the launcher, waits until ready, passes the 800 ms hand-over and answers the main screen's address. */
    private static String launch(String what, BooleanSupplier ready) throws Exception {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // The condition must hold before the clock moves; otherwise the hand-over would run before
        // the launcher has the data it routes on.
        Backend.await(what, ready);
        ShadowLooper.idleMainLooper(800, TimeUnit.MILLISECONDS);
        assertTrue(launcher.isFinishing());
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        assertEquals(HWebViewActivity.class.getName(), intent.getComponent().getClassName());
        // The chosen main address travels in the linkurl extra.
        return intent.getStringExtra("linkurl");
    }

    @Test
    public void cachesAddressesAndRoutesByToken() throws Exception {
        // Sets LauncherActivity's static launched field to false, since a static value survives
        // between tests in the same JVM.
        Backend.setStatic(LauncherActivity.class, "launched", false);
        saveUser("token-1");
        String url = launch("App/GetUrl's addresses", () -> Paper.book().contains("USERURL"));
        WebUrlVo cached = Paper.book().read("USERURL");
        // The no-token field of the cached addresses points at h5/OpenProcess on the test server.
        assertEquals(server.url("h5/OpenProcess"), cached.getWeB_URL_NO_TOKEN());
        // Launching also copies the saved user's token into ApiProvider.
        assertEquals("token-1", ApiProvider.getToken());
        assertEquals(server.url("h5/") + QUERY, url);

        // Deleting the user while USERURL stays cached means the second launch can route at once
        // (its condition is simply true). It goes to the no-token address plus the same query.
        ReactiveUser.delete();
        assertEquals(server.url("h5/OpenProcess") + QUERY, launch("the cache", () -> true));
    }

    @Test
    public void serverDownUsesFixedAddressesAndToastsError() throws Exception {
        int closedPort;
        // Port 0 asks for any free loopback port. Leaving the try block closes the socket, so the
        // port has no listener and connections to it are refused.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        // Points the app's API base at the closed port so App/GetUrl fails.
        Backend.pointAppAt("http://127.0.0.1:" + closedPort + "/Api/");
        String url = launch("the error toast", () -> "连接失败".equals(ShadowToast.getTextOfLatestToast()));
        // A failed App/GetUrl leaves nothing cached, so the routing below uses built-in addresses.
        assertFalse(Paper.book().contains("USERURL"));
        assertEquals("https://zgweb.platform.example/OpenProcess" + QUERY, url);

        saveUser("token-1");
        // With a token saved, the built-in token address is used. The error toast from the first
        // launch already satisfies the wait, hence the plain true.
        assertEquals("https://zgweb.platform.example/" + QUERY, launch("the error toast", () -> true));
    }
}
