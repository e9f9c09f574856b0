/*
 * Shows one reserved product and walks the user through its timed release: a registration window
 * followed by a sale window. onResume asks the presenter for the user's registration flag when
 * logged in, then for the reservation info, whose data and dates showResvProdInfo stores before
 * requesting the base product info. showFullData relies on that stored data to fill the banner,
 * title, price, image-only web detail and size list, and it sets the bottom button's label and
 * action from where the current time falls among six date phases. Buying runs a stock check, a
 * captcha dialog, snapUp, submitOrder and getResvCart through presenter callbacks before the
 * payment screen opens. Two pull-to-refresh scroll views swap the main panel and the detail panel
 * with chained slide animations.
 */
package com.melrodex.sneakerhead.buisness.line.view.impl;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.iwgang.countdownview.CountdownView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.melrodex.common.utils.ToastUtil;
import com.melrodex.sneakerhead.R;
import com.melrodex.sneakerhead.buisness.line.domain.ActivityDescListData;
import com.melrodex.sneakerhead.buisness.line.domain.ActivityProdCheckinData;
import com.melrodex.sneakerhead.buisness.line.domain.CheckInRequest;
import com.melrodex.sneakerhead.buisness.line.domain.ProductLineDescData;
import com.melrodex.sneakerhead.buisness.line.domain.VerifyData;
import com.melrodex.sneakerhead.buisness.line.presenter.impl.ActivityProdPresenter;
import com.melrodex.sneakerhead.buisness.line.view.IActivityProdView;
import com.melrodex.sneakerhead.buisness.line.view.impl.support.IdentificationDialog;
import com.melrodex.sneakerhead.buisness.line.view.impl.support.ShowTypeChooseAdapter;
import com.melrodex.sneakerhead.buisness.shoppingCart.domain.OptXrefsData;
import com.melrodex.sneakerhead.buisness.shoppingCart.domain.ProductAttrData;
import com.melrodex.sneakerhead.buisness.shoppingCart.domain.ResvCartListData;
import com.melrodex.sneakerhead.buisness.shoppingCart.domain.SkuOptionData;
import com.melrodex.sneakerhead.buisness.shoppingCart.domain.SkuPricingsItemData;
import com.melrodex.sneakerhead.buisness.shoppingCart.view.impl.DirectOrderPayActivity;
import com.melrodex.sneakerhead.buisness.shoppingCart.view.impl.support.ProductSpecDialog;
import com.melrodex.sneakerhead.buisness.shoppingCart.view.impl.support.SelfCountData;
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.activity.LoginActivity;
import com.melrodex.sneakerhead.support.NormalImageLoader;
import com.melrodex.sneakerhead.support.data.storage.preferences.AppSharedPreferences;
import com.melrodex.sneakerhead.ui.base.BaseActivity;
import com.melrodex.sneakerhead.ui.clickListener.CommonClickListener;
import com.melrodex.sneakerhead.ui.custom.HorXNumLayoutManager;
import com.melrodex.sneakerhead.utils.ToastUtils;
import com.youth.banner.Banner;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;
import org.zackratos.ultimatebar.UltimateBar;

/**
 * Intent extras: "long2" carries the reservation id and "long" the product id, both read with -1
 * as the default. Each presenter call that needs them reads them again from the intent rather than
 * caching them.
 */
public class ActivityProdActivity extends BaseActivity implements IActivityProdView {
    @ViewInject(R.id.btnEnter)
    private RelativeLayout btnEnter;
    @ViewInject(R.id.textWarn)
    private TextView textWarn;
    @ViewInject(R.id.textProState)
    private TextView textProState;
    @ViewInject(R.id.countDownView)
    private CountdownView countdownView;
    private ShowTypeChooseAdapter mSizeAdapter;

    /**
     * True while the detail panel (view2) is on screen. It is set only when the opening slide
     * finishes and cleared only when a closing slide finishes, so during the 600 ms of either
     * transition it still holds the old value.
     */
    boolean isDetailShowing = false;
    /**
     * Public and static, so one value is shared by every instance and reachable from outside this
     * class. -1 means no size has been picked; every onCreate resets it, and checkProdQtyOk will
     * not continue while it is -1.
     */
    public static long mChooseSkuId;

