// Stand-in for SmartRefreshLayout 1.0.x, which the registry does not serve: called on a pull up at the end.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadmoreListener {
    void onLoadmore(RefreshLayout refreshlayout);
}
