package com.lanneria.zgplatform;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanneria.zgplatform.util.WeChatManage;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Test helper that plays WeChat's part: it records each request the app sends through WeChatManage's IWXAPI (the
 * SDK's other calls go to the real API), and answers by starting the app's own wxapi entry activity with the
 * response in its intent, as WeChat does, so the SDK's handleIntent checks it and hands it to the activity's onResp.
 */
public final class WeChatRecorder {
    public static final List<BaseReq> sent = Collections.synchronizedList(new ArrayList<>());
    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    private WeChatRecorder() {
    }

    public static void install(Context context) throws Exception {
        sent.clear();
        WeChatManage manage = WeChatManage.getInstance(context);
        Field field = WeChatManage.class.getDeclaredField("api");
        field.setAccessible(true);
        Object current = field.get(manage);
        IWXAPI target = unwrap(current);
        field.set(manage, Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class, Unwrap.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("unwrap")) {
                        return target;
                    }
                    if (method.getName().equals("sendReq")) {
                        sent.add((BaseReq) args[0]);
                        return true;
                    }
                    return method.invoke(target, args);
                }));
    }

    /** Lets a later install find the SDK's own IWXAPI behind an earlier proxy. */
    public interface Unwrap {
        IWXAPI unwrap();
    }

    private static IWXAPI unwrap(Object api) {
        return api instanceof Unwrap ? ((Unwrap) api).unwrap() : (IWXAPI) api;
    }

    @SuppressWarnings("unchecked")
    public static <T extends BaseReq> T last(Class<T> type) {
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (type.isInstance(sent.get(i))) {
                return (T) sent.get(i);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " was sent to WeChat");
    }

    /**
     * WeChat answers by starting the app's entry activity with the response's bundle and the marks the SDK's
     * handleIntent checks before it reads it: WeChat's token, the sending package and the checksum of content, SDK
     * version and package (the SDK's own checksum helper).
     */
    public static void answer(Class<? extends android.app.Activity> entry, BaseResp resp) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        String content = "weixin://sendresp?appid=" + WeChatManage.APP_ID;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), entry).putExtras(bundle)
                .putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG)
                .putExtra(ConstantsAPI.CONTENT, content)
                .putExtra(ConstantsAPI.SDK_VERSION, Build.SDK_INT)
                .putExtra(ConstantsAPI.APP_PACKAGE, WECHAT_PACKAGE)
                .putExtra(ConstantsAPI.CHECK_SUM, com.tencent.mm.opensdk.channel.a.b.a(content, Build.SDK_INT, WECHAT_PACKAGE));
        Robolectric.buildActivity(entry, intent).setup();
    }
}
