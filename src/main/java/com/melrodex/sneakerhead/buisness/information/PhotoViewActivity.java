/*
 * Shows one target's pictures in a swipeable pager and lets the user post a comment, open the
 * comment list, share, and collect (follow) the target. onCreate injects targetId, wires the views
 * and creates the presenter, and then every onStart asks the presenter for the page details.
 * getPageDetailSuccess stores the returned bean, which the share and collect actions need, and
 * rebuilds the badge, the pager and the page counter. Publishing a comment goes through the
 * presenter, and onSuccess reloads the details so the badge count updates.
 */
package com.melrodex.sneakerhead.buisness.information;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.melrodex.common.utils.ToastUtil;
import com.melrodex.sneakerhead.R;
import com.melrodex.sneakerhead.buisness.information.domain.bean.CommentBean;
import com.melrodex.sneakerhead.buisness.information.presenter.IPhotoViewPresenter;
import com.melrodex.sneakerhead.buisness.information.presenter.impl.PhotoViewPresenter;
import com.melrodex.sneakerhead.buisness.information.view.BadgeView;
import com.melrodex.sneakerhead.buisness.information.view.support.PhotoViewAdapter;
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.activity.LoginActivity;
import com.melrodex.sneakerhead.support.data.storage.preferences.AppSharedPreferences;
import com.melrodex.sneakerhead.ui.base.BaseActivity;
import com.melrodex.sneakerhead.utils.ToastUtils;

import java.util.List;

public class PhotoViewActivity extends BaseActivity implements View.OnClickListener, PhotoImpl {

    private ImageView mIvMessage;
    private CheckBox mIvCollection;
    private ViewPagerFixed mViewPager;
    private Dialog mDialog;
    private EditText mEditText;
    /**
     * Set once the cover image request has started, so later detail reloads (every onStart and
     * after each comment) do not start another one.
     */
    private boolean isPictureLoading;
    /**
     * Picasso keeps only a weak reference to a Target, so this field keeps the anonymous target
     * alive until the load finishes.
     */
    private Target mCoverTarget;
    /**
     * Null until the first detail load succeeds; share and collect do nothing while it is null.
     */
    private CommentBean mSeeCommentBean;
    private TextView mTvPage;
    private TextView mTvAllPage;
    private IPhotoViewPresenter mIPhotoViewPresenter;
    /**
     * Set only by followSuccess and used to stop a second follow request from this activity
     * instance.
     */
    private boolean mIsFollow;
    // 接收传递参数
    public long targetId;

