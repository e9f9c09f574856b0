/*
 * Shows short toasts from any thread by routing them through ThreadUtils.runOnMainThread to
 * ToastUtils with the application context, and sizes a ListView to the sum of its rows.
 */
package com.melrodex.common.utils;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.melrodex.sneakerhead.application.AppApplication;
import com.melrodex.sneakerhead.utils.ToastUtils;

public class ToastUtil {

    /**
     * 短提示，可在任意线程调用；msg 为空时不提示
     */
    public static void showToast(final String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.toastShort(AppApplication.appContext, msg);
            }
        });
    }

    /**
     * 按各项高度之和设置 ListView 的高度（嵌在 ScrollView 中时全部显示）
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            // measure(0, 0) passes UNSPECIFIED on both axes, so each row reports its natural
            // height; no recycled view is passed to getView.
            item.measure(0, 0);
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows: 3 rows with a 2 px divider add 4 px, and an empty
        // adapter adds none.
        params.height = totalHeight + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
        listView.setLayoutParams(params);
    }
}
