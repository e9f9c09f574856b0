/*
 * Declares the Retrofit HTTP endpoints behind the account screens. They are grouped into nested
 * interfaces for profile, registration and phone change, wishlist, orders, addresses, coupons,
 * points and photo sharing, with three more methods on the outer interface. Each method maps to a
 * relative path and returns an RxJava Observable, so no request is made until that Observable is
 * subscribed. Most writes take a prebuilt okhttp3 RequestBody, which Retrofit sends untouched, so
 * the caller decides its content and media type. Nested interfaces are not inherited members of
 * the outer one, so each must be passed to Retrofit.create on its own.
 */
package com.melrodex.sneakerhead.buisness.userInfo.model;

import com.melrodex.sneakerhead.buisness.shoppingCart.domain.IntData;
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.AddAddressBean;
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.AddressManagementBean;
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.AlbumBean;
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.BrowseBean;
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.CardCouponBean;
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.CollectionBean;
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.ConfirmOrderBean;
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.CreditAcquiringListData;
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.CreditData;
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.CreditSpendingListData;
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.OrderBean;
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.OrderDetailBean;
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.OrderShareBean;
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.OrderTrackingBean;
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.SettingBean;
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.TokenBean;
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.UserInfoBean;
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.UserInfoBean2;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface UserInfoModel {

    /**
     * getPersonalInfo returns the profile, while getPersonalInfo2 returns the order counters and
     * points in UserInfoBean2.
     */
    interface PersonalInfo {
        @GET("account/cust/get")
        Observable<UserInfoBean> getPersonalInfo();
        @GET("account/cust/account")
        Observable<UserInfoBean2> getPersonalInfo2();
        /**
         * Posts the caller's body as is and parses the reply as UserInfoBean, the same type
         * getPersonalInfo returns.
         */
        @POST("account/cust/update")
        Observable<UserInfoBean> editPersonalInfo(@Body RequestBody body);
        @POST("logout")
        Observable<LogoutBean> logout();
        /**
         * The reply fills SettingBean with the pre-sale and after-sale phones and the qq value.
         */
        @GET("common/oper/getSupportInfo")
        Observable<SettingBean> getSupportInfo();
    }
    /**
     * Replies are typed Object, so the converter picks the runtime type and callers get no typed
     * fields back.
     */
    interface Register {
        /**
         * The three getPhoneVerifyCode requests differ only in path (login, register, forgot
         * password), and each sends the number as the phoneNumber query parameter.
         */
        @GET("login/getPhoneVerifyCodeLogin")
        Observable<Object> getPhoneVerifyCodeLogin(@Query("phoneNumber") String phone);

        @GET("register/getPhoneVerifyCodeRegister")
        Observable<Object> getPhoneVerifyCodeRegister(@Query("phoneNumber") String phone);

        @POST("register")
        Observable<Object> register(@Body RequestBody body);

        @GET("login/getPhoneVerifyCodeForgotPassword")
        Observable<Object> getPhoneVerifyCodeForgotPassword(@Query("phoneNumber") String phone);

        @POST("login/forgotPassword")
        Observable<Object> forgotPassword(@Body RequestBody body);

        @POST("account/resetPassword")
        Observable<Object> editPassword(@Body RequestBody body);

        /**
         * The paths mark a two-step phone change, and this call requests a code for the current
         * number.
         */
        @GET("account/key/getPhoneVerifyCodeChangePhoneStep1")
        Observable<Object> getUsedPhoneCode(@Query("phoneNumber") String phone);

        /**
         * Checks the step-1 code; the argument is sent as the phoneVerifyCode query parameter, not
         * as a phone number.
         */
        @GET("account/key/checkChangePhoneStep1")
        Observable<Object> isUsedPhoneCode(@Query("phoneVerifyCode") String phone);

        /**
         * Step 2 requests a code for the new number, sent as phoneNumberNew.
         */
        @GET("account/key/getPhoneVerifyCodeChangePhoneStep2")
        Observable<Object> getNewPhoneCode(@Query("phoneNumberNew") String phone);

        /**
         * Final change-phone call; the new number and both step codes have matching fields in
         * EDitPhoneParameter.
         */
        @POST("account/key/changePhone")
        Observable<Object> isNewPhoneCode(@Body RequestBody body);
    }
    interface Collection {
        /**
         * The first argument is the page number, sent as currentPageNo, and the second is the page
         * size.
         */
        @GET("account/wishlist/list")
        Observable<CollectionBean> getMyCollectionList(@Query("currentPageNo") int number, @Query("pageSize") int size);

        /**
         * The id is substituted into the path, so the POST has no body, and Void means no response
         * type is parsed.
         */
        @POST("account/wishlist/del/{wishlistId}")
        Observable<Void> removeMyCollectionList(@Path("wishlistId") long id);
    }
    interface OrderModel {
        /**
         * Arguments bind by position, so getOrderList(0, 10, 2) requests
         * type=0&pageSize=10&pageNo=2; swapping the last two asks for a different page.
         */
        @GET("account/order/list")
        Observable<OrderBean> getOrderList(@Query("type") int type, @Query("pageSize") int pageSize, @Query("pageNo") int currentPageNo);

        /**
         * The order id goes into the path, which has no account/ prefix, unlike the list call.
         */
        @GET("order/info/{orderId}")
        Observable<OrderDetailBean> getOrderDetail(@Path("orderId") long orderId);

        /**
         * Cancel and confirm both post a caller-built RequestBody, but only confirm parses a typed
         * reply.
         */
        @POST("order/cancel")
        Observable<Object> cancelOrder(@Body RequestBody body);
        @POST("account/order/confirm")
        Observable<ConfirmOrderBean> confirm(@Body RequestBody body);
        //评价晒款
        @POST("account/order/commentOrder")
        Observable<Object> commentOrder(@Body RequestBody body);

        //评价商品
        @POST("account/order/comment/add")
        Observable<Object> addEvaluateInfo(@Body RequestBody body);
        //订单物流
        @GET("account/order/logistics")
        Observable<OrderTrackingBean> getOrderLogisticsInfo(@Query("orderNumber") String id);

    }
    /**
     * Update, add and delete all parse their reply as AddAddressBean.
     */
    interface AddressModel {
        @GET("account/address/list")
        Observable<AddressManagementBean> getAddressInfo();

        /**
         * Fetches one address, with its id placed in the path.
         */
        @GET("account/address/get/{addressId}")
        Observable<AddAddressBean> getAddressInfoDetail(@Path("addressId") long addressId);
        //修改地址
        @POST("account/address/update")
        Observable<AddAddressBean> saveAddressInfoDetail(@Body RequestBody body);
        //添加地址
        @POST("account/address/add")
        Observable<AddAddressBean> addAddressInfoDetail(@Body RequestBody body);
        //删除地址
        @POST("account/address/del/{addressId}")
        Observable<AddAddressBean> removeAddressInfoDetailRemove(@Path("addressId") long addressId);

    }

    /**
     * The type query value selects which coupon list is returned.
     */
    interface CardCoupons {
        @GET("account/promo/list")
        Observable<CardCouponBean> getCardCouponsList(@Query("type") int type);
    }

    /**
     * Both history calls send pageNo and then pageSize, in argument order.
     */
    interface Credit {
        @GET("account/points/getPointsInfo")
        Observable<CreditData> getMyCredit();
        @GET("account/points/getCustPointsUseList")
        Observable<CreditSpendingListData> getCreditSpendingRecords(@Query("pageNo") int number, @Query("pageSize") int size);
        @GET("account/points/getCustPointsGainList")
        Observable<CreditAcquiringListData> getCreditAcquiringRecords(@Query("pageNo") int number, @Query("pageSize") int size);
    }
    /**
     * Declared on the outer interface, so it is reachable only from a proxy created for
     * UserInfoModel itself.
     */
    @GET("common/imgsrv/qiniu/getUploadToken")
    Observable<TokenBean> getUploadToken();

    interface ShareModel {
        @GET("account/cust/album")
        Observable<AlbumBean> getAlbumList();
        /**
         * Paged by pageNo and pageSize, while getAlbumList takes no paging.
         */
        @GET("account/cust/prodAlbum")
        Observable<AlbumListData> getProductAlbumList(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

        /**
         * Unlike most writes here, the body is a typed DeletePhotoData that the converter
         * serializes.
         */
        @POST("product_cust/deleteProductSelfie")
        Observable<IntData> deletePhoto(@Body DeletePhotoData deletePhotoData);

        /**
         * The first argument is sent as pageSize and the second as currentPageNo, so
         * getOrderShareList(10, 1) requests page 1 with 10 items.
         */
        @GET("account/order/comment/list")
        Observable<OrderShareBean> getOrderShareList(@Query("pageSize") int number, @Query("currentPageNo") int size);

    }

    /**
     * This and getBrowseList are outer-interface calls; getBrowseList takes boxed Integers, and
     * Retrofit leaves out a query parameter whose value is null.
     */
    @GET("product/getCommentList/{prodId}")
    Observable<ProductCommentBean> getProductCommentList(@Path("prodId") long prodId);
    //用户访问
    @GET("account/cust/product/accessLog")
    Observable<BrowseBean> getBrowseList(@Query("pageNo") Integer pageNo, @Query("pageSize") Integer pageSize);
}
