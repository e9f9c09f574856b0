/*
 * Carries a waybill number and its list of tracking events, and both this class and the nested
 * event type implement Serializable so the whole object can go into an Intent extra.
 */
package com.melrodex.sneakerhead.buisness.userInfo.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 物流信息：运单号和物流事件（最新的在前），会放进 Intent 传给物流页面。
 */
public class OrderTrackingBean implements Serializable {
    private String cwb;
    private List<ItemListBean> itemList;

    public String getCwb() {
        return cwb;
    }

    public List<ItemListBean> getItemList() {
        return itemList;
    }

    /**
     * This type must also be Serializable, otherwise serializing the outer list would fail on its
     * elements.
     */
    public static class ItemListBean implements Serializable {
        private String trackevent;
        private String trackdatetime;

        public String getTrackevent() {
            return trackevent;
        }

        public String getTrackdatetime() {
            return trackdatetime;
        }
    }
}
