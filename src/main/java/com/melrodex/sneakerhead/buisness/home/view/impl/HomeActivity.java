/*
 * Hosts the five bottom-navigation tabs (index, category, discover, cart and personal center) as
 * fragments in one container and switches between them. Every switch goes through showFragment,
 * which in a single transaction adds a tab's fragment on first use, shows the chosen one, hides
 * the rest, recolors the bar icons and labels, and records the chosen tab in the static pageIndex.
 * Because pageIndex is static it outlives this activity, and onResume reapplies it, so returning
 * here reopens the last tab unless an intent extra picks another. The back key must be pressed
 * twice within two seconds to finish.
 */
package com.melrodex.sneakerhead.buisness.home.view.impl;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.melrodex.sneakerhead.R;
import com.melrodex.sneakerhead.ui.base.BaseActivity;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;
import org.zackratos.ultimatebar.UltimateBar;

//首页
public class HomeActivity extends BaseActivity {
    // 0 首页, 1 分类, 2 发现, 3 购物车, 4 个人中心
    public static int pageIndex;
    /**
     * White label color for the selected tab; the other four tabs use the grey noChooseColor.
     */
    private final int chooseColor = Color.rgb(255, 255, 255);
    private final int noChooseColor = Color.rgb(83, 83, 83);

    @ViewInject(R.id.image1)
    private ImageView image1;
    @ViewInject(R.id.image2)
    private ImageView image2;
    @ViewInject(R.id.image3)
    private ImageView image3;
    @ViewInject(R.id.image4)
    private ImageView image4;
    @ViewInject(R.id.image5)
    private ImageView image5;
    /**
     * Each tab fragment is created or found lazily and cached in these fields; null means the tab
     * has not been added or found by tag yet.
     */
    private HomeStandardFragment homeFragment;
    private CategoryFragment categoryFragment;
    private InformationFragment informationFragment;
    private UserInfoFragment userInfoFragment;
    /**
     * Stays true only until the first onResume consumes the int extra, so that extra picks the
     * page once per created activity.
     */
    private boolean showGetPage;

    @ViewInject(R.id.text1)
    private TextView text1;
    @ViewInject(R.id.text2)
    private TextView text2;
    @ViewInject(R.id.text3)
    private TextView text3;
    @ViewInject(R.id.text4)
    private TextView text4;
    @ViewInject(R.id.text5)
    private TextView text5;
    /**
     * 退出时的时间
     */
    private long mExitTime;
    /**
     * Value of the LOGIN extra: 1 opens the personal-center tab first, and any other value
     * (default 0) opens the home tab.
     */
    private int mLoginExtra;
    private ShoppingCartFragment shoppingCartFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        mLoginExtra = getIntent().getIntExtra("LOGIN", 0);

