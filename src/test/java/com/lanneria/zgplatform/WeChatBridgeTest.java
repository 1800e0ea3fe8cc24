/*
 * Drives the "winecent" JavaScript interface of the main web screen directly, as page script
 * would, while WeChatRecorder stands in for WeChat: requests the app sends are captured, and
 * answers are delivered through the app's own entry activity. setUp resets the WeChatManage
 * singleton and installs the recorder before building the activity, so the bridge taken from that
 * activity's web view reaches the recording api. The share helper reduces each captured share
 * request to one line (scene, object type, texts, url, image size), which the tests compare with
 * expected strings. Failures are checked through the toasts Robolectric records.
 */
package com.lanneria.zgplatform;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lanneria.zgplatform.js.AWebViewToJsRoute;
import com.lanneria.zgplatform.module.web.HWebViewActivity;
import com.lanneria.zgplatform.server.BackendServer;
import com.lanneria.zgplatform.util.WeChatManage;
import com.lanneria.zgplatform.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.modelmsg.*;
import com.tencent.smtt.sdk.WebView;

import java.util.regex.Pattern;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The bridge's getopenid, sharing and customer service calls, made as the page makes them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WeChatBridgeTest {
    private BackendServer server;
    private android.webkit.WebView page;
    private AWebViewToJsRoute bridge;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        // Clears the static "instance" field by reflection, so a WeChatManage left from an earlier
        // test is not the one install wraps.
        Backend.setStatic(WeChatManage.class, "instance", null);
        WeChatRecorder.install(RuntimeEnvironment.getApplication());
        HWebViewActivity main = Robolectric.buildActivity(HWebViewActivity.class,
                new Intent().putExtra("linkurl", server.url("h5/"))).setup().get();
        // The layout's R.id.wv is the Tencent SDK WebView; its getView is the platform WebView,
        // whose shadow records loaded URLs and registered JavaScript interfaces.
        page = (android.webkit.WebView) ((WebView) main.findViewById(R.id.wv)).getView();
        bridge = (AWebViewToJsRoute) shadowOf(page).getJavascriptInterface("winecent");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void getOpenIdLoadsTheUrlJoinedWithTheOpenId() throws Exception {
        // The url argument already has a query, so the expected result appends the openid with "&"
        // rather than "?".
        bridge.operationEvent("getopenid", "", server.url("h5/?a=1"));
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "wx-code";
        // The code travels the way WeChat would send it: into WXEntryActivity through the SDK's
        // intent handling, then to the app's login flow.
        WeChatRecorder.answer(WXEntryActivity.class, resp);
        // The openid comes from the backend, so only its form is pinned: "o" followed by 27
        // lowercase hex digits.
        String expected = Pattern.quote(server.url("h5/?a=1")) + "&openid=o[0-9a-f]{27}";
        Backend.await("the page with the openid", () -> shadowOf(page).getLastLoadedUrl().matches(expected));
    }

    /** Calls the bridge; describes the share request sent: scene, object, texts, url, image size. */
    private String share(String type, String param) throws Exception {
        // Cleared first, so the wait below is met only by a request made by this call.
        WeChatRecorder.sent.clear();
        bridge.operationEvent(type, param, "");
        Backend.await(type, () -> !WeChatRecorder.sent.isEmpty());
        SendMessageToWX.Req req = WeChatRecorder.last(SendMessageToWX.Req.class);
        WXMediaMessage.IMediaObject o = req.message.mediaObject;
        // Webpage objects give their url and mini-program objects give "path webpageUrl". Image
        // objects have no url and give "-".
        String url = o instanceof WXWebpageObject ? ((WXWebpageObject) o).webpageUrl : o instanceof WXMiniProgramObject
                ? ((WXMiniProgramObject) o).path + " " + ((WXMiniProgramObject) o).webpageUrl : "-";
        // An image object carries the picture itself in imageData, while other objects carry it as
        // thumbData; decoding either one lets the size be checked, e.g. 120x90.
        byte[] image = o instanceof WXImageObject ? ((WXImageObject) o).imageData : req.message.thumbData;
        Bitmap bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
        // In the SDK's scene constants, 0 is a chat session and 1 is the timeline; a missing title
        // or description joins in as "null".
        return String.join(" ", req.scene + "", o.getClass().getSimpleName(), req.message.title, req.message.description,
                url, bitmap.getWidth() + "x" + bitmap.getHeight());
    }

    @Test
    public void sharesSendTheRequestsTheirCodeBuilds() throws Exception {
        // Returns the url of a 120x90 PNG that the backend serves.
        String png = server.putPng("share.png", 120, 90);
        String link = server.url("h5/goods?id=7");
        // Two parameter shapes: vo uses title/desc/path/image for the wxscene* calls, while vo2
        // uses title/context/skipurl/imgurl for the shareh5* calls.
        String vo = String.format("{'title':'红酒','desc':'好酒','path':'%s','image':'%s'}", link, png);
        String vo2 = String.format("{'title':'红酒','context':'好酒','skipurl':'%s','imgurl':'%s'}", link, png);
        String texts = " 红酒 好酒 " + link;
        // A mini-program share names the link twice, once as its path and once as its fallback
        // webpage url.
        assertEquals("0 WXMiniProgramObject" + texts + " " + link + " 120x90", share("wxscenesession", vo));
        assertEquals("1 WXWebpageObject" + texts + " 120x90", share("wxscenetimeline", vo));
        assertEquals("0 WXWebpageObject" + texts + " 120x90", share("shareh5friend", vo2));
        assertEquals("1 WXWebpageObject" + texts + " 120x90", share("shareh5wechat", vo2));
        // The param here is the bare image url, so the request has neither title nor description.
        assertEquals("1 WXImageObject null null - 120x90", share("wxscenetimelineimg", png));
        // wechatphoto sends its one title as both title and description.
        assertEquals("1 WXImageObject 红酒 红酒 - 120x90", share("wechatphoto", String.format("{'imgurl':'%s','title':'红酒'}", png)));
        // With a list param, friendphoto sends nothing through the recorder and ends in the
        // "WeChat is not installed" toast.
        bridge.operationEvent("friendphoto", String.format("{'list':['%s']}", png), "");
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyOrUnreadableParamShowsTheFailureToast() throws Exception {
        for (String type : new String[]{"wxscenesession", "wxscenetimeline", "shareh5friend", "shareh5wechat", "wechatphoto",
                "wxscenetimelineimg"}) {
            // Each share type is tried with an empty param and with a url for which the backend
            // has no file.
            for (String param : new String[]{"", server.url("files/none.png")}) {
                // The count is taken before the call, so the wait needs a toast shown after it.
                int shown = ShadowToast.shownToastCount();
                bridge.operationEvent(type, param, "");
                Backend.await(type + " " + param, () -> ShadowToast.shownToastCount() > shown);
                // Types ending in "img" show the shorter "please retry" text; the others ask the
                // user to exit and retry.
                assertEquals(type, type.endsWith("img") ? "分享失败，请重试" : "分享失败，请退出重试", ShadowToast.getTextOfLatestToast());
            }
        }
        // No failed attempt may have reached WeChat.
        assertTrue(WeChatRecorder.sent.isEmpty());
    }

    @Test
    public void wxkfOpensCustomerServiceWithCorpIdAndUrl() {
        // The param is query-string shaped; its corpId and url are copied into the
        // customer-service request unchanged.
        bridge.operationEvent("wxkf", "corpId=ww0a1b2c&url=https://work.weixin.qq.com/kfid/kfc0a1b2c", "");
        WXOpenCustomerServiceChat.Req req = WeChatRecorder.last(WXOpenCustomerServiceChat.Req.class);
        assertEquals("ww0a1b2c https://work.weixin.qq.com/kfid/kfc0a1b2c", req.corpId + " " + req.url);
    }
}
