/*
 * Form for filing an after-sales request on one ordered item. The user picks return (type 1) or
 * exchange (type 2), a quantity between 1 and the purchased quantity, a text description, and
 * photos. UploadRequestPresenter.uploadRequest then sends these along with the order and SKU ids
 * taken from the intent. Photos come from the TakePhoto library, whose calls are wrapped in a
 * permission-checking proxy. Its results arrive in takeSuccess and are appended to mSelectPath2,
 * the list that the grid, the remove handler and the submit step all share. On success the screen
 * opens UploadSuccessActivity and finishes itself and ServiceActivity.
 */
package com.melrodex.sneakerhead.buisness.customerService.view.impl;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;
import com.squareup.picasso.Picasso;
import com.melrodex.common.utils.ToastUtil;
import com.melrodex.sneakerhead.R;
import com.melrodex.sneakerhead.application.AppManager;
import com.melrodex.sneakerhead.buisness.customerService.domain.UploadResultData;
import com.melrodex.sneakerhead.buisness.customerService.presenter.impl.UploadRequestPresenter;
import com.melrodex.sneakerhead.buisness.customerService.view.IUploadRequestView;
import com.melrodex.sneakerhead.buisness.customerService.view.impl.support.AddPhotoAdapterWhite;
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.activity.MyGridView;
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.demo.CustomHelper;
import com.melrodex.sneakerhead.ui.base.BaseActivity;
import com.melrodex.sneakerhead.ui.clickListener.PhotoClickListener;
import com.melrodex.sneakerhead.ui.dialog.AddPhotoWhiteDialog;

import java.util.ArrayList;

import org.zackratos.ultimatebar.UltimateBar;

