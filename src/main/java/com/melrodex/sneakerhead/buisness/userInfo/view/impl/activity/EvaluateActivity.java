/*
 * Review screen for one order item: it shows the item's image, title, color and size from the
 * serialized item in the intent, and collects a star rating, text and photos. Photos taken or
 * picked through TakePhoto are appended to mSelectPath2, which the grid adapter shows, and a photo
 * can be removed by its position. Submitting checks the text and the rating, then passes
 * everything to the presenter. On success it returns EVALUATE_VALUE with the item's product id and
 * closes.
 */
package com.melrodex.sneakerhead.buisness.userInfo.view.impl.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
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
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.OrderBean;
import com.melrodex.sneakerhead.buisness.userInfo.presenter.IEvaluatePresenter;
import com.melrodex.sneakerhead.buisness.userInfo.presenter.impl.EvaluatePresenter;
import com.melrodex.sneakerhead.buisness.userInfo.view.IEvaluateView;
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.demo.CustomHelper;
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.support.AddPhotoAdapter;
import com.melrodex.sneakerhead.config.inner.AppDefaultConfig;
import com.melrodex.sneakerhead.ui.base.BaseActivity;
import com.melrodex.sneakerhead.ui.clickListener.PhotoClickListener;
import com.melrodex.sneakerhead.ui.dialog.AddPhotoBlackDialog;

import java.util.ArrayList;

import org.zackratos.ultimatebar.UltimateBar;

/**
 * 订单评论
 */

public class EvaluateActivity extends BaseActivity implements View.OnClickListener, IEvaluateView, PhotoClickListener, TakePhoto.TakeResultListener, InvokeListener {

    /**
     * Read from the intent in onCreate and used without a null check in initView, so the caller
     * must supply it.
     */
    private OrderBean.OrderListBean.ItemListBean mItemListBean;
    /**
     * Order number from the intent; 0 when the extra is missing.
     */
    private long mOrderNumber;
    private AddPhotoAdapter mAddPhotoAdapter;
    private AddPhotoBlackDialog mDialog;
    /**
     * Stays 0 until the rating bar reports a value, and a 0 blocks submission.
     */
    private int ratingScore;
    private IEvaluatePresenter mIEvaluatePresenter;
    /**
     * Selected images in pick order; the grid shows them, album picks are capped against its size,
     * and its position indexes are used for removal.
     */
    private ArrayList<TImage> mSelectPath2;
    private EditText mContent;
    private TakePhoto takePhoto;
    /**
     * Saved only when a permission check answers WAIT, for onRequestPermissionsResult to resume.
     */
    private InvokeParam invokeParam;
    private CustomHelper customHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // TakePhoto is created lazily and receives the saved bundle before the base class and the
        // layout.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        View view = View.inflate(this, R.layout.activity_evaluate, null);
        setContentView(view);

        // Both keys must match the caller's; initView reads mItemListBean right after this.
        mItemListBean = (OrderBean.OrderListBean.ItemListBean) getIntent().getSerializableExtra("SINGLE_ITEM_EVALUATE");
        mOrderNumber = getIntent().getLongExtra("SINGLE_ITEM_EVALUATE_ORDERNUMBER", 0);

        customHelper = CustomHelper.of(view);
        initView();
        // Status bar and navigation bar are both colored #101010.
        UltimateBar ultimateBar = new UltimateBar(this);
        ultimateBar.setColorBar(Color.parseColor("#101010"), 0, Color.parseColor("#101010"), 0);

