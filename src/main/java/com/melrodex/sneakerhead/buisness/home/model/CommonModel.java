/*
 * Retrofit endpoints shared by home screens. They fetch a featured item's follow count, fetch an
 * image template url, and post follow or cancel-follow requests. The two POST calls take a
 * prebuilt RequestBody, so the caller decides how the body is encoded. Their responses are typed
 * Object, so no specific result shape is expected.
 */
package com.melrodex.sneakerhead.buisness.home.model;

import com.melrodex.sneakerhead.buisness.home.domain.ImageSuffixData;
import com.melrodex.sneakerhead.buisness.information.domain.bean.FollowCntBean;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

public interface CommonModel {

    /**
     * 获取文章列表关注数
     */
    @GET("homepage/home/followCnt/{featuredId}")
    Observable<FollowCntBean> getFollowCnt(@Path("featuredId") long featuredId);

    /**
     * 获取图片地址
     */
    @GET("common/imgsrv/getProdTmplUrl")
    Observable<ImageSuffixData> getImageSuffix();

    /**
     * 关注
     */
    @POST("homepage_cust/follow")
    Observable<Object> homepageFollow(@Body RequestBody body);

    /**
     * 取消关注
     */
    @POST("homepage_cust/follow/cancel")
    Observable<Object> cancelFollow(@Body RequestBody body);

}
