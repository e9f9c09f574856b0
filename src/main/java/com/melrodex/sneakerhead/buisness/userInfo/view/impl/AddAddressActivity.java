/*
 * Shows a form for creating a new shipping address or editing an existing one, chosen by comparing
 * the ADDRESS_ID extra against AppDefaultConfig.ADDRESS_ID_ADD. In edit mode the presenter is
 * asked for the stored address and answers through setInfoSuccess, which fills the fields and
 * replaces the working AddAddressBean. A region picker launched for a result supplies the region
 * name and the province, city and district codes, which are held in fields until save. On save the
 * input is validated, copied into the bean and sent to the presenter as an add or an update, and
 * the presenter's success callbacks close the screen.
 */
package com.melrodex.sneakerhead.buisness.userInfo.view.impl;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.melrodex.common.utils.ToastUtil;
import com.melrodex.sneakerhead.R;
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.AddAddressBean;
import com.melrodex.sneakerhead.buisness.userInfo.presenter.IAddAddressPresenter;
import com.melrodex.sneakerhead.buisness.userInfo.presenter.impl.AddAddressPresenter;
import com.melrodex.sneakerhead.buisness.userInfo.view.IAddAddressView;
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.activity.ChooseAreaActivity;
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.activity.LoginActivity;
import com.melrodex.sneakerhead.config.inner.AppDefaultConfig;
import com.melrodex.sneakerhead.support.data.storage.preferences.AppSharedPreferences;
import com.melrodex.sneakerhead.ui.base.BaseActivity;
import com.melrodex.sneakerhead.ui.clickListener.CommonClickListener;
import com.melrodex.sneakerhead.ui.dialog.AppDialog;
import com.melrodex.sneakerhead.utils.ToastUtils;

import java.util.regex.Pattern;

import org.zackratos.ultimatebar.UltimateBar;

/**
 * 新增/编辑收货地址
 */

public class AddAddressActivity extends BaseActivity implements View.OnClickListener, IAddAddressView {


