/*
 * One page of browsing history. Each entry holds a product id, title, image and price.
 */
package com.melrodex.sneakerhead.buisness.userInfo.model.bean;

import java.util.List;

/**
 * 一页浏览记录。
 */
public class BrowseBean {
    private List<ItemListBean> itemList;

    public List<ItemListBean> getItemList() {
        return itemList;
    }

    public static class ItemListBean {
        private long productId;
        private String title;
        private String mainImage;
        /**
         * The price stays as the server's text, so no rounding or formatting happens here.
         */
        private String salePrice;

        public long getProductId() {
            return productId;
        }

        public String getTitle() {
            return title;
        }

        public String getMainImage() {
            return mainImage;
        }

        public String getSalePrice() {
            return salePrice;
        }
    }
}
