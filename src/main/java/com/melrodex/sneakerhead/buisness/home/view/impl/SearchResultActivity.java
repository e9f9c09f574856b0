/*
 * Shows product search results for a keyword or a catalogue in a two-column grid or a vertical
 * list, sorted by newest, sales or price and narrowed by brand, catalogue and size. Each sort tap,
 * filter confirmation, refresh and load-more works the same way. It rebuilds comma-joined filter
 * strings from the chosen sets and calls SearchResultPresenter.getSearchResult with the current
 * intent's keyword, a page number and mSort. The presenter answers through showSearchResult and
 * showSearchOption. maxWatchPage is shared between the requests and the result handler: a fresh
 * query resets it to 1, load-more raises it, and showSearchResult uses it to choose between
 * replacing and appending the list. Chip taps and filter-list height updates arrive as messages on
 * MyHandler, which edits the chosen sets or resizes the lists, while a static keyword in
 * ChooseKeyAdapter and a newline-separated history in AppSharedPreferences are kept current.
 */
package com.melrodex.sneakerhead.buisness.home.view.impl;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.melrodex.sneakerhead.R;
import com.melrodex.sneakerhead.buisness.catalog.domain.ProductListData;
import com.melrodex.sneakerhead.buisness.catalog.presenter.impl.SearchResultPresenter;
import com.melrodex.sneakerhead.buisness.catalog.view.ISearchResultView;
import com.melrodex.sneakerhead.buisness.home.view.impl.support.ChooseKeyAdapter;
import com.melrodex.sneakerhead.buisness.home.view.impl.support.SearchFilterAdapter;
import com.melrodex.sneakerhead.buisness.home.view.impl.support.SearchResultGridAdapter;
import com.melrodex.sneakerhead.buisness.home.view.impl.support.SearchResultVerticalAdapter;
import com.melrodex.sneakerhead.buisness.shoppingCart.domain.SearchOptionsData;
import com.melrodex.sneakerhead.support.data.storage.preferences.AppSharedPreferences;
import com.melrodex.sneakerhead.ui.base.BaseActivity;
import com.melrodex.sneakerhead.ui.custom.HorXNumLayoutManager;
import com.melrodex.sneakerhead.ui.standard.HorizontalRecyclerViewDecoration;
import com.melrodex.sneakerhead.utils.DebugLogUtils;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;
import org.zackratos.ultimatebar.UltimateBar;

public class SearchResultActivity extends BaseActivity implements ISearchResultView {

    /**
     * Read in init: a non-zero value becomes the only catalogue ID of the first query, with the
     * intent's "string" extra as its name; this class never assigns it.
     */
    public long targetId;

    /**
     * init compares this with 1 to pick a plain keyword search; this class assigns it only when
     * the "int" extra is -1, and then it becomes -1.
     */
    public int type;

    private SearchResultPresenter mPresenter;

    private boolean isFromLowPrice;

    @ViewInject(R.id.changePrice)
    private LinearLayout mChangePrice;

    ChooseKeyAdapter mChooseKeyAdapter;
    @ViewInject(R.id.filterView)
    private RelativeLayout mFilterView;

    private RecyclerView mGridList;
    private RecyclerView mVerticalList;

    // 记录当前最新的页数
    private int maxWatchPage = 1;
    /**
     * Both adapters always receive the same pages, so switching views in onBtnChangeShow shows the
     * same products without a new request.
     */
    private SearchResultGridAdapter mGridAdapter;
    private SearchResultVerticalAdapter mVerticalAdapter;

    private RefreshLayout refreshLayout;
    private RelativeLayout mViewNewProduct;
    @ViewInject(R.id.priceImage)
    private ImageView mPriceImage;
    private ImageView mPriceArrow;

    @ViewInject(R.id.listChooseKey)
    private RecyclerView mListChooseKey;

    @ViewInject(R.id.brandList)
    private RecyclerView mBrandList;
    @ViewInject(R.id.catalogList)
    private RecyclerView mCatalogList;
    @ViewInject(R.id.sizeList)
    private RecyclerView mSizeList;

    @ViewInject(R.id.imageChange)
    private ImageView imageChange;

    @ViewInject(R.id.changeNewProduct)
    private TextView mChangeNewProduct;
    @ViewInject(R.id.changeSalesVolume)
    private TextView mChangeSalesVolume;
    @ViewInject(R.id.changePriceChoose)
    private LinearLayout mChangePriceChoose;
    @ViewInject(R.id.changeNewProductChoose)
    private TextView mChangeNewProductChoose;
    @ViewInject(R.id.changeSalesVolumeChoose)
    private TextView mChangeSalesVolumeChoose;
    @ViewInject(R.id.changeFilter)
    private LinearLayout mChangeFilter;
    @ViewInject(R.id.changeFilterChoose)
    private LinearLayout mChangeFilterChoose;
    @ViewInject(R.id.btnChangeShow)
    private RelativeLayout mBtnChangeShow;
    @ViewInject(R.id.viewNull)
    private RelativeLayout mViewNull;
    @ViewInject(R.id.fls)
    private TextView textFls;
    @ViewInject(R.id.viewBrand)
    private LinearLayout mViewBrand;
    @ViewInject(R.id.viewCatalog)
    private LinearLayout mViewCatalog;
    @ViewInject(R.id.viewSize)
    private LinearLayout mViewSize;

