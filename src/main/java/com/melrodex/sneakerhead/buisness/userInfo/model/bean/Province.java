/*
 * Maps the province list read from a JSON asset, where each entry gives a display name and a code.
 */
package com.melrodex.sneakerhead.buisness.userInfo.model.bean;

import java.util.List;

/**
 * 省份表（assets/province.json）。
 */
public class Province {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One province entry; its code is read through the field named country_code.
     */
    public static class DataBean {
        private String name;
        /**
         * 省份编码。
         */
        private String country_code;

        public String getName() {
            return name;
        }

        public String getCountry_code() {
            return country_code;
        }
    }
}
