/*
 * Exercises QuickLoginActivity's WeChat login and LoginActivity, a developer screen, against a
 * BackendServer, with WeChat calls captured by WeChatRecorder. The quick login screen sends a
 * WeChat auth request only after the user agrees in AgreementsEmptyActivity, whose answer is
 * posted on RxBus as an AgreementsEmptyEvent. A code answered through WXEntryActivity is exchanged
 * with the server, which records a member. The app then stores the user and token and opens the
 * next H5 page. A WeChat denial or a server error leaves the user signed out and the screen open.
 * setUp clears WeChatManage's static instance before installing the recorder, so no manager from
 * an earlier test is reused.
 */
package com.lanneria.zgplatform;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.ViewGroup;

import com.lanneria.zgplatform.common.ReactiveUser;
import com.lanneria.zgplatform.common.RequestParam;
import com.lanneria.zgplatform.common.RxBus;
import com.lanneria.zgplatform.common.SPManage;
import com.lanneria.zgplatform.entity.UserVo;
import com.lanneria.zgplatform.entity.WebUrlVo;
import com.lanneria.zgplatform.entity.request.WechatPayParam;
import com.lanneria.zgplatform.event.AgreementsEmptyEvent;
import com.lanneria.zgplatform.js.AWebViewToJsRoute;
import com.lanneria.zgplatform.module.launcher.*;
import com.lanneria.zgplatform.module.pay.PayActivity;
import com.lanneria.zgplatform.module.web.HWebViewActivity;
import com.lanneria.zgplatform.net.ApiProvider;
import com.lanneria.zgplatform.server.BackendServer;
import com.lanneria.zgplatform.util.WeChatManage;
import com.lanneria.zgplatform.wxapi.WXEntryActivity;
import com.luck.picture.lib.utils.DoubleUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.smtt.sdk.WebView;

import io.paperdb.Paper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