    /**
     * Built with type codes 1 (brand), 2 (catalogue) and 4 (size) plus mHandler; handleCaseOne and
     * handleCaseTwo switch on these same codes taken from message arg1.
     */
    private SearchFilterAdapter mBrandAdapter;
    private SearchFilterAdapter mCatalogAdapter;
    private SearchFilterAdapter mSizeAdapter;

    /**
     * mBrand, mCatalog and mSize are rebuilt on each get*String call from the chosen sets, while
     * the *Options lists hold what the last showSearchOption offered and are what onBtnReset
     * restores the ticks to.
     */
    private List<String> mBrand;
    private List<String> mBrandOptions;
    private List<String> mCatalog;
    private List<String> mCatalogOptions;
    private List<String> mSizeOptions;
    private List<String> mSize;

    /**
     * Created with the same type codes and mHandler as the filter adapters; handleCaseTwo reads
     * getSumHeight from them to size the matching list.
     */
    private HorXNumLayoutManager mBrandManager;
    private HorXNumLayoutManager mCatalogManager;
    private HorXNumLayoutManager mSizeManager;

    // 商品的排序方式
    private String mSort;
    // 是否是网格展示状态(默认是true)
    private boolean isGridList;

    /**
     * True while the filter panel was opened by onBtnFilter; sort taps and confirm set it false,
     * so the next filter tap opens the panel and fetches options again.
     */
    boolean isFilter = false;

    /**
     * Page count from the last result; load-more is closed once maxWatchPage equals it.
     */
    private int pageCount = 0;

    /**
     * Handed to ChooseKeyAdapter, the three SearchFilterAdapters and the three
     * HorXNumLayoutManagers, and cleared of pending messages in onDestroy.
     */
    private final MyHandler mHandler = new MyHandler(this);

    /**
     * HashSets, so a value chosen twice counts once and join order in the get*String methods is
     * not tap order; mChooseCatalogSet holds catalogue names and mChooseCatalogIdSet their IDs,
     * and only the IDs are sent to the presenter.
     */
    private Set<String> mChooseBrandSet;
    private Set<Serializable> mChooseCatalogSet;
    private Set<String> mChooseCatalogIdSet;
    private Set<String> mChooseSizeSet;

    /**
     * Applies message 1: typeP picks the list (1 brand, 2 catalogue, 4 size), positionP indexes
     * that adapter's string list, and "click" adds while any other text removes. For a catalogue
     * the ID is read at the same position in mSearchOptionsData, so the adapter's names must keep
     * the order of getCatalogList. Removing an absent value leaves a set unchanged, and other type
     * codes do nothing.
     */
    private void handleCaseOne(int typeP, int positionP, String messageP) {

        if (messageP.equals("click")) {
            //点击事件
            if (1 == typeP) {

                //品牌
                mChooseBrandSet.add(mBrandAdapter.getStringList().get(positionP));

            } else if (2 == typeP) {

                //对应的类目

                //商品名称
                mChooseCatalogSet.add(mCatalogAdapter.getStringList().get(positionP));
                //真实的类目ID
                mChooseCatalogIdSet.add(mSearchOptionsData.getCatalogList().get(positionP).getId());
            } else if (4 == typeP) {

                //size相关
                mChooseSizeSet.add(mSizeAdapter.getStringList().get(positionP));
            }


        } else {
            //取消选择事件
            if (1 == typeP) {
                //品牌
                mChooseBrandSet.remove(mBrandAdapter.getStringList().get(positionP));

            } else if (2 == typeP) {

                //对应的类目

                //商品名称
                mChooseCatalogSet.remove(mCatalogAdapter.getStringList().get(positionP));
                //真实的类目ID
                mChooseCatalogIdSet.remove(mSearchOptionsData.getCatalogList().get(positionP).getId());
            } else if (4 == typeP) {

                //size相关
                mChooseSizeSet.remove(mSizeAdapter.getStringList().get(positionP));
            }
        }


    }

    /**
     * Latest options from showSearchOption; handleCaseOne reads catalogue IDs from it by position.
     */
    SearchOptionsData mSearchOptionsData;

