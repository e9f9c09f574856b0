/*
 * Shows one featured home item as a swipeable pager of its sub-images with a row of position dots,
 * a title, a buy button and comment and like counters. onCreate injects the views through xUtils
 * and the extras through ARouter, then initData picks the HomeListItemData and initView builds the
 * pager and the click handlers from it. onStart creates the presenter and asks for the counts, and
 * the presenter answers through the IHomeAnimView callbacks. Those callbacks update the counters
 * and mIsFollowed, which decides whether the like checkbox follows or cancels. initView needs
 * mGetData to be set first, and the like click uses the presenter that onStart creates.
 */
package com.melrodex.sneakerhead.buisness.home.view.impl;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melrodex.common.utils.ToastUtil;
import com.melrodex.sneakerhead.R;
import com.melrodex.sneakerhead.buisness.home.domain.HomeListItemData;
import com.melrodex.sneakerhead.buisness.home.presenter.IHomeAnimPresenter;
import com.melrodex.sneakerhead.buisness.home.presenter.impl.HomeAnimPresenter;
import com.melrodex.sneakerhead.buisness.home.view.IHomeAnimView;
import com.melrodex.sneakerhead.buisness.home.view.impl.support.HomePagerAdapter;
import com.melrodex.sneakerhead.buisness.home.view.impl.support.PointAdapter;
import com.melrodex.sneakerhead.buisness.information.SeeCommentActivity;
import com.melrodex.sneakerhead.buisness.information.domain.bean.FollowCntBean;
import com.melrodex.sneakerhead.buisness.shoppingCart.view.impl.ProductDescActivity;
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.activity.LoginActivity;
import com.melrodex.sneakerhead.support.data.storage.preferences.AppSharedPreferences;
import com.melrodex.sneakerhead.ui.base.BaseActivity;
import com.melrodex.sneakerhead.ui.standard.HorizontalRecyclerViewDecoration;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;
import org.zackratos.ultimatebar.UltimateBar;

/**
 * 跳转动画图片展示
 *
 */
public class HomeAnimActivity extends BaseActivity implements IHomeAnimView {

    @ViewInject(R.id.textCommonTitle)
    private TextView mTitle;

    @ViewInject(R.id.viewPager)
    private ViewPager viewPager;//viewPager
    @ViewInject(R.id.btnBuy)
    private TextView btnBuy;

    @ViewInject(R.id.pointList)
    private RecyclerView mPointList;
    PointAdapter mPointAdapter;

    private IHomeAnimPresenter mIHomeAnimPresenter;

