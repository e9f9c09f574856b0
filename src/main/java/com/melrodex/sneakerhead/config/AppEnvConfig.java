/*
 * Lists the five runtime environments, each carrying an index, a display name, a tag and the base
 * addresses for the buyer and seller APIs. Callers pick an environment by constant name through
 * typeOf or by number through indexOf. The getters pass the stored address through
 * AppContext.redirect. For TEST and RELEASE_PRE both addresses are empty strings, and for DEVELOP
 * the seller address is empty.
 */
package com.melrodex.sneakerhead.config;

import com.melrodex.sneakerhead.application.AppContext;

/**
 * 环境配置信息
 */
public enum AppEnvConfig {
    LOCAL(1, "本地环境", "LOCAL", "https://10.0.1.7/app/api/v1/", "https://10.0.1.7/sale/app/api/v1/"),
    DEVELOP(2, "开发环境", "DEVELOP", "https://10.0.1.2:8443/app/api/v1/", ""),
    TEST(3, "测试环境", "TEST", "", ""),
    RELEASE_PRE(4, "预发布环境", "RELEASE_PRE", "", ""),
    RELEASE(5, "正式环境", "RELEASE", "https://openapi.store.example/app/api/v1/", "https://openapi.store.example/sale/app/api/v1/");

    private int index;
    private String name;
    private String tag;
    private String apiUrl;
    private String sellerApiUrl;

    AppEnvConfig(int index, String name, String tag, String apiUrl, String sellerApiUrl) {
        this.index = index;
        this.name = name;
        this.tag = tag;
        this.apiUrl = apiUrl;
        this.sellerApiUrl = sellerApiUrl;
    }

    private int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    private String getTag() {
        return tag;
    }

    /**
     * The stored address is not returned directly but handed to AppContext.redirect first.
     */
    public String getApiUrl() {
        return AppContext.redirect(apiUrl);
    }

    public String getSellerApiUrl() {
        return AppContext.redirect(sellerApiUrl);
    }

    /**
     * Matches the enum constant name, such as "RELEASE", not the display name; an unknown or null
     * name makes valueOf throw.
     */
    public static AppEnvConfig typeOf(String name) {
        return valueOf(name);
    }

    /**
     * Compares tags rather than identity, so only RELEASE returns true.
     */
    public boolean isRelease() {
        return getTag().equals(RELEASE.getTag());
    }

    /**
     * An index with no match falls back to RELEASE. For example, 3 returns TEST, while 0 or 9
     * returns RELEASE.
     */
    public static AppEnvConfig indexOf(int index) {
        AppEnvConfig configEnum = RELEASE;
        if (configEnum.getIndex() == index) {
            configEnum = RELEASE;
        } else if (RELEASE_PRE.getIndex() == index) {
            configEnum = RELEASE_PRE;
        } else if (TEST.getIndex() == index) {
            configEnum = TEST;
        } else if (LOCAL.getIndex() == index) {
            configEnum = LOCAL;
        } else if (DEVELOP.getIndex() == index) {
            configEnum = DEVELOP;
        }
        return configEnum;
    }
}
