/*
 * Stores shared defaults as static fields: intent and bundle keys, request and page codes,
 * help-page addresses, and order-status codes with their display labels. The nested WebUrl class
 * holds address fragments that are meant to be joined into share and detail links. Most fields are
 * final constants, but the first five are plain static fields that any code can reassign, and
 * every reader then sees the new value.
 */
package com.melrodex.sneakerhead.config.inner;

/**
 * 存储默认值
 */
public class AppDefaultConfig {

    /**
     * Not final, like the four string keys below it, so any caller can change it for the whole
     * process.
     */
    public static int RESULT_CODE = 1;
    public static String PRODUCT_ID = "PRODUCT_ID";
    public static String PRODINTRO = "PRODINTRO";
    public static String TITLE_PRODUCT = "TITLE_PRODUCT";
    public static String IMAGE_PRODUCT = "IMAGE_PRODUCT";
    public static final String PRODUCT_DESC_DATA = "PRODUCT_DESC_DATA";
    public static final String SINGLE_ITEM_EVALUATE_ORDERNUMBER = "SINGLE_ITEM_EVALUATE_ORDERNUMBER";
    public static final String SINGLE_ITEM_EVALUATE = "SINGLE_ITEM_EVALUATE";
    public static final String LOCATION = "LOCATION";


    /**
     * Mode codes that tell a shared screen whether it runs for registration, for
     * forgotten-password recovery, or for recovery from settings.
     */
    public static final int REGISTER_PAGE = 1;
    public static final int FORGET_PASSWORD_PAGE = 2;
    public static final int SETTING_FORGET_PASSWORD_PAGE = 3;
    public static final String HEAD_NAME = "NAME";
    public static final String HEAD_URL = "HEAD_URL";
    public static final String CARD_COUPON = "CARD_COUPON";
    public static final String PHON_ENUMBER = "PHON_ENUMBER";
    public static final String FORGET_PASSWORD_AND_REGISTER = "FORGET_PASSWORD";
    public static final int SEE_CARD_COUPON = 1;
    public static final String CSR_OWNED = "CSR_OWNED";
    public static final String PROD_ID = "PROD_ID";
    public static final String LOGIN = "LOGIN";
    public static final String REFRESH = "REFRESH";
    public static final String PAGE_ID = "PAGE_ID";
    public static final String SELECT_ADDRESS = "SELECT_ADDRESS";
    public static final String ORDER_ID = "ORDER_ID";
    public static final String SELECT_ADDRESS_ID = "SELECT_ADDRESS_ID";
    /**
     * A primitive -1 that serves as the "no value" default for long extras.
     */
    public static final long DEFAULT_LONG = -1;
    public static final String ADDRESS_ID = "ADDRESS_ID";
    public static final String ADDRESS_NAME = "ADDRESS_NAME";
    /**
     * The value is -1 held as a boxed Long. Compare it with equals or after unboxing, because ==
     * between two Long objects compares identity.
     */
    public static final Long ADDRESS_ID_ADD = -1l;
    public static final String ADDRESS_PROVINCE = "ADDRESS_PROVINCE";
    public static final String ADDRESS_CITY = "ADDRESS_CITY";
    public static final String ADDRESS_DISTRICT = "ADDRESS_DISTRICT";
    public static final String ADDRESS_PROVINCE_CODE = "ADDRESS_PROVINCE_CODE";
    public static final String ADDRESS_CITY_CODE = "ADDRESS_CITY_CODE";
    public static final String ADDRESS_DISTRICT_CODE = "ADDRESS_DISTRICT_CODE";
    /**
     * This request code and the others below, such as 1, 2, 3 and 6, overlap in value. Each one
     * must only be matched against results from its own request.
     */
    public static final int SELECT_ADDRESS_VALUE = 1;
    public static final int SIX_FOR_RESULT = 6;
    public static final String THREE_PARTY = "THREE_PARTY";
    public static final String SNSAPI_USERINFO = "snsapi_userinfo";
    public static final String NEW_PHONE = "NEW_PHONE";