public class UploadRequestActivity extends BaseActivity implements IUploadRequestView, PhotoClickListener, TakePhoto.TakeResultListener, InvokeListener {
    private AddPhotoAdapterWhite mAddPhotoAdapter;
    private UploadRequestPresenter mPresenter;
    private AddPhotoWhiteDialog mDialog;
    EditText editText;
    private TakePhoto takePhoto;
    /**
     * Holds only the images from the latest TakePhoto result.
     */
    ArrayList<TImage> mSelectPath;
    /**
     * Holds every photo chosen so far. It starts empty so the size checks in albumClick and on
     * submit work before any pick.
     */
    ArrayList<TImage> mSelectPath2 = new ArrayList<>();
    /**
     * Saved when a permission check returns WAIT, so that onRequestPermissionsResult can resume
     * the interrupted TakePhoto call.
     */
    private InvokeParam invokeParam;
    private CustomHelper customHelper;
    /**
     * Set to 1 by returnButton and to 2 by changeButton. It is sent as-is with the request.
     */
    private int type = 1;
    private int qty = 1;
    private TextView quantity;
    /**
     * Read from the "quantity" extra in init, and it caps qty.
     */
    private int maxQty = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // TakePhoto receives the saved state that onSaveInstanceState stored through it.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        View contentView = LayoutInflater.from(this).inflate(R.layout.activity_customer_service_request, null);
        setContentView(contentView);
        // The helper is built on the inflated root view so it can read its own controls when
        // photoClick or albumClick delegate to it.
        customHelper = CustomHelper.of(contentView);
        init();
        UltimateBar bar = new UltimateBar(this);
        bar.setColorBar(Color.parseColor("#101010"),0,Color.parseColor("#101010"),0);//设置状态栏以及虚拟键盘颜色;
    }
    public void init () {
        mPresenter = new UploadRequestPresenter(this, this);
        mContext = this;
        // The upload token is requested as soon as the screen opens, ahead of any submit.
        mPresenter.getUploadToken();
        long orderId = getIntent().getLongExtra("orderId",-1);
        // skuId arrives as a String and is parsed as an int, then widened to long, so "123"
        // becomes 123L. A missing or non-numeric extra throws NumberFormatException here.
        long skuId = Integer.valueOf(getIntent().getStringExtra("skuId"));
        RelativeLayout btnAddPhoto = findViewById(R.id.ll_add_photo);
        // The stand-alone add button is hidden, so photos are added through the grid's item click,
        // which opens the same dialog.
        btnAddPhoto.setVisibility(View.GONE);
        mAddPhotoAdapter = new AddPhotoAdapterWhite();
        MyGridView gridView = findViewById(R.id.gridView);
        gridView.setAdapter(mAddPhotoAdapter);
        mAddPhotoAdapter.setOnClickItemListener(() -> {
            // mDialog初始化
            mDialog = new AddPhotoWhiteDialog(this, this, this);
            Window window = mDialog.getWindow();
            if(window != null){
                window.setGravity(Gravity.BOTTOM);
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                window.setAttributes(lp);
            }
            mDialog.show();
        });
        btnAddPhoto.setOnClickListener(v -> {
            // mDialog初始化
            mDialog = new AddPhotoWhiteDialog(this, this, this);
            Window window = mDialog.getWindow();
            if(window != null){
                window.setGravity(Gravity.BOTTOM);
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                window.setAttributes(lp);
            }
            mDialog.show();
        });
        mAddPhotoAdapter.setOnClickItemRemoveListener(i -> {
            // Removes the photo at grid position i from the shared list, then refreshes the grid.
            mSelectPath2.remove(i);
            mAddPhotoAdapter.notifyDataSetChanged();
        });
        btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(v -> finish());
        Button btnSubmit = findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(v -> {
            // Submit requires a non-empty description and at least one photo; otherwise a toast
            // explains the reason and nothing is sent. editText is assigned at the end of init,
            // before any click can arrive.
            if(editText.getText().toString().equals("")){
                ToastUtil.showToast("提交失败，请输入问题描述！");
            } else if (mSelectPath2.size() == 0) {
                ToastUtil.showToast("提交失败，请提交至少一张照片！");
            } else {
                mPresenter.uploadRequest(orderId,skuId,type,qty,editText.getText().toString(),mSelectPath2);
            }
        });
        Button changeButton = findViewById(R.id.changeButton);
        Button returnButton = findViewById(R.id.returnButton);
        returnButton.setOnClickListener(v -> {
            // Acts only when exchange is selected: it swaps the highlight to return and sets type
            // back to 1.
            if(type == 2){
                changeButton.setBackgroundResource(R.drawable.rounded_gray_line_button);
                changeButton.setTextColor(Color.parseColor("#9e9e9e"));
                returnButton.setBackgroundResource(R.drawable.rounded_yellow_line_2px_button);
                returnButton.setTextColor(Color.parseColor("#ffa401"));
                type=1;
            }
        });
        changeButton.setOnClickListener(v -> {
            // Acts only when return is selected: it moves the highlight to exchange and sets type
            // to 2.
            if (type == 1) {
                returnButton.setBackgroundResource(R.drawable.rounded_gray_line_button);
                returnButton.setTextColor(Color.parseColor("#9e9e9e"));
                changeButton.setBackgroundResource(R.drawable.rounded_yellow_line_2px_button);
                changeButton.setTextColor(Color.parseColor("#ffa401"));
                type=2;
            }
        });
        // Parsed the same way as skuId, so the extra must be a decimal string or init throws.
        maxQty = Integer.valueOf(getIntent().getStringExtra("quantity"));
        quantity = findViewById(R.id.quantity);
        quantity.setText(String.valueOf(qty));
        TextView q = findViewById(R.id.qty);
        // For example, maxQty 3 shows "x 3".
        String s = "x " + String.valueOf(maxQty);
        q.setText(s);
        TextView price = findViewById(R.id.price);
        // The raw price string is inserted into the c_money_x format resource.
        price.setText(getString(R.string.c_money_x, getIntent().getStringExtra("price")));
        TextView name = findViewById(R.id.name);
        name.setText(getIntent().getStringExtra("name"));
        ImageView image = findViewById(R.id.image);
        String mainImage = getIntent().getStringExtra("mainImage");
        Picasso.with(this).load(mainImage).placeholder(R.drawable.init).into(image);
        RelativeLayout btnAdd = findViewById(R.id.btnAdd);
        btnAdd.setOnClickListener(v -> {
            // For example, with maxQty 2, taps take qty from 1 to 2, and later taps are ignored.
            // If maxQty is 0 or 1, qty stays at 1.
            if (qty < maxQty) {
                qty+=1;
                quantity.setText(String.valueOf(qty));
            }
        });
        RelativeLayout btnReduce = findViewById(R.id.btnReduce);
        btnReduce.setOnClickListener(v -> {
            // qty never drops below 1.
            if (qty > 1) {
                qty-=1;
                quantity.setText(String.valueOf(qty));
            }
        });
        editText = findViewById(R.id.problemTextDesc);
    }
    @Override
    public void submitSuccess(UploadResultData uploadResultData) {
        Intent intent = new Intent(UploadRequestActivity.this, UploadSuccessActivity.class);
        // The new after-service id is passed under "serviceId", which UploadSuccessActivity reads
        // for its detail button.
        intent.putExtra("serviceId",uploadResultData.getAfterServiceId());
        intent.putExtra("status",1);
        mContext.startActivity(intent);
        finish();
        // ServiceActivity is closed as well, so it does not stay beneath the success screen.
        AppManager.getInstance().finishActivity(ServiceActivity.class);
    }

    @Override
    public void photoClick(View view) {
        // The camera path passes no count argument; the dialog is closed after handing off.
        customHelper.onClick(view,getTakePhoto(),null,true);
        mDialog.dismiss();
    }

    @Override
    public void albumClick(View view) {
        // The album limit is what remains of six. For example, with 4 photos already chosen, up to
        // 2 more can be picked. At 6 nothing opens, but the dialog still closes.
        if (mSelectPath2.size()<6) {
            customHelper.onClick(view,getTakePhoto(),6-mSelectPath2.size(),false);
        }
        mDialog.dismiss();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The grant result is turned into a TPermissionType, and the library then resumes the call
        // saved in invokeParam.
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // The proxy calls this before each TakePhoto method. WAIT means a permission request is
        // pending, so the call is kept for the grant handler.
        PermissionManager.TPermissionType type= PermissionManager.checkPermission(TContextWrap.of(this),invokeParam.getMethod());
        if(PermissionManager.TPermissionType.WAIT.equals(type)){
            this.invokeParam=invokeParam;
        }
        return type;
    }

    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            // Created lazily once, so onCreate, the clicks, onSaveInstanceState and
            // onActivityResult all share the same proxied instance.
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));// 通过代理增强TakePhotoImpl，加入权限检查
        }
        return takePhoto;
    }

    @Override
    public void takeSuccess(TResult result) {
        mSelectPath = result.getImages();
        // New images are appended rather than replacing the list, and the adapter is given the
        // whole list. For example, 2 existing plus 3 new shows 5.
        mSelectPath2.addAll(mSelectPath);
        mAddPhotoAdapter.addList(mSelectPath2);
        mAddPhotoAdapter.notifyDataSetChanged();
    }
    @Override
    public void takeFail(TResult result, String msg) {
        // Failures are only logged, and the chosen photos are left unchanged.
        Log.i("takeFail", "takeFail:" + msg);
    }

    @Override
    public void takeCancel() {
        // A cancel is logged under the same tag as failures.
        Log.i("takeFail", getResources().getString(R.string.msg_operation_canceled));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 保存之前摄像头切换到后台，被系统回收的时候要保存该状态
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 使用以下方式加上权限管理 onActivityResult方法获取选择的图片
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

}
