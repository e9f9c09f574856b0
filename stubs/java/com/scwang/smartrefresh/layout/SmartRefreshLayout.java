// Stand-in for SmartRefreshLayout 1.0.x, which the registry does not serve: a layout around one content view
// (its first child) that calls the refresh listener on a pull down and the load-more listener on a pull up at the end.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.core.view.ScrollingView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private final int touchSlop;
    /** How far the content must be pulled to start; also where it rests while running. */
    private final int triggerHeight;
    private final ProgressBar headerProgress;
    private final ProgressBar footerProgress;
    private float maxDragRate = 2.5f;
    private View content;
    private OnRefreshListener refreshListener;
    private OnLoadmoreListener loadmoreListener;
    private boolean enableRefresh = true;
    private boolean enableLoadmore = true;
    private boolean enableLoadmoreWhenContentNotFull = true;
    private boolean disableContentWhenLoading;
    private boolean refreshing;
    private boolean loading;
    private boolean noMoreData;
    private float downY;
    /** 1 while pulling down, -1 while pulling up, 0 otherwise. */
    private int dragging;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        float density = getResources().getDisplayMetrics().density;
        triggerHeight = (int) (60 * density);
        // Header and footer are plain ProgressBar spinners added beside the content;
        // SmartRefreshLayout uses its own header and footer views, which can be set on the layout.
        headerProgress = progress(Gravity.TOP, (int) (36 * density));
        footerProgress = progress(Gravity.BOTTOM, (int) (36 * density));
    }

    private ProgressBar progress(int gravity, int size) {
        ProgressBar bar = new ProgressBar(getContext());
        LayoutParams params = new LayoutParams(size, size, gravity | Gravity.CENTER_HORIZONTAL);
        params.topMargin = params.bottomMargin = (triggerHeight - size) / 2;
        bar.setLayoutParams(params);
        bar.setVisibility(GONE);
        return bar;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = getChildAt(0);
        addView(headerProgress);
        addView(footerProgress);
    }

    public void setHeaderMaxDragRate(float rate) {
        maxDragRate = rate;
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    @Override
    public void setOnLoadmoreListener(OnLoadmoreListener listener) {
        loadmoreListener = listener;
    }

    @Override
    public void setEnableRefresh(boolean enable) {
        enableRefresh = enable;
    }

    @Override
    public void setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
    }

    @Override
    public void setEnableLoadmoreWhenContentNotFull(boolean enable) {
        enableLoadmoreWhenContentNotFull = enable;
    }

    @Override
    public void setDisableContentWhenLoading(boolean disable) {
        disableContentWhenLoading = disable;
    }

    @Override
    public void autoRefresh() {
        if (enableRefresh && !refreshing && !loading) {
            startRefresh();
        }
    }

    @Override
    public void finishRefresh() {
        refreshing = false;
        settle();
    }

    @Override
    public void finishLoadmore() {
        loading = false;
        settle();
    }

    @Override
    public void finishLoadmoreWithNoMoreData() {
        finishLoadmore();
        noMoreData = true;
    }

    @Override
    public void resetNoMoreData() {
        noMoreData = false;
    }

    /**
     * The content jumps to the trigger height and the listener is called at once;
     * SmartRefreshLayout animates the header open before it reports the refresh.
     */
    private void startRefresh() {
        refreshing = true;
        offset(triggerHeight);
        headerProgress.setVisibility(VISIBLE);
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void startLoadmore() {
        loading = true;
        offset(-triggerHeight);
        footerProgress.setVisibility(VISIBLE);
        if (loadmoreListener != null) {
            loadmoreListener.onLoadmore(this);
        }
    }

    /**
     * The content snaps straight back, and the spinners are hidden, with no animation;
     * SmartRefreshLayout animates the content back into place instead.
     */
    private void settle() {
        if (!refreshing && !loading && dragging == 0) {
            offset(0);
            headerProgress.setVisibility(GONE);
            footerProgress.setVisibility(GONE);
        }
    }

    private void offset(float y) {
        if (content != null) {
            content.setTranslationY(y);
        }
    }

    /** The pull direction a move of dy starts, or 0 when that pull is not allowed now. */
    private int direction(float dy) {
        if (content == null || refreshing || loading) {
            return 0;
        }
        if (dy > touchSlop && enableRefresh && !canScroll(content, -1)) {
            return 1;
        }
        boolean full = canScroll(content, -1) || canScroll(content, 1);
        if (dy < -touchSlop && enableLoadmore && !noMoreData && !canScroll(content, 1)
                && (full || enableLoadmoreWhenContentNotFull)) {
            return -1;
        }
        return 0;
    }

    /** Whether the view, or a shown view inside it (a list wrapped in a layout), can scroll that way. */
    private static boolean canScroll(View v, int direction) {
        if (v.canScrollVertically(direction)) {
            return true;
        }
        // a scrolling list answers for itself (its rows may hold lists of their own)
        if (v instanceof ViewGroup && !(v instanceof ScrollingView)) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View child = g.getChildAt(i);
                if (child.getVisibility() == VISIBLE && canScroll(child, direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (disableContentWhenLoading && (refreshing || loading)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && dragging == 0) {
            dragging = direction(ev.getY() - downY);
        }
        return dragging != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging == 0) {
                    dragging = direction(dy);
                }
                if (dragging != 0) {
                    // Half the finger's travel, up to maxDragRate times the trigger height.
                    offset(dragging * Math.min(Math.max(dragging * dy / 2, 0), triggerHeight * maxDragRate));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int pulled = dragging;
                dragging = 0;
                boolean far = content != null && Math.abs(content.getTranslationY()) >= triggerHeight;
                if (pulled != 0 && far && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    if (pulled > 0) {
                        startRefresh();
                    } else {
                        startLoadmore();
                    }
                } else {
                    settle();
                }
                return true;
            default:
                return true;
        }
    }
}
