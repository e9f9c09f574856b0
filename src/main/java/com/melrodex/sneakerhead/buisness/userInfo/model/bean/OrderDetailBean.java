/*
 * Full detail of one order. It holds status, receiver, payment info, several money fields and its
 * items, all read-only with getters only.
 */
package com.melrodex.sneakerhead.buisness.userInfo.model.bean;

import java.util.List;

/**
 * 订单详情。金额按服务器原样保存为字符串。
 */
public class OrderDetailBean {
    private String orderStatus;
    private String orderNumber;
    /**
     * The buyer's message, kept as text.
     */
    private String message;
    private String receiver;
    private String phone;
    private String address;
    private String payTime;
    /**
     * Kept as a text label, not a code.
     */
    private String payType;
    /**
     * subTotal, shipping, offer, total and actualTotal are separate strings. Nothing here computes
     * one from the others.
     */
    private String subTotal;
    private String shipping;
    private String offer;
    private String total;
    private String actualTotal;
    private List<ItemListBean> itemList;

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getMessage() {
        return message;
    }

    public String getReceiver() {
        return receiver;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public String getPayTime() {
        return payTime;
    }

    public String getPayType() {
        return payType;
    }

    public String getSubTotal() {
        return subTotal;
    }

    public String getShipping() {
        return shipping;
    }

    public String getOffer() {
        return offer;
    }

    public String getTotal() {
        return total;
    }

    public String getActualTotal() {
        return actualTotal;
    }

    public List<ItemListBean> getItemList() {
        return itemList;
    }

    /**
     * One line of the order. It reuses the colour and size holder from OrderBean.
     */
    public static class ItemListBean {
        private String title;
        private String image;
        private String salePrice;
        private int quantity;
        /**
         * Shares OrderBean's Serializable option class, so both models parse options alike.
         */
        private OrderBean.OrderListBean.ItemListBean.SkuOptionsBean skuOptions;

        public String getTitle() {
            return title;
        }

        public String getImage() {
            return image;
        }

        public String getSalePrice() {
            return salePrice;
        }

        public int getQuantity() {
            return quantity;
        }

        public OrderBean.OrderListBean.ItemListBean.SkuOptionsBean getSkuOptions() {
            return skuOptions;
        }
    }
}
