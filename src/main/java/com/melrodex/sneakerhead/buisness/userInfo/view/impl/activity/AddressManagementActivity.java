/*
 * Lists the user's shipping addresses and, in select mode, returns the chosen one to the caller.
 * The SELECT_ADDRESS extra picks the mode and the title, and SELECT_ADDRESS_ID marks the
 * preselected address in the adapter. Every onStart asks the presenter for the list again, and the
 * presenter answers through refreshListSuccess or refreshListFail. Leaving by the back button or
 * the back key goes through btnFinish, which in select mode reads the adapter's selection map and
 * sets the result before finishing.
 */
package com.melrodex.sneakerhead.buisness.userInfo.view.impl.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrodex.common.utils.ToastUtil;
import com.melrodex.sneakerhead.R;
import com.melrodex.sneakerhead.application.AppApplication;
import com.melrodex.sneakerhead.application.AppException;
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.AddressManagementBean;
import com.melrodex.sneakerhead.buisness.userInfo.presenter.IAddressManagementPresenter;
import com.melrodex.sneakerhead.buisness.userInfo.presenter.impl.AddressManagementPresenter;
import com.melrodex.sneakerhead.buisness.userInfo.view.IAddressManagementView;
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.AddAddressActivity;
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.support.AddressManagementAdapter;
import com.melrodex.sneakerhead.config.inner.AppDefaultConfig;
import com.melrodex.sneakerhead.http.BaseURL;
import com.melrodex.sneakerhead.ui.base.BaseActivity;

import java.util.List;
import java.util.Map;

import org.zackratos.ultimatebar.UltimateBar;

/**
 * 收货地址管理
 */
public class AddressManagementActivity extends BaseActivity implements IAddressManagementView {

    private IAddressManagementPresenter mIAddressManagementPresenter;

    private AddressManagementAdapter mAddressManagementAdapter;
    private RelativeLayout mDefaultBj;
    /**
     * Last list delivered by the presenter; btnFinish indexes it with the adapter's selected
     * position.
     */
    private List<AddressManagementBean.ItemListBean> showList;

    private long mSelectAddressId;
    /**
     * Selected position and whether one was found; both are filled in btnFinish.
     */
    private Integer mKey;
    private boolean isKey;
    /**
     * Equals AppDefaultConfig.SELECT_ADDRESS_VALUE in select mode, otherwise the screen is plain
     * management.
     */
    private int mSelectAddress;

    /**
     * Set once a not-logged-in failure has been seen; after that, failures no longer go to
     * AppException.
     */
    boolean isLogin = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UltimateBar ultimateBar = new UltimateBar(AddressManagementActivity.this);
        ultimateBar.setColorBar(Color.parseColor("#101010"),0
                , Color.parseColor("#101010"),0);
        setContentView(R.layout.activity_address_management);
        initData();
        initView();
    }

    private void initData() {
        mIAddressManagementPresenter = new AddressManagementPresenter(this);
        Intent intent = getIntent();
        mSelectAddress = intent.getIntExtra("SELECT_ADDRESS",0);
        mSelectAddressId = intent.getLongExtra("SELECT_ADDRESS_ID",0);
    }

    private void initView() {
        mDefaultBj = findViewById(R.id.rl_mr);
        mDefaultBj.setVisibility(View.GONE);
        TextView textCommonTitle = findViewById(R.id.textCommonTitle);
        if(AppDefaultConfig.SELECT_ADDRESS_VALUE == mSelectAddress){
            textCommonTitle.setText(getResources().getString(R.string.select_address));
        }else {

            textCommonTitle.setText(getResources().getString(R.string.address_management));
        }
        RelativeLayout btnBack1 = findViewById(R.id.btnBack1);
        RelativeLayout btnRight = findViewById(R.id.btnRight);

        RecyclerView recyclerView = findViewById(R.id.rl_address_management);
        LinearLayoutManager linearLayoutManager =new LinearLayoutManager(
                AddressManagementActivity.this);
        recyclerView.setLayoutManager(linearLayoutManager);
        mAddressManagementAdapter = new AddressManagementAdapter(this,this,mSelectAddress);
        recyclerView.addItemDecoration(new DividerItemDecoration(this,DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(mAddressManagementAdapter);
        
        btnRight.setOnClickListener(v -> {
            Intent intent=new Intent(AddressManagementActivity.this,AddAddressActivity.class);
            // Sends the ADDRESS_ID_ADD value as the address id; the list is fetched again in
            // onStart once this screen is visible again.
            intent.putExtra("ADDRESS_ID", AppDefaultConfig.ADDRESS_ID_ADD);
            startActivity(intent);
        });
        btnBack1.setOnClickListener(v -> {
            btnFinish();
        });
    }

    /**
     * Outside select mode it only finishes. In select mode it scans the adapter's map for true
     * values, and if several are true the last one iterated wins. With a selection, that item's
     * id, address, receiver name and phone go back as extras; without one, an empty intent is
     * returned. Both cases use result code 1 and reset isKey.
     */
    private void btnFinish() {

        if(AppDefaultConfig.SELECT_ADDRESS_VALUE == mSelectAddress) {
            if(null != mAddressManagementAdapter && null != mAddressManagementAdapter.map){
                for (Map.Entry<Integer,Boolean> entry : mAddressManagementAdapter.map.entrySet()) {
                    if(entry.getValue()){
                        mKey = entry.getKey();
                        isKey = true;
                    }
                }
            }
            if(isKey){
                // mKey is a list position, unboxed to int for the lookup.
                AddressManagementBean.ItemListBean itemListBean = showList.get(mKey);
                long addrId = itemListBean.getAddrId();
                String address = itemListBean.getAddress();
                String receiverName = itemListBean.getReceiverName();
                String receiverPhone = itemListBean.getReceiverPhone();
                Intent intent = new Intent();
                intent.putExtra("ADDRESS_ID", addrId);
                intent.putExtra("ADDRESS_NAME",address);
                intent.putExtra("string",receiverName);
                intent.putExtra("string2",receiverPhone);
                this.setResult(1, intent);
                isKey = false;
            }else{
                Intent intent = new Intent();
                this.setResult(1, intent);
                isKey = false;
            }
        }


        finish();
    }

    @Override
    public void refreshListSuccess(List<AddressManagementBean.ItemListBean> itemList) {
        if(null != itemList && itemList.size() > 0){
            mDefaultBj.setVisibility(View.GONE);
        }else{
            mDefaultBj.setVisibility(View.VISIBLE);
        }

        // Kept so btnFinish can map the adapter's selected position back to an item.
        this.showList = itemList;
        // The adapter gets the preselected id along with the list.
        mAddressManagementAdapter.addList(itemList,mSelectAddressId);
        mAddressManagementAdapter.notifyDataSetChanged();
    }

    @Override
    public void refreshListFail(String string,int code) {
        ToastUtil.showToast(string);
        // Example: a first failure with APP_COMMON_NO_LOGIN goes to AppException and sets isLogin;
        // a later failure, such as on the next onStart, only shows the toast.
        if(!isLogin){
            AppException.handleException(AppApplication.appContext,code,string);
        }

        if(BaseURL.APP_COMMON_NO_LOGIN == code){
            isLogin = true;
        }
    }




    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so the list is fetched again after returning from the add screen.
        mIAddressManagementPresenter.getAddressInfoList();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key also goes through btnFinish, so select mode sets its result before
        // finishing; returning true consumes the event.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            btnFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
