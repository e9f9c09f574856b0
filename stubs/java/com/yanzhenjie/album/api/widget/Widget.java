// Stand-in for Album 2.x (com.yanzhenjie:album), whose runtime the registry does not serve: the picker's look. The
// stand-in's screen has no tool bar of its own; the title and the bar colours are given to its window.
package com.yanzhenjie.album.api.widget;

import android.content.Context;

import java.io.Serializable;

public class Widget implements Serializable {

    private final String title;
    private final int statusBarColor;
    private final int navigationBarColor;

    private Widget(Builder builder) {
        title = builder.title;
        statusBarColor = builder.statusBarColor;
        navigationBarColor = builder.navigationBarColor;
    }

    public String getTitle() {
        return title;
    }

    public int getStatusBarColor() {
        return statusBarColor;
    }

    public int getNavigationBarColor() {
        return navigationBarColor;
    }

    public static Builder newDarkBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {

        private String title;
        private int statusBarColor = 0xff101010;
        private int navigationBarColor = 0xff101010;

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder statusBarColor(int color) {
            statusBarColor = color;
            return this;
        }

        /** There is no tool bar to colour. */
        public Builder toolBarColor(int color) {
            return this;
        }

        public Builder navigationBarColor(int color) {
            navigationBarColor = color;
            return this;
        }

        public Widget build() {
            return new Widget(this);
        }
    }
}
