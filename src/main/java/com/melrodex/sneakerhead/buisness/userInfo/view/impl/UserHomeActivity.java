/*
 * Shows a user's home page with two tabs, photo album and order sharing, each backed by a fragment
 * in one shared container. onCreate creates the presenter, which starts loading the album and
 * order-share data. It then injects the views and opens the tab chosen by the "int" extra. The tab
 * buttons and init all go through showFragment, which finds or creates the fragments, shows one,
 * hides the other and restyles the tab headers. The presenter reports back through the
 * IUserHomeView callbacks, which write the counts into the header labels, while mExtra tracks the
 * open tab and mHeadUrl the avatar reloaded in onResume.
 */
package com.melrodex.sneakerhead.buisness.userInfo.view.impl;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.melrodex.common.utils.ToastUtil;
import com.melrodex.sneakerhead.R;
import com.melrodex.sneakerhead.buisness.userInfo.model.AlbumListData;
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.AlbumBean;
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.OrderShareBean;
import com.melrodex.sneakerhead.buisness.userInfo.presenter.IUserHomePresenter;
import com.melrodex.sneakerhead.buisness.userInfo.presenter.impl.UserHomePresenter;
import com.melrodex.sneakerhead.buisness.userInfo.view.IHandleDelete;
import com.melrodex.sneakerhead.buisness.userInfo.view.IUserHomeView;
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.activity.EditUserInfoActivity;
import com.melrodex.sneakerhead.ui.base.BaseActivity;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;
import org.zackratos.ultimatebar.UltimateBar;

public class UserHomeActivity extends BaseActivity implements IUserHomeView,IHandleDelete {

    //我的照片
    @ViewInject(R.id.textPhotoClick)
    TextView mTextPhotoClick;
    @ViewInject(R.id.imagePhoto)
    ImageView mImagePhoto;
    /**
     * Inactive label of the photo tab; showFragment shows either this or mTextPhotoClick, never
     * both, and both get the same count text.
     */
    @ViewInject(R.id.textPhoto)
    TextView mTextPhoto;
    /**
     * Indicator tied to the photo tab; init hides it and mView2 before the first showFragment call
     * turns one of them on.
     */
    @ViewInject(R.id.view1)
    View mView1;
    //订货分享
    @ViewInject(R.id.imageOrderShare)
    ImageView mImageOrderShare;
    @ViewInject(R.id.textOrderShareClick)
    TextView mTextOrderShareClick;
    /**
     * Inactive label of the order-share tab, paired with mTextOrderShareClick in the same way as
     * the photo labels.
     */
    @ViewInject(R.id.textOrderShare)
    TextView mTextOrderShare;
    @ViewInject(R.id.view2)
    View mView2;
    //头像
    @ViewInject(R.id.btnHead)
    ImageView mBtnHead;
    //名字
    @ViewInject(R.id.name)
    TextView mName;



    /**
     * Rebuilt in every showFragment call, because a committed transaction cannot be committed
     * again.
     */
    FragmentTransaction mFragmentTransaction;
    /**
     * Cached fragment references; null until the tab is first shown or found under its tag in the
     * fragment manager.
     */
    PhotoFragment mPhotoFragment;
    OrderShareFragment mOrderShareFragment;

    private IUserHomePresenter mIUserHomePresenter;//数据-》presenter-》view

