/*
 * Immutable pair of a tab title and the Fragment shown under that tab, both fixed at construction
 * with no setters.
 */
package com.melrodex.sneakerhead.buisness.userInfo.model.bean;

import androidx.fragment.app.Fragment;

/**
 * 订单页的一个标签：标题和对应的页面。
 */
public class OrderTitleBean {
    private final String title;
    private final Fragment fragment;

    public OrderTitleBean(String title, Fragment fragment) {
        this.title = title;
        this.fragment = fragment;
    }

    public String getTitle() {
        return title;
    }

    public Fragment getFragment() {
        return fragment;
    }
}
