/*
 * Holds the home feed response: the list of item entries plus a page-level followed flag. Both are
 * read and written only through plain accessors.
 */
package com.melrodex.sneakerhead.buisness.home.domain;

import java.util.List;

public class HomeListData {

    /**
     * Stays null until it is set, and getItemList returns it unchanged.
     */
    List<HomeListItemData> itemList;
    boolean followed;

    public HomeListData() {
    }

    public List<HomeListItemData> getItemList() {
        return itemList;
    }

    public void setItemList(List<HomeListItemData> itemList) {
        this.itemList = itemList;
    }

    public boolean isFollowed() {
        return followed;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }
}
