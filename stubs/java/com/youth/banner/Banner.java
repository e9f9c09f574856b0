// Stand-in for youth Banner 1.4.x, which the registry does not serve: a paging image carousel (a ViewPager) whose
// pages are made and filled by the ImageLoader, with a page-number indicator, optional auto-play, clicks and
// page-change callbacks. Positions are 0-based image indices; setIndex takes a 1-based one.
package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {

    /**
     * Auto-play waits a fixed 3000 ms per page in this stub, while Banner 1.4.x defaults to 2000
     * ms and lets setDelayTime change it.
     */
    private static final int AUTO_PLAY_DELAY = 3000;

    private final ViewPager pager;
    private final TextView indicator;
    private List<?> images = new ArrayList<>();
    private ImageLoader imageLoader;
    private OnBannerListener bannerListener;
    private ViewPager.OnPageChangeListener pageListener;
    /**
     * Without setBannerStyle this stub shows the page-number indicator, whereas Banner 1.4.x
     * defaults to the circle indicator.
     */
    private int style = BannerConfig.NUM_INDICATOR;
    private int gravity = BannerConfig.RIGHT;
    private int startIndex;
    /**
     * Auto-play stays off here until isAutoPlay(true) is called; Banner 1.4.x plays by default.
     */
    private boolean autoPlay;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // After the last page this jumps back to page 0, and a swipe cannot go past either
            // end. Banner 1.4.x pads the pages so the loop runs on without a jump.
            pager.setCurrentItem((pager.getCurrentItem() + 1) % images.size());
            postDelayed(this, AUTO_PLAY_DELAY);
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (pageListener != null) {
                    pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
                if (pageListener != null) {
                    pageListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (pageListener != null) {
                    pageListener.onPageScrollStateChanged(state);
                }
            }
        });
        addView(pager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicator = new TextView(context);
        indicator.setTextColor(Color.WHITE);
        indicator.setShadowLayer(2, 0, 0, Color.BLACK);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        indicator.setPadding(pad, pad, pad, pad);
        addView(indicator, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public Banner setImages(List<?> images) {
        this.images = images;
        return this;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setBannerStyle(int style) {
        this.style = style;
        return this;
    }

    public Banner setIndicatorGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public Banner isAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    /** The page to start on, counted from 1. */
    public Banner setIndex(int index) {
        startIndex = index - 1;
        return this;
    }

    public Banner setOffscreenPageLimit(int limit) {
        pager.setOffscreenPageLimit(limit);
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        bannerListener = listener;
        return this;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageListener = listener;
    }

    /** Shows the images given so far, starting on the setIndex page. */
    public Banner start() {
        final List<?> shown = images;
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return shown.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, final int position) {
                ImageView view = imageLoader.createImageView(getContext());
                imageLoader.displayImage(getContext(), shown.get(position), view);
                if (bannerListener != null) {
                    view.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            bannerListener.onBannerClick(position);
                        }
                    });
                }
                container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        pager.setCurrentItem(Math.max(0, Math.min(startIndex, shown.size() - 1)), false);
        LayoutParams params = (LayoutParams) indicator.getLayoutParams();
        params.gravity = Gravity.BOTTOM | (gravity == BannerConfig.RIGHT ? Gravity.END : Gravity.CENTER_HORIZONTAL);
        indicator.setLayoutParams(params);
        showIndicator(pager.getCurrentItem());
        removeCallbacks(next);
        if (autoPlay && shown.size() > 1) {
            postDelayed(next, AUTO_PLAY_DELAY);
        }
        return this;
    }

    private void showIndicator(int position) {
        indicator.setVisibility(style == BannerConfig.NOT_INDICATOR || images.isEmpty() ? GONE : VISIBLE);
        indicator.setText((position + 1) + "/" + images.size());
    }
}
