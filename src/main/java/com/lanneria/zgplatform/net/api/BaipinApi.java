/*
 * Retrofit service interface for the app's backend calls, resolved against the base URL set in
 * ApiProvider and created there. Each method returns an RxJava Single that sends its request only
 * when subscribed and emits the body wrapped in Response, parsed by the Gson converter. Most calls
 * are POSTs whose RequestParam argument is serialized as the JSON body.
 */
package com.lanneria.zgplatform.net.api;

import com.lanneria.zgplatform.common.RequestParam;
import com.lanneria.zgplatform.common.Response;
import com.lanneria.zgplatform.entity.ActivityVo;
import com.lanneria.zgplatform.entity.AttributionVo;
import com.lanneria.zgplatform.entity.CameraVo;
import com.lanneria.zgplatform.entity.CameraXVo;
import com.lanneria.zgplatform.entity.UserVo;
import com.lanneria.zgplatform.entity.VersionNumberVo;
import com.lanneria.zgplatform.entity.WeChatUserInfoVo;
import com.lanneria.zgplatform.entity.WebUrlVo;
import com.lanneria.zgplatform.entity.WechatPayVo;
import com.lanneria.zgplatform.entity.request.AttributionParam;
import com.lanneria.zgplatform.entity.request.CameraParam;
import com.lanneria.zgplatform.entity.request.CameraXParam;
import com.lanneria.zgplatform.entity.request.LoginParam;
import com.lanneria.zgplatform.entity.request.MemberParam;
import com.lanneria.zgplatform.entity.request.PayVideoParam;
import com.lanneria.zgplatform.entity.request.WechatLoginParam;
import com.lanneria.zgplatform.entity.request.WechatPayParam;
import com.lanneria.zgplatform.entity.request.WechatUserLoginParam;

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface BaipinApi {

    /**
     * A POST with no body; the result is read from the Response wrapper.
     */
    @POST("App/GetUrl")
    Single<Response<WebUrlVo>> getWebUrl();

    @POST("WeChat/WeChatAuthCode")
    Single<Response<WeChatUserInfoVo>> getWeChatAuthCode(@Body RequestParam<WechatUserLoginParam> param);

    @POST("Seller/PhoneLogin")
    Single<Response<UserVo>> getPhoneLogin(@Body RequestParam<WechatLoginParam> param);

    @POST("Member/FastRegisterLogin")
    Single<Response<UserVo>> getFastRegisterLogin(@Body RequestParam<WechatLoginParam> param);

    @POST("Member/AliYunOneClickLogin")
    Single<Response<UserVo>> getAliYunOneClickLogin(@Body RequestParam<LoginParam> param);

    @POST("Common/UploadFiles")
    Single<Response<CameraVo>> getUploadFiles(@Body RequestParam<CameraParam> param);

    @POST("RedWineRecognition/AppImgSearch")
    Single<Response<CameraXVo>> getAppImgSearch(@Body RequestParam<CameraXParam> param);

    /**
     * The only GET here; it takes no arguments, and the path is sent exactly as written.
     */
    @GET("Actity/AppActity")
    Single<Response<ActivityVo>> getAppActivity();

    /**
     * The Alipay calls return a plain string in Response, while the WeChat calls return a
     * WechatPayVo, even with the same parameter type.
     */
    @POST("Pay/AliPayAppPay")
    Single<Response<String>> getAliPayAppPay(@Body RequestParam<WechatPayParam> requestParam);

    @POST("Pay/WeChatAppPay")
    Single<Response<WechatPayVo>> getWeChatAppPay(@Body RequestParam<WechatPayParam> requestParam);

    @POST("App/Attribution")
    Single<Response<AttributionVo>> getAttribution(@Body RequestParam<AttributionParam> param);

    /*获取app版本号*/
    @POST("App/VersionNumber")
    Single<Response<VersionNumberVo>> getVersionNumber(@Body RequestParam<MemberParam> param);

    /*购买视频相关订单*/
    @POST("Help/AliPayBuySellerHK")
    Single<Response<String>> getAliPayBuySellerHK(@Body RequestParam<PayVideoParam> param);

    /**
     * Pairs with the Alipay call above, both taking PayVideoParam.
     */
    @POST("Help/WeChatBuySellerHK")
    Single<Response<WechatPayVo>> getWeChatBuySellerHK(@Body RequestParam<PayVideoParam> param);
}