    private TextView mTvChannel;
    private Switch mSwitchOpen;
    private EditText mEdName, mEdPhone, mEdAddress;
    private IAddAddressPresenter mIAddAddressPresenter;
    /**
     * mChannel is the region display name shown in mTvChannel; the three codes stay null until the
     * region picker returns, which lets save fall back to the codes already in the bean.
     */
    private String mChannel,mCityCode,mProvinceCode,mDistrictCode;
    /**
     * 1 when the default switch is on, 0 otherwise; starts at 0 and changes only through the
     * switch listener.
     */
    private int isOpen;
    /**
     * Equal to AppDefaultConfig.ADDRESS_ID_ADD for a new address; any other value names the
     * address to load, update or remove.
     */
    private long mAddressId;
    /**
     * Working copy sent on save; in edit mode it is replaced by the loaded bean, so values not
     * edited on this screen, such as the region codes, carry over.
     */
    private AddAddressBean mAddAddressBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);

        // A missing extra gives 0, which is then compared against ADDRESS_ID_ADD like any passed
        // id.
        mAddressId = getIntent().getLongExtra("ADDRESS_ID", 0);

        // initData runs before initView, so setInfoSuccess, which writes into views bound in
        // initView, relies on the detail request answering after onCreate returns.
        initData();
        initView();
        UltimateBar ultimateBar = new UltimateBar(this);
        ultimateBar.setColorBar(Color.parseColor("#101010"), 0, Color.parseColor("#101010"), 0);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Created before any request, so save has a bean to fill even when loading fails in edit
        // mode.
        mAddAddressBean = new AddAddressBean();
        mIAddAddressPresenter = new AddAddressPresenter(this);
        //不为新增时加载数据
        if (AppDefaultConfig.ADDRESS_ID_ADD != mAddressId) {
            mIAddAddressPresenter.getAddressInfoDetail(mAddressId);
        }
    }

    /**
     * 初始化view
     */
    private void initView() {
        TextView tvRemove = (TextView) findViewById(R.id.tv_remove);
        TextView title = (TextView) findViewById(R.id.title);
        // Uses the same mode test as initData; the remove link is offered only when editing.
        if (AppDefaultConfig.ADDRESS_ID_ADD == mAddressId) {
            title.setText(getResources().getString(R.string.new_address));
            tvRemove.setVisibility(View.GONE);
        } else {
            title.setText(getResources().getString(R.string.edit_address));
            tvRemove.setVisibility(View.VISIBLE);

        }
        RelativeLayout btnAreaChoose = (RelativeLayout) findViewById(R.id.btnAreaChoose);
        mSwitchOpen = (Switch) findViewById(R.id.switch_open);
        RelativeLayout rlSave = (RelativeLayout) findViewById(R.id.rl_save);
        mEdName = (EditText) findViewById(R.id.ed_name);
        mEdPhone = (EditText) findViewById(R.id.ed_photo);
        mEdAddress = (EditText) findViewById(R.id.ed_address);
        mTvChannel = (TextView) findViewById(R.id.tv_channel);
        btnAreaChoose.setOnClickListener(this);
        tvRemove.setOnClickListener(this);
        rlSave.setOnClickListener(this);
        mEdName.requestFocus();

        // setChecked in setInfoSuccess fires this listener when it changes the switch state, which
        // is how a loaded default flag reaches isOpen; if the switch already matches, isOpen keeps
        // its value of 0.
        mSwitchOpen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isOpen = 1;
                } else {
                    isOpen = 0;
                }
            }
        });
    }

    /**
     * 点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_remove:
                // Removal is sent only after the user confirms in the dialog; the result arrives
                // through removeSuccess or removeFail.
                AppDialog appDialog = new AppDialog(this, getResources().getString(R.string.is_remove),new CommonClickListener() {
                    @Override
                    public void onClick() {
                        mIAddAddressPresenter.removeAddressInfo(mAddressId);
                    }
                });
                appDialog.show();

                break;
            case R.id.rl_save:
                // A logged-out user is sent to the login screen before any field is checked, and
                // nothing is saved.
                if (!AppSharedPreferences.getInstance().getIsLogin()) {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    ToastUtils.toastShort(getApplicationContext(), getResources().getString(R.string.please_login_first));
                    return;
                }
                String name = mEdName.getText().toString().trim();
                String phone = mEdPhone.getText().toString().trim();
                String address = mEdAddress.getText().toString().trim();
                mChannel = mTvChannel.getText().toString().trim();
                // Checks run in a fixed order and stop at the first failure: name, phone, detail
                // address, region, then phone format, so an empty phone shows the empty-phone
                // message and never the format one.
                if ("".equals(name)) {
                    ToastUtil.showToast(getResources().getString(R.string.please_input_consignee));
                    return;
                }
                if ("".equals(phone)) {
                    ToastUtil.showToast(getResources().getString(R.string.please_input_phone));
                    return;
                }
                if ("".equals(address)) {
                    ToastUtil.showToast(getResources().getString(R.string.please_input_address));
                    return;
                }
                if ("".equals(mChannel)) {
                    ToastUtil.showToast(getResources().getString(R.string.please_input_channel));
                    return;
                }
                if (!checkMobile(phone)) {
                    ToastUtil.showToast(getResources().getString(R.string.please_input_ok_phone));
                    return;
                }

                mAddAddressBean.setIsDefault(isOpen);

                // A null code means the picker was not used this session, and the value already in
                // the bean is kept; for example, an edited address whose region was not changed
                // keeps its loaded district code.
                mAddAddressBean.setDistrictCode(mDistrictCode == null ? mAddAddressBean.getDistrictCode() : mDistrictCode);
                mAddAddressBean.setAddrLine2(address);
                mAddAddressBean.setProvinceCode(mProvinceCode == null ? mAddAddressBean.getProvinceCode() : mProvinceCode);
                mAddAddressBean.setCityCode(mCityCode == null ? mAddAddressBean.getCityCode() : mCityCode);
                mAddAddressBean.setReceiverName(name);
                mAddAddressBean.setAddrLine1(mChannel);
                // The same phone number fills both the receiver and the secondary phone fields.
                mAddAddressBean.setSecondaryPhone(phone);
                // Postcode and label are fixed values written on every save, whatever the user
                // entered.
                mAddAddressBean.setPostCode("200001");
                mAddAddressBean.setReceiverPhone(phone);
                mAddAddressBean.setLabel("公司");

                // The same id test as initData picks add or update; both answer through
                // saveSuccess or saveFail.
                if (AppDefaultConfig.ADDRESS_ID_ADD == mAddressId) {
                    mIAddAddressPresenter.addAddressInfo(mAddAddressBean);
                } else {
                    mIAddAddressPresenter.saveAddressInfo(mAddAddressBean, mAddressId);
                }
                break;
            case R.id.btnAreaChoose:
                Intent i = new Intent(this, ChooseAreaActivity.class);
                // When either address line of the bean is null, the picker gets empty strings and
                // opens with no preselection; otherwise it gets the bean's stored codes, not codes
                // picked since, which live in the separate fields until save.
                if (mAddAddressBean == null || mAddAddressBean.getAddrLine2() == null || mAddAddressBean.getAddrLine1() == null) {
                    i.putExtra("ADDRESS_PROVINCE", "");
                    i.putExtra("ADDRESS_CITY", "");
                    i.putExtra("ADDRESS_DISTRICT", "");
                } else {
                    i.putExtra("ADDRESS_PROVINCE", mAddAddressBean.getProvinceCode());
                    i.putExtra("ADDRESS_CITY", mAddAddressBean.getCityCode());
                    i.putExtra("ADDRESS_DISTRICT", mAddAddressBean.getDistrictCode());
                }
                startActivityForResult(i, AppDefaultConfig.SIX_FOR_RESULT);
                break;

        }
    }

    /**
     * 验证手机格式
     */
    private boolean checkMobile(String mobiles) {
        String telRegex = "(\\+\\d+)?1[1234567890]\\d{9}$";// 可选的"+国家码"，随后为以1开头的11位数字
        // Pattern.matches needs the whole string to match: "13812345678" passes (1, one digit,
        // nine digits), "+8613812345678" passes with the prefix, and the ten-digit "1381234567"
        // fails.
        return Pattern.matches(telRegex, mobiles);
    }

    /**
     * 地址信息赋值
     */
    @Override
    public void setInfoSuccess(AddAddressBean addAddressBean) {
        // The loaded bean replaces the working copy, so its ids and codes are what a later save
        // sends unless the picker overrides them.
        mAddAddressBean = addAddressBean;
        mEdName.setText(addAddressBean.getReceiverName());
        mEdPhone.setText(addAddressBean.getReceiverPhone());
        mEdAddress.setText(addAddressBean.getAddrLine2());
        mTvChannel.setText(addAddressBean.getAddrLine1());

        // Any nonzero flag counts as default.
        if (mAddAddressBean.getIsDefault() == 0) {
            mSwitchOpen.setChecked(false);
        } else {
            mSwitchOpen.setChecked(true);
        }
    }

    /**
     * 地址信息获取失败
     */
    @Override
    public void setInfoFail(String errorMsg) {
        Toast.makeText(mContext, errorMsg, Toast.LENGTH_LONG).show();
    }

    /**
     * 保存成功
     */
    @Override
    public void saveSuccess() {
        Toast.makeText(mContext, getResources().getString(R.string.save_success), Toast.LENGTH_LONG).show();
        AddAddressActivity.this.finish();
    }

    /**
     * 保存失败
     */
    @Override
    public void saveFail(String errorMsg) {
        // The server message is not shown; the user sees a fixed text and the form stays open for
        // correction.
        Toast.makeText(mContext, "输入有误", Toast.LENGTH_LONG).show();
    }

    @Override
    public void removeSuccess() {
        ToastUtil.showToast(getResources().getString(R.string.remove_success));
        AddAddressActivity.this.finish();
    }

    @Override
    public void removeFail(String errorMsg) {
        ToastUtil.showToast(errorMsg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the result code and the request code must match; data is read directly, so the
        // picker must return an intent along with this result code.
        if (resultCode == AppDefaultConfig.RESULT_CODE && AppDefaultConfig.SIX_FOR_RESULT == requestCode) {
            // Only the picked values are stored here; the bean takes them at the next save.
            mChannel = data.getStringExtra("ADDRESS_NAME");
            mProvinceCode = data.getStringExtra("ADDRESS_PROVINCE_CODE");
            mCityCode = data.getStringExtra("ADDRESS_CITY_CODE");
            mDistrictCode = data.getStringExtra("ADDRESS_DISTRICT_CODE");
            mTvChannel.setText(mChannel);
        }
    }
}
