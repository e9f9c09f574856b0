/*
 * Confirms a submitted after-sales request and shows the submission date. The serviceId from the
 * intent is kept for a button that opens RequestDetailActivity; a second button returns to
 * ServiceActivity. Either button also finishes this screen.
 */
package com.melrodex.sneakerhead.buisness.customerService.view.impl;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.melrodex.sneakerhead.R;
import com.melrodex.sneakerhead.ui.base.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.zackratos.ultimatebar.UltimateBar;

public class UploadSuccessActivity extends BaseActivity {

    private long serviceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_submitted);
        // Defaults to 0 when the extra is missing.
        serviceId = getIntent().getLongExtra("serviceId",0);
        init();
        UltimateBar bar = new UltimateBar(this);
        bar.setColorBar(Color.parseColor("#101010"),0,Color.parseColor("#101010"),0);//设置状态栏以及虚拟键盘颜色;
    }

    public void init () {
        // The date shown is the device's current date when this screen opens, formatted as
        // yyyy-MM-dd in the default locale.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String format = sdf.format(new Date());
        TextView submitData = findViewById(R.id.submitData);
        submitData.setText(format + "    提交售后申请");
        Button detail = findViewById(R.id.detail);
        detail.setOnClickListener(v -> {
            Intent intent = new Intent(UploadSuccessActivity.this, RequestDetailActivity.class);
            // The detail screen is opened with status 10 and this request's id.
            intent.putExtra("status",10);
            intent.putExtra("serviceId",serviceId);
            startActivity(intent);
            finish();
        });
        Button home = findViewById(R.id.serviceHome);
        home.setOnClickListener(v -> {
            // A new ServiceActivity is started because the earlier one was finished when the
            // submission succeeded.
            Intent intent = new Intent(UploadSuccessActivity.this, ServiceActivity.class);
            startActivity(intent);
            finish();
        });
    }

}
