// Stand-in for SmartRefreshLayout 1.0.x, which the registry does not serve: the calls the app makes on a refresh layout.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {

    void setOnRefreshListener(OnRefreshListener listener);

    void setOnLoadmoreListener(OnLoadmoreListener listener);

    void setEnableRefresh(boolean enable);

    void setEnableLoadmore(boolean enable);

    /** Whether a pull up may load more while the content does not fill the view. */
    void setEnableLoadmoreWhenContentNotFull(boolean enable);

    /** Whether the content ignores touches while a refresh or load is running. */
    void setDisableContentWhenLoading(boolean disable);

    /** Starts a refresh as if pulled down, calling the refresh listener. */
    void autoRefresh();

    void finishRefresh();

    void finishLoadmore();

    /** Ends the load and stops further loads until resetNoMoreData. */
    void finishLoadmoreWithNoMoreData();

    void resetNoMoreData();
}
