/*
 * Shows a home list of product images one full-screen page at a time, and handles the app-update
 * prompt and APK download. Two stacked page sets (container, pull-to-refresh scroll, image) take
 * turns as "current" and "back". A pull at either end loads the neighbouring image into the back
 * page, runs two slide legs and then swaps the references. A connectivity receiver, registered in
 * onResume and unregistered in onDestroy, requests a token or the home list through the presenter
 * when the network returns. The presenter reports back through showHomeList, showHomeFail and
 * updateSuccess.
 */
package com.melrodex.sneakerhead.buisness.home.view.impl;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.core.app.ActivityCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.squareup.picasso.Picasso;
import com.melrodex.common.utils.ToastUtil;
import com.melrodex.sneakerhead.R;
import com.melrodex.sneakerhead.buisness.entrance.domain.UpdateData;
import com.melrodex.sneakerhead.buisness.entrance.view.impl.StartActivity;
import com.melrodex.sneakerhead.buisness.home.domain.HomeListData;
import com.melrodex.sneakerhead.buisness.home.domain.HomeListItemData;
import com.melrodex.sneakerhead.buisness.home.presenter.HomeFragmentPresenter;
import com.melrodex.sneakerhead.buisness.home.view.IHomeFragmentView;
import com.melrodex.sneakerhead.support.data.storage.preferences.AppSharedPreferences;
import com.melrodex.sneakerhead.ui.base.BaseFragment;
import com.melrodex.sneakerhead.ui.clickListener.UpdateClickListener;
import com.melrodex.sneakerhead.ui.custom.RecyclableImageView;
import com.melrodex.sneakerhead.ui.dialog.AppUpdateDialog;
import com.melrodex.sneakerhead.utils.DebugLogUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Fragment view for the presenter. All image, index and animation state is touched only from
 * UI-thread callbacks, so none of it is synchronised.
 */
public class HomeStandardFragment extends BaseFragment implements IHomeFragmentView {

    private LinearLayout mPageBackground;
    /**
     * Held in a field so the dialog's own update callback can dismiss it.
     */
    private AppUpdateDialog mDialog;
    /**
     * Built in initView and rebuilt by refreshMsg. Every network request of this screen goes
     * through it.
     */
    private HomeFragmentPresenter mPresenter;
    //返回的列表数据
    private List<HomeListItemData> mGetListData;
    //每次点击的图片下标
    private int chooseIndex = 0;
    //图片路径
    private String[] imgs = null;
    /**
     * Empty-state view, shown when there is nothing to page through.
     */
    private RelativeLayout emptyView;

    /**
     * Only measured for its size, which is copied onto both images so each fills the page area.
     */
    private RelativeLayout viewMeasure;
    /**
     * Network error banner. Only the connectivity Receiver shows or hides it.
     */
    private LinearLayout mNetError;
    /**
     * viewCurrent/scrollCurrent/imageCurrent always refer to one of the two fixed sets
     * (view1/scroll1/image1 or view2/scroll2/image2), and the *Back fields refer to the other.
     * They are swapped together as a triple at the end of every slide.
     */
    private RelativeLayout viewCurrent;
    private RelativeLayout viewBack;
    private RecyclableImageView image1;
    private RecyclableImageView image2;
    private RecyclableImageView imageCurrent;
    private RecyclableImageView imageBack;
    private PullToRefreshScrollView scroll1;
    private PullToRefreshScrollView scroll2;
    private PullToRefreshScrollView scrollCurrent;
    private PullToRefreshScrollView scrollBack;
    /**
     * Non-null once a non-empty list has arrived. The receiver, showHomeFail and refreshMsg test
     * it to decide whether a load is still needed and whether to fall back to the empty view.
     */
    private HomeListData mHomeListData;
    private RelativeLayout view1;
    private RelativeLayout view2;
    /**
     * Distance in pixels for each slide leg; the TranslateAnimation constructor used here takes
     * absolute pixel deltas.
     */
    private final int transDistance = 900;
    /**
     * Milliseconds per slide leg. A page change runs two legs back to back, so it takes about 600
     * ms.
     */
    private final int transTime = 300;
    //动画是否在播放的标志
    private boolean isAnim = false;
    private ImageView title;
    /**
     * Left false by the first refreshMsg call, which only flips it. Only later calls reload.
     */
    private boolean init;
    private RelativeLayout btnSearch;
    /**
     * Set true when the presenter reports a result (showHomeList or showHomeFail). Set false when
     * the receiver starts a home request. refreshMsg checks it so it does not start another home
     * request while one has no result yet.
     */
    private boolean isLoadHome;
    private Receiver receiver;
    /**
     * Fetched in onViewCreated. The Receiver reads it to get the active network.
     */
    private ConnectivityManager connectivityManager;
    //版本更新描述
    private String recordReleaseCode;
    //版本更新下载地址
    private String recordUrl;
    //1代表 升级
    private int isUpdate = -1;
    public static boolean mIsNet = true;
    /**
     * False until a connected broadcast is handled. It blocks repeated connected broadcasts from
     * reloading, and a broadcast with no active network resets it so the next reconnect reloads
     * again.
     */
    public boolean hasNet = false;
    /**
     * Holds its activity only weakly, so a pending message does not keep the activity alive.
     */
    private MyHandler mHandler;

