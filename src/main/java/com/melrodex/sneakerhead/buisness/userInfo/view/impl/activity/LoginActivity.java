/*
 * Signs the user in with phone and password or through the WeChat or QQ SDKs, then records the
 * logged-in state in AppSharedPreferences. Phone login checks both fields for empty text and hands
 * them to LoginPresenter. For WeChat, the profile comes back through a callback registered on
 * WXEntryActivity. For QQ, onActivityResult fetches user info once the SDK returns. Either profile
 * is packed into a ThreePartyLanding with type "3" or "1" and passed to
 * presenter.threePartyLanding. The presenter replies through the ILoginView callbacks. Failure
 * code 2 opens phone binding with the same ThreePartyLanding, so mThreePartyLanding must be built
 * before that reply arrives.
 */
package com.melrodex.sneakerhead.buisness.userInfo.view.impl.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.melrodex.common.utils.ToastUtil;
import com.melrodex.sneakerhead.R;
import com.melrodex.sneakerhead.application.AppApplication;
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.ThreePartyLanding;
import com.melrodex.sneakerhead.buisness.userInfo.presenter.impl.LoginPresenter;
import com.melrodex.sneakerhead.buisness.userInfo.view.ILoginView;
import com.melrodex.sneakerhead.config.inner.AppDefaultConfig;
import com.melrodex.sneakerhead.qq.LoginUiListener;
import com.melrodex.sneakerhead.support.data.storage.preferences.AppSharedPreferences;
import com.melrodex.sneakerhead.ui.base.BaseActivity;
import com.melrodex.sneakerhead.utils.ToastUtils;
import com.melrodex.sneakerhead.wxapi.WXEntryActivity;
import com.melrodex.sneakerhead.wxapi.model.WxUserInfoBean;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;
import org.zackratos.ultimatebar.UltimateBar;

public class LoginActivity extends BaseActivity implements View.OnClickListener, ILoginView {