    /**
     * Applies message 2 by setting the height of the brand, catalogue or size list to getSumHeight
     * of the layout manager with the same type code; other codes change nothing.
     */
    private void handleCaseTwo(int typeP) {

        if (1 == typeP) {
            ViewGroup.LayoutParams layoutParams = mBrandList.getLayoutParams();
            DebugLogUtils.spv("the height1 is " + mBrandManager.getSumHeight());
            layoutParams.height = mBrandManager.getSumHeight();
            mBrandList.setLayoutParams(layoutParams);

        } else if (2 == typeP) {

            ViewGroup.LayoutParams layoutParams = mCatalogList.getLayoutParams();
            layoutParams.height = mCatalogManager.getSumHeight();
            DebugLogUtils.spv("the height2 is " + mCatalogManager.getSumHeight());
            mCatalogList.setLayoutParams(layoutParams);
        } else if (4 == typeP) {
            ViewGroup.LayoutParams layoutParams = mSizeList.getLayoutParams();
            layoutParams.height = mSizeManager.getSumHeight();
            DebugLogUtils.spv("the height2 is " + mSizeManager.getSumHeight());
            mSizeList.setLayoutParams(layoutParams);

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        // Runs before init, which reads targetId and type.
        ARouter.getInstance().inject(this);
        // Must follow setContentView, because init injects and looks up views of this layout.
        init();
        UltimateBar ultimateBar = new UltimateBar(this);
        ultimateBar.setColorBar(Color.parseColor("#101010"), 0, Color.parseColor("#101010"), 0);

    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // Pending messages are dropped so none reach the activity after destruction, and the
        // static keyword shared through ChooseKeyAdapter is cleared.
        mHandler.removeCallbacksAndMessages(null);
        ChooseKeyAdapter.reSearchString = null;

    }

    /**
     * Sort by sales while keeping the chosen brand, catalogue and size; the query restarts at page
     * 1 and both lists jump to the top.
     */
    @Event(R.id.changeSalesVolume)
    private void onBtnSalesVolume(View v) {

        // 更改筛选按钮UI的方法
        changeFilterTab(false, true, false, false);

        // 品牌
        String brand = getBrandString();
        // 类目
        String catalog = getCatalogString();
        // 尺寸
        String size = getSizeString();

        mSort = "sales desc";
        // The last argument is false here, as in every sort and filter request, while the refresh
        // and load-more calls pass true.
        mPresenter.getSearchResult(getIntent().getStringExtra("string"), String.valueOf(1), mSort, brand, catalog, size, false);

        isFilter = false;
        maxWatchPage = 1;
        mVerticalList.scrollToPosition(0);
        mGridList.scrollToPosition(0);
    }

    /**
     * Choosing the price tab always starts with descending price and shows the down icon on
     * mPriceImage.
     */
    @Event(R.id.changePrice)
    private void onBtnPrice(View v) {

        // 更改筛选按钮UI的方法
        changeFilterTab(false, false, true, false);

        // 品牌
        String brand = getBrandString();
        // 类目
        String catalog = getCatalogString();
        // 尺寸
        String size = getSizeString();

        mSort = "price desc";
        mPriceImage.setImageResource(R.drawable.icon_sort_down);
        mPresenter.getSearchResult(getIntent().getStringExtra("string"), String.valueOf(1), mSort, brand, catalog, size, false);

        isFilter = false;
        maxWatchPage = 1;
        mVerticalList.scrollToPosition(0);
        mGridList.scrollToPosition(0);
    }

    /**
     * Flips between descending and ascending price: any mSort other than "price desc", including
     * null or a time or sales sort, becomes "price desc". Example: after a sales sort the first
     * tap gives "price desc" and the second "price asc". The tab highlight is not changed.
     */
    @Event(R.id.priceImage)
    private void onBtnPriceClick(View v) {

        // 品牌
        String brand = getBrandString();
        // 类目
        String catalog = getCatalogString();
        // 尺寸
        String size = getSizeString();

        if ("price desc".equals(mSort)) {
            mSort = "price asc";
            mPriceArrow.setImageResource(R.drawable.icon_sort_top);
        } else {
            mSort = "price desc";
            mPriceArrow.setImageResource(R.drawable.icon_sort_down);
        }
        mPresenter.getSearchResult(getIntent().getStringExtra("string"), String.valueOf(1), mSort, brand, catalog, size, false);
        maxWatchPage = 1;
        mVerticalList.scrollToPosition(0);
        mGridList.scrollToPosition(0);
    }

    /**
     * Toggles the filter panel; opening only requests the options, and the panel becomes visible
     * when showSearchOption arrives.
     */
    @Event(R.id.viewFilter)
    private void onBtnFilter(View v) {

        if (!isFilter) {
            isFilter = true;
            // 更改筛选按钮UI的方法
            changeFilterTab(false, false, false, true);
            // When the "int" extra is 2, the "long" extra (default -1) is passed as the second
            // argument of getSearchOptions; otherwise null is passed.
            if (getIntent().getIntExtra("int", 1) == 2) {

                mPresenter.getSearchOptions(getIntent().getStringExtra("string"), String.valueOf(getIntent().getLongExtra("long", -1)));

            } else {

                mPresenter.getSearchOptions(getIntent().getStringExtra("string"), null);
            }
        } else {

            // 更改筛选按钮UI的方法
            changeFilterTab(false, false, false, false);
            isFilter = false;
            // Closing sends no query, and the chosen sets are kept for the next open.
            mFilterView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Clears brand and size choices and resets their ticks to the offered lists; catalogue choices
     * are left as they are, and nothing is queried until the filter is confirmed.
     */
    @Event(R.id.reset)
    private void onBtnReset(View v) {

        if (mBrand != null) {
            mBrand.clear();
        }

        if (mSize != null) {

            mSize.clear();
        }

        mChooseBrandSet.clear();
        mChooseSizeSet.clear();

        mBrandAdapter.resetCheckList(mBrandOptions);
        mBrandAdapter.notifyDataSetChanged();

        mSizeAdapter.resetCheckList(mSizeOptions);
        mSizeAdapter.notifyDataSetChanged();
    }

    /**
     * Closes the panel and queries page 1 with the current sort and every chosen filter.
     */
    @Event(R.id.filterConfirm)
    private void onBtnFilterConfirm(View v) {

        // 更改筛选按钮UI的方法
        changeFilterTab(false, false, false, false);

        isFilter = false;
        mFilterView.setVisibility(View.INVISIBLE);

        // 品牌
        String brand = getBrandString();
        // 类目
        String catalog = getCatalogString();
        // 尺寸
        String size = getSizeString();

        // changeFilterTab above cleared every tab, so this restores the highlight for mSort; any
        // non-empty value other than the three named sorts, such as "price asc", is shown as price
        // with the up arrow.
        if (mSort != null && !mSort.equals("")) {
            if (mSort.equals("time desc")) {
                changeFilterTab(true, false, false, false);
            } else if (mSort.equals("sales desc")) {
                changeFilterTab(false, true, false, false);
            } else if (mSort.equals("price desc")) {
                changeFilterTab(false, false, true, false);
                mPriceArrow.setImageResource(R.drawable.icon_sort_down);
            } else {
                changeFilterTab(false, false, true, false);
                mPriceArrow.setImageResource(R.drawable.icon_sort_top);
            }
        } else {
            changeFilterTab(false, false, false, false);
        }

        mPresenter.getSearchResult(getIntent().getStringExtra("string"), String.valueOf(1), mSort, brand, catalog, size, false);
        maxWatchPage = 1;
        mVerticalList.scrollToPosition(0);
        mGridList.scrollToPosition(0);
    }

    @Override
    protected void onNewIntent(Intent intent) {

        super.onNewIntent(intent);
        // Every listener reads getIntent at call time, so replacing the intent makes all later
        // queries use the new keyword.
        setIntent(intent);

        // The static field lets ChooseKeyAdapter and SearchActivity see the keyword now on screen.
        ChooseKeyAdapter.reSearchString = getIntent().getStringExtra("string");

        // The hint text is shown only when no keyword was given.
        if (ChooseKeyAdapter.reSearchString != null && !ChooseKeyAdapter.reSearchString.equals("")) {
            textFls.setVisibility(View.GONE);
        } else {
            textFls.setVisibility(View.VISIBLE);
        }
        mChooseKeyAdapter.addList(ChooseKeyAdapter.reSearchString, true);
        mChooseKeyAdapter.notifyDataSetChanged();
        // 重新查询

        // 默认按时间排序
        mSort = "time desc";
        changeFilterTab(true, false, false, false);
        isFilter = false;
        // A new keyword restarts at page 1 and drops the previous keyword's filters and ticks.
        maxWatchPage = 1;
        mChooseBrandSet.clear();
        mChooseCatalogSet.clear();
        mChooseCatalogIdSet.clear();
        mChooseSizeSet.clear();
        // Empty lists remove the previous keyword's offered chips; they are filled again by the
        // next showSearchOption.
        mBrandAdapter.initList(new ArrayList<>());
        mCatalogAdapter.initList(new ArrayList<>());
        mSizeAdapter.initList(new ArrayList<>());
        // A new keyword is queried with the default time sort and no brand, catalogue or size
        // filter.
        mPresenter.getSearchResult(getIntent().getStringExtra("string"), String.valueOf(1), mSort, null, null, null, false);
    }

    /**
     * Stores the current keyword in the static field before opening SearchActivity.
     */
    @Event(R.id.viewSearch)
    private void onBtnInputArea(View v) {

        ChooseKeyAdapter.reSearchString = getIntent().getStringExtra("string");
        startActivity(new Intent(SearchResultActivity.this, SearchActivity.class));
    }

    private void getOptionsDataChange() {
        mFilterView.setVisibility(View.VISIBLE);
    }

    /**
     * Joins the chosen sizes with commas and rebuilds mSize with the same values; returns null,
     * not an empty string, when nothing is chosen. Example: chosen {40, 42} gives "40,42" or
     * "42,40", depending on HashSet order.
     */
    private String getSizeString() {
        mSize = new ArrayList<>();
        String size = null;

        if (mChooseSizeSet.size() > 0) {

            size = "";

            for (String item : mChooseSizeSet) {


                // The first item is added without a comma, so the result never starts or ends with
                // one.
                if (size.equals("")) {
                    size = size + item;
                    mSize.add(item);

                } else {

                    size = size + ("," + item);
                    mSize.add(item);
                }

            }
        }
        return size;
    }

    /**
     * The emptiness check uses the name set, but the joined values are the IDs. Example: IDs {7,
     * 9} give "7,9" in set order; if names exist while the ID set is empty, the result is ""
     * rather than null.
     */
    private String getCatalogString() {
        mCatalog = new ArrayList<>();
        String catalog = null;

        if (mChooseCatalogSet.size() > 0) {

            catalog = "";

            for (String item : mChooseCatalogIdSet) {


                if (catalog.equals("")) {
                    catalog = catalog + item;
                    mCatalog.add(item);

                } else {

                    catalog = catalog + ("," + item);
                    mCatalog.add(item);
                }

            }
        }
        return catalog;
    }

    /**
     * Same joining as getSizeString: chosen brands A and B give "A,B" or "B,A", and no choice
     * gives null.
     */
    private String getBrandString() {
        mBrand = new ArrayList<>();
        String brand = null;

        if (mChooseBrandSet.size() > 0) {

            brand = "";

            for (String item : mChooseBrandSet) {


                if (brand.equals("")) {
                    brand = brand + item;
                    mBrand.add(item);

                } else {

                    brand = brand + ("," + item);
                    mBrand.add(item);
                }

            }
        }
        return brand;
    }

    // 视图切换
    @Event(R.id.btnChangeShow)
    private void onBtnChangeShow(View v) {

        // Switches between grid and list and hides the filter panel in both cases; isFilter is not
        // changed, so if the panel was open the next filter tap takes the closing branch.
        if (isGridList) {

            isGridList = false;
            imageChange.setImageResource(R.drawable.icon_imageview);
            mGridList.setVisibility(View.GONE);
            mVerticalList.setVisibility(View.VISIBLE);
            mFilterView.setVisibility(View.GONE);

        } else {

            isGridList = true;
            imageChange.setImageResource(R.drawable.icon_listview_16);
            mGridList.setVisibility(View.VISIBLE);
            mVerticalList.setVisibility(View.GONE);
            mFilterView.setVisibility(View.GONE);
        }
    }

    private void init() {
        // xUtils injection fills the @ViewInject fields and binds the @Event methods; it has to
        // run before any of those fields are used.
        x.view().inject(this);

        isFromLowPrice = true;

        ChooseKeyAdapter.reSearchString = getIntent().getStringExtra("string");

        // type is taken from the intent only when the "int" extra is -1, so the type == 1 branch
        // below depends on the value type had before init.
        if (getIntent().getIntExtra("int", 1) == -1) {

            type = getIntent().getIntExtra("int", 1);
        }

        mChooseBrandSet = new HashSet<>();
        mChooseCatalogSet = new HashSet<>();
        mChooseCatalogIdSet = new HashSet<>();
        mChooseSizeSet = new HashSet<>();
        // The chosen sets are created first because the first request below may read them through
        // getCatalogString and the others.
        mPresenter = new SearchResultPresenter(this, SearchResultActivity.this);
        //第一种情况：第一次搜索

        if (type == 1) {

            // Plain keyword search: page 1, no sort and no filters.
            mPresenter.getSearchResult(getIntent().getStringExtra("string"), String.valueOf(1), null, null, null, null, false);


        } else {
            //第二种情况：从商品列表进来或者从二级类目进来.则在搜索的时候直接添加类目

            long catalogId = getIntent().getLongExtra("long", -100);
            // Catalogue entry by targetId: the query carries no keyword, only the catalogue ID,
            // sorted by newest.
            if (targetId != 0) {

                changeFilterTab(true, false, false, false);

                mSort = "time desc";
                mChooseCatalogSet.add(getIntent().getStringExtra("string"));
                // 此处必须存放ID

                mChooseCatalogIdSet.add(String.valueOf(targetId));
                String catalog = getCatalogString();
                mPresenter.getSearchResult(null, String.valueOf(1), mSort, null, catalog, null, false);
            } else if (catalogId != -100) {
                changeFilterTab(true, false, false, false);

                mSort = "time desc";
                mChooseCatalogSet.add(getIntent().getStringExtra("string2"));
                // 此处必须存放ID
                mChooseCatalogIdSet.add(String.valueOf(catalogId));
                String catalog = getCatalogString();
                mPresenter.getSearchResult(null, String.valueOf(1), mSort, null, catalog, null, false);

            } else {

                changeFilterTab(true, false, false, false);
                mSort = "time desc";
                // The sets are still empty here and maxWatchPage is 1, so this requests page 1
                // with null brand, catalogue and size.
                mPresenter.getSearchResult(getIntent().getStringExtra("string"), String.valueOf(maxWatchPage), mSort, getBrandString(), getCatalogString(), getSizeString(), false);


            }
        }

        mContext = this;
        isGridList = true;

        mPriceImage.setBackgroundResource(R.drawable.icon_sort_normal);
        mPriceArrow = (ImageView) findViewById(R.id.priceArrow);

        // 初始化视图列表
        mGridList = (RecyclerView) findViewById(R.id.gridList);
        // Two columns for the grid view.
        mGridList.setLayoutManager(new GridLayoutManager(mContext, 2));

        mVerticalList = (RecyclerView) findViewById(R.id.verticalList);
        mVerticalList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));

        mGridAdapter = new SearchResultGridAdapter(SearchResultActivity.this);
        mGridList.setAdapter(mGridAdapter);

        mVerticalAdapter = new SearchResultVerticalAdapter(SearchResultActivity.this);
        mVerticalList.setAdapter(mVerticalAdapter);

        refreshLayout = (RefreshLayout) findViewById(R.id.refresh);

        // Load-more raises the page before asking for it; showSearchResult lowers it again if that
        // page comes back empty.
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                maxWatchPage++;
                mPresenter.getSearchResult(getIntent().getStringExtra("string"), String.valueOf(maxWatchPage), mSort, getBrandString(), getCatalogString(), getSizeString(), true);
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

                // Refresh re-queries page 1 with the current sort and filters, and
                // showSearchResult then replaces both lists.
                maxWatchPage = 1;
                mPresenter.getSearchResult(getIntent().getStringExtra("string"), String.valueOf(maxWatchPage), mSort, getBrandString(), getCatalogString(), getSizeString(), true);

            }
        });
        // With the list shorter than the screen, load-more is not offered.
        refreshLayout.setEnableLoadmoreWhenContentNotFull(false);

        mViewNewProduct = (RelativeLayout) findViewById(R.id.viewNewProduct);

        // The newest-first tab sorts by "time desc", keeps the filters and restarts at page 1.
        mViewNewProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // 更改筛选按钮UI的方法
                changeFilterTab(true, false, false, false);

                mSort = "time desc";

                // 品牌
                String brand = getBrandString();
                // 类目
                String catalog = getCatalogString();
                // 尺寸
                String size = getSizeString();

                mPresenter.getSearchResult(getIntent().getStringExtra("string"), String.valueOf(1), mSort, brand, catalog, size, false);

                isFilter = false;
                maxWatchPage = 1;
                mVerticalList.scrollToPosition(0);
                mGridList.scrollToPosition(0);
            }
        });

        // Shows the current keyword as a chip; it shares mHandler, on which message 202 finishes
        // this activity.
        mChooseKeyAdapter = new ChooseKeyAdapter(mContext, mHandler);

        LinearLayoutManager chooseKeyLayoutManager = new LinearLayoutManager(SearchResultActivity.this);
        chooseKeyLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mListChooseKey.setLayoutManager(chooseKeyLayoutManager);
        mListChooseKey.setAdapter(mChooseKeyAdapter);

        int mChildSpace = this.getResources().getDimensionPixelSize(R.dimen.choose_key_list_space);

        mListChooseKey.addItemDecoration(new HorizontalRecyclerViewDecoration(mChildSpace));

        // 装配数据
        String searchString = getIntent().getStringExtra("string");

        if (searchString != null && !searchString.equals("")) {

            mChooseKeyAdapter.addList(searchString, false);
            textFls.setVisibility(View.GONE);
        } else {
            textFls.setVisibility(View.VISIBLE);
        }

        mGridList.setVisibility(View.VISIBLE);
        mVerticalList.setVisibility(View.GONE);
        mFilterView.setVisibility(View.GONE);

        int xSpace = this.getResources().getDimensionPixelSize(R.dimen.hor_x_manager_x_space);
        int ySpace = this.getResources().getDimensionPixelSize(R.dimen.hor_x_manager_y_space);


        // Each manager is built with the type code of its list so its messages can be told apart
        // in handleCaseTwo.
        mBrandManager = new HorXNumLayoutManager(xSpace,
                ySpace, 1, mHandler);

        LinearLayoutManager brandLayoutManager = new LinearLayoutManager(SearchResultActivity.this);
        brandLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mBrandList.setLayoutManager(brandLayoutManager);
        // The list's own size does not depend on its contents; its height is set explicitly in
        // handleCaseTwo.
        mBrandList.setHasFixedSize(true);

        mBrandAdapter = new SearchFilterAdapter(SearchResultActivity.this, mHandler, 1);
        mBrandList.addItemDecoration(new HorizontalRecyclerViewDecoration(mChildSpace));
        mBrandList.setAdapter(mBrandAdapter);

        mCatalogManager = new HorXNumLayoutManager(xSpace, ySpace, 2, mHandler);
        LinearLayoutManager catalogLayoutManager = new LinearLayoutManager(SearchResultActivity.this);
        catalogLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mCatalogList.setLayoutManager(catalogLayoutManager);
        mCatalogList.setHasFixedSize(true);

        mCatalogAdapter = new SearchFilterAdapter(SearchResultActivity.this, mHandler, 2);
        mCatalogList.addItemDecoration(new HorizontalRecyclerViewDecoration(mChildSpace));
        mCatalogList.setAdapter(mCatalogAdapter);

        mSizeManager = new HorXNumLayoutManager(xSpace, ySpace, 4, mHandler);
        LinearLayoutManager sizeLayoutManager = new LinearLayoutManager(SearchResultActivity.this);
        sizeLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mSizeList.setLayoutManager(sizeLayoutManager);
        mSizeList.setHasFixedSize(true);

        mSizeAdapter = new SearchFilterAdapter(SearchResultActivity.this, mHandler, 4);
        mSizeList.addItemDecoration(new HorizontalRecyclerViewDecoration(mChildSpace));
        mSizeList.setAdapter(mSizeAdapter);

        // The size list starts at 300 pixels until a message 2 with type 4 sets its height from
        // mSizeManager.
        ViewGroup.LayoutParams layoutParams = mSizeList.getLayoutParams();
        layoutParams.height = 300;
        mSizeList.setLayoutParams(layoutParams);

        // Records the keyword in the search history once the screen is set up.
        setSpSearchHistory();
    }

    /**
     * Keeps up to ten keywords as one newline-separated string, oldest first, with no duplicate
     * check. Example: with ten stored entries a to j, searching k stores b to j then k, still ten.
     */
    private void setSpSearchHistory() {

        String searchKeyword = getIntent().getStringExtra("string");

        // An absent or empty keyword is not recorded.
        if (searchKeyword == null || searchKeyword.equals("")) {
            return;
        }

        //获取到相关的搜索记录
        String mSearchHistory = AppSharedPreferences.getInstance().getSearchHistory();

        // An empty history gets the keyword alone, with no newline.
        if (mSearchHistory.equals("")) {
            //进行添加操作
            AppSharedPreferences.getInstance().setSearchHistory(searchKeyword);
        } else {

            String[] s = mSearchHistory.split("\n");

            // Under ten entries the keyword is appended; otherwise the loop below rebuilds the
            // string from s[1] onward, dropping only the oldest entry, before appending.
            if (s.length < 10) {

                //进行添加操作

                mSearchHistory = mSearchHistory + "\n" + searchKeyword;

                AppSharedPreferences.getInstance().setSearchHistory(mSearchHistory);
            } else {

                //进行替换操作：丢弃最早的一条记录
                String mTempResult = s[1];

                for (int i = 2; i < s.length; i++) {

                    mTempResult = mTempResult + "\n" + s[i];

                }

                mTempResult += "\n" + searchKeyword;

                AppSharedPreferences.getInstance().setSearchHistory(mTempResult);
            }
        }
    }

    // 修改sort的点击UI
    private void changeFilterTab(boolean typeOne, boolean typeTwo, boolean typeThree, boolean typeFour) {

        // The four flags are, in order, newest, sales, price and filter; each tab has a normal and
        // a chosen view, and true shows the chosen one.
        if (typeOne) {

            mChangeNewProductChoose.setVisibility(View.VISIBLE);
            mChangeNewProduct.setVisibility(View.INVISIBLE);

        } else {

            mChangeNewProductChoose.setVisibility(View.INVISIBLE);
            mChangeNewProduct.setVisibility(View.VISIBLE);

        }

        if (typeTwo) {

            mChangeSalesVolumeChoose.setVisibility(View.VISIBLE);
            mChangeSalesVolume.setVisibility(View.INVISIBLE);
        } else {

            mChangeSalesVolumeChoose.setVisibility(View.INVISIBLE);
            mChangeSalesVolume.setVisibility(View.VISIBLE);
        }
        if (typeThree) {

            mChangePriceChoose.setVisibility(View.VISIBLE);
            mChangePrice.setVisibility(View.INVISIBLE);
        } else {
            mChangePriceChoose.setVisibility(View.INVISIBLE);
            mChangePrice.setVisibility(View.VISIBLE);
            // Leaving the price tab puts the neutral sort icon back on mPriceImage.
            mPriceImage.setImageResource(R.drawable.icon_sort_normal);
        }
        if (typeFour) {

            mChangeFilterChoose.setVisibility(View.VISIBLE);
            mChangeFilter.setVisibility(View.INVISIBLE);
        } else {

            mChangeFilterChoose.setVisibility(View.INVISIBLE);
            mChangeFilter.setVisibility(View.VISIBLE);

        }

    }

    /**
     * 在SearchResult页面展示
     *
     * @param data
     */
    @Override
    public void showSearchResult(ProductListData data) {

        // Both the load-more and refresh indicators are stopped whichever one started the request.
        refreshLayout.finishLoadmore();
        refreshLayout.finishRefresh();

        // Any answer closes the filter panel.
        mFilterView.setVisibility(View.GONE);

        // Page 1 replaces the lists: the empty view shows only when the first page has no
        // products, and the view switch button is hidden then.
        if (maxWatchPage == 1) {

            if (data.getProdList().isEmpty()) {
                mViewNull.setVisibility(View.VISIBLE);
                mBtnChangeShow.setVisibility(View.INVISIBLE);
            } else {
                mViewNull.setVisibility(View.GONE);
                mBtnChangeShow.setVisibility(View.VISIBLE);
            }

            mGridAdapter.clearData();
            mVerticalAdapter.clearData();

            mGridAdapter.notifyDataSetChanged();
            mVerticalAdapter.notifyDataSetChanged();
            // A new first page re-enables load-more after an earlier query marked there was no
            // more data.
            refreshLayout.resetNoMoreData();
        } else {
            // An empty later page undoes the increment made in onLoadmore and closes load-more.
            // Example: with maxWatchPage 4 an empty answer sets it back to 3.
            if (data.getProdList().isEmpty()) {

                maxWatchPage--;
                refreshLayout.finishLoadmoreWithNoMoreData();
            }
        }

        // Example: pageCount 3 with page 3 loaded closes load-more; pageCount 1 closes it right
        // after the first page.
        pageCount = data.getPageCount();

        if (maxWatchPage == pageCount) {
            refreshLayout.finishLoadmoreWithNoMoreData();
        }

        // The page is appended to both adapters so either view shows it.
        if (!data.getProdList().isEmpty()) {
            mGridAdapter.addList(data.getProdList());
            mGridAdapter.notifyDataSetChanged();

            mVerticalAdapter.addList(data.getProdList());
            mVerticalAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 展示搜索类目
     *
     * @param option
     */
    @Override
    public void showSearchOption(SearchOptionsData option) {

        // Stored for handleCaseOne, which reads catalogue IDs from it by position.
        mSearchOptionsData = option;

        // The panel is shown when the options arrive, not when the filter tab is tapped.
        getOptionsDataChange();
        mFilterView.setVisibility(View.VISIBLE);

        mBrandOptions = option.getBrandList();
        mBrandAdapter.initList(mBrandOptions);
        mBrandAdapter.notifyDataSetChanged();

        mSizeOptions = option.getSizeList();
        mSizeAdapter.initList(mSizeOptions);
        mSizeAdapter.notifyDataSetChanged();

        // Catalog entries are IdNameData. Only their names go to the adapter, while the ID for the
        // same position is read later from mSearchOptionsData.
        mCatalogOptions = new ArrayList<>();

        // A null catalogue list is treated as empty and hides the catalogue section.
        if (option.getCatalogList() != null) {
            for (int i = 0; i < option.getCatalogList().size(); i++) {
                mCatalogOptions.add(option.getCatalogList().get(i).getName());
            }
        }

        mCatalogAdapter.initList(mCatalogOptions);
        mCatalogAdapter.notifyDataSetChanged();

        if (mCatalogOptions.size() == 0) {
            mViewCatalog.setVisibility(View.GONE);
        } else {
            mViewCatalog.setVisibility(View.VISIBLE);
        }

        // Brand and size sections are hidden when their list is null or empty.
        if (mBrandOptions == null || mBrandOptions.size() == 0) {
            mViewBrand.setVisibility(View.GONE);
        } else {
            mViewBrand.setVisibility(View.VISIBLE);
        }

        if (mSizeOptions == null || mSizeOptions.size() == 0) {
            mViewSize.setVisibility(View.GONE);
        } else {
            mViewSize.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Holds the activity only through a WeakReference, so a queued message does not keep the
     * activity reachable.
     */
    static class MyHandler extends Handler {

        final WeakReference<SearchResultActivity> mActivityReference;

        MyHandler(SearchResultActivity activity) {
            mActivityReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);

            final SearchResultActivity activity = mActivityReference.get();

            // arg1 carries the list type code (1 brand, 2 catalogue, 4 size) for both message
            // kinds.
            int type = message.arg1;

            switch (message.what) {

                // Message 1: arg2 is the position in the list, and obj's text is "click" to select
                // or anything else to deselect.
                case 1:

                    //第一种情况：点击选项的时候，主要是更改实体类的值，比如品牌,类目，尺寸
                    activity.handleCaseOne(type, message.arg2, message.obj.toString());

                    break;

                case 2:

                    //重新设置品牌等RecyclerView的高度
                    activity.handleCaseTwo(type);

                    break;

                // Message 202 closes the screen.
                case 202:

                    //关闭当前页面
                    activity.finish();
                    break;
                default:
                    break;
            }
        }
    }

}