    public HomeListItemData mGetData;
    public Bundle bundle;
    public long targetId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_anim);
        x.view().inject(this);
        // Fills targetId and bundle from the extras; targetId is what the buy button later passes
        // on.
        ARouter.getInstance().inject(this);
        // initData must come before initView, which reads mGetData's title and sub-images.
        initData();
        initView();
        new UltimateBar(this).setColorBar(Color.parseColor("#101010"), 0,
                Color.parseColor("#101010"), 0);
    }


    private void initData() {

            // Prefers the "object" extra and falls back to "mGetData"; if neither is present
            // mGetData stays null and initView cannot use it.
            if (getIntent().getSerializableExtra("object") != null) {
                mGetData = (HomeListItemData) getIntent().getSerializableExtra("object");
            } else {
                mGetData = (HomeListItemData) getIntent().getSerializableExtra("mGetData");
            }
    }

    @Event(R.id.btnBuy)
    private void onBtnBuy(View view) {
        Intent intent = new Intent(this, ProductDescActivity.class);
        // targetId goes out under the key "long"; without a "targetId" extra it stays 0.
        intent.putExtra("long", targetId);
        startActivity(intent);
    }

    private CheckBox mLlCollection;
    private TextView mTvCommentNumber, mTvFollowNumber;

    /**
     * 判断是否收藏
     */
    private boolean mIsFollowed;

    /**
     * Last follow count from the server; it is only used to fill the follow counter text.
     */
    private int mFollowCnt;

    private void initView() {
        x.view().inject(this);

        LinearLayout llComment = (LinearLayout) findViewById(R.id.ll_comment);//评论
        mLlCollection = (CheckBox) findViewById(R.id.ll_collection);//收藏
        mTvCommentNumber = (TextView) findViewById(R.id.tv_comment_number);//评论数量
        mTvFollowNumber = (TextView) findViewById(R.id.tv_collection_number);//收藏数量
        mTitle.setText(mGetData.getTitle());
        //进入评论
        llComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HomeAnimActivity.this,SeeCommentActivity.class);
                intent.putExtra("SEE_COMMENT", "HOME_SEE_COMMENT");
                intent.putExtra("PAGE_ID", mGetData.getFeaturedId());
                startActivity(intent);
            }
        });
        //收藏
        mLlCollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               if(!AppSharedPreferences.getInstance().getIsLogin()){
                    startActivity(new Intent(HomeAnimActivity.this, LoginActivity.class));
                }else{
                    showLoadingDialog2(HomeAnimActivity.this);
                    // The choice rests on mIsFollowed, the state from the last server reply, not
                    // on the checkbox, whose checked state the click has already flipped.
                    if(mIsFollowed){
                        mIHomeAnimPresenter.cancelFollow(mGetData.getFeaturedId());
                    }else{
                        mIHomeAnimPresenter.follow(mGetData.getFeaturedId());
                    }
                }
            }
        });

        //viewPager绑定代码
        List<View> mPageList = new ArrayList<View>();//声明了一个数组保存所有即将展示详情图

        //动态添加viewpager图片
        for (int i = 0; i < mGetData.getSubImgs().size(); i++) {
                // One inflated page per sub-image, so 3 images give 3 pages here and 3 dots in the
                // point list below.
                mPageList.add(View.inflate(this, R.layout.item_big_image, null));
        }

        // The page views and the image list are handed over separately and must stay the same
        // length.
        HomePagerAdapter mHomePagerAdapter = new HomePagerAdapter(this, mPageList, 0);//实例化适配器类
        mHomePagerAdapter.setmImageList(mGetData.getSubImgs());
        viewPager.setAdapter(mHomePagerAdapter);//为widget 控件设置数据显示
        mHomePagerAdapter.notifyDataSetChanged();
        mPointAdapter = new PointAdapter(mContext);
        mPointAdapter.setSize(mGetData.getSubImgs().size());
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mPointList.setLayoutManager(mLayoutManager);
        mPointList.setAdapter(mPointAdapter);
        int itemhorSpace = getResources().getDimensionPixelSize(R.dimen.point_x_space);//item横向间距
        mPointList.addItemDecoration(new HorizontalRecyclerViewDecoration(itemhorSpace));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override//滑动中
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override//选中
            public void onPageSelected(int i) {
                // Moves the highlighted dot to the selected page; the full refresh redraws every
                // dot.
                mPointAdapter.setIndex(i);
                mPointAdapter.notifyDataSetChanged();
            }

            @Override//滑动状态变化
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    /**
     * mIsFollowed is not set here; refetching the counts sets it and the checkbox through
     * getListSuccess.
     */
    @Override
    public void followSuccess() {
        ToastUtil.showToast(getResources().getString(R.string.liked_success));
        mIHomeAnimPresenter.getHomeCommentCount(mGetData.getFeaturedId());
        dismissLoadingDialog2();
    }

    @Override
    public void followFail(String msg) {
        ToastUtil.showToast(msg);
        // Puts the checkbox back to the last known server state, undoing the toggle from the
        // click.
        mLlCollection.setChecked(mIsFollowed);
        dismissLoadingDialog2();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Every start builds a fresh presenter and reloads the counts, so the counters are
        // refreshed on return from another screen.
        mIHomeAnimPresenter = new HomeAnimPresenter(this);
        mIHomeAnimPresenter.getHomeCommentCount(mGetData.getFeaturedId());
    }

    @Override
    public void getListSuccess(FollowCntBean follows) {
        mTvCommentNumber.setText((follows.getCommentCnt()) + "");
        mFollowCnt= follows.getFollowCnt();
        mTvFollowNumber.setText((mFollowCnt) + "");


        // The checkbox and mIsFollowed are always set together so the next click picks the right
        // request.
        if(follows.isFollowed()){
            mLlCollection.setChecked(true);
            mIsFollowed=true;
        }else{
            mLlCollection.setChecked(false);
            mIsFollowed=false;
        }

    }

    @Override
    public void getListFail(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public void cancelFollowSuccess() {
        ToastUtil.showToast("取消点赞");
        // The flag is cleared at once, then the refetch brings the checkbox and counts in line
        // with the server.
        mIsFollowed = false;
        mIHomeAnimPresenter.getHomeCommentCount(mGetData.getFeaturedId());
        dismissLoadingDialog2();
    }

    @Override
    public void cancelFollowFail(String msg) {
        ToastUtil.showToast(msg);
        mLlCollection.setChecked(mIsFollowed);
        dismissLoadingDialog2();
    }
}
