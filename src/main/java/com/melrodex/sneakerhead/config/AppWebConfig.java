/*
 * Collects the string keys and values used to route between web and native pages, such as page
 * ids, page types, actions and arguments. It also builds full web-front addresses from a route
 * fragment.
 */
package com.melrodex.sneakerhead.config;

public class AppWebConfig {
    /**
     * These keys and page-type values are plain strings. A caller must use them exactly, because
     * any mismatch in spelling or case simply fails to match.
     */
    public static final String PAGE_ID = "pageId";
    public static final String URL = "url";
    public static final String PAGE_TYPE = "pageType";
    public static final String VIDEO_LIST_PAGE = "videolist";
    public static final String IMAGE_TEXT_LIST_PAGE = "imagetextlist";
    public static final String PHOTO_LIST_PAGE = "photolist";
    public static final String CALENDAR_PAGE = "calendar";
    public static final String ALL_PAGE = "home";
    public static final String NAME = "name";
    public static final String SCHEMA = "vgovip";
    public static final String ACTION = "action";
    public static final String ARGUMENT = "argument";
    public static final String SHOW_WEBVIEW = "showweb";
    public static final String SHOW_NATIVE = "shownative";
    public static final String COLLECT_PAGE = "newscollect";
    public static final String METHOD_PHOTO_DETAIL = "photodetail";

    private static final String WEB_FRONT_SUFFIX = "https://10.0.0.93/sneakerheadMobileWeb/#/";
    private static final String RELEASE_WEB_FRONT_SUFFIX = "https://mobile.store.example/sneakerheadMobileWeb/#/";  //正式环境

    /**
     * Always prepends the release prefix, whatever environment AppNetConfig selects. For example,
     * passing VIDEO_LIST_PAGE yields the release prefix ending in "#/" followed by "videolist".
     */
    public static String getFullUrl(String param) {
        return RELEASE_WEB_FRONT_SUFFIX + param;
    }
}
