/*
 * Splash screen that restores saved tokens into TokenStaticData, picks the next screen, and after
 * a short delay opens it and finishes. When AppOtherConfig.CURRENT_STATE equals 2 it goes to
 * HomeActivity after 50 ms. Otherwise it goes to the intro video after JUMP_TIME. Calling finish
 * removes the splash from the back stack.
 */
package com.melrodex.sneakerhead.buisness.entrance.view.impl;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;

import com.melrodex.sneakerhead.R;
import com.melrodex.sneakerhead.buisness.home.view.impl.HomeActivity;
import com.melrodex.sneakerhead.config.AppOtherConfig;
import com.melrodex.sneakerhead.support.data.storage.preferences.AppSharedPreferences;
import com.melrodex.sneakerhead.support.data.token.TokenStaticData;
import com.melrodex.sneakerhead.ui.base.BaseActivity;

import org.zackratos.ultimatebar.UltimateBar;

public class StartActivity extends BaseActivity {

    /**
     * Delay in milliseconds before the intro screen opens.
     */
    private final int JUMP_TIME = 2000;
    /**
     * Public and static, so it is shared across the whole process; each new splash sets it back to
     * true.
     */
    public static boolean isUpdatePop = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        isUpdatePop = true;

        int time = 50;
        Intent intent;   //启动页之后要跳转的页面

        // Tokens are copied into static fields only when a token is stored, so the next screen can
        // use them without reading preferences.
        if (AppSharedPreferences.getInstance().getIsToken()) {
            TokenStaticData.accessToken = AppSharedPreferences.getInstance().getAccessToken();
            TokenStaticData.csrfToken = AppSharedPreferences.getInstance().getCsrfToken();
        }
        if (AppOtherConfig.CURRENT_STATE == 2) {
            intent = new Intent(StartActivity.this, HomeActivity.class);
        } else {
            time = JUMP_TIME;
            intent = new Intent(StartActivity.this, AppIntroduceActivity.class);
        }
        final Intent lastIntent = intent;

        // The Runnable runs on the main thread after the chosen delay, which is 50 or 2000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(lastIntent);
                finish();
            }
        }, time);

        UltimateBar ultimateBar = new UltimateBar(this);
        ultimateBar.setColorBar(Color.parseColor("#101010"), 0, Color.parseColor("#101010"), 0); //设置状态栏和导航栏的颜色
    }
}
