/*
 * One page of orders. Each order holds its id, number, status, total and items, and each item
 * holds its SKU options. The order, item and option classes implement Serializable. Java requires
 * this for every object reachable from a serialized field, so the whole tree can travel in an
 * Intent. Only the status can change after loading.
 */
package com.melrodex.sneakerhead.buisness.userInfo.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 一页订单列表。订单和其中的商品会放进 Intent，所以都可序列化。
 */
public class OrderBean {
    /**
     * The outer page class is not Serializable. Only its entries are.
     */
    private List<OrderListBean> orderList;

    public List<OrderListBean> getOrderList() {
        return orderList;
    }

    /**
     * Must stay Serializable, along with every class it references.
     */
    public static class OrderListBean implements Serializable {
        private long orderId;
        private String orderNumber;
        /**
         * SUBMITTED, PAYMENTED, SHIPPED, COMPLETE, CANCELED ...
         */
        private String orderStatus;
        /**
         * Kept as the server's text.
         */
        private String total;
        private List<ItemListBean> itemList;

        public long getOrderId() {
            return orderId;
        }

        public String getOrderNumber() {
            return orderNumber;
        }

        public String getOrderStatus() {
            return orderStatus;
        }

        /**
         * The only setter in this model, so the status is the one field that can change locally.
         */
        public void setOrderStatus(String orderStatus) {
            this.orderStatus = orderStatus;
        }

        public String getTotal() {
            return total;
        }

        public List<ItemListBean> getItemList() {
            return itemList;
        }

        public static class ItemListBean implements Serializable {
            /**
             * The product id is an int while the SKU id is a long, so the two cannot be mixed
             * without care.
             */
            private int prodId;
            private long skuId;
            private String title;
            private String image;
            private int quantity;
            /**
             * Kept as text and not parsed.
             */
            private String price;
            /**
             * Its class must also be Serializable, or writing the order into an Intent throws
             * NotSerializableException.
             */
            private SkuOptionsBean skuOptions;
            /**
             * 已申请售后。
             */
            private boolean saleSrvFlg;

            public int getProdId() {
                return prodId;
            }

            public long getSkuId() {
                return skuId;
            }

            public String getTitle() {
                return title;
            }

            public String getImage() {
                return image;
            }

            public int getQuantity() {
                return quantity;
            }

            public String getPrice() {
                return price;
            }

            public SkuOptionsBean getSkuOptions() {
                return skuOptions;
            }

            public boolean isSaleSrvFlg() {
                return saleSrvFlg;
            }

            /**
             * Holds the chosen colour and size as plain strings.
             */
            public static class SkuOptionsBean implements Serializable {
                private String color;
                private String size;

                public String getColor() {
                    return color;
                }

                public String getSize() {
                    return size;
                }
            }
        }
    }
}
