/*
 * Shows a three-tab province, city and county picker over one ListView and returns the picked
 * county's codes to the caller. initData reads the starting codes from the intent extras and
 * parses three bundled JSON assets. init must run after it, because it turns those codes into
 * label text and loads the province list into the adapter. Item clicks move forward from province
 * to city to county, narrowing the list by parent code at each step, while tab clicks go back to a
 * list rebuilt from mCity or mDistrict. tabIndex decides what an item click means, and picking a
 * county sets the result intent and finishes.
 */
package com.melrodex.sneakerhead.buisness.userInfo.view.impl.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;
import com.melrodex.sneakerhead.R;
import com.melrodex.sneakerhead.application.AppApplication;
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.City;
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.County;
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.Province;
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.support.ProvinceAdapter;
import com.melrodex.sneakerhead.config.inner.AppDefaultConfig;
import com.melrodex.sneakerhead.ui.base.BaseActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class ChooseAreaActivity extends BaseActivity {

    /**
     * Values of tabIndex; each one selects which list the adapter shows and which branch of the
     * item click handler runs.
     */
    private static final int INDEX_TAB_PROVINCE = 0;
    private static final int INDEX_TAB_CITY = 1;
    private static final int INDEX_TAB_COUNTY = 2;


    ListView areaList;

    TextView param1;

    TextView param2;

    TextView param3;

    View line1;

    View line2;

    View line3;

    /**
     * Label colours for the active and inactive tabs, read in init and applied by showWhich.
     */
    int chooseColor;
    int notChooseColor;

    Context mContext = this;

    private ProvinceAdapter mProvinceAdapter;

    /**
     * Codes sent back in the result intent; the province and city codes are rebuilt from the
     * picked county just before sending.
     */
    private String mProvinceCode;
    private String mCityCode;
    private String mCountyCode;

    /**
     * These first hold the caller's codes from the intent. After a pick, mCity is reused for the
     * picked province's code and mDistrict for the picked city's code, so the city and county tabs
     * can filter by parent.
     */
    private String mProvince;
    private String mCity;
    private String mDistrict;

    /**
     * Full lists parsed once from the assets. The mShow lists below are rebuilt from them on each
     * click and handed to the adapter, so they are cleared in place rather than replaced.
     */
    private List<Province.DataBean> mProvinceData;
    private List<City.AdtaBean> mCityData;
    private List<County.DataBean> mCountyData;

    private List<City.AdtaBean> mShowCityData = new ArrayList<>();
    private List<County.DataBean> mShowCountyData = new ArrayList<>();

    /**
     * Starts at the province tab to match the list init loads first.
     */
    private int tabIndex = 0;

    /**
     * False until a province (tabCity) or a city (tabCounty) is picked. While false, the city and
     * county tabs show only the item whose own code equals mCity or mDistrict; once true, they
     * list every child of that parent code. A province pick sets both.
     */
    private boolean tabCity;
    private boolean tabCounty;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_area_choose);
        // Applied after setContentView so the window fills the display.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // initData must come first, because init reads mProvince, mCity, mDistrict and the parsed
        // lists.
        initData();
        init();
    }


    /*
    过度数据初始化
     */
    private void initData() {
        // 初始化选中数据
        mProvince = getIntent().getStringExtra("ADDRESS_PROVINCE");
        mCity = getIntent().getStringExtra("ADDRESS_CITY");
        mDistrict = getIntent().getStringExtra("ADDRESS_DISTRICT");

        // Each asset is read whole into one string by getJson1.
        String strProvince = getJson1(mContext, "province.json");
        String strCity = getJson1(mContext, "city.json");
        String strCounty = getJson1(mContext, "county.json");

        Gson gson = new Gson();
        Province province = gson.fromJson(strProvince, Province.class);
        City city = gson.fromJson(strCity, City.class);
        County county = gson.fromJson(strCounty, County.class);

        mProvinceData = province.getData();
        mCityData = city.getAdta();
        mCountyData = county.getData();
    }


    private void init() {
        chooseColor = ContextCompat.getColor(mContext, R.color.app_sp_yellow);
        notChooseColor = ContextCompat.getColor(mContext, R.color.white);

        ((RelativeLayout) findViewById(R.id.btnClickDismiss)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ((RelativeLayout) findViewById(R.id.btnClose)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        final View view1 = findViewById(R.id.view1);
        final View view2 = findViewById(R.id.view2);
        final View view3 = findViewById(R.id.view3);

        param1 = (TextView) findViewById(R.id.param1);
        param2 = (TextView) findViewById(R.id.param2);
        param3 = (TextView) findViewById(R.id.param3);
        line1 = findViewById(R.id.line1);
        line2 = findViewById(R.id.line2);
        line3 = findViewById(R.id.line3);

        // Each label takes the name of the last entry whose code matches the caller's value, and
        // becomes null (blank) with no match. An empty province code shows the prompt, while empty
        // city or county codes leave their labels blank.
        if (!"".equals(mProvince)) {
            String names = null;
            for (Province.DataBean provinceData : mProvinceData) {
                // Provinces are matched on country_code, while cities and counties below are
                // matched on code.
                if (mProvince.equals(provinceData.getCountry_code())) {
                    names = provinceData.getName();
                }
            }
            param1.setText(names);
        } else
            param1.setText("请选择");

        if (!"".equals(mCity)) {
            String names = null;
            for (City.AdtaBean cityData : mCityData) {
                if (mCity.equals(cityData.getCode())) {
                    names = cityData.getName();
                }
            }
            param2.setText(names);
        } else
            param2.setText("");

        if (!"".equals(mDistrict)) {
            String names = null;
            for (County.DataBean countyData : mCountyData) {
                if (mDistrict.equals(countyData.getCode())) {
                    names = countyData.getName();
                }
            }
            param3.setText(names);
        } else
            param3.setText("");

        // Only the province underline is sized now; the other underlines are sized when their tab
        // is shown.
        setLine1();

        view1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Going back to provinces keeps every picked code; only the list and tabIndex
                // change.
                showWhich(true, false, false);
                mProvinceAdapter.addList(mProvinceData, null, null);
                mProvinceAdapter.notifyDataSetChanged();
                tabIndex = INDEX_TAB_PROVINCE;
            }
        });

        view2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showWhich(false, true, false);
                setLine2();
                mShowCityData.clear();

                // Example: before any pick, a caller city code lists just that one city; after a
                // province pick, mCity holds the province code, so every city whose country_code
                // equals it is listed.
                if (!tabCity) {
                    for (City.AdtaBean cityData : mCityData) {
                        if (mCity.equals(cityData.getCode())) {
                            mShowCityData.add(cityData);
                        }
                    }
                } else {
                    for (City.AdtaBean cityData : mCityData) {
                        if (mCity.equals(cityData.getCountry_code())) {
                            mShowCityData.add(cityData);
                        }
                    }
                }

                mProvinceAdapter.addList(null, mShowCityData, null);
                mProvinceAdapter.notifyDataSetChanged();
                tabIndex = INDEX_TAB_CITY;
            }
        });

        view3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showWhich(false, false, true);
                setLine3();
                mShowCountyData.clear();

                // Same rule as the city tab. Before tabCounty is set, the caller's district is
                // matched by code. Afterwards mDistrict is expected to hold a city code, or an
                // empty string until a city is picked, matched against city_code.
                if (!tabCounty) {
                    for (County.DataBean countyData : mCountyData) {
                        if (mDistrict.equals(countyData.getCode())) {
                            mShowCountyData.add(countyData);
                        }
                    }
                } else {
                    for (County.DataBean countyData : mCountyData) {
                        if (mDistrict.equals(countyData.getCity_code())) {
                            mShowCountyData.add(countyData);
                        }
                    }
                }

                mProvinceAdapter.addList(null, null, mShowCountyData);
                mProvinceAdapter.notifyDataSetChanged();
                tabIndex = INDEX_TAB_COUNTY;
            }
        });

        showWhich(true, false, false);


        areaList = (ListView) findViewById(R.id.areaList);
        // mProvinceAdapter is assigned here, before any tab click can dereference it in the
        // listeners above.
        mProvinceAdapter = new ProvinceAdapter(mContext);
        areaList.setAdapter(mProvinceAdapter);
        // Only one of the three lists is passed on each call, matching the tab that tabIndex
        // names.
        mProvinceAdapter.addList(mProvinceData, null, null);
        mProvinceAdapter.notifyDataSetChanged();

        //item点击事件
        mProvinceAdapter.setOnClickItemListener(new ProvinceAdapter.OnClickListener() {
            // These fields persist across clicks. mProvinceName is still needed in the city-branch
            // error log.
            private String mProvinceName;
            private String mCityName;

            @Override
            public void setOnClickListener(int position, ImageView iv, TextView tv) {
                // The adapter reports the tapped position with that row's icon and text, which are
                // highlighted and then reset before the list is refreshed.
                switch (tabIndex) {
                    case INDEX_TAB_PROVINCE:
                        iv.setVisibility(View.VISIBLE);
                        tv.setTextColor(AppApplication.appContext.getResources().getColor(R.color.app_sp_yellow));
                        // position indexes mProvinceData directly because this tab always shows
                        // the full province list.
                        mProvinceCode = mProvinceData.get(position).getCountry_code();
                        mProvinceName = mProvinceData.get(position).getName();
                        mShowCityData.clear();
                        for (City.AdtaBean cityData : mCityData) {
                            if (mProvinceCode.equals(cityData.getCountry_code())) {
                                mShowCityData.add(cityData);
                            }
                        }
                        // mCity takes the province code and mDistrict is blanked, so a later tap
                        // on the city tab lists this province's cities and the county tab lists
                        // nothing until a city is picked.
                        mCity = mProvinceCode;
                        tabCity = true;
                        mDistrict = "";
                        tabCounty = true;
                        mProvinceAdapter.addList(null, mShowCityData, null);
                        tabIndex = INDEX_TAB_CITY;
                        param1.setText(mProvinceName);
                        showWhich(false, true, false);
                        param2.setText("请选择");
                        param3.setText(null);
                        setLine2();
                        tv.setTextColor(AppApplication.appContext.getResources().getColor(R.color.white));
                        iv.setVisibility(View.GONE);
                        mProvinceAdapter.notifyDataSetChanged();
                        break;
                    case INDEX_TAB_CITY:
                        // position indexes mShowCityData, the filtered list last built for this
                        // tab. Any exception here is reported to the crash service with the list
                        // size, position and province instead of ending the activity.
                        try {
                            iv.setVisibility(View.VISIBLE);
                            tv.setTextColor(AppApplication.appContext.getResources().getColor(R.color.app_sp_yellow));
                            mCityCode = mShowCityData.get(position).getCode();
                            mCityName = mShowCityData.get(position).getName();
                            mShowCountyData.clear();
                            for (County.DataBean countyData : mCountyData) {
                                if (mCityCode.equals(countyData.getCity_code())) {
                                    mShowCountyData.add(countyData);
                                }
                            }
                            // mDistrict now holds the city code, so the county tab filters on
                            // city_code.
                            mDistrict = mCityCode;
                            tabCounty = true;
                            mProvinceAdapter.addList(null, null, mShowCountyData);
                            showWhich(false, false, true);
                            param3.setText("请选择");
                            tabIndex = INDEX_TAB_COUNTY;
                            param2.setText(mCityName);
                            // Both underlines are re-measured against the label texts just
                            // changed.
                            setLine2();
                            setLine3();
                            tv.setTextColor(AppApplication.appContext.getResources().getColor(R.color.white));
                            iv.setVisibility(View.GONE);
                            mProvinceAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            CrashReport.postCatchedException(e);
                            BuglyLog.e("test", "错误报告" + e + "--mShowCityData" + mShowCityData.size() + "--position" +
                                    position + "--mProvinceCode" + mProvinceCode + "--mName1" + mProvinceName);
                        }
                        break;
                    case INDEX_TAB_COUNTY:
                        iv.setVisibility(View.VISIBLE);
                        tabCounty = true;
                        tv.setTextColor(AppApplication.appContext.getResources().getColor(R.color.app_sp_yellow));
                        String countyName = mShowCountyData.get(position).getName();
                        mCountyCode = mShowCountyData.get(position).getCode();
                        // Codes are rebuilt upward from the county: its city_code, then the
                        // country_code of the last city with that code. If no city matches,
                        // mProvinceCode keeps its earlier value.
                        mCityCode = mShowCountyData.get(position).getCity_code();
                        for (City.AdtaBean cityData : mCityData) {
                            if (mCityCode.equals(cityData.getCode())) {
                                mProvinceCode = cityData.getCountry_code();
                            }
                        }
                        param3.setText(countyName);
                        setLine3();
                        iv.setVisibility(View.GONE);
                        tv.setTextColor(AppApplication.appContext.getResources().getColor(R.color.white));

                        // The returned name is the three label texts joined with no separator,
                        // e.g. labels A, B and C give ABC.
                        String provinceText = param1.getText().toString();
                        String cityText = param2.getText().toString();
                        String countyText = param3.getText().toString();

                        Intent intent = new Intent();
                        intent.putExtra("ADDRESS_NAME", provinceText + cityText + countyText);
                        // mProvinceCode and mCityCode are derived from the picked county, so they
                        // are set even when it is picked straight from the pre-filled county tab.
                        intent.putExtra("ADDRESS_PROVINCE_CODE", mProvinceCode);
                        intent.putExtra("ADDRESS_CITY_CODE", mCityCode);
                        intent.putExtra("ADDRESS_DISTRICT_CODE", mCountyCode);
                        // The caller receives AppDefaultConfig.RESULT_CODE; leaving through the
                        // dismiss or close buttons finishes without setting a result.
                        setResult(AppDefaultConfig.RESULT_CODE, intent);
                        finish();
                        break;
                }
            }
        });
    }

    /**
     * Registers a one-shot layout listener that sets the underline width to the label's measured
     * width plus the area_choose_text_add dimension. Waiting for layout is needed because getWidth
     * returns zero before then. For a 120 px label and a 16 px dimension, the line becomes 136 px.
     */
    private void setLine1() {
        param1.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                param1.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                ViewGroup.LayoutParams lp1 = line1.getLayoutParams();
                lp1.width = param1.getWidth() + mContext.getResources().getDimensionPixelSize(R.dimen.area_choose_text_add);
                line1.setLayoutParams(lp1);
            }
        });
    }

    /**
     * Same as setLine1, for the county label and its underline.
     */
    private void setLine3() {
        param3.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                param3.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                ViewGroup.LayoutParams lp3 = line3.getLayoutParams();
                lp3.width = param3.getWidth() + mContext.getResources().getDimensionPixelSize(R.dimen.area_choose_text_add);
                line3.setLayoutParams(lp3);
            }
        });
    }

    /**
     * Same as setLine1, for the city label and its underline.
     */
    private void setLine2() {
        param2.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                param2.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                ViewGroup.LayoutParams lp2 = line2.getLayoutParams();
                lp2.width = param2.getWidth() + mContext.getResources().getDimensionPixelSize(R.dimen.area_choose_text_add);
                line2.setLayoutParams(lp2);
            }
        });
    }

    /**
     * Gives the tabs passed true the highlight colour and a visible underline, and the rest white
     * with a hidden underline; every caller passes exactly one true.
     */
    private void showWhich(boolean one, boolean two, boolean three) {
        if (one) {
            param1.setTextColor(chooseColor);
            line1.setVisibility(View.VISIBLE);
        } else {
            param1.setTextColor(notChooseColor);
            line1.setVisibility(View.GONE);
        }
        if (two) {
            param2.setTextColor(chooseColor);
            line2.setVisibility(View.VISIBLE);
        } else {
            param2.setTextColor(notChooseColor);
            line2.setVisibility(View.GONE);
        }
        if (three) {
            param3.setTextColor(chooseColor);
            line3.setVisibility(View.VISIBLE);
        } else {
            param3.setTextColor(notChooseColor);
            line3.setVisibility(View.GONE);
        }
    }


    /**
     * Reads an asset line by line, joins the lines with no separator, then trims. If opening or
     * reading fails, the partial text is discarded and an empty string is returned. The reader is
     * closed in every case.
     */
    public String getJson1(Context context, String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        BufferedReader bf = null;
        try {
            bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
            stringBuilder.delete(0, stringBuilder.length());
        } finally {
            if (bf != null) {
                try {
                    bf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return stringBuilder.toString().trim();
    }

}