    /**
     * Filled by x.view().inject in initView and null until then.
     */
    @ViewInject(R.id.editPhone)
    private EditText editPhone;
    @ViewInject(R.id.editPwd)
    private EditText editPwd;
    private LoginPresenter mPresenter;
    /**
     * Set to "3" in the WeChat callback and "1" in the QQ callback, then copied into the
     * ThreePartyLanding.
     */
    private String mType;
    /**
     * Holds the last third-party profile built. onFailure forwards it to EditPhoneActivity when
     * binding is needed.
     */
    private ThreePartyLanding mThreePartyLanding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initData();
        initView();
        UltimateBar ultimateBar = new UltimateBar(this);
        ultimateBar.setColorBar(Color.parseColor("#101010"), 0, Color.parseColor("#101010"), 0);
    }

    private void initData() {
        mPresenter = new LoginPresenter(this);
    }

    private void initView() {

        // Must run before editPhone or editPwd is read. It also wires the @Event handler for
        // btnLogin.
        x.view().inject(this);

        RelativeLayout btnFinish = (RelativeLayout) findViewById(R.id.btnFinish);
        RelativeLayout relativeThreePartyLanding = (RelativeLayout) findViewById(R.id.rl_three_login);
        LinearLayout linearThreePartyLanding = (LinearLayout) findViewById(R.id.ll_three_login);
        TextView tvRegister = (TextView) findViewById(R.id.tv_register);
        TextView tvForgetPassword = (TextView) findViewById(R.id.tv_forget_password);
        ImageView btnWxLogin = (ImageView) findViewById(R.id.btnWxLogin);
        ImageView btnQqLogin = (ImageView) findViewById(R.id.btnQqLogin);

        tvRegister.setText(getResources().getString(R.string.register));
        tvForgetPassword.setOnClickListener(this);
        btnWxLogin.setOnClickListener(this);
        btnQqLogin.setOnClickListener(this);
        tvRegister.setOnClickListener(this);
        btnFinish.setOnClickListener(this);
        // The third-party area shows when at least one client is installed, and each icon then
        // depends on its own client. For example, with only QQ present the area is visible, the
        // WeChat icon is gone and the QQ icon is shown. Each check scans the full
        // installed-package list again.
        if (isWeixinAvilible(this) || isQQClientAvailable(this)){
            linearThreePartyLanding.setVisibility(View.VISIBLE);
            relativeThreePartyLanding.setVisibility(View.VISIBLE);
            if (isWeixinAvilible(this)){
                btnWxLogin.setVisibility(View.VISIBLE);
            }else {
                btnWxLogin.setVisibility(View.GONE);
            }
            if (isQQClientAvailable(this)){
                btnQqLogin.setVisibility(View.VISIBLE);
            }else {
                btnQqLogin.setVisibility(View.GONE);
            }
        }else {
            linearThreePartyLanding.setVisibility(View.GONE);
            relativeThreePartyLanding.setVisibility(View.GONE);
        }
    }

    /**
     * Bound to btnLogin's click by the xUtils inject call, not by onClick.
     */
    @Event(R.id.btnLogin)
    private void onBtnLogin(View view) {
        login();
    }

    public void wxLogin() {
        // Registered before the auth request is sent, so it is in place when WXEntryActivity
        // delivers the profile. onDestroy clears it.
        WXEntryActivity.setWxUserInfo((WxUserInfoBean wxUserInfoBean) -> {
                String openid = wxUserInfoBean.getOpenid();
                String unionid = wxUserInfoBean.getUnionid();
                String city = wxUserInfoBean.getCity();//城市
                String headImgUrl = wxUserInfoBean.getHeadimgurl();//头像
                String nickName = wxUserInfoBean.getNickname();//微信昵称
                String province = wxUserInfoBean.getProvince();//省份
                int sex = wxUserInfoBean.getSex();//性别
                mType = "3";
                mThreePartyLanding = new ThreePartyLanding();
                mThreePartyLanding.setType(mType);
                mThreePartyLanding.setOpenid(openid);
                mThreePartyLanding.setCity(city);
                // The int sex is turned into a string by concatenation, so 1 becomes "1".
                mThreePartyLanding.setSex(sex + "");
                mThreePartyLanding.setNickName(nickName);
                mThreePartyLanding.setHeadImgUrl(headImgUrl);
                mThreePartyLanding.setProvince(province);
                mThreePartyLanding.setWxUnionid(unionid);
                mPresenter.threePartyLanding(mThreePartyLanding);
        });
        // Asks the WeChat API object itself whether the app is installed, separate from the
        // package scan that decides the icon's visibility.
        if (AppApplication.api.isWXAppInstalled()) {
            showLoadingDialog();
            SendAuth.Req req = new SendAuth.Req();
            // The user-info scope lets the profile fields read in the callback above be fetched.
            req.scope = "snsapi_userinfo";
            req.state = "diandi_wx_login";

            AppApplication.api.sendReq(req);
        } else {
            ToastUtil.showToast(getResources().getString(R.string.install_wechat));
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.btnFinish: // 返回
                finish();
                break;
            case R.id.btnQqLogin:
                if (isQQClientAvailable(this)) {
                    showLoadingDialog();
                    // The new instance is stored in AppApplication.mTencent, and onActivityResult
                    // reads its token from that same field.
                    AppApplication.mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
                    // The login result comes back through onActivityResult, which passes it to
                    // Tencent.onActivityResultData.
                    AppApplication.mTencent.login(this, "all", new LoginUiListener());
                } else {
                    ToastUtil.showToast(getResources().getString(R.string.install_qq));
                }
                break;
            case R.id.btnWxLogin:
                wxLogin();
                break;
            case R.id.tv_register:
                intent = new Intent(this, RegisterActivity.class);
                // Register and forgot-password both open RegisterActivity. Only the
                // FORGET_PASSWORD extra decides which page it shows.
                intent.putExtra("FORGET_PASSWORD", AppDefaultConfig.REGISTER_PAGE);
                startActivity(intent);
                break;
            case R.id.tv_forget_password:
                intent = new Intent(this, RegisterActivity.class);
                intent.putExtra("FORGET_PASSWORD", AppDefaultConfig.FORGET_PASSWORD_PAGE);
                startActivity(intent);


                break;
        }
    }

    private void login() {
        String mobile = editPhone.getText().toString();
        String pwd = editPwd.getText().toString();

        // Only empty text is rejected, so whitespace passes. The phone is checked first, so an
        // empty form reports only the missing phone.
        if ("".equals(mobile)) {
            ToastUtil.showToast(getResources().getString(R.string.please_input_phone));
        } else if ("".equals(pwd)) {
            ToastUtil.showToast(getResources().getString(R.string.please_input_password));
        } else {
            login(mobile, pwd);
        }
    }

    private void login(String mobile, String pwd) {
        mPresenter.login(mobile, pwd);
    }

    @Override
    public void loginOk() {
        // loginOk and onSuccess set the same two preference flags and finish, so both login paths
        // end in the same stored state.
        ToastUtils.toastShort(mContext, mContext.getString(R.string.login_ok));

        AppSharedPreferences.getInstance().setIsToken(true);
        AppSharedPreferences.getInstance().setIsLogin(true);
        finish();
    }

    @Override
    public void loginFail(String msg) {
        // The dialog is closed first, and then the server message is appended to the localized
        // failure text after a space.
        dismissLoadingDialog();
        ToastUtils.toastShort(mContext, mContext.getString(R.string.login_fail) + " " + msg);
    }

    @Override
    public void onSuccess() {
        ToastUtils.toastShort(mContext, mContext.getString(R.string.login_ok));

        AppSharedPreferences.getInstance().setIsLogin(true);
        AppSharedPreferences.getInstance().setIsToken(true);
        finish();
    }

    @Override
    public void onFailure(String msg, int code) {
        // Code 2 opens EditPhoneActivity in bind-phone mode with the pending third-party profile.
        // Any other code only shows msg.
        if (2 == code){
            ToastUtils.toastShort(mContext, mContext.getString(R.string.bind_phone_number2));
            Intent intent = new Intent(this, EditPhoneActivity.class);
            intent.putExtra("NEW_PHONE", AppDefaultConfig.BIND_PHONE);
            intent.putExtra("THREE_PARTY", mThreePartyLanding);
            startActivity(intent);
        }else {
            ToastUtil.showToast(msg);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back always finishes this screen and consumes the key. Other keys go to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Scans every installed package for WeChat's package name. It returns false when the list is
     * null or nothing matches.
     */
    public boolean isWeixinAvilible(Context context) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                if (pinfo.get(i).packageName.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    public  boolean isQQClientAvailable(Context context){
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if(pinfo != null){
            for(int i=0;i<pinfo.size();i++){
                String pn = pinfo.get(i).packageName;
                // Either of the two QQ package names counts, compared without regard to case.
                if(pn.equalsIgnoreCase("com.tencent.qqlite") || pn.equalsIgnoreCase("com.tencent.mobileqq") ){
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for every activity result whatever the request code, and hands the data to the QQ
        // SDK before the token is read from AppApplication.mTencent.
        Tencent.onActivityResultData(requestCode, resultCode, data, new LoginUiListener());
        QQToken qqToken = AppApplication.mTencent.getQQToken();
        UserInfo info = new UserInfo(this, qqToken);
        // The profile is fetched asynchronously, and only its completion builds the
        // ThreePartyLanding.
        info.getUserInfo(new IUiListener() {
            @Override
            public void onComplete(Object o) {
                String sex = null;
                JSONObject obj = (JSONObject) o;
                try {
                    String nickName = obj.getString("nickname");
                    String gender = obj.getString("gender");
                    String headImgUrl = obj.getString("figureurl_qq_2");//头像
                    String province = obj.getString("province");//省份
                    String city = obj.getString("city");//城市
                    mType = "1";

                    // Gender text is compared with the localized male and female strings. A match
                    // on male gives "1" and on female "2", and anything else leaves sex null.
                    if (getResources().getString(R.string.male).equals(gender)) {
                        sex = "1";
                    } else if (getResources().getString(R.string.female).equals(gender)) {
                        sex = "2";
                    }
                    mThreePartyLanding = new ThreePartyLanding();
                    mThreePartyLanding.setType(mType);
                    // The openid is read from LoginUiListener's static field. Unlike the WeChat
                    // path, no unionid is set.
                    mThreePartyLanding.setOpenid(LoginUiListener.mOpenID);
                    mThreePartyLanding.setCity(city);
                    mThreePartyLanding.setSex(sex);
                    mThreePartyLanding.setNickName(nickName);
                    mThreePartyLanding.setHeadImgUrl(headImgUrl);
                    mThreePartyLanding.setProvince(province);
                    mPresenter.threePartyLanding(mThreePartyLanding);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A missing key throws JSONException, which is reported through loginFail so
                    // the dialog is also closed.
                    loginFail(e.getMessage());
                }
            }

            @Override
            public void onError(UiError uiError) {
                loginFail(uiError.errorMessage);
            }

            @Override
            public void onCancel() {
                // On cancel only the dialog is closed, with no message.
                dismissLoadingDialog();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the callback keeps a later WeChat response from reaching this destroyed
        // activity.
        WXEntryActivity.setWxUserInfo(null);
    }
}
