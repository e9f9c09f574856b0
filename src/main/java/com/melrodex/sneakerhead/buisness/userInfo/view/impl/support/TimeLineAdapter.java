/*
 * Time-line list adapter that hands its item list to BasicAdapter and supplies a new
 * TimeLineHolder each time the base class asks for one through createViewHolder.
 */
package com.melrodex.sneakerhead.buisness.userInfo.view.impl.support;

import com.melrodex.sneakerhead.buisness.userInfo.view.impl.common.BaseHolder;
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.common.BasicAdapter;
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.common.holder.TimeLineHolder;

import java.util.List;

/**
 * 描述：时间轴适配器
 */

public class TimeLineAdapter extends BasicAdapter {
    public TimeLineAdapter(List items) {
        super(items);
    }

    @Override
    protected BaseHolder createViewHolder() {
        return new TimeLineHolder();
    }
}
