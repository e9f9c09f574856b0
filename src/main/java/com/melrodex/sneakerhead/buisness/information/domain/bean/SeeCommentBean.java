/*
 * Model of one comment page: a total count plus a list of ItemListBean rows, each with commenter
 * fields, target commenter fields, text, an audit flag and a creation time. Unlike CommentBean it
 * is not Serializable, so it cannot go into an Intent as a Serializable extra.
 */
package com.melrodex.sneakerhead.buisness.information.domain.bean;

import java.util.List;

/**
 * 评论列表一页（page/comment/list2、homepage/comment/list2）
 */
public class SeeCommentBean {

    /**
     * An int count kept apart from itemList; nothing in this class keeps the two consistent.
     */
    int itemTotal;
    List<ItemListBean> itemList;

    public int getItemTotal() {
        return itemTotal;
    }

    public void setItemTotal(int itemTotal) {
        this.itemTotal = itemTotal;
    }

    public List<ItemListBean> getItemList() {
        return itemList;
    }

    public void setItemList(List<ItemListBean> itemList) {
        this.itemList = itemList;
    }

    public static class ItemListBean {

        long itemId;
        /**
         * The field and its accessors spell the name commenterID with a capital D, while
         * tgtCommenterId uses a lower-case d.
         */
        long commenterID;
        String commenterName;
        String commenterIcon;
        String comment;
        boolean isAudited;
        /**
         * A long, so it can be passed straight to DateUtil.formatUnixTime.
         */
        long createTime;
        long tgtCommenterId;
        String tgtCommenterName;

        public long getItemId() {
            return itemId;
        }

        public void setItemId(long itemId) {
            this.itemId = itemId;
        }

        public long getCommenterID() {
            return commenterID;
        }

        public void setCommenterID(long commenterID) {
            this.commenterID = commenterID;
        }

        public String getCommenterName() {
            return commenterName;
        }

        public void setCommenterName(String commenterName) {
            this.commenterName = commenterName;
        }

        public String getCommenterIcon() {
            return commenterIcon;
        }

        public void setCommenterIcon(String commenterIcon) {
            this.commenterIcon = commenterIcon;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        /**
         * isIsAudited and setIsAudited both map to the bean property isAudited, which matches the
         * field name.
         */
        public boolean isIsAudited() {
            return isAudited;
        }

        public void setIsAudited(boolean isAudited) {
            this.isAudited = isAudited;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public long getTgtCommenterId() {
            return tgtCommenterId;
        }

        public void setTgtCommenterId(long tgtCommenterId) {
            this.tgtCommenterId = tgtCommenterId;
        }

        public String getTgtCommenterName() {
            return tgtCommenterName;
        }

        public void setTgtCommenterName(String tgtCommenterName) {
            this.tgtCommenterName = tgtCommenterName;
        }
    }
}