    private String comment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_view);
        // Injection must run before onStart, which sends the detail request with targetId.
        ARouter.getInstance().inject(this);
        initView();
        initData();
    }

    private void initData() {
        // The presenter must exist before onStart, which runs after onCreate and calls
        // getPageDetail on it.
        mIPhotoViewPresenter = new PhotoViewPresenter(this);
    }

    private void initView() {
        // viewpager
        mViewPager = (ViewPagerFixed) findViewById(R.id.viewPager);
        mIvMessage = (ImageView) findViewById(R.id.iv_message);
        mIvCollection = (CheckBox) findViewById(R.id.iv_collection);
        RelativeLayout rlCollection = (RelativeLayout) findViewById(R.id.rl_collection);
        ImageView ivShare = (ImageView) findViewById(R.id.iv_share);
        // A TextView that only acts as a tap target; tapping it opens the real input dialog.
        TextView mEdInputContent= (TextView) findViewById(R.id.ed_input_content);
        mTvPage = (TextView) findViewById(R.id.tv_page);
        mTvAllPage = (TextView) findViewById(R.id.tv_all_page);
        RelativeLayout btnBack = (RelativeLayout) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ivShare.setOnClickListener(this);
        mEdInputContent.setOnClickListener(this);
        mIvMessage.setOnClickListener(this);
        rlCollection.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ed_input_content://评论
                // Every tap builds a new dialog and replaces mDialog and mEditText, so onSuccess
                // dismisses the most recently opened dialog.
                mDialog = new Dialog(this, R.style.Theme_ActivityDialogStyle);
                View contentView = LayoutInflater.from(this).inflate(R.layout.activity_comment, null);
                mEditText = (EditText) contentView.findViewById(R.id.ed_content);
                Button btnPublish = (Button) contentView.findViewById(R.id.bt_publish);
                mDialog.setContentView(contentView);
                Window window = mDialog.getWindow();
                window.setGravity(Gravity.BOTTOM);
                //宽高属性需要再设置一遍才有效
                WindowManager.LayoutParams params = window.getAttributes();
                // Full width combined with bottom gravity makes the dialog sit like a bar above
                // the keyboard.
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                window.setAttributes(params);
                mDialog.setCanceledOnTouchOutside(true);//点击屏幕关闭
                mDialog.show();
                //打开输入法
                InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (im != null)
                    im.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

                btnPublish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Login is checked at publish time rather than when the dialog opens; a
                        // logged-out user is sent to the login screen and the dialog stays open.
                        if (!AppSharedPreferences.getInstance().getIsLogin()) {
                            ToastUtil.showToast(getResources().getString(R.string.please_login_first));
                            Intent intent = new Intent(PhotoViewActivity.this, LoginActivity.class);
                            startActivity(intent);
                            return;
                        }
                        // The trimmed text must be 6 to 100 characters long. For example, "great"
                        // (5) is rejected, "great!" (6) is accepted and 101 characters are
                        // rejected. The empty check comes first so it gets its own message.
                        comment =mEditText.getText().toString().trim();
                        if("".equals(comment)){
                            ToastUtils.toastShort(mContext,getResources().getString(R.string.please_enter_the_content));
                            return;
                        }
                        if(comment.length()<=5){
                            ToastUtils.toastShort(mContext,getResources().getString(R.string.please_small_input));
                            return;
                        }
                        if(comment.length() > 100){
                            ToastUtils.toastShort(mContext, getResources().getString(R.string.words_count_limit));
                            return;
                        }
                        // The result comes back through onSuccess or onFailure.
                        mIPhotoViewPresenter.commentAdd(targetId,comment,null);
                    }
                });
                break;
            case R.id.iv_message://查看消息
                Intent intent = new Intent(PhotoViewActivity.this, SeeCommentActivity.class);
                // The target id goes under the key "long", next to the "SEE_COMMENT" mode marker.
                intent.putExtra("SEE_COMMENT", "PAGE_SEE_COMMENT");
                //传递贴子id
                intent.putExtra("long",targetId);
                startActivity(intent);
                break;
            case R.id.iv_share://分享
                // Sharing sends the loaded bean itself, so nothing happens before the details
                // arrive.
                if (mSeeCommentBean == null) {
                    break;
                }
                Intent intentShare = new Intent(PhotoViewActivity.this,ShareActivity.class);
                // The page type is stored under this exact string key.
                intentShare.putExtra("(String) paramMap.get(AppWebConfig.PAGE_TYPE);",mSeeCommentBean.getPageType());
                intentShare.putExtra("long",targetId);
                //分享对象
                intentShare.putExtra("SEE_COMMENT",mSeeCommentBean);
                startActivity(intentShare);
                break;
            case R.id.rl_collection://收藏
                // Collecting requires login; otherwise the user is sent to the login screen.
                if (!AppSharedPreferences.getInstance().getIsLogin()) {
                    ToastUtil.showToast(getResources().getString(R.string.please_login_first));
                    Intent intent3 = new Intent(this, LoginActivity.class);
                    startActivity(intent3);
                    return;
                }
                // No request is sent if the details are not loaded yet or the server already
                // reports the target as followed.
                if(mSeeCommentBean == null || mSeeCommentBean.isFollowed()){
                    return;
                }
                // The bean's followed flag only refreshes on the next detail load, so mIsFollow
                // blocks a repeat request after a success in between.
                if(!mIsFollow){
                    mIPhotoViewPresenter.follow(targetId);
                }
                break;
        }
    }

    //发表评论成功
    @Override
    public void onSuccess() {
        // Reloading the details refreshes the comment count shown on the badge.
        mDialog.dismiss();
        mIPhotoViewPresenter.getPageDetail(targetId);
        ToastUtil.showToast(getResources().getString(R.string.success_comment));
    }

    //发表评论失败
    @Override
    public void onFailure(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public void followSuccess() {
        ToastUtil.showToast(getResources().getString(R.string.success_collect));
        // After a successful follow the checkbox stays checked and unclickable.
        mIvCollection.setClickable(false);
        mIsFollow = true;
        mIvCollection.setChecked(true);
    }

    @Override
    public void followFail(String msg) {
        ToastUtil.showToast(msg);
        // The only place that makes the checkbox clickable again.
        mIvCollection.setClickable(true);
    }

    //加载该页面数据回调
    @Override
    public void getPageDetailSuccess(final CommentBean seeCommentBean) {
        mSeeCommentBean = seeCommentBean;
        // The badge is attached to the message icon and shows the comment count as text, for
        // example 12 becomes "12".
        BadgeView badgeView = new BadgeView(this);
        badgeView.setTargetView(mIvMessage);
        badgeView.setBackground(10, Color.parseColor("#ffa401"));
        badgeView.setBadgeGravity(Gravity.TOP | Gravity.RIGHT);
        badgeView.setText(seeCommentBean.getCommentCount() + "");
        // This only ever checks the box; a bean that is not followed leaves the current state as
        // it is.
        if (seeCommentBean.isFollowed()) {
            mIvCollection.setClickable(false);
            mIvCollection.setChecked(true);
        }
        // Each detail item becomes one pager page, and the list size is the total shown in
        // mTvAllPage.
        final List details = seeCommentBean.getDetails();
        PhotoViewAdapter viewPagerAdapter = new PhotoViewAdapter(details, this);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions are 0-based, so selecting the third of 8 pages shows "3/" next to the
                // total "8".
                mTvPage.setText(position + 1 + "/");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mViewPager.setAdapter(viewPagerAdapter);
        // Sets the counter for the page showing right after the adapter is attached, because
        // onPageSelected does not fire for it.
        mTvPage.setText(mViewPager.getCurrentItem() + 1 + "/");
        mTvAllPage.setText(details.size() + "");
        // The cover image is fetched at most once per activity instance.
        if(!isPictureLoading ){
            String coverImg = seeCommentBean.getCoverImg();
            // resize plus centerInside scales the image to fit within 100x100 while keeping its
            // aspect ratio, so an 800x400 cover becomes 100x50 before it is saved to preferences.
            Picasso.with(this).load(coverImg).resize(100,100).centerInside().into(mCoverTarget = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    AppSharedPreferences.getInstance().savePhoto(bitmap);
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                    // If loading fails, the launcher icon is saved in place of the cover.
                    Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.app_launcher);
                    AppSharedPreferences.getInstance().savePhoto(bmp);
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                    // While the load is pending, the launcher icon is saved first; onBitmapLoaded
                    // later overwrites it with the real cover.
                    Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.app_launcher);
                    AppSharedPreferences.getInstance().savePhoto(bmp);
                }
            });
            isPictureLoading=true;
        }
    }

    @Override
    public void getPageDetailFail(String msg) {
        ToastUtil.showToast(msg);
    }
    @Override
    protected void onStart() {
        super.onStart();
        // Details are re-requested on every start, so returning from the comment list or login
        // shows fresh counts and follow state.
        mIPhotoViewPresenter.getPageDetail(targetId);
        // The checkbox is locked on each start; nothing here unlocks it except followFail.
        mIvCollection.setClickable(false);
    }
}
