/*
 * Supplies the app's Retrofit API interfaces, all built on one lazily created Retrofit instance
 * whose OkHttp client runs headerInterceptor on each request. getConfigApi and getBaipinApi create
 * their proxy on first call through getRetrofit, which builds the client and Retrofit once under a
 * class lock. The static token is the shared state: setToken stores it and the interceptor reads
 * it per request, so a login or logout takes effect on the next call without rebuilding the
 * client. The class also holds MD5 and SHA-1 hex helpers.
 */
package com.lanneria.zgplatform.net;

import android.text.TextUtils;
import android.webkit.WebSettings;

import com.lanneria.zgplatform.App;
import com.lanneria.zgplatform.net.api.BaipinApi;
import com.lanneria.zgplatform.net.api.ConfigApi;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiProvider {
    /**
     * Null or empty means requests go out without a token header; any other value is attached to
     * every later request.
     */
    private static String token;
    public static String getToken() {
        return token;
    }

    /**
     * 设置登录Token
     *
     * @param token 新Token
     */
    public static void setToken(String token) {
        ApiProvider.token = token;
    }

    /**
     * Volatile so the double-checked locking in getRetrofit never lets another thread see a
     * reference to a partly built instance.
     */
    private static volatile Retrofit retrofit;

    private static ConfigApi configApi;

    /**
     * The proxy is created from the shared Retrofit on the first call and the same instance is
     * returned afterwards.
     */
    public static ConfigApi getConfigApi() {
        if (configApi == null) {
            configApi = getRetrofit().create(ConfigApi.class);
        }
        return configApi;
    }

    private static BaipinApi baipinApi;

    /**
     * Same lazy pattern as getConfigApi, on the same Retrofit, so both interfaces share one
     * client, base URL and header logic.
     */
    public static BaipinApi getBaipinApi() {
        if (baipinApi == null) {
            baipinApi = getRetrofit().create(BaipinApi.class);
        }
        return baipinApi;
    }

    public static Retrofit getRetrofit() {
        Gson gson = new GsonBuilder().create();
        // The outer check skips the lock once the instance exists; the inner one stops two threads
        // that both saw null from building a second client.
        if (retrofit == null) {
            synchronized (ApiProvider.class) {
                if (retrofit == null) {
                    // Connects may take up to 60 seconds, each read or write 30; headerInterceptor
                    // is added as an application interceptor, so it runs once per call before
                    // redirects and retries.
                    OkHttpClient okHttpClient =
                            new OkHttpClient.Builder().connectTimeout(60, TimeUnit.SECONDS)
                                    .readTimeout(30, TimeUnit.SECONDS)
                                    .writeTimeout(30, TimeUnit.SECONDS)
                                    .addInterceptor(headerInterceptor())
                                    .build();
                    // The base URL comes from the system property zg.api when set, else the
                    // default; Retrofit rejects a base URL that does not end in a slash.
                    retrofit =
                            new Retrofit.Builder().baseUrl(System.getProperty("zg.api", "https://api.shop-backend.example/Api/"))
                                    .client(okHttpClient)
                                    .addConverterFactory(GsonConverterFactory.create(gson))
                                    .addCallAdapterFactory(
                                            RxJava2CallAdapterFactory.create())
                                    .build();
                }
            }
        }
        return retrofit;
    }

    /**
     * Each request gets the default WebView User-Agent for the app context, and the token header
     * only when a token is set.
     */
    private static Interceptor headerInterceptor() {
        return chain -> {
            Request request = chain.request();
            // TextUtils.isEmpty is true for both null and "", so either value takes this branch.
            if (TextUtils.isEmpty(token)) {
                Request.Builder builder = request.newBuilder();
                return chain.proceed(builder
                        .header("User-Agent", WebSettings.getDefaultUserAgent(App.getAppContext()))
                        .build());
            }
            // addHeader appends rather than replaces, so a token header already on the request
            // would be sent twice; header replaces any existing User-Agent.
            return chain.proceed(request.newBuilder()
                    .addHeader("token", token)
                    .header("User-Agent", WebSettings.getDefaultUserAgent(App.getAppContext()))
                    .build());
        };
    }

    private static Interceptor encryptInterceptor() {
        return chain -> {
            Request request = chain.request();
            Map<String, String[]> params = new HashMap<>();
            params.put("privateKey", new String[] {"YOUR_PRIVATE_KEY"});
            params.put("timestamp", new String[] {String.valueOf(System.currentTimeMillis() / 1000)});

            Set<String> queryParameterNames = request.url().queryParameterNames();
            for (String name : queryParameterNames) {
                params.put(name, request.url().queryParameterValues(name).toArray(new String[0]));
            }

            RequestBody requestBody = request.body();
            if (requestBody instanceof FormBody) {
                for (int i = 0; i < ((FormBody) requestBody).size(); i++) {
                    String name = ((FormBody) requestBody).name(i);
                    String value = ((FormBody) requestBody).value(i);
                    String[] strings = params.get(name);
                    if (strings == null) {
                        strings = new String[] {value};
                    } else {
                        strings = Arrays.copyOf(strings, strings.length + 1);
                        strings[strings.length - 1] = value;
                    }
                    params.put(name, strings);
                }
            }

            List<String> argNames = new ArrayList<>(params.keySet());

            Collections.sort(argNames, String::compareTo);

            String encrypt = "";
            for (int i = 0; i < argNames.size(); i++) {
                String key = argNames.get(i);
                String[] valueArray = params.get(key);
                if (valueArray.length > 0) {
                    encrypt += key + "=" + TextUtils.join(",", valueArray);
                } else {
                    encrypt += key + "=";
                }
            }
            encrypt = md5(encrypt);
            encrypt = encrypt.substring(3, 28);
            encrypt = sha1(encrypt);

            String url;
            if (request.url().queryParameterNames().isEmpty()) {
                url = request.url().toString() + "?deviceName=android&deviceUuid=123";
            } else {
                url = request.url().toString() + "&deviceName=android&deviceUuid=123";
            }

            return chain.proceed(request.newBuilder()
                    .url(url)
                    .header("signature", encrypt)
                    .build());
        };
    }

    /**
     * Indexed by a 4-bit value 0 to 15 to give its lowercase hex digit.
     */
    private static final char HEX_DIGITS[] = {
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
    };

    /**
     * Hashes the UTF-8 bytes and writes each of the 16 digest bytes as two hex digits, high half
     * first, giving 32 lowercase characters.
     */
    private static String md5(String s) {
        try {
            byte[] btInput = s.getBytes("UTF-8");
            MessageDigest mdInst = MessageDigest.getInstance("md5");
            mdInst.update(btInput);
            byte[] md = mdInst.digest();
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (byte byte0: md) {
                // The byte is sign-extended to int, so the mask keeps only the 4 bits after the
                // shift; byte 0xA3 gives 'a' here and '3' on the next line.
                str[k++] = HEX_DIGITS[byte0 >>> 4 & 0xf];
                str[k++] = HEX_DIGITS[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            // Any failure, such as an unknown algorithm or encoding, is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Produces 40 lowercase hex characters from the 20-byte SHA-1 digest, or an empty string if
     * SHA-1 is unavailable.
     */
    private static String sha1(String psd) {
        MessageDigest mDigest = null;
        try {
            mDigest = MessageDigest.getInstance("SHA-1");
            mDigest.update(psd.getBytes());
            StringBuilder sb = new StringBuilder();
            byte[] bArray = mDigest.digest();
            for (byte aBArray : bArray) {
                // Masking with 0xff turns the signed byte into 0 to 255; toHexString gives one
                // digit below 16, so a zero is prepended, turning 0x0f into "0f".
                String temp = Integer.toHexString(aBArray & 0xff);
                if (temp.length() < 2) sb.append(0);
                sb.append(temp);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    private static Interceptor loggingInterceptor() {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        return httpLoggingInterceptor;
    }
}