        // Created after initView, before any photo callback can add to it.
        mSelectPath2 = new ArrayList<>();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    private void initView() {
        mIEvaluatePresenter = new EvaluatePresenter(this);
        // The token request starts at setup; its reply is handled by the presenter, not by this
        // view.
        mIEvaluatePresenter.getUploadToken();
        TextView textCommonTitle = (TextView) findViewById(R.id.textCommonTitle);
        textCommonTitle.setText(getResources().getString(R.string.evaluate));
        RatingBarView custom_ratingbar = (RatingBarView) findViewById(R.id.custom_ratingbar);
        ImageView iv_item_icon = (ImageView) findViewById(R.id.iv_icon);
        Picasso.with(this).load(mItemListBean.getImage()).into(iv_item_icon);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(mItemListBean.getTitle());
        TextView textView = (TextView) findViewById(R.id.tv_color);
        textView.setText(getResources().getString(R.string.color) + " " + mItemListBean.getSkuOptions().getColor());
        TextView textView1 = (TextView) findViewById(R.id.tv_size);
        // The size is formatted into the sizes string resource, while the color is appended after
        // a space.
        textView1.setText(getResources().getString(R.string.sizes, mItemListBean.getSkuOptions().getSize()));
        mContent = (EditText) findViewById(R.id.ed_content);
        Button button = (Button) findViewById(R.id.button);
        RelativeLayout btnBack = (RelativeLayout) findViewById(R.id.btnBack);


        MyGridView gridView = (MyGridView) findViewById(R.id.gridView);
        RelativeLayout rl_add_photo = (RelativeLayout) findViewById(R.id.ll_add_photo);
        // The separate add-photo row is hidden, so in practice only the grid's add item opens the
        // picker dialog.
        rl_add_photo.setVisibility(View.GONE);

        mAddPhotoAdapter = new AddPhotoAdapter();
        gridView.setAdapter(mAddPhotoAdapter);
        // A fresh bottom dialog is built each time; photoClick and albumClick dismiss it.
        mAddPhotoAdapter.setOnClickItemListener(new AddPhotoAdapter.OnClickListener() {
            @Override
            public void setOnClickListener() {
                mDialog = new AddPhotoBlackDialog(EvaluateActivity.this, getResources().getString(R.string.please_choose), EvaluateActivity.this, EvaluateActivity.this);
                Window window = mDialog.getWindow();
                // getWindow may return null; otherwise the dialog sits at the bottom at full
                // screen width.
                if (window != null) {
                    window.setGravity(Gravity.BOTTOM);
                    WindowManager.LayoutParams attributes = window.getAttributes();
                    attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
                    window.setAttributes(attributes);
                }
                mDialog.show();
            }
        });
        rl_add_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mDialog = new AddPhotoBlackDialog(EvaluateActivity.this, getResources().getString(R.string.please_choose), EvaluateActivity.this, EvaluateActivity.this);
                Window window = mDialog.getWindow();
                if (window != null) {
                    window.setGravity(Gravity.BOTTOM);
                    WindowManager.LayoutParams attributes = window.getAttributes();
                    attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
                    window.setAttributes(attributes);
                }
                mDialog.show();
            }
        });

        custom_ratingbar.setOnRatingListener(new RatingBarView.OnRatingListener() {
            @Override
            public void onRating(Object sender, int rating) {
                // The latest value from the custom rating bar replaces any earlier one.
                ratingScore = rating;
            }
        });
        mAddPhotoAdapter.setOnClickItemRemoveListener(new AddPhotoAdapter.OnClickRemoveListener() {
            @Override
            public void setOnClickRemoveListener(int position) {
                // Removes from mSelectPath2 by position and then redraws; the adapter was given
                // this list in takeSuccess.
                mSelectPath2.remove(position);
                mAddPhotoAdapter.notifyDataSetChanged();
            }
        });
        btnBack.setOnClickListener(this);
        button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.button:
                String content = mContent.getText().toString().trim();
                // Checks run in order: empty text, more than 500 characters, then no rating; e.g.
                // 501 characters shows the limit toast, and 20 characters with no stars shows the
                // rating toast.
                if ("".equals(content)) {
                    ToastUtil.showToast("请输入评价内容");
                    return;
                } else {
                    if (content.length() > 500) {
                        ToastUtil.showToast(getResources().getString(R.string.words_count_limit));
                    } else {
                        if (ratingScore == 0) {
                            ToastUtil.showToast("请评分");
                        } else {
                            // An empty selection is sent as null instead of an empty list.
                            mIEvaluatePresenter.addEvaluateInfo(mItemListBean, mOrderNumber, content, ratingScore, mSelectPath2.size() == 0 ? null : mSelectPath2);
                        }
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onFailure(String message) {
        ToastUtil.showToast(message);
    }

    @Override
    public void onSuccess() {
        ToastUtil.showToast("提交成功");
        Intent intent = new Intent();
        // The caller receives the product id under "EVALUATE" and the result code EVALUATE_VALUE.
        intent.putExtra("EVALUATE", mItemListBean.getProdId());
        setResult(AppDefaultConfig.EVALUATE_VALUE, intent);
        finish();
    }

    @Override
    public void photoClick(View view) {
        // The camera path passes no count and true, and is not capped by the six-photo limit.
        customHelper.onClick(view, getTakePhoto(), null, true);
        mDialog.dismiss();
    }

    @Override
    public void albumClick(View view) {
        // The album allows only the remaining slots, e.g. 4 selected lets 2 more be picked; at 6
        // or more nothing opens, but the dialog still closes.
        if (mSelectPath2.size() < 6) {
            customHelper.onClick(view, getTakePhoto(), 6 - mSelectPath2.size(), false);
        }
        mDialog.dismiss();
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
        // Runs before each proxied TakePhoto call; only WAIT keeps the parameters.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            // The proxy sends every TakePhoto call through invoke; one instance is kept for the
            // activity's life.
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    public void takeSuccess(TResult result) {
        // Every returned image is appended, and the whole list is handed to the adapter again
        // before the redraw.
        ArrayList<TImage> arrayList = result.getImages();
        mSelectPath2.addAll(arrayList);
        mAddPhotoAdapter.addList(mSelectPath2);
        mAddPhotoAdapter.notifyDataSetChanged();
    }

    /**
     * A failed or cancelled pick leaves the current selection as it is.
     */
    @Override
    public void takeFail(TResult result, String msg) {

    }

    @Override
    public void takeCancel() {

    }
}
