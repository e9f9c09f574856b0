/*
 * Runs one screen for three modes, chosen by an int read from the launching intent: registration,
 * forgot password, and reset password. initData creates the presenter and reads the mode before
 * initView, because initView sets texts and visibility from that mode. Clicks check the phone,
 * code and passwords locally, then call one presenter method. The presenter replies through the
 * IRegisterView callbacks, which show toasts, close the screen or reset the code button. A
 * 60-second countdown, shared by the click handler and the failure callbacks, stops the user from
 * asking for codes again and again.
 */
package com.melrodex.sneakerhead.buisness.userInfo.view.impl.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrodex.common.utils.ToastUtil;
import com.melrodex.sneakerhead.R;
import com.melrodex.sneakerhead.buisness.userInfo.presenter.IRegisterPresenter;
import com.melrodex.sneakerhead.buisness.userInfo.presenter.impl.RegisterPresenter;
import com.melrodex.sneakerhead.buisness.userInfo.view.IRegisterView;
import com.melrodex.sneakerhead.config.inner.AppDefaultConfig;
import com.melrodex.sneakerhead.ui.base.BaseActivity;
import com.melrodex.sneakerhead.utils.EditChangedListener;

import java.util.regex.Pattern;

import org.zackratos.ultimatebar.UltimateBar;

/**
 * 注册页面view层
 */
public class RegisterActivity extends BaseActivity implements IRegisterView, View.OnClickListener {

    //密码正则
    public static final String REGEX_PASSWORD = "^[a-zA-Z0-9][^%&',;=?$\\x22]{5,18}$";

