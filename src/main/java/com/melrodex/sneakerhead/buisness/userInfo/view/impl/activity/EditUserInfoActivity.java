/*
 * Shows the user's profile (avatar, nickname, sex, shoe size) loaded through the presenter, and
 * lets each field be edited. Tapping a text row opens a routed editor screen and passes it the
 * current value. The avatar row fetches an upload token and opens a bottom dialog for camera or
 * album; the picked image is uploaded to Qiniu storage, and on success the presenter saves the
 * returned key. The profile is reloaded on every resume, so changes made in the routed screens
 * appear when the user comes back. Leaving through the finish button or the back key starts
 * UserHomeActivity with the latest avatar URL, nickname and the passed-in int extra.
 */
package com.melrodex.sneakerhead.buisness.userInfo.view.impl.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;
import com.qiniu.android.storage.UploadOptions;
import com.melrodex.common.utils.DateUtil;
import com.melrodex.common.utils.ToastUtil;
import com.melrodex.sneakerhead.R;
import com.melrodex.sneakerhead.application.AppApplication;
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.TokenBean;
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.UserInfoBean;
import com.melrodex.sneakerhead.buisness.userInfo.presenter.IEditUserInfoPresenter;
import com.melrodex.sneakerhead.buisness.userInfo.presenter.impl.EditUserInfoPresenter;
import com.melrodex.sneakerhead.buisness.userInfo.view.IEditUserInfoView;
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.UserHomeActivity;
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.demo.CustomHelper;
import com.melrodex.sneakerhead.ui.base.BaseActivity;
import com.melrodex.sneakerhead.ui.clickListener.PhotoClickListener;
import com.melrodex.sneakerhead.ui.dialog.AddPhotoBlackDialog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.xutils.common.util.MD5;

/**
 * 编辑个人信息
 */

public class EditUserInfoActivity extends BaseActivity implements View.OnClickListener, IEditUserInfoView, TakePhoto.TakeResultListener, InvokeListener, PhotoClickListener {

    private ImageView mIvAvatar;
    private TextView mTvName;
    private TextView mTvSex;
    private TextView mTvShoeSize;
    private AddPhotoBlackDialog mDialog;
    private IEditUserInfoPresenter mIEditUserInfoPresenter;
    /**
     * Upload token from onSuccess, requested each time the avatar row is tapped; it stays null
     * until the first reply arrives.
     */
    private String mToken;
    /**
     * Compressed local path of the last taken or picked image, passed to saveUserInfo after a
     * successful upload.
     */
    private String mPath;
    private boolean isHeadUrl;
    private String mHeadUrl;
    private String mNickName;
    /**
     * The "int" extra from the launching intent (0 if absent), handed back unchanged to
     * UserHomeActivity when leaving.
     */
    private int mExtra;
    private TakePhoto takePhoto;
    /**
     * Kept only when a permission check answers WAIT, so onRequestPermissionsResult can resume
     * that call.
     */
    private InvokeParam invokeParam;
    private CustomHelper customHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // TakePhoto is built lazily here and receives the saved bundle before the base class and
        // the layout are set up.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        View view = View.inflate(this, R.layout.activity_edit_user_info, null);
        setContentView(view);

        // Built from the inflated root view; photoClick and albumClick hand it the clicked view
        // and the TakePhoto instance.
        customHelper = CustomHelper.of(view);