    /**
     * Set in showFullData. dtLocal is the current time cut to whole seconds, and the others come
     * from the reservation date strings. The phase checks and hadCheckIn compare against these
     * values.
     */
    private Date dtLocal;
    private Date dtNotice;
    private Date dtCheckInDate;
    private Date dtCheckInEndDate;
    private Date dtSaleDate;
    private Date dtSaleEndDate;

    private SelfCountData selfCountData;
    private ProductLineDescData mGetProductDescData;
    private ActivityProdPresenter mPresenter;
    /**
     * 604,800,000 ms. The product is computed in int arithmetic, where it fits below
     * Integer.MAX_VALUE, and is then widened to long. A lead time at or above this shows a date
     * text instead of a countdown.
     */
    private final long SEVEN_DAYS = 1000 * 60 * 60 * 24 * 7;

    /**
     * Raw date strings copied from the reservation info in showResvProdInfo. showFullData parses
     * them with the pattern yyyy-MM-dd HH:mm:ss, and checkinDate and saleDate are also shown
     * verbatim in the warning text.
     */
    private String noticeDate;
    private String checkinDate;
    private String checkinEndDate;
    private String saleDate;
    private String saleEndDate;

    private Banner mBanner;
    @ViewInject(R.id.price)
    private TextView mPrice;
    @ViewInject(R.id.btnBackImage)
    ImageView btnBackImage;
    @ViewInject(R.id.textTitle2Show)
    TextView mTextTitle2Show;
    @ViewInject(R.id.webView)
    private WebView webView;
    @ViewInject(R.id.title)
    private TextView mTitle;
    @ViewInject(R.id.sizeList)
    private RecyclerView mSizeList;
    @ViewInject(R.id.scroll1)
    PullToRefreshScrollView scrollView1;
    @ViewInject(R.id.scroll2)
    PullToRefreshScrollView scrollView2;
    private HorXNumLayoutManager mSizeManager;
    private IdentificationDialog dialog;
    @ViewInject(R.id.view1)
    RelativeLayout view1;
    @ViewInject(R.id.view2)
    FrameLayout view2;

    /**
     * The "color" and "size" option groups taken from the product's option cross-references. They
     * are rebuilt on each showFullData, and a null sizeDatas skips the stock count.
     */
    private OptXrefsData colorDatas;
    private OptXrefsData sizeDatas;

