/*
 * Shows an address list with a title and a back button. Both the new-address button and an item
 * click open AddAddressActivity in add mode. x.view().inject binds the @Event handler, so initView
 * must run after setContentView.
 */
package com.melrodex.sneakerhead.buisness.userInfo.view.impl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrodex.sneakerhead.R;
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.AddAddressActivity;
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.support.SelectAddressAdapter;
import com.melrodex.sneakerhead.config.inner.AppDefaultConfig;
import com.melrodex.sneakerhead.ui.base.BaseActivity;

import org.xutils.view.annotation.Event;
import org.xutils.x;

/**
 * 选择地址页面
 */
public class SelectAddressActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_address);
        initView();
    }



    /**
     * 右按钮
     *
     * @param view 被点击的按钮
     */
    @Event(R.id.tv_new_address)
    private void onBtnRight(View view) {

        // Called through the xUtils @Event binding rather than a listener set here. ADDRESS_ID_ADD
        // tells the next screen to create a new address instead of editing one.
        startActivity(new Intent(this, AddAddressActivity.class).putExtra("ADDRESS_ID", AppDefaultConfig.ADDRESS_ID_ADD));
    }

    /**
     * 初始化ui
     */
    private void initView() {
        //IOC注解
        x.view().inject(this);
        TextView tvTitle = findViewById(R.id.textCommonTitle);
        tvTitle.setText(getResources().getString(R.string.select_address));

        RelativeLayout btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        RecyclerView recyclerView = findViewById(R.id.rv_select_address);
        // No data is given to the adapter here.
        final SelectAddressAdapter distanceAdapter = new SelectAddressAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(distanceAdapter);

        // The item callback carries no position, so every item opens the same add-address screen
        // as the button.
        distanceAdapter.setOnClickItemListener(new SelectAddressAdapter.OnClickListener() {
            @Override
            public void setOnClickListener() {
                startActivity(new Intent(SelectAddressActivity.this, AddAddressActivity.class).putExtra("ADDRESS_ID", AppDefaultConfig.ADDRESS_ID_ADD));
            }
        });
    }
}