        new UltimateBar(this)//状态栏渐变变色
                .setColorBar(Color.parseColor("#101010"), 0, Color.parseColor("#101010"), 0);
        init();

    }

    @Event(value = R.id.cl1)
    private void onBtnHome(View view) {
        showFragment(true, false, false, false, false);
    }

    @Event(value = R.id.cl2)
    private void onBtnCatalog(View view) {
        showFragment(false, true, false, false, false);
    }

    @Event(value = R.id.cl3)
    private void onBtnInformation(View view) {
        showFragment(false, false, true, false, false);
    }

    @Event(value = R.id.cl4)
    private void onBtnShoppingCart(View view) {
        showFragment(false, false, false, true, false);
        // shoppingCartFragment is non-null here, since showFragment has just found or created it
        // for the cart flag.
        shoppingCartFragment.refreshMsg();
    }

    @Event(value = R.id.cl5)
    private void onBtnUserInfo(View view) {
        showFragment(false, false, false, false, true);
    }

    private void init() {
        // Binds the annotated views and @Event click handlers; this must happen before
        // showFragment touches image1 to text5.
        x.view().inject(this);
        showGetPage = true;
        // With LOGIN equal to 1 the personal-center tab (pageIndex 4) is shown first, and onResume
        // then reapplies pageIndex.
        if (1 == mLoginExtra) {
            showFragment(false, false, false, false, true);
        } else {
            showFragment(true, false, false, false, false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Example: an int extra of 3 sets pageIndex to 3 on the first resume and opens the cart;
        // later resumes ignore the extra and reopen whichever tab was last selected. A value
        // outside 0 to 4 matches no branch and leaves the visible tab unchanged.
        int pageExtra = getIntent().getIntExtra("int", -1);
        if (pageExtra != -1 && showGetPage) {
            pageIndex = pageExtra;
            showGetPage = false;
        }
        if (pageIndex == 0) {
            showFragment(true, false, false, false, false);
        } else if (1 == pageIndex) {
            showFragment(false, true, false, false, false);
        } else if (2 == pageIndex) {
            showFragment(false, false, true, false, false);
        } else if (3 == pageIndex) {
            showFragment(false, false, false, true, false);
        } else if (4 == pageIndex) {
            showFragment(false, false, false, false, true);
        }
    }

    public void showFragment(boolean showFragment1, boolean showFragment2, boolean showFragment3, boolean showFragment4, boolean showFragment5) {
        // All adds, shows and hides go into this one transaction, so the whole tab switch is
        // applied together at commit.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (showFragment1 && homeFragment == null) {
            // A fragment already registered under tab1 (for example after the activity is
            // recreated) is reused instead of being added a second time.
            Fragment homeFragment = getSupportFragmentManager().findFragmentByTag("tab1");
            if (homeFragment != null) {
                this.homeFragment = (HomeStandardFragment) homeFragment;
            } else {
                this.homeFragment = new HomeStandardFragment();
                ft.add(R.id.fragmentContent, this.homeFragment, "tab1");
            }
        }
        // A tab that was never shown still has a null field, so there is nothing to hide for it.
        if (showFragment1 && this.homeFragment != null) {
            ft.show(this.homeFragment);
            pageIndex = 0;
            this.homeFragment.refreshMsg();
        } else if (!showFragment1 && this.homeFragment != null) {
            ft.hide(this.homeFragment);
        }
        if (showFragment2 && categoryFragment == null) {
            Fragment categoryFragment = getSupportFragmentManager().findFragmentByTag("tab2");
            if (categoryFragment != null) {
                this.categoryFragment = (CategoryFragment) categoryFragment;
            } else {
                this.categoryFragment = new CategoryFragment();
                ft.add(R.id.fragmentContent, this.categoryFragment, "tab2");
            }
        }
        if (showFragment2 && this.categoryFragment != null) {
            ft.show(this.categoryFragment);
            pageIndex = 1;
        } else if (!showFragment2 && this.categoryFragment != null) {
            ft.hide(this.categoryFragment);
        }
        // Unlike tabs 1, 2 and 4, the tag lookup here runs on every call, so a fragment already in
        // the manager is picked up and hidden even when another tab is chosen; a new one is still
        // created only when this tab is shown.
        if (informationFragment == null) {
            Fragment informationFragment = getSupportFragmentManager().findFragmentByTag("tab3");
            if (informationFragment != null) {
                this.informationFragment = (InformationFragment) informationFragment;
            } else if (showFragment3) {
                this.informationFragment = new InformationFragment();
                ft.add(R.id.fragmentContent, this.informationFragment, "tab3");
            }
        }
        if (showFragment3 && this.informationFragment != null) {
            ft.show(this.informationFragment);
            pageIndex = 2;
            this.informationFragment.refreshMsg();
        } else if (!showFragment3 && this.informationFragment != null) {
            ft.hide(this.informationFragment);
        }
        if (showFragment4 && shoppingCartFragment == null) {
            Fragment shoppingCartFragment = getSupportFragmentManager().findFragmentByTag("tab4");
            if (shoppingCartFragment != null) {
                this.shoppingCartFragment = (ShoppingCartFragment) shoppingCartFragment;
            } else if (showFragment4) {
                this.shoppingCartFragment = new ShoppingCartFragment();
                ft.add(R.id.fragmentContent, this.shoppingCartFragment, "tab4");
            }
        }
        if (showFragment4 && this.shoppingCartFragment != null) {
            ft.show(this.shoppingCartFragment);
            pageIndex = 3;
            this.shoppingCartFragment.refreshMsg();
        } else if (!showFragment4 && this.shoppingCartFragment != null) {
            ft.hide(this.shoppingCartFragment);
        }
        // Same every-call tag lookup as the discover tab, with creation only when the
        // personal-center tab is shown.
        if (userInfoFragment == null) {
            Fragment userInfoFragment = getSupportFragmentManager().findFragmentByTag("tab5");
            if (userInfoFragment != null) {
                this.userInfoFragment = (UserInfoFragment) userInfoFragment;
            } else if (showFragment5) {
                this.userInfoFragment = new UserInfoFragment();
                ft.add(R.id.fragmentContent, this.userInfoFragment, "tab5");
            }
        }
        if (showFragment5 && this.userInfoFragment != null) {
            ft.show(this.userInfoFragment);
            pageIndex = 4;
        } else if (!showFragment5 && this.userInfoFragment != null) {
            ft.hide(this.userInfoFragment);
        }
        // Icon and label colors follow the flags directly, whether or not the matching fragment
        // exists.
        if (showFragment1) {
            image1.setBackgroundResource(R.drawable.bottomicon_index_active);
            text1.setTextColor(chooseColor);
        } else {
            image1.setBackgroundResource(R.drawable.bottomicon_index_normal);
            text1.setTextColor(noChooseColor);
        }
        if (showFragment2) {
            image2.setBackgroundResource(R.drawable.bottomicon_category_active);
            text2.setTextColor(chooseColor);
        } else {
            image2.setBackgroundResource(R.drawable.bottomicon_category_normal);
            text2.setTextColor(noChooseColor);
        }
        if (showFragment3) {
            image3.setBackgroundResource(R.drawable.bottomicon_index_discover_active);
            text3.setTextColor(chooseColor);
        } else {
            image3.setBackgroundResource(R.drawable.bottomicon_index_discover_normal);
            text3.setTextColor(noChooseColor);
        }
        if (showFragment4) {
            image4.setBackgroundResource(R.drawable.bottomicon_cart_active);
            text4.setTextColor(chooseColor);
        } else {
            image4.setBackgroundResource(R.drawable.bottomicon_cart_normal);
            text4.setTextColor(noChooseColor);
        }
        if (showFragment5) {
            image5.setBackgroundResource(R.drawable.bottomicon_personalcenter_active);
            text5.setTextColor(chooseColor);
        } else {
            image5.setBackgroundResource(R.drawable.bottomicon_personalcenter_normal);
            text5.setTextColor(noChooseColor);
        }
        // Unlike a plain commit, this does not throw after the activity state is saved, but a
        // switch made then can be lost on restore.
        ft.commitAllowingStateLoss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: mExitTime starts at 0, so the first back press finds a gap above 2000 ms,
            // shows the hint and stamps the time. A second press 1500 ms later finishes the
            // activity, while one 2500 ms later only shows the hint again.
            if (System.currentTimeMillis() - mExitTime > 2000) {
                Toast.makeText(this, getResources().getString(R.string.on_return), Toast.LENGTH_SHORT)
                        .show();
                mExitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            // The back key is consumed on both paths, so the default back handling never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