    /**
     * Fixed addresses of static help, rule, agreement, about and points pages on the release web
     * host.
     */
    public static final String TOE = "https://mobile.store.example/sneakerheadAppHtml/sneakerhead_help.html";
    public static final String RULE = "https://mobile.store.example/sneakerheadAppHtml/play_order.html";
    public static final String AGREEMENT = "https://mobile.store.example/sneakerheadAppHtml/user_agreement.html";
    public static final String ABOUT_US = "https://mobile.store.example/sneakerheadAppHtml/about_us.html";
    public static final String CREDIT_RULE = "https://mobile.store.example/sneakerheadAppHtml/points_rule.html";

    public static final String DIANDI_WX_LOGIN = "diandi_wx_login";
    public static final int NEW_PHONE_VALUE = 1;
    public static final int BIND_PHONE = 3;
    public static final int EVALUATE_VALUE = 2;
    /**
     * The Android connectivity-change broadcast action, used when registering for network-state
     * changes.
     */
    public static final String CONNECTIVITY_CHANGE = "android.net.conn.CONNECTIVITY_CHANGE";
    /**
     * Order statuses come in pairs: a server status code, followed by the Chinese label shown to
     * the user. SYS_CANCELED has no label of its own.
     */
    public static final String SHIPPED_STATUS = "SHIPPED";
    public static final String SHIPPED = "待收货";
    public static final String COMPLETE_STATUS = "COMPLETE";
    public static final String COMPLETE = "已完成";
    public static final String PAYMENTED_STATUS = "PAYMENTED";
    public static final String PAYMENTED = "待发货";
    public static final String SUBMITTED_STATUS = "SUBMITTED";
    public static final String SUBMITTED = "待支付";
    public static final String CANCELED_STATUA = "CANCELED";
    public static final String CANCELED = "已取消";
    public static final String CANCELING_STATUA = "CANCELING";
    public static final String CANCELING = "取消中";
    public static final String SYS_CANCELED_STATUS = "SYS_CANCELED";
    public static final String ORDER_TRACKING = "ORDER_TRACKING";
    public static final String ORDER_DATE = "ORDER_DATE";
    public static final String HOME_SEE_COMMENT = "HOME_SEE_COMMENT";
    /**
     * COMMENTED shows the same label as COMPLETE, so the two statuses display identically.
     */
    public static final String FULL_COMPLETE_STATUS = "COMMENTED";
    public static final String FULL_COMPLETE_EVALUATION = "已完成";
    public static final String EVALUATE = "EVALUATE";
    public static final String SEE_COMMENT = "SEE_COMMENT";
    public static final String PAGE_SEE_COMMENT = "PAGE_SEE_COMMENT";
    /**
     * String forms of 1 and 3, for places that compare text rather than ints.
     */
    public static final String ONE = "1";
    public static final String THREE = "3";
    public static final String ORDER_TYPE = "ORDER_TYPE";
    /**
     * Order-list tab indices, from 0 for all orders through 3 for awaiting evaluation. They must
     * stay in the same order as the tabs they select.
     */
    public static final int ORDER_TYPE_ALL = 0;
    public static final int ORDER_TYPE_WAIT_PAY = 1;
    public static final int ORDER_TYPE_WAIT_RECEIVE = 2;
    public static final int ORDER_TYPE_WAIT_EVALUATE = 3;
    public static final String ORDER_TYPE_WAIT_EVALUATE_LIST = "ORDER_TYPE_WAIT_EVALUATE_LIST";
    public static final String PENDING_EVALUATION = "待评价";


    /**
     * This is a non-static inner class, so it can hold only compile-time constants like these.
     * Each detail body ends in "pageId=" so that an id can be appended after HEAD, and PAGE_TYPE
     * begins with "&" so it adds a second query parameter. PRODUCT_SHARE is already a full address
     * that ends in "prodId=".
     */
    public class WebUrl {
        public static final String HEAD = "https://mobile.store.example/";
        public static final String IMAGETEXTDETAIL_BODY = "sneakerheadMobileWeb/#/imagetextdetail?pageId=";
        public static final String VIDEODETAIL_BODY = "sneakerheadMobileWeb/#/videodetail?pageId=";
        public static final String PHOTODETAIL_BODY = "sneakerheadMobileWeb/#/photodetail?pageId=";
        public static final String PRODUCT_SHARE = "https://mobile.store.example/h5/index.html#/productdetail?prodId=";
        public static final String PAGE_TYPE = "&pageType=";
    }
}
