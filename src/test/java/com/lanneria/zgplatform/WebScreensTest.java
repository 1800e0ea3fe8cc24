/*
 * Builds the app's web screens the way the app launches them, then checks what they load and how
 * they answer the "winecent" bridge. caller gives a bare BaseActivity to launch from, open takes
 * the next intent Robolectric recorded, asserts its target class and builds that activity, and web
 * finds the page's shadow whichever web view the layout holds. call runs one bridge event on the
 * main screen and returns the JavaScript the app then evaluated. Each test starts its own backend,
 * which also serves the release info read by the update checks.
 */
package com.lanneria.zgplatform;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.gyf.immersionbar.ImmersionBar;
import com.lanneria.zgplatform.base.BaseActivity;
import com.lanneria.zgplatform.common.*;
import com.lanneria.zgplatform.entity.HAdvertisementVO;
import com.lanneria.zgplatform.event.OpenIdResultEvent;
import com.lanneria.zgplatform.js.AWebViewToJsRoute;
import com.lanneria.zgplatform.module.launcher.QuickLoginActivity;
import com.lanneria.zgplatform.module.web.*;
import com.lanneria.zgplatform.net.ApiProvider;
import com.lanneria.zgplatform.server.BackendServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

/** Jobs 1–6: web screens, version update, the "winecent" bridge. */
@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {
    BackendServer server;
    String home;
    /**
     * Set by each test through mainScreen; call and updateDialog read it, so either fails until it
     * is set.
     */
    HWebViewActivity main;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        home = server.url("h5/");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static Activity caller() {
        // Only a launching context for the screens' static start methods.
        return Robolectric.buildActivity(BaseActivity.class).setup().get();
    }

    static <T extends Activity> T open(Class<T> type) {
        // getNextStartedActivity removes the intent from the queue, so each open consumes exactly
        // one start.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static HWebViewActivity mainScreen(String url) {
        HAdvertisementVO vo = new HAdvertisementVO();
        // The test relies on jump type "1" with a link url to make start open HWebViewActivity,
        // which open asserts.
        vo.setJumpType("1");
        vo.setLinkurl(url);
        HWebViewActivity.start(caller(), vo);
        return open(HWebViewActivity.class);
    }

    static ShadowWebView web(Activity activity) {
        Object x5 = activity.findViewById(R.id.wv);
        // Screens built on the Tencent SDK view have R.id.wv; the others use a platform WebView
        // under R.id.web_view.
        return shadowOf((android.webkit.WebView) (x5 == null ? activity.findViewById(R.id.web_view)
                : ((com.tencent.smtt.sdk.WebView) x5).getView()));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void mainScreen() {
        main = mainScreen(home);
        ShadowWebView web = web(main);
        assertEquals(home, web.getLastLoadedUrl());
        // The screen reloads with the url carried by the event once the main looper has run the
        // posted delivery.
        RxBus.post(new OpenIdResultEvent(home + "?openid=o1"));
        ShadowLooper.idleMainLooper();
        assertEquals(home + "?openid=o1", web.getLastLoadedUrl());
        // While the page has history, back steps the page back and keeps the activity. Without
        // history, back finishes it.
        web.setCanGoBack(true);
        main.onBackPressed();
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(main.isFinishing());
        web.setCanGoBack(false);
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void secondaryScreenFromBridge() {
        main = mainScreen(home);
        // The url argument, not the param, gives the page the new screen opens.
        call("openNewWebviewPage", "", home + "OpenProcess");
        NewWebViewActivity activity = open(NewWebViewActivity.class);
        ShadowWebView web = web(activity);
        assertEquals(home + "OpenProcess", web.getLastLoadedUrl());
        assertTrue(web.getJavascriptInterface("winecent") instanceof AWebViewToJsRoute);
        web.getWebChromeClient().onReceivedTitle(null, "Terms");
        assertEquals("Terms", text(activity, R.id.tv_title));
        // The status bar spacer is sized to the status bar height, so the toolbar sits below it.
        assertEquals(ImmersionBar.getStatusBarHeight(activity), activity.findViewById(R.id.view_state).getLayoutParams().height);
        activity.findViewById(R.id.left_iv).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void htmlAndUrlScreen() {
        // 600 NUL characters each become "<p>b</p>", giving 4800 characters of html.
        String html = new String(new char[600]).replace("\0", "<p>b</p>");
        for (String content : new String[]{"<p>a</p>", html}) {
            WebViewActivity.start(caller(), "Terms", content);
            WebViewActivity activity = open(WebViewActivity.class);
            assertEquals(content, web(activity).getLastLoadDataWithBaseURL().data);
            // The short html travels in the "content" extra; the long one arrives without that
            // extra, yet the page must still load it in full.
            assertEquals(content != html, activity.getIntent().hasExtra("content"));
            assertEquals("Terms", text(activity, R.id.tv_toolbar_title));
        }
        WebViewActivity.startFromUrl(caller(), "Terms", home + "privacy");
        WebViewActivity activity = open(WebViewActivity.class);
        assertEquals(home + "privacy", web(activity).getLastLoadedUrl());
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }

    private DialogFragment updateDialog() throws Exception {
        // The update dialog is added under the empty tag; the check runs off the main thread, so
        // the test waits for it.
        Backend.await("update dialog", () -> main.getSupportFragmentManager().findFragmentByTag("") != null);
        return (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("");
    }

    @Test
    public void newerRelease() throws Exception {
        // Version code 709 ("7.0.9") is newer than the app's 7.0.8 and is not forced, so a refuse
        // button shows and the dialog can be dismissed.
        server.setRelease(709, "7.0.9", false, "fixes");
        main = mainScreen(home);
        View view = updateDialog().requireView();
        assertEquals("fixes", ((TextView) view.findViewById(R.id.tv_content)).getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.btn_refuse).getVisibility());
        assertTrue(updateDialog().isCancelable());
        // Agreeing downloads the apk and then starts an install intent, which the test waits for.
        view.findViewById(R.id.btn_agree).performClick();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Backend.await("install", () -> app.peekNextStartedActivity() != null);
        Intent install = app.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        // The apk goes to the app's external Downloads directory, with the exact bytes the backend
        // served.
        assertEquals(main.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), apk.getParentFile());
        assertArrayEquals(server.files().get("download/zgplatform-7.0.9.apk"), Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void sameThenForcedRelease() throws Exception {
        main = mainScreen(home);
        // With the backend's default release, the check only toasts that the app is current and
        // adds no dialog.
        UpdateDelegate.check(main);
        BaseServicesTest.toast("当前已是最新版本！");
        assertNull(main.getSupportFragmentManager().findFragmentByTag(""));
        // A forced release hides the refuse button and makes the dialog uncancelable, so the user
        // cannot skip it.
        server.setRelease(710, "7.1.0", true, "must");
        UpdateDelegate.check(main);
        assertEquals(View.GONE, updateDialog().requireView().findViewById(R.id.btn_refuse).getVisibility());
        assertFalse(updateDialog().isCancelable());
    }

    /** The page calls the bridge; answers the JavaScript the app then ran in the page. */
    private String call(String type, String param, String url) {
        ShadowWebView web = web(main);
        ((AWebViewToJsRoute) web.getJavascriptInterface("winecent")).operationEvent(type, param, url);
        // Idling runs the work the bridge posted, so the evaluated JavaScript is current when it
        // is read.
        ShadowLooper.idleMainLooper();
        return web.getLastEvaluatedJavascript();
    }

    @Test
    public void bridgeTokenSync() {
        main = mainScreen(home);
        // The param is "token=<value>"; the value lands both in the stored user and in
        // ApiProvider's request token.
        call("settoken", "token=5f2c9a", "");
        assertEquals("5f2c9a", ReactiveUser.read().getToken());
        assertEquals("5f2c9a", ApiProvider.getToken());
        // gettoken answers by calling the page's settoken with the stored token.
        assertEquals("javascript:settoken('5f2c9a')", call("gettoken", "", ""));
        // loginout clears the stored user and the api token together.
        call("loginout", "", "");
        assertFalse(ReactiveUser.exists());
        assertNull(ApiProvider.getToken());
        // Without a token, album, goodspay and videopay each answer by calling the page's
        // gettoken() instead of going on; each round also checks that the token is still empty.
        for (String type : new String[]{"album", "goodspay", "videopay"}) {
            assertEquals("javascript:settoken('')", call("gettoken", "", ""));
            assertEquals(type, "javascript:gettoken()", call(type, "{\"code\":\"G1\"}", home));
        }
    }

    @Test
    public void bridgeOtherCalls() {
        main = mainScreen(home);
        // getversion answers with the app's version name through the page's setversion.
        assertEquals("javascript:setversion('7.0.8')", call("getversion", "", ""));
        CookieManager.getInstance().setCookie(home, "sid=1");
        call("cleancache", "", "");
        assertNull(CookieManager.getInstance().getCookie(home));
        call("login", "", home + "login");
        // login opens QuickLoginActivity, passing the bridge's url under KEY_URL.
        assertEquals(home + "login", open(QuickLoginActivity.class).getIntent().getStringExtra(QuickLoginActivity.KEY_URL));
        call("formalRegistration", "", "");
        call("firstUserRegistration", "", "");
        // The two registration calls must log their onEventV3 lines under the AppLog tag,
        // consecutively and in this order.
        StringBuilder log = new StringBuilder();
        ShadowLog.getLogsForTag("AppLog").forEach(item -> log.append(item.msg).append('\n'));
        assertTrue(log.toString(), log.toString().contains("onEventV3 grown_attribution_event_key_behavior\n"
                + "onEventV3 grown_attribution_event_custom_register\n"));
        // exitapp finishes the main screen.
        call("exitapp", "", "");
        assertTrue(main.isFinishing());
    }
}
