/*
 * Holds the preferences file name and the key strings used by AppSharedPreferences; protected keys
 * are visible only to subclasses and the package, and public ones anywhere.
 */
package com.melrodex.sneakerhead.support.data.storage.preferences;

public class ConstantSharedPreferences {
    /**
     *  SharedPreferences 字符串常量，包含 key value
     */


    /**
     *--------------------------------------------------------------------------------------------------
     *  USER
     */

    protected static final String NAME_PREFERENCES = "travel_user";

    /**
     *-------------------------------------用于登录-------------------------------------------------
     */
    protected static final String AUTH_TOKEN = "token";
    protected static final String IS_TOKEN = "is_token";
    protected static final String IS_LOGIN = "is_login";
    // 普通账户登录方式
    protected static final String USER_NORMAL_ACCOUNT = "user_normal_account";
    protected static final String USER_NORMAL_ACCOUNT_PWD = "user_normal_pwd";

    protected static final String USER_ID = "user_id";
    protected static final String S_USER_ID = "s_user_id";
    protected static final String USER_NICK_NAME = "user_nick_name";
    protected static final String USER_HEAD_IMAGE = "user_head_image";

    public static final String PHOTO_NUMBER="PHOTO_NUMBER";
    /**
     * Key under which setUserVerificationCode stores its value.
     */
    public static final String USER_PHONE_NUMBER = "user_phone_number";



    public final static String FILE_APK="FILE_APK_upload";


    /**
     * 应用小的标题
     */
    public static final String CATALOG_TITLE1="CATALOG_TITLE1";
    /**
     * Like CATALOG_TITLE1, this key and CATALOG_TITLE3 are prefixes; AppSharedPreferences appends
     * a catalog id to each to form the stored key.
     */
    public static final String CATALOG_TITLE2="CATALOG_TITLE2";
    public static final String CATALOG_TITLE3="CATALOG_TITLE3";

    public static final String TEL = "13800000000";

    /**
     * 历史搜索记录
     */
    public static final String HISTORY_SEARCH = "history_search";

    public static final String IS_SOUND="is_sound";

    /**
     * Key for the Base64 JPEG string written by savePhoto and read by getPhoto.
     */
    public static final String BITMAP="bitmap";

    /**
     * Same name as the csrf_token header in RetrofitUtils, whose interceptor saves each new header
     * value under this key.
     */
    public static final String CSRF_TOKEN = "csrf_token";

    public static final String ACCESS_TOKEN = "access_token";
}
