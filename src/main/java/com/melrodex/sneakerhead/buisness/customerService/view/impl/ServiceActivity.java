/*
 * Shows two pages in a ViewPager fed by ServiceAdapter, with a SlidingTabLayout above it that is
 * styled and bound to the pager in init. Both the adapter and the tab layout get tabTitle, so
 * title index i labels page i. Tapping a tab moves the pager, and the back button closes the
 * screen. onCreate sets the layout first, then runs init, then tints the status and navigation
 * bars.
 */
package com.melrodex.sneakerhead.buisness.customerService.view.impl;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.melrodex.sneakerhead.R;
import com.melrodex.sneakerhead.buisness.customerService.view.impl.support.ServiceAdapter;
import com.melrodex.sneakerhead.ui.base.BaseActivity;

import org.zackratos.ultimatebar.UltimateBar;

public class ServiceActivity extends BaseActivity {
    private ViewPager mViewPager;
    /**
     * The same array goes to the adapter and to the tab layout, so reordering it reorders both
     * titles and pages together.
     */
    private String[] tabTitle = {"售后申请","申请记录"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service);
        init();
        UltimateBar bar = new UltimateBar(this);
        bar.setColorBar(Color.parseColor("#101010"),0,Color.parseColor("#101010"),0);//设置状态栏以及虚拟键盘颜色;
    }
    private void init () {
        SlidingTabLayout tabs =findViewById(R.id.tl_order);
        mViewPager = findViewById(R.id.vp_order);
        RelativeLayout btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(v -> finish());
        tabs.setTextUnselectColor(Color.GRAY);
        tabs.setTextSelectColor(getResources().getColor(R.color.white));
        tabs.setIndicatorColor(getResources().getColor(R.color.app_sp_yellow));
        tabs.setIndicatorHeight(2);
        tabs.setIndicatorWidth(32);
        tabs.setTabSpaceEqual(true);
        //设置ViewPagerAdapter
        ServiceAdapter serviceAdapter = new ServiceAdapter(getSupportFragmentManager(), tabTitle);
        mViewPager.setAdapter(serviceAdapter);
        // Binding comes after setAdapter so that the tab layout pairs each title with the page the
        // adapter already supplies at that index.
        tabs.setViewPager(mViewPager,tabTitle);
        //选中第一个Tab
        mViewPager.setCurrentItem(0);
        tabs.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int i) {
                mViewPager.setCurrentItem(i);
            }
            @Override
            public void onTabReselect(int i) {

            }
        });
    }
}
