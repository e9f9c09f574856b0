// Stand-in for PullToRefresh (com.handmark.pulltorefresh.library); the served 2.1.1 lacks setAnimView, so this
// replaces it whole: a pull past the top or bottom edge, in the allowed Mode, calls the OnRefreshListener.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends FrameLayout {

    public enum Mode {
        PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /** Sets the labels of the header (start), the footer (end) or both. */
    public class LoadingLayoutProxy {
        private final LoadingLayout[] layouts;

        LoadingLayoutProxy(LoadingLayout... layouts) {
            this.layouts = layouts;
        }

        public void setPullLabel(CharSequence label) {
            for (LoadingLayout layout : layouts) {
                layout.pull = label;
                layout.show();
            }
        }

        public void setReleaseLabel(CharSequence label) {
            for (LoadingLayout layout : layouts) {
                layout.release = label;
                layout.show();
            }
        }

        public void setRefreshingLabel(CharSequence label) {
            for (LoadingLayout layout : layouts) {
                layout.refreshing = label;
                layout.show();
            }
        }
    }

    /** A header or footer: a spinner and a label, shown in the gap a pull opens. */
    private class LoadingLayout extends LinearLayout {
        private final ProgressBar spinner;
        private final TextView label;
        private CharSequence pull;
        private CharSequence release;
        private CharSequence refreshing;

        LoadingLayout(int gravity, CharSequence pull, CharSequence release, CharSequence refreshing) {
            super(PullToRefreshBase.this.getContext());
            this.pull = pull;
            this.release = release;
            this.refreshing = refreshing;
            setGravity(Gravity.CENTER);
            int size = triggerHeight / 2;
            spinner = new ProgressBar(getContext());
            addView(spinner, new LayoutParams(size, size));
            label = new TextView(getContext());
            addView(label);
            setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, triggerHeight, gravity));
            setVisibility(INVISIBLE);
        }

        /** Shows the label for the current pull distance, or hides the layout when nothing is pulled. */
        void show() {
            float pulled = Math.abs(refreshableView.getTranslationY());
            setVisibility(pulled > 0 ? VISIBLE : INVISIBLE);
            label.setText(isRefreshing ? refreshing : pulled >= triggerHeight ? release : pull);
            spinner.setVisibility(isRefreshing && !animView ? VISIBLE : GONE);
        }
    }

    private final int touchSlop;
    /** How far a pull must go to refresh; also where the content rests while refreshing. */
    private final int triggerHeight;
    private final T refreshableView;
    private final LoadingLayout header;
    private final LoadingLayout footer;
    private Mode mode = Mode.PULL_FROM_START;
    private Mode currentMode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> listener;
    private boolean animView;
    private boolean isRefreshing;
    private float downY;
    /** The pull under way: PULL_FROM_START, PULL_FROM_END, or null. */
    private Mode dragging;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerHeight = (int) (60 * getResources().getDisplayMetrics().density);
        refreshableView = createRefreshableView(context, attrs);
        super.addView(refreshableView, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        header = new LoadingLayout(Gravity.TOP, "下拉刷新", "释放立即刷新", "正在刷新…");
        footer = new LoadingLayout(Gravity.BOTTOM, "上拉加载", "释放立即加载", "正在加载…");
        super.addView(header, -1, header.getLayoutParams());
        super.addView(footer, -1, footer.getLayoutParams());
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Children from the layout go into the refreshable view. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        ((ViewGroup) refreshableView).addView(child, index, params);
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final Mode getMode() {
        return mode;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    /** The direction of the running (or last) refresh: PULL_FROM_START or PULL_FROM_END. */
    public final Mode getCurrentMode() {
        return currentMode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.listener = listener;
    }

    public final LoadingLayoutProxy getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        if (includeStart && includeEnd) {
            return new LoadingLayoutProxy(header, footer);
        }
        return includeStart ? new LoadingLayoutProxy(header) : includeEnd ? new LoadingLayoutProxy(footer) : new LoadingLayoutProxy();
    }

    /**
     * For views whose pull turns a page that the caller animates itself: the header and footer show
     * their labels only, without the refreshing spinner.
     */
    public void setAnimView(boolean animView) {
        this.animView = animView;
    }

    public final void onRefreshComplete() {
        isRefreshing = false;
        if (dragging == null) {
            offset(0);
        }
    }

    private void offset(float y) {
        refreshableView.setTranslationY(y);
        header.show();
        footer.show();
    }

    /** The pull a move of dy starts, or null when the mode or the scroll position does not allow it. */
    private Mode direction(float dy) {
        if (isRefreshing || mode == Mode.MANUAL_REFRESH_ONLY) {
            return null;
        }
        if (dy > touchSlop && mode != Mode.PULL_FROM_END && !refreshableView.canScrollVertically(-1)) {
            return Mode.PULL_FROM_START;
        }
        if (dy < -touchSlop && mode != Mode.PULL_FROM_START && !refreshableView.canScrollVertically(1)) {
            return Mode.PULL_FROM_END;
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = null;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && dragging == null) {
            dragging = direction(ev.getY() - downY);
        }
        return dragging != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = null;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging == null) {
                    dragging = direction(dy);
                }
                if (dragging != null) {
                    // Half the finger's travel, at most twice the trigger height.
                    int sign = dragging == Mode.PULL_FROM_START ? 1 : -1;
                    offset(sign * Math.min(Math.max(sign * dy / 2, 0), 2 * triggerHeight));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                Mode pulled = dragging;
                dragging = null;
                boolean far = Math.abs(refreshableView.getTranslationY()) >= triggerHeight;
                if (pulled != null && far && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    isRefreshing = true;
                    currentMode = pulled;
                    offset(pulled == Mode.PULL_FROM_START ? triggerHeight : -triggerHeight);
                    if (listener != null) {
                        listener.onRefresh(this);
                    }
                } else {
                    offset(0);
                }
                return true;
            default:
                return true;
        }
    }
}
