/*
 * Base class for list-item holders. Each holder builds its own view and is stored in that view's
 * tag, so the view can lead back to it.
 */
package com.melrodex.sneakerhead.buisness.userInfo.view.impl.common;

import android.view.View;

import java.util.List;

/**
 * 列表子条目的持有者基类
 */
public abstract class BaseHolder<T> {

    private View view;

    public BaseHolder() {
        // This runs inside the base constructor, before subclass field initializers, so
        // createItemView must not depend on subclass fields.
        view = createItemView();
        view.setTag(this);
    }

    public View getView() {
        return view;
    }

    /**
     * 创建数据展示的子条目,不同的子类可以实现不同的展示条目
     *
     * @return 子条目的view
     */
    public abstract View createItemView();

    /**
     * 根据position位置,显示数据
     *
     * @param data     所有数据
     * @param position 当前需要显示数据的位置
     */
    public abstract void bindView(List<T> data, int position);

}
