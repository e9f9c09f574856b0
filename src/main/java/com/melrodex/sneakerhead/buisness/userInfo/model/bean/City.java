/*
 * Model of the city table. Each entry links up to its province through country_code, and its code
 * is what County's city_code points at.
 */
package com.melrodex.sneakerhead.buisness.userInfo.model.bean;

import java.util.List;

/**
 * 城市表（assets/city.json）。
 */
public class City {
    private List<AdtaBean> adta;

    public List<AdtaBean> getAdta() {
        return adta;
    }

    public static class AdtaBean {
        private String name;
        /**
         * Matched by County.DataBean city_code.
         */
        private String code;
        /**
         * 所属省份编码。
         */
        private String country_code;

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }

        public String getCountry_code() {
            return country_code;
        }
    }
}
