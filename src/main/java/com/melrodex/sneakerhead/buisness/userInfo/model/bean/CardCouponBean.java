/*
 * Coupon list model. Entries are read through getters and can also be built through setters from
 * checkout data.
 */
package com.melrodex.sneakerhead.buisness.userInfo.model.bean;

import java.util.List;

/**
 * 我的卡券列表。下单选券时也由结算数据转换成 ItemListBean。
 */
public class CardCouponBean {
    private List<ItemListBean> itemList;

    public List<ItemListBean> getItemList() {
        return itemList;
    }

    public static class ItemListBean {
        /**
         * The id of the coupon offer, with a setter so a converted entry can carry it.
         */
        private long offerId;
        private String offerName;
        /**
         * The value stays as text and is not parsed to a number here.
         */
        private String offerValue;
        private String offerDesc;
        /**
         * 截止时间（毫秒），没有 sEndTime 时使用。
         */
        private long endDate;
        /**
         * Preformatted date text. The getter and setter keep the lowercase s, as in getsStartDate.
         */
        private String sStartDate;
        private String sEndTime;
        /**
         * Read-only here, with no setter, so converted entries stay false.
         */
        private boolean active;

        public long getOfferId() {
            return offerId;
        }

        public void setOfferId(long offerId) {
            this.offerId = offerId;
        }

        public String getOfferName() {
            return offerName;
        }

        public void setOfferName(String offerName) {
            this.offerName = offerName;
        }

        public String getOfferValue() {
            return offerValue;
        }

        public void setOfferValue(String offerValue) {
            this.offerValue = offerValue;
        }

        public String getOfferDesc() {
            return offerDesc;
        }

        public void setOfferDesc(String offerDesc) {
            this.offerDesc = offerDesc;
        }

        public long getEndDate() {
            return endDate;
        }

        public String getsStartDate() {
            return sStartDate;
        }

        public void setsStartDate(String sStartDate) {
            this.sStartDate = sStartDate;
        }

        public String getsEndTime() {
            return sEndTime;
        }

        public void setsEndTime(String sEndTime) {
            this.sEndTime = sEndTime;
        }

        public boolean isActive() {
            return active;
        }
    }
}