    /**
     * Holds the activity only weakly, so a queued message does not keep a finished activity alive.
     * Messages that arrive after the activity is collected are ignored.
     */
    static class InnerHandler extends Handler {
        final WeakReference<ActivityProdActivity> mActivityReference;
        InnerHandler(ActivityProdActivity activity) {
            mActivityReference = new WeakReference<ActivityProdActivity>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            final ActivityProdActivity activity = mActivityReference.get();
            super.handleMessage(msg);
            int index = msg.arg1;
            if (activity != null) {
                // Only what == 2 with arg1 == 2 does anything: it resizes the size list to the
                // layout manager's measured height. Every other message is dropped.
                if (msg.what == 2) {
                    switch (index) {
                        case 2:
                            activity.adjustHeight();
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * Passed to the size adapter and the layout manager in init, which gives them a route to
     * adjustHeight.
     */
    private InnerHandler mHandler = new InnerHandler(this);

    /**
     * Sets the size list's height to the sum reported by its layout manager, so the list takes the
     * full height its rows need inside the outer scroll view.
     */
    private void adjustHeight() {
        ViewGroup.LayoutParams para = mSizeList.getLayoutParams();
        para.height = mSizeManager.getSumHeight();
        mSizeList.setLayoutParams(para);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, because x.view().inject and the findViewById calls
        // there resolve views from it.
        setContentView(R.layout.activity_activity_prod_desc);
        init();
        // Applies the bar color #101010 through UltimateBar.
        new UltimateBar(this).setColorBar(Color.parseColor("#101010"), 0,Color.parseColor("#101010"),0);
        mChooseSkuId = -1;
    }

    public void init() {
        // Fills every @ViewInject field; no code may touch those views before this call.
        x.view().inject(this);

        // Holds the per-size stock counts and the in-stock SKU list that showFullData builds.
        selfCountData = new SelfCountData();

        ActivityDescListData mActivityDescListData = (ActivityDescListData) getIntent().getSerializableExtra("object");
        mPresenter = new ActivityProdPresenter(this, this);
        ActivityDescListData activityDescListData = (ActivityDescListData) getIntent().getSerializableExtra("object");

        // scrollView1 reacts only to a pull from its end and scrollView2 only to a pull from its
        // start. Their refresh listeners below run the panel swaps.
        scrollView1.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        scrollView1.setAnimView(true);

        scrollView2.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        scrollView2.setAnimView(true);

        /*=============设置上拉下拉样式===============*/
        scrollView1.getLoadingLayoutProxy(false, true).setRefreshingLabel("\u7ee7\u7eed\u62d6\u52a8\u67e5\u770b\u5546\u54c1\u8be6\u60c5");
        // The end-edge loading layout of scrollView1 gets the same label for its refreshing, pull
        // and release states.
        scrollView1.getLoadingLayoutProxy(false, true).setPullLabel("\u7ee7\u7eed\u62d6\u52a8\u67e5\u770b\u5546\u54c1\u8be6\u60c5");
        scrollView1.getLoadingLayoutProxy(false, true).setReleaseLabel("\u7ee7\u7eed\u62d6\u52a8\u67e5\u770b\u5546\u54c1\u8be6\u60c5");

        // The start-edge loading layout of scrollView2 likewise shows one label in all three
        // states.
        scrollView2.getLoadingLayoutProxy(true, false).setRefreshingLabel("\u7ee7\u7eed\u62d6\u52a8\u8fd4\u56de\u9876\u90e8");
        scrollView2.getLoadingLayoutProxy(true, false).setPullLabel("\u7ee7\u7eed\u62d6\u52a8\u8fd4\u56de\u9876\u90e8");
        scrollView2.getLoadingLayoutProxy(true, false).setReleaseLabel("\u7ee7\u7eed\u62d6\u52a8\u8fd4\u56de\u9876\u90e8");

        TextView titleView = (TextView) findViewById(R.id.title);
        TextView priceView = (TextView) findViewById(R.id.price);
        TextView buttonView = (TextView) findViewById(R.id.button);

        mBanner = (Banner) findViewById(R.id.banner);

        // The main panel slides up 900 px in 300 ms, then the detail panel slides in from 900 px
        // below. The refresh is completed and isDetailShowing set only after the second slide ends, about
        // 600 ms in total.
        scrollView1.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -900);
                animation.setDuration(300);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        // Clears the back button's background while the detail panel takes over;
                        // the closing slide restores gray_circle_back.
                        btnBackImage.setBackgroundResource(0);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Hides view1 once it has left. A TranslateAnimation moves only the
                        // drawing, so without this the view would reappear at its layout position.
                        view1.setVisibility(View.INVISIBLE);
                        TranslateAnimation animation2 = new TranslateAnimation(0, 0, 900, 0);
                        animation2.setDuration(300);
                        animation2.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                                view2.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // Ends the pull state only at this point, so the loading label
                                // stays until the detail panel has landed.
                                scrollView1.onRefreshComplete();
                                mTextTitle2Show.setVisibility(View.VISIBLE);
                                isDetailShowing = true;
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });
                        view2.startAnimation(animation2);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                view1.startAnimation(animation);
            }
        });

