/*
 * Holds one page of the user's product reviews together with the overall count, and each entry
 * carries its images, star rating, reviewer details and the audit flag that decides whether its
 * comment text may be shown.
 */
package com.melrodex.sneakerhead.buisness.userInfo.model.bean;

import java.util.List;

/**
 * 一页晒单（我的商品评价）和总数。
 */
public class OrderShareBean {
    private int total;
    /**
     * Reviews on this page; it has no initializer, so it stays null when the parsed data has no
     * list.
     */
    private List<ItemListBean> itemList;

    public int getTotal() {
        return total;
    }

    public List<ItemListBean> getItemList() {
        return itemList;
    }

    public static class ItemListBean {
        private List<String> images;
        /**
         * 未审核时显示审核中，不显示评价内容。
         */
        private boolean isAudited;
        private String comment;
        private String commenterName;
        private String commenterIcon;
        private String createTime;
        private String productTitile;
        private int rating;

        public List<String> getImages() {
            return images;
        }

        public boolean isIsAudited() {
            return isAudited;
        }

        public String getComment() {
            return comment;
        }

        public String getCommenterName() {
            return commenterName;
        }

        public String getCommenterIcon() {
            return commenterIcon;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getProductTitile() {
            return productTitile;
        }

        public int getRating() {
            return rating;
        }
    }
}