    /**
     * Index of the open tab, 0 for photos and 1 for order sharing; it is sent on as the "int"
     * extra when editing.
     */
    private int mExtra;
    /**
     * Avatar URL from the HEAD_URL extra; loaded into mBtnHead on every resume and forwarded to
     * the edit screen.
     */
    private String mHeadUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_home);
        // initData runs before init, so the presenter's requests are already issued when the views
        // are injected and the starting tab is chosen.
        initData();
        init();
        //沉浸式状态栏
        UltimateBar ultimateBar = new UltimateBar(UserHomeActivity.this);
        ultimateBar.setColorBar(Color.parseColor("#101010"),0
                , Color.parseColor("#101010"),0);
    }

    @Override
    public void sendMessage() {

        // Called through IHandleDelete; asks again for the album list, with arguments 1 and 10
        // instead of the 1 and 1 used at start, so the photo count labels are refreshed.
        mIUserHomePresenter.getProductAlbumList(1,10);
    }

    private void initData() {
        mIUserHomePresenter = new UserHomePresenter(UserHomeActivity.this);
        // The album request and the order-share request both answer through the IUserHomeView
        // callbacks below, which fill the two tab labels.
        mIUserHomePresenter.getProductAlbumList(1,1);
        mIUserHomePresenter.getOrderShareList();

    }

    @Event(value = {R.id.btnEdit})
    private void onBtnEdit(View view) {
        Intent intent=new Intent(UserHomeActivity.this, EditUserInfoActivity.class);
        intent.putExtra("HEAD_URL",mHeadUrl);
        intent.putExtra("int",mExtra);
        startActivity(intent);
        // Finishing removes this screen from the back stack; "int" is the key init reads, so a
        // relaunch that forwards it reopens the same tab.
        finish();
    }

    @Event(value = {R.id.btnPhoto})
    private void onBtnPhoto(View view) {

        showFragment(true, false);
        // Remembers the photo tab (0) so onBtnEdit passes it on.
        mExtra = 0;
    }

    @Event(value = {R.id.btnOrderShare})
    private void onBtnOrderShare(View view) {
        showFragment(false,true);
        mExtra = 1;
    }

    private void init() {
        // xUtils fills the @ViewInject fields and binds the @Event handlers here, so no view field
        // may be used before this call.
        x.view().inject(UserHomeActivity.this);
        RelativeLayout btnFinish = findViewById(R.id.btnFinish);
        btnFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });

        // Both indicators start hidden; showFragment below then turns on the one matching the open
        // tab.
        mView1.setVisibility(View.GONE);
        mView2.setVisibility(View.GONE);

        mHeadUrl = getIntent().getStringExtra("HEAD_URL");
        String name=getIntent().getStringExtra("NAME");
        mName.setText(name);


        // A missing extra defaults to 0, the photo tab; any nonzero value opens the order-share
        // tab.
        mExtra = getIntent().getIntExtra("int", 0);
        if (0 == mExtra) {
            showFragment(true,false);
        } else {
            showFragment(false,true);
        }


    }


    /**
     * Shows the photo fragment when show1 is true and the order-share fragment when show2 is true,
     * hiding the other, all in one transaction. Each tab reuses the cached field, or the fragment
     * the manager holds under "tab1" or "tab2" (as after the activity is recreated), or adds a new
     * one under that tag, so the container gets no duplicate. Then it swaps the header icons and
     * labels: for showFragment(true, false) the photo icon goes active, mTextPhotoClick and mView1
     * show, and mView2 hides.
     */
    private void showFragment(boolean show1, boolean show2) {

        mFragmentTransaction = getSupportFragmentManager().beginTransaction();

        //1.先使用TAG找到已经显示的Fragment

        //没用过tab1的碎片，就隐式查找
        if (show1 && mPhotoFragment == null) {
            Fragment fragment1 = getSupportFragmentManager().findFragmentByTag("tab1");
            //隐式查找到tab1，强制转换
            if (fragment1 != null) {
                mPhotoFragment = (PhotoFragment) fragment1;
            } else {
                //都没有，创建
                mPhotoFragment = new PhotoFragment();
                mFragmentTransaction.add(R.id.fragmentContent, mPhotoFragment, "tab1");
            }

        }
        //显示
        if (show1 && (mPhotoFragment != null)) {
            mFragmentTransaction.show(mPhotoFragment);
        } else {
            // This tab is not being shown, so the fragment is only looked up; a new one is never
            // created just to be hidden.
            if (mPhotoFragment == null) {
                mPhotoFragment = (PhotoFragment) getSupportFragmentManager().findFragmentByTag("tab1");
            }
            //隐藏-》查找到它，才隐藏
            if (!show1 && mPhotoFragment != null) {
                // A tab neither opened nor restored stays null and has nothing to hide.
                mFragmentTransaction.hide(mPhotoFragment);
            }
        }


        //没用过tab2的碎片，就隐式查找
        if (show2 && mOrderShareFragment == null) {
            Fragment fragment1 = getSupportFragmentManager().findFragmentByTag("tab2");
            //隐式查找到tab2，强制转换
            if (fragment1 != null) {
                mOrderShareFragment = (OrderShareFragment) fragment1;
            } else {
                //都没有，创建
                mOrderShareFragment = new OrderShareFragment();
                mFragmentTransaction.add(R.id.fragmentContent, mOrderShareFragment, "tab2");
            }

        }

        if (show2 && (mOrderShareFragment != null)) {
            mFragmentTransaction.show(mOrderShareFragment);
        } else {
            // Same lookup-only path as for the photo tab.
            if (mOrderShareFragment == null) {
                mOrderShareFragment = (OrderShareFragment) getSupportFragmentManager().findFragmentByTag("tab2");
            }
            //隐藏-》查找到它，才隐藏
            if (!show2 && mOrderShareFragment != null) {
                mFragmentTransaction.hide(mOrderShareFragment);
            }
        }

        if(show1){

            mImagePhoto.setImageResource(R.drawable.icon_myphotos_icon_active_16px);
            mTextPhotoClick.setVisibility(View.VISIBLE);
            mTextPhoto.setVisibility(View.GONE);

        }else{

            mImagePhoto.setImageResource(R.drawable.icon_myphotos_icon_normal_16px);
            mTextPhotoClick.setVisibility(View.GONE);
            mTextPhoto.setVisibility(View.VISIBLE);
        }

        // The indicators follow show2 alone: mView2 marks the order-share tab and mView1 is shown
        // whenever that tab is not.
        if(show2){
            mImageOrderShare.setImageResource(R.drawable.icon_mycomments_icon_active_16px);
            mTextOrderShareClick.setVisibility(View.VISIBLE);
            mTextOrderShare.setVisibility(View.GONE);
            mView1.setVisibility(View.GONE);
            mView2.setVisibility(View.VISIBLE);

        }else{
            mImageOrderShare.setImageResource(R.drawable.icon_myphotos_icon_normal_16px_1);
            mTextOrderShareClick.setVisibility(View.GONE);
            mTextOrderShare.setVisibility(View.VISIBLE);
            mView1.setVisibility(View.VISIBLE);
            mView2.setVisibility(View.GONE);
        }

        //一次性事务，如果多次使用 需要重复调用
        mFragmentTransaction.commit();
    }
    @Override
    public void getAlbumListSuccess(AlbumBean albumBean) {

        // Both photo labels get the same text so the count is right whichever one is visible; the
        // total fills the photo_album2 format.
        mTextPhotoClick.setText(getResources().getString(R.string.photo_album2,albumBean.getTotal()));
        mTextPhoto.setText(getResources().getString(R.string.photo_album2,albumBean.getTotal()));
    }

    @Override
    public void getAlbumListFail(String about) {
        ToastUtil.showToast(about);
    }

    @Override
    public void getShareListSuccess(OrderShareBean orderShareBean) {

        // The order-share total fills the delivery_order2 format on both labels of that tab.
        mTextOrderShareClick.setText(getResources().getString(R.string.delivery_order2,orderShareBean.getTotal()));
        mTextOrderShare.setText(getResources().getString(R.string.delivery_order2,orderShareBean.getTotal()));
    }

    @Override
    public void getProductAlbumListSuccess(AlbumListData albumListData) {
        // Takes the item count of the returned list rather than a total, written to both photo
        // labels.
        mTextPhotoClick.setText(getResources().getString(R.string.photo_album2,albumListData.getItemCount()));
        mTextPhoto.setText(getResources().getString(R.string.photo_album2,albumListData.getItemCount()));
    }

    @Override
    public void getShareListFail(String about) {

        ToastUtil.showToast(about);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every resume, so an avatar changed elsewhere shows when the user returns;
        // the SimpleTarget sets the drawable on mBtnHead by hand, and dontAnimate skips the
        // crossfade.
        Glide.with(this)
                .load(mHeadUrl)
                .fitCenter()
                .placeholder(R.drawable.icon_user_init)
                .dontAnimate()
                .into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        mBtnHead.setImageDrawable(resource);
                    }
                });
    }


}