        initData();
        initView();
    }


    private void initData() {
        // The presenter gets this activity both as context and as its view, and the first profile
        // load starts right away; onResume loads it again.
        mIEditUserInfoPresenter = new EditUserInfoPresenter(this, this);
        mIEditUserInfoPresenter.getUserInfo();

        // Avatar URL passed in by the caller; getUserInfoSuccess later replaces it with the server
        // value.
        mHeadUrl = getIntent().getStringExtra("HEAD_URL");
        mExtra = getIntent().getIntExtra("int", 0);

    }

    private void initView() {
        setTitle(getResources().getString(R.string.edit_person_info));

        RelativeLayout rl_avatar_select = (RelativeLayout) findViewById(R.id.rl_avatar_select);
        RelativeLayout rl_name_select = (RelativeLayout) findViewById(R.id.rl_name_select);
        RelativeLayout rl_shoeSize_select = (RelativeLayout) findViewById(R.id.rl_shoe_size_select);
        RelativeLayout rl_sex_select = (RelativeLayout) findViewById(R.id.rl_sex_select);
        mIvAvatar = (ImageView) findViewById(R.id.iv_avatar);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvSex = (TextView) findViewById(R.id.tv_sex);
        mTvShoeSize = (TextView) findViewById(R.id.tv_shoe_size);
        RelativeLayout mBtnFinish = findViewById(R.id.btnFinish);

        rl_name_select.setOnClickListener(this);
        rl_shoeSize_select.setOnClickListener(this);
        rl_sex_select.setOnClickListener(this);
        rl_avatar_select.setOnClickListener(this);

        // The "int" key is written twice and the second put wins, so the extra carries mExtra,
        // e.g. a screen opened with 3 sends 3 back, not 0.
        mBtnFinish.setOnClickListener(view -> {
            Intent intent = new Intent(this, UserHomeActivity.class);
            intent.putExtra("int", 0);
            intent.putExtra("HEAD_URL", mHeadUrl);
            intent.putExtra("int", mExtra);
            intent.putExtra("NAME", mNickName);

            startActivity(intent);

            finish();
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_avatar_select:
                // The token request runs alongside the dialog; the upload in takeSuccess uses
                // whatever token has arrived by then.
                mIEditUserInfoPresenter.getUploadToken();
                mDialog = new AddPhotoBlackDialog(this, getResources().getString(R.string.please_choose), this, this);
                Window window = mDialog.getWindow();
                // getWindow may return null; when it doesn't, the dialog is pinned to the bottom
                // at full screen width.
                if (window != null) {
                    window.setGravity(Gravity.BOTTOM);
                    WindowManager.LayoutParams attributes = window.getAttributes();
                    attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
                    window.setAttributes(attributes);
                }
                mDialog.show();
                break;
            case R.id.rl_name_select:
                String name = mTvName.getText().toString().trim();
                // Each routed editor receives the value currently on screen under its own key:
                // "name", "sex" or "shoe".
                ARouter.getInstance().build("/impl/UserInfoSetNameActivity").withString("name", name).navigation();
                break;
            case R.id.rl_sex_select:
                String sex = mTvSex.getText().toString().trim();
                ARouter.getInstance().build("/impl/UserInfoSetSexActivity").withString("sex", sex).navigation();
                break;
            case R.id.rl_shoe_size_select:
                String shoeSize = mTvShoeSize.getText().toString().trim();
                ARouter.getInstance().build("/impl/UserInfoSetSizeActivity").withString("shoe", shoeSize).navigation();
                break;

            default:
                break;
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void saveSuccess(String url) {
        // The argument is decoded as a local file path, so the avatar shows the picked image at
        // once; the profile reload then refreshes mHeadUrl and the other fields.
        Bitmap bitmap = BitmapFactory.decodeFile(url);
        mIvAvatar.setImageBitmap(bitmap);
        mIEditUserInfoPresenter.getUserInfo();
    }

    @Override
    public void saveFail(String message, int code) {
        ToastUtil.showToast(message);
    }

    @Override
    public void getUserInfoSuccess(UserInfoBean userInfo) {
        // Stored so the finish button and the back key can pass it on, even before Glide has
        // finished loading.
        mHeadUrl = userInfo.getHeadImgUrl();
        // The placeholder shows while loading; the SimpleTarget sets the drawable only when Glide
        // reports it ready.
        Glide.with(this).load(mHeadUrl).placeholder(R.drawable.icon_user_init).into(new SimpleTarget<GlideDrawable>() {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                mIvAvatar.setImageDrawable(resource);
            }
        });
        mNickName = userInfo.getNickName();
        mTvName.setText(mNickName);
        String sex = userInfo.getSexuality();
        // The server value may be a code ("1" male, "2" female) or already the localized word;
        // e.g. "2" shows the female string, and null or any other value shows the unknown string.
        if ("1".equals(sex)) {
            mTvSex.setText(getResources().getString(R.string.male));
        } else if ("2".equals(sex)) {
            mTvSex.setText(getResources().getString(R.string.female));
        } else if (getResources().getString(R.string.male).equals(sex)) {
            mTvSex.setText(getResources().getString(R.string.male));
        } else if (getResources().getString(R.string.female).equals(sex)) {
            mTvSex.setText(getResources().getString(R.string.female));
        } else {
            mTvSex.setText(getResources().getString(R.string.un_known));
        }
        mTvShoeSize.setText(userInfo.getShoeSize());

    }

    @Override
    public void getUserInfoFail(String msg) {
        ToastUtil.showToast(msg);

    }

    @Override
    public void onSuccess(TokenBean bean) {
        // Kept for takeSuccess; nothing is uploaded here.
        mToken = bean.getToken();

    }

    @Override
    public void onFailure(String msg) {
        ToastUtil.showToast(msg);

    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHeadUrl) {
            isHeadUrl = true;

        }
        // Runs on every resume, including the first, so on launch the profile is requested both
        // from initData and here.
        mIEditUserInfoPresenter.getUserInfo();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 点击返回按钮
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Same hand-off as the finish button: the later "int" put overwrites 0 with mExtra,
            // and returning true stops the default back handling.
            Intent intent = new Intent(this, UserHomeActivity.class);
            intent.putExtra("int", 0);
            intent.putExtra("HEAD_URL", mHeadUrl);
            intent.putExtra("NAME", mNickName);
            intent.putExtra("int", mExtra);
            startActivity(intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void takeSuccess(TResult result) {
        // Uses the compressed copy, not the original image, both for the upload and for the later
        // local preview.
        mPath = result.getImage().getCompressPath();
        File file = new File(mPath);

        // The object name is a Unix time followed by the MD5 of a fixed string, so two uploads
        // differ only by their timestamp, e.g. "headicon/<time><md5>.png".
        String headIconName = DateUtil.getUnixTimeByCalendar() + MD5.md5("com_melrodex_sneakerhead") + ".png";
        String filePath = "headicon/" + headIconName;
        String token = mToken;
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("x:name", headIconName);
        mapParams.put("x:type", "image");
        mapParams.put("x:client", "sn-android");
        // The "x:" entries are custom variables sent with the upload; true turns on CRC checking,
        // with no MIME type, progress handler or cancel signal.
        UploadOptions uploadOptions = new UploadOptions(mapParams, null, true, null, null);

        AppApplication.mUploadManager.put(file, filePath, token, (key, info, response) -> {
            if (info.isOK()) {
                // The storage key, not a full URL, is saved as the "imageUrl" field, together with
                // the local path for the preview.
                mIEditUserInfoPresenter.saveUserInfo("imageUrl", key, mPath);
            } else {
                ToastUtil.showToast("服务器异常");

            }
            // Logged for both outcomes, after the success or failure branch.
            Log.i("qiniu", key + ",\r\n " + info + ",\r\n " + response);
        }, uploadOptions);

    }

    @Override
    public void takeFail(TResult result, String msg) {
        Log.i("takeFail", "takeFail:" + msg);
    }

    @Override
    public void takeCancel() {
        Log.i("takeFail", getResources().getString(R.string.msg_operation_canceled));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Maps the grant result to a permission type, then lets TakePhoto resume the call stored
        // in invoke.
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // Checked before each TakePhoto method runs; only a WAIT result keeps the parameters for
        // later.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            // The proxy sends every TakePhoto call through invoke for a permission check; the same
            // instance is reused for the whole activity.
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    public void photoClick(View view) {
        // The camera path passes no count and true; mDialog was created in onClick before this
        // button could be tapped.
        customHelper.onClick(view, getTakePhoto(), null, true);
        mDialog.dismiss();
    }

    @Override
    public void albumClick(View view) {
        // The album path passes a count of 1 and false, so a single image is chosen for the
        // avatar.
        customHelper.onClick(view, getTakePhoto(), 1, false);
        mDialog.dismiss();
    }
}
