/*
 * Model of the saved address list. Each entry carries its id, one address string, the receiver's
 * name and phone, and a default flag.
 */
package com.melrodex.sneakerhead.buisness.userInfo.model.bean;

import java.util.List;

/**
 * 收货地址列表。
 */
public class AddressManagementBean {
    private List<ItemListBean> itemList;

    public List<ItemListBean> getItemList() {
        return itemList;
    }

    public static class ItemListBean {
        /**
         * The only identifier an entry carries.
         */
        private long addrId;
        private String address;
        private String receiverName;
        private String receiverPhone;
        /**
         * 1 为默认地址。
         */
        private int isDefault;

        public long getAddrId() {
            return addrId;
        }

        public String getAddress() {
            return address;
        }

        public String getReceiverName() {
            return receiverName;
        }

        public String getReceiverPhone() {
            return receiverPhone;
        }

        public int getIsDefault() {
            return isDefault;
        }
    }
}
