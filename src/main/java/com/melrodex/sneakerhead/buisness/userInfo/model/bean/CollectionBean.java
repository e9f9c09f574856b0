/*
 * One page of favourite products. It carries two ids per entry: the favourite record and the
 * product.
 */
package com.melrodex.sneakerhead.buisness.userInfo.model.bean;

import java.util.List;

/**
 * 一页收藏的商品。
 */
public class CollectionBean {
    private List<ItemListBean> itemList;

    public List<ItemListBean> getItemList() {
        return itemList;
    }

    public static class ItemListBean {
        /**
         * Identifies the favourite entry itself and differs from prodId.
         */
        private long wishlistId;
        private long prodId;
        private String title;
        private String mainImage;
        private String salePrice;

        public long getWishlistId() {
            return wishlistId;
        }

        /**
         * The product's id, used to reach the product rather than the favourite entry.
         */
        public long getProdId() {
            return prodId;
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