    public HomeStandardFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_standard, container, false);
    }

    /**
     * The receiver is created here but registered only in onResume, because both it and
     * connectivityManager must exist before the first broadcast arrives.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        initView(view);
        if (receiver == null) {
            receiver = new Receiver();
        }
        connectivityManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    }
    /**
     * Makes onResume register the receiver only once per fragment instance, so it pairs with the
     * single unregister in onDestroy.
     */
    boolean initFirst;

    @Override
    public void onResume() {
        super.onResume();
        if (!initFirst) {
            IntentFilter localIntentFilter = new IntentFilter();
            localIntentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            // Home data is never requested directly from view creation. The first load is
            // triggered from this receiver's onReceive, or from refreshMsg.
            getContext().registerReceiver(receiver, localIntentFilter);
            initFirst = true;
        }
    }

    /**
     * Binds all views and makes set 1 the current page. It wires navigation on tap, a title
     * double-tap that returns to the first image, and one pull listener shared by both scroll
     * views. It must run before any presenter callback, because those write into the current page
     * set.
     */
    private void initView(View view) {
        mPageBackground = view.findViewById(R.id.pageBackground);
        emptyView = view.findViewById(R.id.viewNull);
        viewMeasure = view.findViewById(R.id.viewMeasure);
        mNetError = view.findViewById(R.id.ll_net_error);
        view1 = view.findViewById(R.id.view1);
        view2 = view.findViewById(R.id.view2);
        scroll1 = view.findViewById(R.id.scroll1);
        // BOTH lets a single scroll view report pulls from the start (previous image) and from the
        // end (next image).
        scroll1.setMode(PullToRefreshBase.Mode.BOTH);
        image1 = view.findViewById(R.id.image1);
        scroll2 = view.findViewById(R.id.scroll2);
        scroll2.setMode(PullToRefreshBase.Mode.BOTH);
        image2 = view.findViewById(R.id.image2);
        title = view.findViewById(R.id.title);

        ViewTreeObserver vto = viewMeasure.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so the size copy runs once on the first
                // layout pass and not on every later layout.
                viewMeasure.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                final int width = viewMeasure.getWidth();
                final int height = viewMeasure.getHeight();
                // The same LayoutParams object is given to both images, so both always share the
                // measured width and height.
                ViewGroup.LayoutParams params = image1.getLayoutParams();
                params.width = width;
                params.height = height;
                image1.setLayoutParams(params);
                image2.setLayoutParams(params);
            }
        });
        mPresenter = new HomeFragmentPresenter(getActivity(), this);
        btnSearch = view.findViewById(R.id.btnSearch);
        // The search button only starts SearchActivity and does not depend on the loaded list.
        btnSearch.setOnClickListener(v -> startActivity(new Intent(getActivity(), SearchActivity.class)));
        // Both image listeners use chooseIndex rather than the tapped view. Only the current page
        // is visible, so the tapped image is always the one at chooseIndex.
        image1.setOnClickListener(v -> {
            // Ignores taps before a list has loaded.
            if (null == mGetListData) {
                return;
            }
            System.gc();
            // An item with a null or empty scheme URL has nowhere to go, so the tap is ignored.
            if (mGetListData.get(chooseIndex).getSchemeUrl() == null || mGetListData.get(chooseIndex).getSchemeUrl().equals("")) {
                return;
            }
            Uri uri = Uri.parse(mGetListData.get(chooseIndex).getSchemeUrl());
            Bundle bundle = new Bundle();
            // The whole item is passed as a Serializable under "mGetData", and "showBtnMore" is
            // passed as the string "true", for the routed destination to read.
            bundle.putSerializable("mGetData", mGetListData.get(chooseIndex));
            ARouter.getInstance().build(uri).with(bundle).withString("showBtnMore", "true").navigation();
        });
        image2.setOnClickListener(v -> {
            if (null == mGetListData) {
                return;
            }
            System.gc();
            if (mGetListData.get(chooseIndex).getSchemeUrl() == null || mGetListData.get(chooseIndex).getSchemeUrl().equals("")) {
                return;
            }
            Uri uri = Uri.parse(mGetListData.get(chooseIndex).getSchemeUrl());
            Bundle bundle = new Bundle();
            bundle.putSerializable("mGetData", mGetListData.get(chooseIndex));

            ARouter.getInstance().build(uri).with(bundle).withString("showBtnMore", "true").navigation();
        });
        // Start state: set 1 in front with chooseIndex 0, matching the even-parity rule used by
        // onDoubleTap.
        viewCurrent = view1;
        scrollCurrent = scroll1;
        imageCurrent = image1;
        viewBack = view2;
        scrollBack = scroll2;
        imageBack = image2;
        // Both scroll views are flagged the same way at start, and again after each double-tap
        // reset.
        scrollCurrent.setAnimView(true);
        scrollBack.setAnimView(true);
        // The default SimpleOnGestureListener only supplies gesture detection; the behaviour comes
        // from the double-tap listener set next.
        final GestureDetector mDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener());
        mDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {

                return false;
            }

            // Jumps back to the first image. With even chooseIndex, set 1 is already in front, so
            // imgs[0] loads into it and the references are reassigned to the same objects. With
            // odd chooseIndex, set 2 is in front, so set 1 is made visible, set 2 hidden, and
            // imgs[0] loaded into image1. Example: at index 3 the odd branch runs and set 1 comes
            // forward.
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                //图片还未加载时不处理
                if (null == imgs) {
                    return false;
                }
                // Parity shows which set is in front. See chooseIndex.
                if ((chooseIndex % 2) == 0) {
                    Picasso.with(getActivity()).load(imgs[0]).placeholder(R.drawable.big_defalut_black).into(imageCurrent);
                    chooseIndex = 0;
                    viewCurrent = view1;
                    scrollCurrent = scroll1;
                    imageCurrent = image1;
                    viewBack = view2;
                    scrollBack = scroll2;
                    imageBack = image2;
                } else {
                    chooseIndex = 0;
                    viewCurrent = view1;
                    scrollCurrent = scroll1;
                    imageCurrent = image1;
                    viewBack = view2;
                    scrollBack = scroll2;
                    imageBack = image2;
                    // Visibility is flipped after the references are reset, so viewCurrent now
                    // means view1.
                    viewCurrent.setVisibility(View.VISIBLE);
                    viewBack.setVisibility(View.INVISIBLE);
                    Picasso.with(getActivity()).load(imgs[0]).placeholder(R.drawable.big_defalut_black).into(imageCurrent);
                }
                scrollCurrent.setAnimView(true);
                scrollBack.setAnimView(true);
                // At index 0 the next image is the second, so the label hard-codes 2. Example:
                // with 5 images it reads image 2 of 5.
                String label = "释放查看第2张商品图片，共" + imgs.length + "张";
                scrollCurrent.getLoadingLayoutProxy(false, true).setRefreshingLabel(label);
                scrollCurrent.getLoadingLayoutProxy(false, true).setPullLabel("下拉查看下一页商品图片");
                scrollCurrent.getLoadingLayoutProxy(false, true).setReleaseLabel(label);

                // No earlier image exists at index 0, so every start-side state shows the "no
                // more" text.
                scrollCurrent.getLoadingLayoutProxy(true, false).setRefreshingLabel("没有更多了");
                scrollCurrent.getLoadingLayoutProxy(true, false).setPullLabel("没有更多了");
                scrollCurrent.getLoadingLayoutProxy(true, false).setReleaseLabel("没有更多了");
                return false;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return false;
            }
        });
        // Returning true consumes every touch on the title, so the detector sees the whole gesture
        // sequence it needs to recognise a double tap.
        title.setOnTouchListener((v, event) -> {
            mDetector.onTouchEvent(event);
            return true;
        });
        PullToRefreshBase.OnRefreshListener<ScrollView> scrollViewOnRefreshListener;
        // One listener serves both scroll views. It always animates the current set, because only
        // the current page can be pulled.
        scrollViewOnRefreshListener = new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                DebugLogUtils.spv("enter scroll " + refreshView.getCurrentMode());
                // Pull from start: the previous image slides in from above.
                if (PullToRefreshBase.Mode.PULL_FROM_START == refreshView.getCurrentMode()) {//下拉
                    // isAnim blocks a second pull while a swap is running. Completing the refresh
                    // here stops the pull indicator from staying in its refreshing state.
                    if (isAnim || null == imgs) {//进入的时候如果是正在播放动画或者图片链接为空，退出
                        refreshView.onRefreshComplete();
                        return;
                    } else {
                        isAnim = true;
                    }
                    DebugLogUtils.spv("enter scroll start");
                    // Already on the first image, so the pull is just finished and the lock
                    // released.
                    if (chooseIndex == 0) {//如果是第一页，不处理
                        scrollCurrent.onRefreshComplete();
                        isAnim = false;
                        DebugLogUtils.spv("scrollCurrent onRefreshComplete");
                        return;
                    }
                    // The back image starts loading before the slide, so it has the longer time to
                    // fetch before it becomes visible.
                    Picasso.with(getActivity()).load(imgs[chooseIndex - 1]).placeholder(R.drawable.big_defalut_black).into(imageBack);
                    // Leg 1 moves the current page down by transDistance.
                    TranslateAnimation animation = new TranslateAnimation(0, 0, 0, transDistance);
                    animation.setDuration(transTime);//设置动画持续时间
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            // The back page is hidden during leg 1 so it does not show behind the
                            // page that is moving out.
                            viewBack.setVisibility(View.GONE);
                            emptyView.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Without fillAfter a TranslateAnimation snaps the view back to its
                            // layout position, so the outgoing page is hidden at the end of leg 1.
                            viewCurrent.setVisibility(View.INVISIBLE);
                            // Leg 2 brings the back page from transDistance above into place.
                            TranslateAnimation animation2 = new TranslateAnimation(0, 0, 0 - transDistance, 0);
                            animation2.setDuration(transTime);
                            animation2.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {
                                    viewBack.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    // The current triple is saved first, so the three pairs can be
                                    // swapped without losing a reference.
                                    RelativeLayout currentViewTemp = viewCurrent;
                                    PullToRefreshScrollView currentScrollTemp = scrollCurrent;
                                    RecyclableImageView currentImageTemp = imageCurrent;

                                    // chooseIndex is never 0 here, because of the early return
                                    // above, so this always decrements.
                                    chooseIndex = getFrontIndex();
                                    scrollCurrent = scrollBack;
                                    scrollBack = currentScrollTemp;
                                    viewCurrent = viewBack;
                                    viewBack = currentViewTemp;
                                    imageCurrent = imageBack;
                                    imageBack = currentImageTemp;
                                    DebugLogUtils.spv("visible up state is " + viewCurrent.getVisibility() + "  " + viewBack.getVisibility());
                                    // After the swap, the scroll view the user pulled is
                                    // scrollBack, so that is the one whose refresh is completed.
                                    scrollBack.onRefreshComplete();
                                    isAnim = false;
                                    // Labels are 1-based. The next image is at zero-based
                                    // chooseIndex+1, which shows as chooseIndex+2. The previous
                                    // image is at chooseIndex-1, which shows as chooseIndex.
                                    // Example: index 2 of 5 gives "image 4 of 5" on the end side
                                    // and "image 2 of 5" on the start side.
                                    int next = chooseIndex + 2;
                                    String label = "释放查看第" + chooseIndex + "张商品图片，共" + imgs.length + "张";
                                    String labelNext = "释放查看第" + next + "张商品图片，共" + imgs.length + "张";

                                    // Back on the first image, the start side shows "no more" and
                                    // the end side offers image 2.
                                    if (chooseIndex == 0) {
                                        scrollCurrent.getLoadingLayoutProxy(true, false).setRefreshingLabel("没有更多了");
                                        scrollCurrent.getLoadingLayoutProxy(true, false).setPullLabel("没有更多了");
                                        scrollCurrent.getLoadingLayoutProxy(true, false).setReleaseLabel("没有更多了");

                                        scrollCurrent.getLoadingLayoutProxy(false, true).setRefreshingLabel(labelNext);
                                        scrollCurrent.getLoadingLayoutProxy(false, true).setPullLabel("下拉查看下一页商品图片");
                                        scrollCurrent.getLoadingLayoutProxy(false, true).setReleaseLabel(labelNext);
                                    } else {
                                        // Labels go on the new current scroll view, since it is
                                        // the one the user will pull next.
                                        scrollCurrent.getLoadingLayoutProxy(false, true).setRefreshingLabel(labelNext);
                                        scrollCurrent.getLoadingLayoutProxy(false, true).setPullLabel("下拉查看下一页商品图片");
                                        scrollCurrent.getLoadingLayoutProxy(false, true).setReleaseLabel(labelNext);

                                        scrollCurrent.getLoadingLayoutProxy(true, false).setRefreshingLabel(label);
                                        scrollCurrent.getLoadingLayoutProxy(true, false).setPullLabel("上拉查看上一页商品图片");
                                        scrollCurrent.getLoadingLayoutProxy(true, false).setReleaseLabel(label);
                                    }
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });
                            viewBack.startAnimation(animation2);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    // Only leg 1 is started here. Leg 2 is chained from leg 1's end callback, so
                    // the two legs never overlap.
                    viewCurrent.startAnimation(animation);
                } else if (PullToRefreshBase.Mode.PULL_FROM_END == refreshView.getCurrentMode()) {//上拉
                    if (isAnim || null == imgs) {
                        refreshView.onRefreshComplete();
                        return;
                    } else {
                        isAnim = true;
                    }
                    DebugLogUtils.spv("enter scroll end");

                    // Already on the last image, so the pull is finished without a swap.
                    if (chooseIndex == imgs.length - 1) {//如果是图片的最后一张，不处理
                        scrollCurrent.onRefreshComplete();
                        DebugLogUtils.spv("scrollCurrent onRefreshComplete");
                        isAnim = false;
                        return;
                    }

                    // Preloads the following image into the back page before the slide.
                    Picasso.with(getActivity()).load(imgs[chooseIndex + 1]).placeholder(R.drawable.big_defalut_black).into(imageBack);
                    // Leg 1 moves the current page up, off the top.
                    TranslateAnimation animation = new TranslateAnimation(0, 0, 0, (0 - transDistance));
                    animation.setDuration(transTime);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            viewBack.setVisibility(View.GONE);
                            emptyView.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            viewCurrent.setVisibility(View.INVISIBLE);
                            // Leg 2 brings the back page up from transDistance below.
                            TranslateAnimation animation2 = new TranslateAnimation(0, 0, transDistance, 0);
                            animation2.setDuration(transTime);
                            animation2.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {
                                    viewBack.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    RelativeLayout currentViewTemp = viewCurrent;
                                    PullToRefreshScrollView currentScrollTemp = scrollCurrent;
                                    RecyclableImageView currentImageTemp = imageCurrent;

                                    // The last-index check above means chooseIndex+1 still lies
                                    // inside imgs here.
                                    chooseIndex = getNextIndex();
                                    scrollCurrent = scrollBack;
                                    scrollBack = currentScrollTemp;
                                    viewCurrent = viewBack;
                                    viewBack = currentViewTemp;
                                    imageCurrent = imageBack;
                                    imageBack = currentImageTemp;
                                    DebugLogUtils.spv("visible state is " + viewCurrent.getVisibility() + "  " + viewBack.getVisibility());
                                    // Completes the scroll view that was pulled, which is now the
                                    // back one after the swap.
                                    scrollBack.onRefreshComplete();
                                    isAnim = false;
                                    DebugLogUtils.spv("scrollBack onRefreshComplete");
                                    // Same 1-based numbering as the start branch. Example: moving
                                    // to index 1 of 3 gives start side "image 1 of 3" and end side
                                    // "image 3 of 3".
                                    int next = chooseIndex + 2;
                                    String label = "释放查看第" + chooseIndex + "张商品图片，共" + imgs.length + "张";
                                    String labelNext = "释放查看第" + next + "张商品图片，共" + imgs.length + "张";

                                    // On the last image the end side shows "no more" and only the
                                    // start side offers a page.
                                    if (chooseIndex == imgs.length - 1) {
                                        scrollCurrent.getLoadingLayoutProxy(false, true).setRefreshingLabel("没有更多了");
                                        scrollCurrent.getLoadingLayoutProxy(false, true).setPullLabel("没有更多了");
                                        scrollCurrent.getLoadingLayoutProxy(false, true).setReleaseLabel("没有更多了");

                                        scrollCurrent.getLoadingLayoutProxy(true, false).setRefreshingLabel(label);
                                        scrollCurrent.getLoadingLayoutProxy(true, false).setPullLabel("上拉查看上一页商品图片");
                                        scrollCurrent.getLoadingLayoutProxy(true, false).setReleaseLabel(label);
                                    } else {
                                        scrollCurrent.getLoadingLayoutProxy(true, false).setRefreshingLabel(label);
                                        scrollCurrent.getLoadingLayoutProxy(true, false).setPullLabel("上拉查看上一页商品图片");
                                        scrollCurrent.getLoadingLayoutProxy(true, false).setReleaseLabel(label);
                                        scrollCurrent.getLoadingLayoutProxy(false, true).setRefreshingLabel(labelNext);
                                        scrollCurrent.getLoadingLayoutProxy(false, true).setPullLabel("下拉查看下一页商品图片");
                                        scrollCurrent.getLoadingLayoutProxy(false, true).setReleaseLabel(labelNext);
                                    }
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });
                            viewBack.startAnimation(animation2);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    viewCurrent.startAnimation(animation);
                }

            }
        };
        // Both scroll views share the listener, so the behaviour stays the same whichever set is
        // in front.
        scroll1.setOnRefreshListener(scrollViewOnRefreshListener);
        scroll2.setOnRefreshListener(scrollViewOnRefreshListener);
        // The handler is built with the activity current at view creation.
        mHandler = new MyHandler(getActivity());
    }

    //获取上一页的角标  如果为第一页，返回0  不为第一页则返回上一页
    private int getFrontIndex() {
        // Index of the previous image, never below 0. The index-0 case is also guarded by the
        // caller.
        if (chooseIndex == 0) {
            return 0;
        } else {
            return chooseIndex - 1;
        }
    }

    //获取下一页的角标
    private int getNextIndex() {
        // Returns chooseIndex+1, unless chooseIndex equals imgs.length+1, in which case it returns
        // 0. Example: 4 images at index 2 gives 3.
        if (chooseIndex == imgs.length + 1) {
            return 0;
        } else {
            return chooseIndex + 1;
        }
    }

    /**
     * Called by the presenter with the loaded list. A non-empty list shows both page sets, loads
     * the first image into the current page, fills imgs in list order and sets first-page labels.
     * A null or empty list shows the empty view instead.
     */
    @Override
    public void showHomeList(List<HomeListItemData> mGetListData, HomeListData mHomeListData) {
        isLoadHome = true;
        // Null and empty are handled the same way: both fall to the empty view.
        if (null != mGetListData && mGetListData.size() > 0) {
            view1.setVisibility(View.VISIBLE);
            view2.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.INVISIBLE);
            this.mHomeListData = mHomeListData;
            this.mGetListData = mGetListData;
            // The first image goes into whichever set is current at that moment.
            Picasso.with(getActivity()).load(this.mGetListData.get(0).getMedia()).placeholder(R.drawable.big_defalut_black).into(imageCurrent);
            // imgs holds one media URL per item, at the same positions as mGetListData. Pull
            // paging and labels index this array.
            imgs = new String[mGetListData.size()];
            for (int i = 0; i < mGetListData.size(); i++) {
                imgs[i] = mGetListData.get(i).getMedia();
            }
            // Example: a list of 3 gives "image 2 of 3" on the end side.
            String label = "释放查看第2张商品图片，共" + imgs.length + "张";
            scrollCurrent.getLoadingLayoutProxy(false, true).setRefreshingLabel(label);
            scrollCurrent.getLoadingLayoutProxy(false, true).setPullLabel("下拉查看下一页商品图片");
            scrollCurrent.getLoadingLayoutProxy(false, true).setReleaseLabel(label);

            //设置上拉的label
            scrollCurrent.getLoadingLayoutProxy(true, false).setRefreshingLabel("没有更多了");
            scrollCurrent.getLoadingLayoutProxy(true, false).setPullLabel("没有更多了");
            scrollCurrent.getLoadingLayoutProxy(true, false).setReleaseLabel("没有更多了");

        } else {
            // Both sets are removed from layout, so only the empty view shows.
            view1.setVisibility(View.GONE);
            view2.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stores the update info for the permission callback. If write storage permission is missing,
     * it requests both storage permissions with code 1 and leaves the dialog to
     * onRequestPermissionsResult. Otherwise it shows the dialog only when the new-version flag is
     * 1.
     */
    @Override
    public void updateSuccess(UpdateData data) {
        recordReleaseCode = data.getVerDesc();
        recordUrl = data.getDownloadUrl();
        isUpdate = data.getNewFlg();
        // Both storage permissions are requested together, but only the write permission is
        // checked.
        String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        try {
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(permissions, 1);
            } else {
                // A flag other than 1 means no dialog.
                if (1 == data.getNewFlg()) {
                    showUpDataDialog(data.getDownloadUrl(), "版本更新", data.getVerDesc());
                }
            }
        } catch (Exception e) {
            // Any exception from the permission check or dialog is only printed, so a failure here
            // just skips the prompt.
            e.printStackTrace();
        }
    }

    /**
     * Update-check failures are ignored on this screen.
     */
    @Override
    public void updateFail(String msg) {

    }

    /**
     * Marks loading as finished. The empty view appears only if nothing has loaded before, so a
     * failed reload keeps pages that are already shown.
     */
    @Override
    public void showHomeFail() {
        isLoadHome = true;
        if (mHomeListData == null) {
            view1.setVisibility(View.GONE);
            view2.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Builds a new dialog on each call and replaces mDialog. Its update action shows a toast,
     * queues the download, then dismisses the dialog.
     */
    protected void showUpDataDialog(final String url, String title, String desc) {
        mDialog = new AppUpdateDialog(getContext(), title, desc, new UpdateClickListener() {
            @Override
            public void update() {
                ToastUtil.showToast(getResources().getString(R.string.updating));
                downloadApk(url);
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }

    /**
     * Queues the APK download through the system DownloadManager into the app's external Downloads
     * directory as Sneakerhead.apk. The download itself and its notification are run by the
     * system.
     */
    private void downloadApk(String url) {
        DownloadManager downloadManager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle("Sneakerhead X");
        request.setDescription("正在下载");
        // The APK MIME type lets the finished file be recognised as an installable package.
        request.setMimeType("application/vnd.android.package-archive");
        request.allowScanningByMediaScanner();
        request.setVisibleInDownloadsUi(true);
        // Roaming is disallowed, so the download waits while the device is roaming.
        request.setAllowedOverRoaming(false);
        // getExternalFilesDir is app-specific storage, so the file lives under this app's own
        // directory.
        request.setDestinationUri(Uri.fromFile(new File(getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "Sneakerhead.apk")));
        // This visibility setting is replaced by the next call. The later value,
        // VISIBILITY_VISIBLE_NOTIFY_COMPLETED, shows the notification during the download and
        // after it completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_ONLY_COMPLETION);

        //设置对应的通知显示可见
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        downloadManager.enqueue(request);

    }

    /**
     * For request code 1, the deferred update dialog is shown when the stored flag is 1. It does
     * not inspect grantResults, so the dialog follows whatever the user chose.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            if (1 == isUpdate) {
                showUpDataDialog(recordUrl, "版本更新", recordReleaseCode);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the single registration in onResume.
        getContext().unregisterReceiver(receiver);
    }

    /**
     * Reacts to connectivity broadcasts. With no active network it shows the error banner and
     * clears hasNet. On the first connected broadcast after that, it hides the banner and asks the
     * presenter for a token or the home list, plus an update check if one is pending.
     */
    class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            // A null active network is treated as offline, whatever the broadcast's action.
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo == null) {
                mNetError.setVisibility(View.VISIBLE);
                // With nothing loaded yet, the empty view replaces the pages. Pages already loaded
                // stay visible under the banner.
                if (mHomeListData == null) {
                    view1.setVisibility(View.GONE);
                    view2.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
                // Registers a one-shot listener that copies viewMeasure's size onto both images
                // again at the next layout pass.
                ViewTreeObserver vto = viewMeasure.getViewTreeObserver();
                vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        viewMeasure.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        final int width = viewMeasure.getWidth();
                        final int height = viewMeasure.getHeight();

                        ViewGroup.LayoutParams params = image1.getLayoutParams();
                        params.width = width;
                        params.height = height;
                        image1.setLayoutParams(params);
                        image2.setLayoutParams(params);

                    }
                });
                hasNet= false;
                return;
            }
            // Only a connectivity-change action is handled past this point.
            String action = intent.getAction();
            if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {
                // The hasNet check makes repeated connected broadcasts do nothing until an offline
                // broadcast resets it.
                if (networkInfo.isConnected()&&!hasNet) {
                    hasNet = true;
                    mNetError.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                    view1.setVisibility(View.VISIBLE);
                    view2.setVisibility(View.VISIBLE);
                    // Without a login or a token, only a token is requested here. The home list is
                    // loaded here only once a login or token exists.
                    if (!AppSharedPreferences.getInstance().getIsLogin() && !AppSharedPreferences.getInstance().getIsToken()) {
                        mPresenter.getToken();
                    } else {
                        // Skips reloading when a list is already shown. isLoadHome is cleared so
                        // refreshMsg will not issue a second home request meanwhile.
                        if (mHomeListData == null) {
                            isLoadHome = false;
                            mPresenter.home();
                        }
                    }
                    // The static flag is cleared before the request, so the update check runs once
                    // per time the flag is set.
                    if (StartActivity.isUpdatePop) {
                        StartActivity.isUpdatePop = false;
                        mPresenter.upData();
                    }
                    // Sizes both images from mPageBackground on the next layout pass, since the
                    // pages have just been made visible.
                    mPageBackground.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            mPageBackground.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            final int width = mPageBackground.getWidth();
                            final int height = mPageBackground.getHeight();
                            ViewGroup.LayoutParams params = image1.getLayoutParams();
                            params.width = width;
                            params.height = height;
                            image1.setLayoutParams(params);
                            image2.setLayoutParams(params);
                        }
                    });
                }
            }
        }
    }
    /**
     * Static, with a weak reference, so a queued message does not hold the fragment or activity in
     * memory.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<Activity> mActivity;

        MyHandler(Activity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 101 shows the update-failed toast, using the activity's resources.
            if (msg.what == 101) {
                ToastUtil.showToast(mActivity.get().getResources().getString(R.string.update_failed));
            }
        }
    }

    /**
     * Reloads home data from outside this fragment. The first call only sets init. Later calls do
     * nothing once a list is loaded. Otherwise a fresh presenter is built and a token or the home
     * list is requested.
     */
    public void refreshMsg() {
        if (init) {
            if (mGetListData == null) {
                mPresenter = new HomeFragmentPresenter(getActivity(), this);
                // With a login or token, home is requested only when no data is shown and a
                // previous load has reported back. Without either, a token is requested first.
                if (AppSharedPreferences.getInstance().getIsLogin() || AppSharedPreferences.getInstance().getIsToken()) {
                    if (mHomeListData == null && isLoadHome) {
                        mPresenter.home();
                    }
                } else {
                    mPresenter.getToken();
                }
            }
        } else {
            init = true;
        }

    }
}
