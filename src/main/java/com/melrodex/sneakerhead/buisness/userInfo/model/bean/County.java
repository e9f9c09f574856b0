/*
 * Model of the district table. Each entry names a district, gives its code and links to its city
 * through city_code.
 */
package com.melrodex.sneakerhead.buisness.userInfo.model.bean;

import java.util.List;

/**
 * 区县表（assets/county.json）。
 */
public class County {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        /**
         * The district's own code, distinct from the parent link.
         */
        private String code;
        /**
         * 所属城市编码。
         */
        private String city_code;

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }

        public String getCity_code() {
            return city_code;
        }
    }
}