        // This reverses the slide. isDetailShowing is cleared and the back background restored only once the
        // main panel is back in place.
        scrollView2.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {

                TranslateAnimation animation = new TranslateAnimation(0, 0, 0, 900);
                animation.setDuration(300);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Hidden for the same reason as view1 in the opening slide, and the detail
                        // title is hidden with it.
                        view2.setVisibility(View.INVISIBLE);
                        mTextTitle2Show.setVisibility(View.INVISIBLE);
                        TranslateAnimation animation1 = new TranslateAnimation(0, 0, -900, 0);
                        animation1.setDuration(300);
                        animation1.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                                view1.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                scrollView2.onRefreshComplete();
                                isDetailShowing = false;

                                btnBackImage.setBackgroundResource(R.drawable.gray_circle_back);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });
                        view1.startAnimation(animation1);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                view2.startAnimation(animation);
            }
        });

        // Gaps between size cells, read in pixels from dimension resources and handed to the
        // layout manager.
        int xSpace = mContext.getResources().getDimensionPixelSize(R.dimen.hor_x_manager_x_space);
        int ySpace = mContext.getResources().getDimensionPixelSize(R.dimen.hor_x_manager_y_space);

        mSizeAdapter = new ShowTypeChooseAdapter(mContext, mHandler, 3);
        mSizeManager = new HorXNumLayoutManager(xSpace, ySpace, 2, mHandler);
        mSizeList.setLayoutManager(mSizeManager);
        // Fixed size lets RecyclerView skip measuring itself again when items change. Its height
        // is set by adjustHeight instead.
        mSizeList.setHasFixedSize(true);
        mSizeList.setAdapter(mSizeAdapter);
    }

    /**
     * Registers the user for this reservation. A logged-in user sends a CheckInRequest with the
     * reservation id (long2) and product id (long), answered through checkInOk or checkInFail.
     * Anyone else is sent to LoginActivity, and onResume reloads the page on their return.
     */
    private void checkIn()
    {
        if(AppSharedPreferences.getInstance().getIsLogin()) {
            CheckInRequest obj = new CheckInRequest();
            obj.setResvId(getIntent().getLongExtra("long2", -1));
            obj.setProdId(getIntent().getLongExtra("long", -1));
            mPresenter.checkIn(obj);
        }else {
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    /**
     * Starts the buy flow. When the detail panel is open, it first runs the same closing slide as
     * scrollView2's pull. checkProdQty is sent at once, without waiting for the slide, and
     * checkProdQtyOk continues the flow.
     */
    private void placeOrder()
    {
        if(AppSharedPreferences.getInstance().getIsLogin()) {
            if (isDetailShowing) {
                TranslateAnimation animation = new TranslateAnimation(0, 0, 0, 900);
                animation.setDuration(300);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        // Blocks repeat taps during the 600 ms slide; the button is enabled again
                        // once the main panel is back.
                        btnEnter.setClickable(false);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        view2.setVisibility(View.INVISIBLE);
                        mTextTitle2Show.setVisibility(View.INVISIBLE);
                        TranslateAnimation animation1 = new TranslateAnimation(0, 0, -900, 0);
                        animation1.setDuration(300);
                        animation1.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                                view1.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                scrollView2.onRefreshComplete();
                                isDetailShowing = false;
                                btnBackImage.setBackgroundResource(R.drawable.gray_circle_back);
                                btnEnter.setClickable(true);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });
                        view1.startAnimation(animation1);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                view2.startAnimation(animation);
            }
            mPresenter.checkProdQty(getIntent().getLongExtra("long2", -1), getIntent().getLongExtra("long", -1));
        }else {
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    /**
     * Whether the logged-in user has already registered. getCheckinFlagSuccess sets it before the
     * reservation info is requested, and only the registration phase of showFullData reads it. It
     * stays false for guests.
     */
    private boolean checkinFlag = false;
    @Override
    public void onResume() {
        super.onResume();

        if(AppSharedPreferences.getInstance().getIsLogin()){

            mPresenter.getCheckinFlag(getIntent().getLongExtra("long2", -1), getIntent().getLongExtra("long", -1));
        }else{
            mPresenter.getResvProdInfo(getIntent().getLongExtra("long2", -1), getIntent().getLongExtra("long", -1));
        }
    }

    @Override
    public void showFullData(ProductAttrData data) {
        //商品头像
        mGetProductDescData.setProdAttr(data);
        // Banner of the product images, with auto-play turned off.
        mBanner.setImages(mGetProductDescData.getProdAttr().getImgList())
                .setIndicatorGravity(7)
                .setImageLoader(new NormalImageLoader())
                .setBannerStyle(2)
                .isAutoPlay(false)
                .setOffscreenPageLimit(1)
                .start();
        mTitle.setText(mGetProductDescData.getProdAttr().getTitle());
        // SKU prices are keyed by the SKU id as a string. The price is shown only when the default
        // SKU has an entry.
        SkuPricingsItemData skuPricingItems = mGetProductDescData.getSkuPricings().get(String.valueOf(mGetProductDescData.getDefaultSkuId()));
        if (skuPricingItems != null) {
            mPrice.setText(getResources().getString(R.string.c_money_x, skuPricingItems.getSalePrice()));
        }

        List<String> webImgList = mGetProductDescData.getDetailImgs();

        // Builds an HTML page of the detail images on a dark background, with zoom turned off by
        // the viewport tag. Each image URL is placed into an img src as it comes, and each image
        // is stacked as a block no wider than the screen.
        String datas = "<!doctype html><html><head><meta name=\"viewport\" content=\"user-scalable=no, width=device-width, initial-scale=1.0, maximum-scale=1.0\"><style type='text/css'></style></head><body style=\"margin:0;background:#171717\">";
        if (webImgList == null || webImgList . size() < 0) {

        }else {
            for (int i = 0; i < webImgList. size(); i++) {
                datas += "<img style=\"max-width:100% ;display:block\" src=\"" + webImgList.get(i);

                datas += "\">";
            }
        }
        datas += "</body></html>";
        // A plain WebViewClient keeps link navigation inside this WebView. With a null base URL,
        // the image sources resolve only if they are absolute.
        webView.setWebViewClient(new WebViewClient());
        webView.loadDataWithBaseURL(null, datas, "text/html", "utf-8", null);

        List<OptXrefsData> listOptXrefs = mGetProductDescData.getOptXrefs();

        // Reset before scanning so that a key missing from this response does not keep the
        // previous value. With duplicate keys, the last one wins.
        colorDatas = null;
        sizeDatas = null;
        for (int i = 0; i < listOptXrefs.size(); i++) {
            OptXrefsData item = listOptXrefs.get(i);
            if (item.getKey().equals("color")) {
                colorDatas = item;
            } else if (item.getKey().equals("size")) {
                sizeDatas = item;
            }
        }

        // The default SKU's option values, also copied into ProductSpecDialog's static fields.
        String sizeTag = mGetProductDescData.getDefaultSkuOption().get("size");
        String colorTag = mGetProductDescData.getDefaultSkuOption().get("color");

        ProductSpecDialog.sizeTag = sizeTag;
        ProductSpecDialog.colorTag = colorTag;

        List<SkuOptionData> mSkuOptions = mGetProductDescData.getSkuOptions();

        //===========================获取尺码数量==========================================
        if (ProductSpecDialog.sizeTag != null && !ProductSpecDialog.sizeTag.equals("") && sizeDatas != null) {
            List<Integer> sizeStockList = new ArrayList<>();
            for (int i = 0; i < sizeDatas.getValueList().size(); i++) {
                sizeStockList.add(0);
            }
            // For each size value, adds up the quantity of every SKU that has an option value
            // equal to it. Example: sizes [40, 41] with SKU A (40, qty 2), SKU B (40, qty 3) and
            // SKU C (41, qty 0) give [5, 0]. A SKU is counted once for each matching value in its
            // list.
            for (int i = 0; i < sizeDatas.getValueList().size(); i++) {
                String sizeItem = sizeDatas.getValueList().get(i);
                for (int j = 0; j < mSkuOptions.size(); j++) {
                    SkuOptionData item = mSkuOptions.get(j);
                    for (int k = 0; k < item.getValueList().size(); k++) {
                        if (item.getValueList().get(k).getValue().equals(sizeItem)) {
                            int quantity = mGetProductDescData.getSkuPricings().get(String.valueOf(item.getSkuId())).getQuantiy();
                            sizeStockList.set(i, sizeStockList.get(i) + quantity);
                        }
                    }
                }
            }
            selfCountData.setSizeNumList(sizeStockList);

            // Keeps only the SKUs with a quantity above zero. This list, not the size values,
            // feeds the size adapter, so sold-out SKUs are not offered.
            List<SkuOptionData> getNumSkuOptions = new ArrayList<>();
            for (int i = 0; i < mGetProductDescData.getSkuOptions().size(); i++) {
                if (mGetProductDescData.getSkuPricings().get(String.valueOf(mGetProductDescData.getSkuOptions().get(i).getSkuId())).getQuantiy() > 0) {
                    getNumSkuOptions.add(mGetProductDescData.getSkuOptions().get(i));
                }
            }
            selfCountData.setGetNumSkuOptions(getNumSkuOptions);
            mSizeAdapter.setList(selfCountData.getGetNumSkuOptions());
            mSizeAdapter.notifyDataSetChanged();
        }

        try {
            // Formatting and then parsing the current time drops the milliseconds, so now is
            // compared at one-second resolution like the server dates. For example, 12:00:00.750
            // becomes 12:00:00.000.
            Date dt = new Date();
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            dtLocal = sdf2.parse(sdf2.format(dt));

            // These dates parse in the device's default time zone, the same zone used for dtLocal.
            dtNotice = sdf2.parse(noticeDate);
            dtCheckInDate = sdf2.parse(checkinDate);
            dtCheckInEndDate = sdf2.parse(checkinEndDate);
            dtSaleDate = sdf2.parse(saleDate);
            dtSaleEndDate = sdf2.parse(saleEndDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Six phases by time: before notice; notice up to registration start; registration start
        // to registration end inclusive; after registration end up to sale start; sale start up to
        // sale end; sale end onwards. At exactly the registration end time, the registration
        // branch matches because it is tested first.
        if(dtLocal.getTime() < dtNotice.getTime())
        {//公告期
            textProState.setText("\u7b49\u5f85\u767b\u8bb0");
            textWarn.setVisibility(View.VISIBLE);

            textWarn.setText("\u7b49\u5f85\u767b\u8bb0");
            textWarn.setTextSize(14);
        }
        else if(dtLocal.getTime() >= dtNotice.getTime() && dtLocal.getTime() < dtCheckInDate.getTime())
        {//活动开始
            textProState.setText("\u7b49\u5f85\u767b\u8bb0");
            // The lead time in ms decides the display. Example: registration 3 days away gives
            // 259,200,000 ms, which is under SEVEN_DAYS, so a live countdown runs; at 8 days away
            // the start date text is shown instead.
            long timeTillCheckIn = dtCheckInDate.getTime() - dtLocal.getTime();
            if(timeTillCheckIn >= SEVEN_DAYS)
            {
                textWarn.setVisibility(View.VISIBLE);
                String text = checkinDate + " \u5f00\u59cb\u767b\u8bb0";
                textWarn.setText(text);
                textWarn.setTextSize(11);
            }
            else
            {
                countdownView.setVisibility(View.VISIBLE);
                countdownView.start(timeTillCheckIn);
                // When the countdown reaches zero, the page switches to the registration state in
                // place: sizes become selectable and the button starts calling checkIn, with no
                // reload.
                countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                    @Override
                    public void onEnd(CountdownView cv) {
                        mSizeAdapter.setCanChoose(true);
                        textWarn.setVisibility(View.VISIBLE);
                        countdownView.setVisibility(View.GONE);
                        textWarn.setText("\u767b\u8bb0\u5f00\u59cb\u5566\uff01");
                        textWarn.setTextSize(14);
                        textProState.setText("\u7acb\u5373\u767b\u8bb0");
                        btnEnter.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                checkIn();
                            }
                        });
                    }
                });
            }
        }
        else if(dtLocal.getTime() >= dtCheckInDate.getTime()   && dtLocal.getTime() <=  dtCheckInEndDate.getTime())
        {//登记期
            // A user who has already registered goes straight to the waiting-for-sale state;
            // otherwise the button registers.
            if(checkinFlag)
            {
                hadCheckIn();
            }
            else
            {
                textWarn.setVisibility(View.VISIBLE);
                textWarn.setTextSize(14);
                textWarn.setText("\u767b\u8bb0\u5f00\u59cb\u5566\uff01");
                textProState.setText("\u7acb\u5373\u767b\u8bb0");
                btnEnter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkIn();
                    }
                });
            }
        }else if(dtLocal.getTime() >= dtCheckInEndDate.getTime()  && dtLocal.getTime() < dtSaleDate.getTime())
        {//等待抢购
            // After registration closes, the waiting-for-sale display is shown whatever
            // checkinFlag holds.
            hadCheckIn();
        }
        else if(dtLocal.getTime() >= dtSaleDate.getTime() && dtLocal.getTime() < dtSaleEndDate.getTime())
        {//抢购期
            textWarn.setVisibility(View.VISIBLE);
            textWarn.setTextSize(14);
            textWarn.setText("\u62a2\u8d2d\u5f00\u59cb\u5566\uff01");
            textProState.setText("\u7acb\u5373\u62a2\u8d2d");
            // Sizes become selectable only in this phase or when a countdown ends. Here the button
            // runs placeOrder.
            mSizeAdapter.setCanChoose(true);
            btnEnter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    placeOrder();
                }
            });
        }
        else if(dtLocal.getTime() >= dtSaleEndDate.getTime())
        {//活动结束
            textWarn.setVisibility(View.VISIBLE);
            textWarn.setTextSize(14);
            textWarn.setText("\u6d3b\u52a8\u5df2\u7ed3\u675f\uff01");
            textProState.setText("\u5df2\u7ed3\u675f");
            // The ended state greys the label and the button background and sets no click action
            // here.
            textProState.setTextColor(Color.parseColor("#9e9e9e"));
            btnEnter.setBackgroundColor(ContextCompat.getColor(this, R.color.not_can_use));
        }
    }

    @Override
    public void checkInOk() {
        // A successful registration switches this page to the waiting-for-sale state without a
        // reload.
        ToastUtils.toastLong(this, "\u767b\u8bb0\u6210\u529f\uff0c\u606d\u559c\u83b7\u53d6\u62a2\u8d2d\u8d44\u683c");
        hadCheckIn();
    }

    /**
     * Shows the waiting-for-sale state and gives the button a listener that does nothing, which
     * replaces any registration listener. The time until sale is measured from dtLocal as captured
     * in the last showFullData, not from the moment of this call. A lead of seven days or more
     * shows the sale date text; a shorter one starts a countdown whose end enables sizes and makes
     * the button call placeOrder.
     */
    private void hadCheckIn()
    {
        textWarn.setVisibility(View.GONE);
        textProState.setText("\u7b49\u5f85\u62a2\u8d2d");
        btnEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        long timeTillSale = dtSaleDate.getTime() - dtLocal.getTime();
        if(timeTillSale >= SEVEN_DAYS)
        {
            textWarn.setVisibility(View.VISIBLE);
            textWarn.setTextSize(11);
            String text = saleDate + " \u5f00\u59cb\u62a2\u8d2d";
            textWarn.setText(text);
        }
        else
        {
            countdownView.setVisibility(View.VISIBLE);
            countdownView.start(timeTillSale);
            countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                @Override
                public void onEnd(CountdownView cv) {
                    mSizeAdapter.setCanChoose(true);
                    textWarn.setVisibility(View.VISIBLE);
                    textWarn.setTextSize(14);
                    textWarn.setText("\u62a2\u8d2d\u5f00\u59cb\u5566\uff01");
                    countdownView.setVisibility(View.GONE);
                    textProState.setText("\u7acb\u5373\u62a2\u8d2d");
                    btnEnter.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            placeOrder();
                        }
                    });
                }
            });
        }
    }

    @Override
    public void checkInFail(int code, String message) {
        // Two server codes, 5320 and 5314, each get their own message; every other failure shows a
        // generic retry message.
        if(code == 5320){
            ToastUtil.showToast("\u60a8\u5df2\u767b\u8bb0\uff0c\u4e0d\u80fd\u91cd\u590d\u767b\u8bb0\uff01");
        }else if(code == 5314)
        {
            ToastUtil.showToast("\u6d3b\u52a8\u5c1a\u672a\u5f00\u59cb\uff01");
        }else{
            ToastUtil.showToast("\u767b\u8bb0\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5\uff01");
        }
    }

    @Override
    public void showVerifyData(VerifyData data) {
        // The image string is split on commas and its second part is used, which drops a leading
        // header such as the one in a data URI. The dialog receives the bare base64 payload.
        String base64 = data.getImgStr();
        String[] arrs = base64.split(",");
        base64 = arrs[1];
        dialog = new IdentificationDialog(this, new VerifyCodeClick(), base64);
        dialog.show();
    }
    /**
     * Confirm action of the captcha dialog. It sends the snap-up request with the code the dialog
     * keeps in its static getStr, and verifyOk later submits the order with that same code.
     */
    class VerifyCodeClick implements CommonClickListener {
        @Override
        public void onClick() {
            mPresenter.snapUp(getIntent().getLongExtra("long2", -1), getIntent().getLongExtra("long", -1), IdentificationDialog.getStr);
        }
    }
    @Override
    public void verifyOk() {
        dialog.dismiss();
        mPresenter.submitOrder(getIntent().getLongExtra("long2", -1), getIntent().getLongExtra("long", -1), mChooseSkuId, IdentificationDialog.getStr);
    }

    @Override
    public void verifyFail() {
        TextView title = (TextView)dialog.findViewById(R.id.title);
        title.setTextColor(Color.parseColor("#FF0000"));

        EditText number1 = (EditText) dialog.findViewById(R.id.editText1);
        EditText number2 = (EditText) dialog.findViewById(R.id.editText2);
        EditText number3 = (EditText) dialog.findViewById(R.id.editText3);
        EditText number4 = (EditText) dialog.findViewById(R.id.editText4);

        number1.setText("");
        number2.setText("");
        number3.setText("");
        number4.setText("");

        number4.clearFocus();
        number1.requestFocus();
        number1.setEnabled(true);

        dialog.showKeyBoardTimer();
    }

    @Override
    public void getCheckinFlagSuccess(ActivityProdCheckinData data) {
        // Stored before the reservation info is requested, so showFullData sees the current flag.
        checkinFlag = data.getCheckinFlg();
        mPresenter.getResvProdInfo(getIntent().getLongExtra("long2", -1), getIntent().getLongExtra("long", -1));
    }

    @Override
    public void getCheckinFlagFail() {
        ToastUtil.showToast("\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u91cd\u8bd5");
    }

    @Override
    public void closeDialog() {
        dialog.dismiss();
        ToastUtil.showToast("\u5546\u54c1\u5df2\u62a2\u5149\uff0c\u4e0b\u6b21\u518d\u6765\u54e6\uff01");
    }

    @Override
    public void submitOk() {
        mPresenter.getResvCart(getIntent().getLongExtra("long2", -1), getIntent().getLongExtra("long", -1), IdentificationDialog.getStr);
    }

    @Override
    public void buySuccess(ResvCartListData mResvCartListDatas) {
        Intent item_intent = new Intent(this, DirectOrderPayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("object", mResvCartListDatas);
        item_intent.putExtras(bundle);
        startActivity(item_intent);
    }
    @Override
    public void checkProdQtyOk() {
        if (mChooseSkuId == -1){
            ToastUtil.showToast("\u8bf7\u5148\u9009\u62e9\u5408\u9002\u7684\u5c3a\u7801");
            return ;
        }
        mPresenter.getVerifyCode();
    }

    @Override
    public void showResvProdInfo(ProductLineDescData data) {

        mGetProductDescData = data;
        noticeDate = mGetProductDescData.getResvInfo().getNoticeDate();
        checkinDate = mGetProductDescData.getResvInfo().getCheckinDate();
        checkinEndDate = mGetProductDescData.getResvInfo().getCheckinEndDate();
        saleDate = mGetProductDescData.getResvInfo().getSaleDate();
        saleEndDate = mGetProductDescData.getResvInfo().getSaleEndDate();
        mPresenter.getProductBaseInfo(getIntent().getLongExtra("long", -1));
    }
}