/** The quick login screen with its agreement gate, also after an expired session, and the developer test screen LoginActivity. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        Backend.setStatic(WeChatManage.class, "instance", null);
        WeChatRecorder.install(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The intent is passed to the builder so extras put in by the starting screen reach
     * QuickLoginActivity.
     */
    private static QuickLoginActivity quickLogin(Intent intent) {
        return Robolectric.buildActivity(QuickLoginActivity.class, intent).setup().get();
    }

    /**
     * Fakes WeChat's auth reply with the given code and error code, delivered through
     * WXEntryActivity by WeChatRecorder.
     */
    private static void answer(String code, int errCode) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        resp.errCode = errCode;
        WeChatRecorder.answer(WXEntryActivity.class, resp);
    }

    /** "Screen url" of a started intent. */
    private static String opened(Intent intent) {
        // The regex strips everything up to the last dot, so a full class name such as
        // com.lanneria.zgplatform.module.web.HWebViewActivity becomes HWebViewActivity. A missing
        // linkurl shows as the word null, and a null intent gives null itself.
        return intent == null ? null
                : intent.getComponent().getClassName().replaceAll(".*\\.", "") + " " + intent.getStringExtra("linkurl");
    }

    @Test
    public void weChatLoginThroughTheAgreementGate() throws Exception {
        HWebViewActivity main = Robolectric.buildActivity(HWebViewActivity.class,
                new Intent().putExtra("linkurl", server.url("h5/"))).setup().get();
        // The page's JavaScript interface is registered on the underlying android WebView under
        // winecent. Calling operationEvent with login does what a page request would, with the
        // third argument as the address to reach after login.
        WebView wv = main.findViewById(R.id.wv);
        ((AWebViewToJsRoute) shadowOf((android.webkit.WebView) wv.getView()).getJavascriptInterface("winecent"))
                .operationEvent("login", "", server.url("h5/OpenProcess"));
        // The quick login screen is built from the intent the main screen started, so whatever the
        // bridge put in it carries over.
        QuickLoginActivity quick = quickLogin(shadowOf(main).getNextStartedActivity());

        List<Boolean> answers = new ArrayList<>();
        // Each time the gate closes it posts its answer, and this list records them in order.
        RxBus.toObservable(AgreementsEmptyEvent.class).subscribe(e -> answers.add(e.isAgree()));
        // Only btn_code_ok means agreement. It comes last, so every earlier pass must leave the
        // gate closed with nothing sent.
        for (int way : new int[]{R.id.btn_code_no, 0, -1, R.id.btn_code_ok}) { // 0: a tap outside the box, -1: back
            quick.findViewById(R.id.iv_weChat).performClick();
            // Each tap on the WeChat icon starts a new gate, built here from the quick screen's
            // started intent.
            AgreementsEmptyActivity gate = Robolectric.buildActivity(AgreementsEmptyActivity.class,
                    shadowOf(quick).getNextStartedActivity()).setup().get();
            if (way == -1) {
                gate.onBackPressed();
            } else {
                (way == 0 ? ((ViewGroup) gate.findViewById(android.R.id.content)).getChildAt(0) : gate.findViewById(way)).performClick();
            }
            // Every way of leaving, including the outside tap and back, must finish the gate.
            assertTrue(gate.isFinishing());
            assertEquals(way == R.id.btn_code_ok, quick.findViewById(R.id.iv_label_bg).isSelected());
            // The sent list is never cleared in this loop, so it stays empty through the three
            // refusals and fills only after agreement.
            assertEquals(way == R.id.btn_code_ok, !WeChatRecorder.sent.isEmpty());
        }
        assertEquals(List.of(false, false, false, true), answers);
        // The auth request asks WeChat for the snsapi_userinfo scope.
        assertEquals("snsapi_userinfo", WeChatRecorder.last(SendAuth.Req.class).scope);

        // Error code 0 is WeChat's success code, so the code goes on to the server exchange.
        answer("wx-code-1", 0);
        Backend.await("the screen closes", quick::isFinishing);
        BackendServer.Member member = server.members().get(0);
        // The first member the server records holds the login type and channel the app sent,
        // checked as one string.
        assertEquals("2 4", member.loginType + " " + member.channel);
        // ApiProvider's token and the stored user's token must be the same value after login.
        assertEquals(ApiProvider.getToken(), ReactiveUser.read().getToken());
        // After login the screen opens the address the bridge passed in, not the plain main page.
        assertEquals("HWebViewActivity " + server.url("h5/OpenProcess"),
                opened(shadowOf(quick).getNextStartedActivity()));
    }

    @Test
    public void reLoginAfterAnExpiredSessionEndsOnTheSignedInMainPage() throws Exception {
        SPManage.getInstance(RuntimeEnvironment.getApplication()).setFirstPrivacy(false);
        UserVo expired = new UserVo();
        expired.setToken("expired");
        ReactiveUser.write(expired);
        // A request with the expired token is answered with 401, and the test waits until that
        // clears the stored user.
        BaseServicesTest.request(ApiProvider.getBaipinApi().getWeChatAppPay(RequestParam.build(new WechatPayParam())));
        Backend.await("the 401", () -> !ReactiveUser.exists());
        QuickLoginActivity quick = WebScreensTest.open(QuickLoginActivity.class);
        // cl_label is tapped first so the WeChat tap goes straight to the auth request instead of
        // opening the agreement gate.
        quick.findViewById(R.id.cl_label).performClick();
        quick.findViewById(R.id.iv_weChat).performClick();
        answer("wx-code-3", 0);
        Backend.await("the screen closes", quick::isFinishing);
        LauncherActivity launcher = WebScreensTest.open(LauncherActivity.class);
        // After re-login, the launcher needs App/GetUrl's addresses cached before its 800 ms
        // hand-over can route.
        Backend.await("App/GetUrl's addresses", () -> Paper.book().contains("USERURL"));
        ShadowLooper.idleMainLooper(800, TimeUnit.MILLISECONDS);
        // The new token routes to the signed-in main page at h5/ followed by its query, not to the
        // no-token address.
        assertTrue(opened(shadowOf(launcher).getNextStartedActivity()).startsWith("HWebViewActivity " + server.url("h5/?")));
    }

    @Test
    public void weChatOrServerErrorLeavesTheUserSignedOut() throws Exception {
        QuickLoginActivity quick = quickLogin(new Intent());
        quick.findViewById(R.id.cl_label).performClick();
        quick.findViewById(R.id.iv_weChat).performClick();
        // A denied auth reply shows a toast and sends nothing to the server.
        answer("wx-code-2", SendAuth.Resp.ErrCode.ERR_AUTH_DENIED);
        Backend.await("微信登录失败", () -> "微信登录失败".equals(ShadowToast.getTextOfLatestToast()));
        quick.findViewById(R.id.iv_weChat).performClick();
        // An empty code reaches the server, whose error text is shown as the toast.
        answer("", 0);
        Backend.await("the server's text", () -> "code无效".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ReactiveUser.exists());
        assertNull(ApiProvider.getToken());
        assertTrue(server.members().isEmpty());
        // Both failures leave no user, no token, no member and the screen still open.
        assertFalse(quick.isFinishing());
    }

    @Test
    public void backClosesAndOtherWaysOpenTheH5LoginPage() {
        WebUrlVo urls = new WebUrlVo();
        urls.setOtheR_LOGIN_URL(server.url("h5/login"));
        // Only the other-login address is set in the cached addresses, which is all these buttons
        // read.
        Paper.book().write("USERURL", urls);
        // Back closes the screen without starting anything. The phone and other-method buttons
        // close it and open the H5 login page.
        for (int id : new int[]{R.id.back_btn, R.id.iv_phone, R.id.other_log_method}) {
            QuickLoginActivity quick = quickLogin(new Intent());
            quick.findViewById(id).performClick();
            assertTrue(quick.isFinishing());
            assertEquals(id == R.id.back_btn ? null : "HWebViewActivity " + server.url("h5/login"),
                    opened(shadowOf(quick).getNextStartedActivity()));
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // an HTML page decodes to no image, as on a device
    public void developerScreenButtonsDoWhatTheirHandlersSay() throws Exception {
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        // The buttons are tapped in this order, and the expected list below is matched by
        // position.
        int[] buttons = {R.id.tv_web, R.id.tv_wechate2, R.id.tv_login, R.id.tv_pic, R.id.tv_pay,
                R.id.tv_web2, R.id.tv_join, R.id.tv_login_code, R.id.tv_wechate3, R.id.tv_time};
        List<Intent> started = new ArrayList<>();
        for (int id : buttons) {
            screen.findViewById(id).performClick();
            started.add(shadowOf(screen).getNextStartedActivity());
        }
        // The string null comes from String.valueOf for buttons that start nothing. The fifth
        // entry is the PayActivity intent reused next.
        assertEquals(List.of("HWebViewActivity https://work.weixin.qq.com/ca/cawcde3a97d25e720f",
                "NewWebViewActivity https://web.example/TransitionalPage", "QuickLoginActivity null", "CameraActivity null",
                "PayActivity null", "null", "null", "null", "null", "null"),
                started.stream().map(LoginScreensTest::opened).map(String::valueOf).toList());
        // The pay screen is built from the intent the pay button started, and submitting there
        // ends in the amount-fetch failure toast.
        Robolectric.buildActivity(PayActivity.class, started.get(4)).setup().get()
                .findViewById(R.id.tv_pay_type_submit).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("获取金额失败，请重试", ShadowToast.getTextOfLatestToast());

        // lastClickTime is reset and the clock moved forward one second so DoubleUtils does not
        // treat the album tap as a repeat of an earlier click.
        Backend.setStatic(DoubleUtils.class, "lastClickTime", 0L);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        screen.findViewById(R.id.tv_album).performClick();
        // The picture selector is started asynchronously, so the test peeks without popping until
        // a start is recorded.
        Backend.await("the picture selector", () -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals("PictureSelectorSupporterActivity null", opened(shadowOf(screen).getNextStartedActivity()));

        screen.findViewById(R.id.tv_login_wechat).performClick();
        answer("dev-code", 0);
        // The developer login exchanges the code for user info and logs it under zgplatform. The
        // regex wants an openid of o plus 27 hex digits and a unionid of u plus 27 hex digits.
        Backend.await("the exchanged user info logged", () -> ShadowLog.getLogsForTag("zgplatform").stream()
                .anyMatch(log -> log.msg.matches("成功：WeChatUserInfoVo\\{openid='o[0-9a-f]{27}', unionid='u[0-9a-f]{27}'}")));

        screen.findViewById(R.id.tv_latlon).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        // The location button asks for coarse and fine location together with request code 1001.
        assertEquals("1001 [android.permission.ACCESS_COARSE_LOCATION, android.permission.ACCESS_FINE_LOCATION]",
                request.requestCode + " " + List.of(request.requestedPermissions));
        screen.findViewById(R.id.tv_share).performClick();
        screen.findViewById(R.id.tv_arm).performClick();
        // The count covers every log line under this tag so far in the test, not just these two
        // taps.
        assertEquals(3, ShadowLog.getLogsForTag("TAG:").size());
        // h5/ serves an HTML page that decodes to no image, and the cropped result must then be as
        // wide as the ic_login_bg drawable.
        assertEquals(BitmapFactory.decodeResource(screen.getResources(), R.drawable.ic_login_bg).getWidth(),
                LoginActivity.getBitmapFromUrlAndCrop(screen, server.url("h5/"), 10, 10).getWidth());
    }
}
