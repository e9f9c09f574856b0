/*
 * Response model for product reviews. It keeps a total count separate from one list of review
 * items.
 */
package com.melrodex.sneakerhead.buisness.userInfo.model;

import java.util.List;

/**
 * 一个商品的评价列表和总数。
 */
public class ProductCommentBean {
    private int total;
    private List<ItemListBean> itemList;

    public int getTotal() {
        return total;
    }

    public List<ItemListBean> getItemList() {
        return itemList;
    }

    /**
     * One review. It carries its images, audit state, text, reviewer name, icon, date text and
     * rating.
     */
    public static class ItemListBean {
        private List<String> imgList;
        /**
         * 未审核时显示审核中，不显示评价内容。
         */
        private boolean isAudited;
        private String comment;
        private String nickName;
        /**
         * Kept as the date text sent by the server, not parsed.
         */
        private String commentDate;
        private String icon;
        /**
         * A plain int. Nothing here bounds its range.
         */
        private int rating;

        public List<String> getImgList() {
            return imgList;
        }

        public boolean isIsAudited() {
            return isAudited;
        }

        public String getComment() {
            return comment;
        }

        public String getNickName() {
            return nickName;
        }

        public String getCommentDate() {
            return commentDate;
        }

        public String getIcon() {
            return icon;
        }

        public int getRating() {
            return rating;
        }
    }
}
