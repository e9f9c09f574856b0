/*
 * Builds and binds one row of an order tracking timeline. createItemView inflates the row and
 * caches its child views, and bindView then fills them from the list item at a position. Lines are
 * hidden at both ends so the connecting lines run only between entries, and only the first row
 * gets the highlighted dot.
 */
package com.melrodex.sneakerhead.buisness.userInfo.view.impl.common.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrodex.sneakerhead.R;
import com.melrodex.sneakerhead.application.AppApplication;
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.OrderTrackingBean;
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.common.BaseHolder;

import java.util.List;

public class TimeLineHolder extends BaseHolder {

    private TextView mShowTitle;
    private TextView mShowTime;
    private ImageView mCircular;
    private View mLineV;
    private View mLineV2;
    private View mLineH;

    @Override
    public View createItemView() {
        // Inflates with the application context and no parent, so the row is not attached to any
        // container here.
        View inflate = View.inflate(AppApplication.appContext, R.layout.adapter_time_line, null);
        mShowTitle = inflate.findViewById(R.id.show_title);
        mShowTime = inflate.findViewById(R.id.show_time);
        mCircular = inflate.findViewById(R.id.iv_circular);
        mLineV = inflate.findViewById(R.id.line_v);
        mLineV2 = inflate.findViewById(R.id.line_v2);
        mLineH = inflate.findViewById(R.id.line_h);
        return inflate;
    }

    @Override
    public void bindView(List items, int position) {
        // Every element of items must be an OrderTrackingBean.ItemListBean, or the cast throws.
        OrderTrackingBean.ItemListBean itemListBean = (OrderTrackingBean.ItemListBean) items.get(position);
        mShowTitle.setText(itemListBean.getTrackevent());
        mShowTime.setText(itemListBean.getTrackdatetime());

        // All lines are made visible first so that only the checks below decide what is hidden at
        // this position.
        mLineV.setVisibility(View.VISIBLE);
        mLineV2.setVisibility(View.VISIBLE);
        mLineH.setVisibility(View.VISIBLE);

        // The last entry has no connecting line below it
        if (position == items.size() - 1) {
            // With three items, position 2 hides these two lines, position 0 hides the upper line
            // and position 1 shows all three. A single item hides all three lines.
            mLineV.setVisibility(View.INVISIBLE);
            mLineH.setVisibility(View.INVISIBLE);
        }

        // The first (latest) entry has no line above it and is highlighted
        if (position == 0) {
            mLineV2.setVisibility(View.INVISIBLE);
            mCircular.setImageDrawable(AppApplication.appContext.getResources().getDrawable(R.drawable.icon_circular_ye_solid));
        } else {
            mCircular.setImageDrawable(AppApplication.appContext.getResources().getDrawable(R.drawable.icon_circular_gray_solid));
        }
    }

}
