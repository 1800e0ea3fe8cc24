/*
 * Single GET with fixed query device=2, parsed directly into VersionVo without the Response
 * wrapper.
 */
package com.lanneria.zgplatform.net.api;

import com.lanneria.zgplatform.entity.VersionVo;

import io.reactivex.Single;

import retrofit2.http.GET;

public interface ConfigApi {
    @GET("cfg/findNewInfVersionInfo?device=2")
    Single<VersionVo> findNewInfVersionInfoEntity();
}