    /**
     * Started after a code request is sent. The failure callbacks end it early so the user can
     * retry, and onDestroy cancels it.
     */
    private MyCountDownTimer mMyCountDownTimer;
    private TextView mTvGetCode;
    /**
     * Defaults to 0 when the intent has no FORGET_PASSWORD extra. In onClick, any value other than
     * the register mode takes the forgot-password paths.
     */
    private int mPageMode;
    private IRegisterPresenter       mIRegisterPresenter;
    private CheckBox                 mCheckBox;
    private View                     mDividerView;
    private EditText                 mEdInputPhone;
    private EditText                 mEdInputCode;
    private EditText                 mEdInputPassword;
    private EditText                 mEdInputPasswordOk;
    /**
     * Set only in reset-password mode. There, both the code request and the submit require the
     * typed phone to equal it.
     */
    private String                   mPhoneNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Must run before initView, which branches on mPageMode and expects the presenter to exist
        // once clicks arrive.
        initData();
        initView();
        UltimateBar ultimateBar = new UltimateBar(this);
        ultimateBar.setColorBar(Color.parseColor("#101010"),0,Color.parseColor("#101010"),0);
    }

    /**
     * 获取传递的数据
     */
    private void initData() {
        mIRegisterPresenter = new RegisterPresenter(this);
        Intent intent = getIntent();
        mPageMode = intent.getIntExtra("FORGET_PASSWORD", 0);
    }

    /**
     * 初始化ui
     */
    private void initView() {

        RelativeLayout rlHint = findViewById(R.id.rl_hint);
        mCheckBox = findViewById(R.id.check_box);
        Button button = findViewById(R.id.button);
        TextView tvLogin = findViewById(R.id.tv_login);
        TextView tvTitle = findViewById(R.id.tv_title);
        mDividerView = findViewById(R.id.view1);
        mTvGetCode = findViewById(R.id.tv_get_code);
        TextView tvHint = findViewById(R.id.tv_hint);
        mEdInputPhone = findViewById(R.id.ed_input_phone);
        mEdInputCode = findViewById(R.id.ed_input_code);
        mEdInputPassword = findViewById(R.id.ed_input_password);
        mEdInputPasswordOk = findViewById(R.id.ed_input_password_ok);
        // 60000 ms in total with a 1000 ms interval; onTick shows the remaining milliseconds
        // divided by 1000.
        mMyCountDownTimer = new MyCountDownTimer(60*1000, 1000);

        //2 进入忘记密码页面 3 忘记密码修改密码
        if (AppDefaultConfig.FORGET_PASSWORD_PAGE == mPageMode || AppDefaultConfig.SETTING_FORGET_PASSWORD_PAGE == mPageMode) {
            rlHint.setVisibility(View.INVISIBLE);
            button.setText(getResources().getString(R.string.ok));
            if (AppDefaultConfig.SETTING_FORGET_PASSWORD_PAGE == mPageMode) {
                //忘记密码后的修改密码页
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText(getResources().getString(R.string.reset_password));
                tvLogin.setVisibility(View.GONE);
                Intent intent = getIntent();
                mPhoneNumber = intent.getStringExtra("PHON_ENUMBER");
            } else {
                //忘记密码页面
                tvTitle.setVisibility(View.GONE);
                tvLogin.setVisibility(View.VISIBLE);
            }
        } else if (AppDefaultConfig.REGISTER_PAGE == mPageMode) {//注册页面
            button.setText(getResources().getString(R.string.register));
            String password = getResources().getString(R.string.input_password);
            mEdInputPassword.setHint(password);
            rlHint.setVisibility(View.VISIBLE);
            TextView tvServiceAgreement = findViewById(R.id.tv_service_agreement);
            tvServiceAgreement.setText(getResources().getString(R.string.service_agreement));
            tvServiceAgreement.setOnClickListener(this);
        }

        tvLogin.setOnClickListener(this);
        mTvGetCode.setOnClickListener(this);
        button.setOnClickListener(this);
        mEdInputPassword.addTextChangedListener(new EditChangedListener(1, tvHint));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回登录
            case R.id.tv_login:
                finish();
                break;
            //服务协议
            case R.id.tv_service_agreement:
                startActivity(new Intent(this, AgreementActivity.class));
                break;
            //获取验证码
            case R.id.tv_get_code:
                String phone = mEdInputPhone.getText().toString().trim();
                if (phone.isEmpty()) {
                    ToastUtil.showToast(getResources().getString(R.string.please_input_phone));
                } else {
                    // checkMobile requires the whole string to match, so a space inside the number
                    // fails; trim only removes spaces at the ends.
                    boolean phoneNumber = checkMobile(phone);
                    if (phoneNumber) {
                        mDividerView.setBackgroundColor(getResources().getColor(R.color.re30));
                        if (AppDefaultConfig.REGISTER_PAGE == mPageMode) {
                            //注册获取验证码
                            mIRegisterPresenter.getVerificationCode(phone);
                        } else {
                            // In reset mode a code may only be sent to the phone this screen was
                            // opened for. Returning here also means the countdown is not started.
                            if (AppDefaultConfig.SETTING_FORGET_PASSWORD_PAGE == mPageMode && !phone.equals(mPhoneNumber)) {
                                ToastUtil.showToast(getResources().getString(R.string.different_phone));
                                return;
                            }
                            //忘记密码获取验证码
                            mIRegisterPresenter.getPhoneVerifyCodeForgotPassword(phone);
                        }
                        // Reached only after a request was sent, so the button stays locked only
                        // for real requests.
                        mMyCountDownTimer.start();
                    } else {
                        ToastUtil.showToast(getResources().getString(R.string.please_input_ok_phone));
                    }
                }
                break;

            //注册，提交密码
            case R.id.button:
                String verifiedPhone = mEdInputPhone.getText().toString().trim();
                String verificationCode = mEdInputCode.getText().toString().trim();
                String password = mEdInputPassword.getText().toString().trim();
                String passwordOk = mEdInputPasswordOk.getText().toString().trim();
                // Checks run in this order and show only the first problem: empty phone, empty
                // code, empty password, empty confirmation, mismatch, then the password pattern.
                if ("".equals(verifiedPhone)) {
                    ToastUtil.showToast(getResources().getString(R.string.please_input_phone));
                } else if ("".equals(verificationCode)) {
                    ToastUtil.showToast(getResources().getString(R.string.please_input_code));
                } else if ("".equals(password)) {
                    ToastUtil.showToast(getResources().getString(R.string.please_input_password));
                } else if ("".equals(passwordOk)) {
                    ToastUtil.showToast(getResources().getString(R.string.please_ok_password));
                } else if (password.equals(passwordOk)) {
                    //密码正则
                    boolean passwordBol = isPassword(passwordOk);
                    // Only the confirmation is tested against the pattern, which is enough because
                    // it equals password at this point.
                    if (passwordBol) {
                        if (AppDefaultConfig.REGISTER_PAGE == mPageMode) {
                            //注册
                            if (mCheckBox.isChecked()) {
                                // Registration also needs the agreement box ticked. This check
                                // comes after the password checks, so an unticked box is reported
                                // last.
                                mIRegisterPresenter.register(verifiedPhone, verificationCode, password, passwordOk);
                            } else {
                                ToastUtil.showToast(getResources().getString(R.string.please_agree_to_the_agreement));
                            }
                        } else {
                            //忘记密码
                            if (AppDefaultConfig.SETTING_FORGET_PASSWORD_PAGE == mPageMode && !verifiedPhone.equals(mPhoneNumber)) {
                                ToastUtil.showToast(getResources().getString(R.string.different_phone));
                                return;
                            }
                            // Always reached in forgot mode; in reset mode, only when the phone
                            // equals mPhoneNumber.
                            mIRegisterPresenter.forgotPassword(verifiedPhone, verificationCode, password, passwordOk);
                        }
                    } else {
                        ToastUtil.showToast(getResources().getString(R.string.the_password_is_relatively_simple));
                    }
                } else {
                    ToastUtil.showToast(getResources().getString(R.string.password_inconsistency));
                }
                break;
            default:
                break;
        }
    }

    /**
     * 密码正则校验
     *
     * @param str 密码
     * @return 是否符合规则
     */
    public static boolean isPassword(String str) {
        // The whole string must match: one letter or digit, then 5 to 18 characters outside the
        // excluded punctuation set, so 6 to 19 characters in all. For example, "abc123" passes,
        // but "abc12" has only four characters after the first and fails.
        return Pattern.matches(REGEX_PASSWORD, str);
    }

    /**
     * 获取验证码失败
     *
     * @param error 错误信息
     */
    @Override
    public void onGetCodeFailure(String error) {
        ToastUtil.showToast(error);
        // Calling onFinish directly restores the retry text and clickability at once. cancel then
        // stops later ticks that would overwrite that text.
        mMyCountDownTimer.onFinish();
        mMyCountDownTimer.cancel();
    }

    /**
     * 注册成功
     */
    @Override
    public void onRegisterSuccess() {
        ToastUtil.showToast(getResources().getString(R.string.register_success));
        this.finish();
    }

    /**
     * 注册失败
     *
     * @param error 错误信息
     */
    @Override
    public void onRegisterFailure(String error) {
        // Same reset as onGetCodeFailure, so a new code can be requested after a failed
        // registration.
        ToastUtil.showToast(error);
        mMyCountDownTimer.onFinish();
        mMyCountDownTimer.cancel();
    }

    /**
     * 修改密码成功
     */
    @Override
    public void onForGotPasswordSuccess() {
        if (AppDefaultConfig.SETTING_FORGET_PASSWORD_PAGE == mPageMode) {
            finish();
        } else {
            finish();
        }
    }

    /**
     * 忘记密码失败
     *
     * @param error 错误信息
     */
    @Override
    public void onForGotPasswordFailure(String error) {
        // Unlike the other failure callbacks, this one leaves the countdown running.
        ToastUtil.showToast(error);
    }

    /**
     * 忘记密码获取验证码失败
     *
     * @param error 错误信息
     */
    @Override
    public void onForgotPasswordGetCodeFailure(String error) {
        ToastUtil.showToast(error);
        mMyCountDownTimer.onFinish();
        mMyCountDownTimer.cancel();
    }


    /**
     * 手机号 正则
     *
     * @param str 手机号
     * @return 是否为合法手机号
     */
    public boolean checkMobile(String str) {
        // An optional "+" followed by digits, then 1, one more digit and nine further digits.
        // "13812345678" and "+8613812345678" pass; the ten-digit "1381234567" fails.
        String reg = "(\\+\\d+)?1[1234567890]\\d{9}$";
        return Pattern.matches(reg, str);
    }

    @Override
    protected void onDestroy() {
        // Stops ticks that would otherwise keep updating mTvGetCode after the screen is gone.
        super.onDestroy();
        //页面销毁时取消倒计时
        mMyCountDownTimer.cancel();
    }


    /**
     * 验证码  倒计时
     */
    private class MyCountDownTimer extends CountDownTimer {

        private MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        //计时过程
        @Override
        public void onTick(long millisUntilFinished) {
            // Clickability is switched off on every tick, so taps are ignored during the
            // countdown; onFinish switches it back on.
            mTvGetCode.setClickable(false);
            // Integer division drops the remainder, so 45999 ms left shows "45s".
            String time = millisUntilFinished / 1000 + "s";
            mTvGetCode.setText(time);
        }

        //计时完毕的方法
        @Override
        public void onFinish() {
            mTvGetCode.setText(getResources().getString(R.string.get_the_validation_code_again));
            //设置可点击
            mTvGetCode.setClickable(true);
        }
    }
}
