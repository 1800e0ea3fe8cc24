/*
 * Opens payment screens through the JavaScript bridge of a signed-in HWebViewActivity. Each order
 * is followed to the BackendServer, the WeChat or Alipay answer, a toast, an attribution log line
 * and the result page. setUp starts the server, clears WeChatManage's instance, installs
 * WeChatRecorder, signs in with a server-issued token and builds the page. open then builds
 * whatever screen the bridge started. WeChat pay answers are faked through WXPayEntryActivity.
 * Alipay's PayTask runs without a shadow, except where PaidPayTask replaces payV2. Further tests
 * cover the submit guards for a missing code, token or user and an unknown token, plus the image
 * screen.
 */
package com.lanneria.zgplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.lanneria.zgplatform.common.ReactiveUser;
import com.lanneria.zgplatform.entity.UserVo;
import com.lanneria.zgplatform.js.AWebViewToJsRoute;
import com.lanneria.zgplatform.module.launcher.QuickLoginActivity;
import com.lanneria.zgplatform.module.pay.PayImageActivity;
import com.lanneria.zgplatform.module.web.HWebViewActivity;
import com.lanneria.zgplatform.net.ApiProvider;
import com.lanneria.zgplatform.server.BackendServer;
import com.lanneria.zgplatform.util.WeChatManage;
import com.lanneria.zgplatform.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.smtt.sdk.WebView;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Goods and video payment opened from the page's bridge, and the image screen. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
    /**
     * The bridge parameter for goods. The code comes back as the order's item and the amount is
     * shown and logged.
     */
    private static final String GOODS = "{\"code\":\"G100\",\"amount\":\"99.00\"}";
    /**
     * Prefix of the purchase attribution line in AppLog. The JSON with mobile, pay type and amount
     * follows it.
     */
    private static final String PURCHASE = "onEventV3 grown_attribution_event_purchase ";
    /**
     * Starts are read from the application's shadow, so intents and lookups use this one instance.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private BackendServer server;
    private HWebViewActivity page;

    /** Billing is a test's part only: Alipay answers paid. */
    @Implements(PayTask.class)
    public static class PaidPayTask {
        /**
         * The replacement returns a single resultStatus entry of 9000, the answer the class
         * comment calls paid, without any real billing.
         */
        @Implementation
        protected Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
            return Collections.singletonMap("resultStatus", "9000");
        }
    }

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        Backend.setStatic(WeChatManage.class, "instance", null);
        WeChatRecorder.install(app);
        // The token comes from the server so its order endpoints accept it.
        signIn(server.signIn("wx-code"));
        Intent intent = new Intent(app, HWebViewActivity.class).putExtra("linkurl", server.url("h5/"));
        page = Robolectric.buildActivity(HWebViewActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Both the stored user and ApiProvider get the token. The mobile is what appears in purchase
     * log lines, and the guard test breaks each half separately.
     */
    private static void signIn(String token) {
        UserVo user = new UserVo();
        user.setToken(token);
        user.setMobile("13800000000");
        ReactiveUser.write(user);
        ApiProvider.setToken(token);
    }

    /** The page calls the bridge; the screen it starts is built from the started intent. */
    private Activity open(String type, String param) throws Exception {
        WebView wv = page.findViewById(R.id.wv);
        // The bridge is fetched under its public name. Its third argument becomes the base of the
        // result page address that assertResultPage checks.
        AWebViewToJsRoute bridge = (AWebViewToJsRoute) shadowOf((android.webkit.WebView) wv.getView())
                .getJavascriptInterface(AWebViewToJsRoute.APP_TO_JS_OBJECT_NAME);
        bridge.operationEvent(type, param, server.url("h5/result"));
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The class is resolved by name so any screen the bridge starts can be built from its own
        // intent.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
    }

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    private static String toast() {
        // Toasts are posted to the main looper, so it is drained before reading the latest one.
        ShadowLooper.idleMainLooper();
        return ShadowToast.getTextOfLatestToast();
    }

    private static boolean logged(String text) {
        // Needs an exact match of the whole message under the AppLog tag.
        return ShadowLog.getLogsForTag("AppLog").stream().anyMatch(l -> l.msg.equals(text));
    }

    private PayReq payReq() throws Exception {
        // The pay request goes out asynchronously after the server's order answer. The wait ends
        // once anything is recorded, and the last PayReq is returned.
        Backend.await("the PayReq", () -> !WeChatRecorder.sent.isEmpty());
        return WeChatRecorder.last(PayReq.class);
    }

    private static void answer(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        // The fake pay reply arrives through WXPayEntryActivity as WeChat's would.
        WeChatRecorder.answer(WXPayEntryActivity.class, resp);
    }

    private void assertResultPage(Activity screen, int paytype) throws Exception {
        Backend.await("the screen to close", screen::isFinishing);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(HWebViewActivity.class.getName(), next.getComponent().getClassName());
        // The result page is the bridge's result address plus the paytype query. In these tests
        // WeChat gives 1 and Alipay gives 3.
        assertEquals(server.url("h5/result") + "?paytype=" + paytype, next.getStringExtra("linkurl"));
    }

    private BackendServer.Order lastOrder() {
        List<BackendServer.Order> orders = server.orders();
        // Takes the newest order, and fails with an index error when the server has none.
        return orders.get(orders.size() - 1);
    }

    @Test
    public void goodsPayWithWeChat() throws Exception {
        Activity pay = open("goodspay", GOODS);
        assertEquals("99.00", ((TextView) pay.findViewById(R.id.tv_pay_total_price)).getText().toString());
        assertTrue(logged("onEventV3 grown_attribution_event_order"));
        ImageView weChat = pay.findViewById(R.id.iv_pay_we_chat);
        ImageView aliPay = pay.findViewById(R.id.iv_pay_ali_pay);
        // WeChat is selected on opening, and tapping either row selects it and clears the other.
        assertTrue(weChat.isSelected() && !aliPay.isSelected());
        click(pay, R.id.rl_pay_ali_pay);
        assertTrue(aliPay.isSelected() && !weChat.isSelected());
        click(pay, R.id.rl_pay_we_chat);
        assertTrue(weChat.isSelected() && !aliPay.isSelected());

        click(pay, R.id.tv_pay_type_submit);
        PayReq req = payReq();
        assertEquals("Pay/WeChatAppPay", lastOrder().path);
        assertEquals("G100", lastOrder().item);
        // The PayReq carries the prepay id the server created for the same order.
        assertEquals(lastOrder().prepayid, req.prepayId);
        answer(BaseResp.ErrCode.ERR_OK);
        assertEquals("微信支付成功", toast());
        assertTrue(logged(PURCHASE + "{\"mobile\":\"13800000000\",\"payType\":\"wechat\",\"amount\":\"99.00\"}"));
        assertResultPage(pay, 1);

        Activity again = open("goodspay", GOODS);
        // Clearing the sent list makes payReq wait for this second request instead of returning at
        // once on the first.
        WeChatRecorder.sent.clear();
        click(again, R.id.tv_pay_type_submit);
        payReq();
        answer(BaseResp.ErrCode.ERR_USER_CANCEL);
        assertEquals("微信支付失败", toast());
        // A cancelled payment still closes the screen and opens the result page with paytype 1.
        assertResultPage(again, 1);
    }

    @Test
    public void goodsPayWithAlipayUnpaid() throws Exception {
        Activity pay = open("goodspay", GOODS);
        click(pay, R.id.rl_pay_ali_pay);
        click(pay, R.id.tv_pay_type_submit);
        // Without the PaidPayTask shadow the Alipay result is not paid. The result page still
        // opens with paytype 3, followed by the failure toast.
        assertResultPage(pay, 3);
        assertEquals("支付宝支付失败", toast());
        assertEquals("Pay/AliPayAppPay", lastOrder().path);
        assertEquals("G100", lastOrder().item);
        // An unpaid Alipay order logs no purchase line.
        assertFalse(ShadowLog.getLogsForTag("AppLog").stream().anyMatch(l -> l.msg.startsWith(PURCHASE)));
    }

    @Test
    @Config(shadows = PaidPayTask.class)
    public void goodsPayWithAlipayPaid() throws Exception {
        Activity pay = open("goodspay", GOODS);
        click(pay, R.id.rl_pay_ali_pay);
        click(pay, R.id.tv_pay_type_submit);
        assertResultPage(pay, 3);
        assertEquals("支付宝支付成功", toast());
        assertTrue(logged(PURCHASE + "{\"mobile\":\"13800000000\",\"payType\":\"alipay\",\"amount\":\"99.00\"}"));
    }

    @Test
    public void goodsSubmitChecksCodeTokensAndServerErrors() throws Exception {
        // A parameter without a code fails before any order is made and shows the amount-fetch
        // toast.
        click(open("goodspay", "{\"amount\":\"99.00\"}"), R.id.tv_pay_type_submit);
        assertEquals("获取金额失败，请重试", toast());

        Activity pay = open("goodspay", GOODS);
        String token = ApiProvider.getToken();
        // With no token in ApiProvider, submit opens the login screen.
        ApiProvider.setToken(null);
        click(pay, R.id.tv_pay_type_submit);
        assertEquals(QuickLoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        ApiProvider.setToken(token);
        // The token is restored but the stored user removed, which brings its own toast and the
        // login screen.
        ReactiveUser.delete();
        click(pay, R.id.tv_pay_type_submit);
        assertEquals("请登录后重试", toast());
        assertEquals(QuickLoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // A token the server does not know is rejected. The app then clears the user, toasts that
        // the login expired and opens the login screen.
        signIn("unknown-token");
        click(pay, R.id.tv_pay_type_submit);
        Backend.await("the login screen", () -> !ReactiveUser.exists());
        assertEquals("登录失效，请重新登录", toast());
        assertEquals(QuickLoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // None of the guard cases reached the server's order list.
        assertTrue(server.orders().isEmpty());
    }

    @Test
    public void videoPayUsesTheSellerHkEndpoints() throws Exception {
        Activity pay = open("videopay", "{\"code\":\"12\",\"amount\":\"9.90\"}");
        click(pay, R.id.tv_pay_type_submit);
        PayReq req = payReq();
        // Video pay goes to the seller HK endpoints instead of the goods pay ones.
        assertEquals("Help/WeChatBuySellerHK", lastOrder().path);
        assertEquals("12", lastOrder().item);
        assertEquals(lastOrder().prepayid, req.prepayId);
        answer(BaseResp.ErrCode.ERR_OK);
        assertEquals("微信支付成功", toast());
        assertTrue(logged(PURCHASE + "{\"mobile\":\"13800000000\",\"payType\":\"wechat\",\"amount\":\"9.90\"}"));
        assertResultPage(pay, 1);

        pay = open("videopay", "{\"code\":\"12\",\"amount\":\"9.90\"}");
        click(pay, R.id.rl_pay_ali_pay);
        click(pay, R.id.tv_pay_type_submit);
        assertResultPage(pay, 3);
        assertEquals("支付宝支付失败", toast());
        assertEquals("Help/AliPayBuySellerHK", lastOrder().path);

        pay = open("videopay", "{\"code\":\"v12\",\"amount\":\"9.90\"}");
        click(pay, R.id.tv_pay_type_submit);
        // The server rejects this code with its own error text, shown as a toast.
        Backend.await("the server's error", () -> "视频不存在".equals(ShadowToast.getTextOfLatestToast()));
        // Only the two earlier video orders are recorded, so the rejected one left no order.
        assertEquals(2, server.orders().size());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void imageScreenShowsTheImage() throws Exception {
        // putPng has the server serve a 40 by 30 PNG, and start records the intent that builds the
        // screen below.
        PayImageActivity.start(page, "", server.putPng("goods.png", 40, 30));
        Activity screen = Robolectric.buildActivity(PayImageActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals("图片", ((TextView) screen.findViewById(R.id.tv_toolbar_title)).getText().toString());
        ImageView image = screen.findViewById(R.id.iv_image);
        // The image loads asynchronously and decodes only under the native graphics mode set on
        // this test.
        Backend.await("the image", () -> image.getDrawable() != null);
    }
}
