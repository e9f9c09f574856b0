/*
 * Lists the comments for one product whose id arrives as the "PROD_ID" intent extra. On each
 * start, a presenter requests the comment list. The success callback sets the total label, toggles
 * an empty-state background, and attaches a fresh adapter filled with the returned items. Failures
 * are only shown as a toast.
 */
package com.melrodex.sneakerhead.buisness.information;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melrodex.common.utils.ToastUtil;
import com.melrodex.sneakerhead.R;
import com.melrodex.sneakerhead.buisness.userInfo.model.ProductCommentBean;
import com.melrodex.sneakerhead.buisness.userInfo.presenter.IProductCommentPresenter;
import com.melrodex.sneakerhead.buisness.userInfo.presenter.impl.ProductCommentPresenter;
import com.melrodex.sneakerhead.buisness.userInfo.view.IProductCommentView;
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.support.ProductCommentAdapter;
import com.melrodex.sneakerhead.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ProductCommentActivity extends BaseActivity implements IProductCommentView {

    private PullToRefreshListView mListView;
    private ProductCommentAdapter mProductCommentAdapter;
    private TextView mTvPage;
    private RelativeLayout mDefaultBj;

    /*商品id*/
    private long mProdId;

    private IProductCommentPresenter mIProductCommentPresenter;
    List<ProductCommentBean.ItemListBean> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_comment);
        initData();
        initView();
    }

    private void initData() {
        // Defaults to 0 when the extra is missing, and the request is still sent with that id.
        mProdId = getIntent().getLongExtra("PROD_ID", 0);
        list = new ArrayList<>();

    }

    private void initView() {
        TextView textCommonTitle = (TextView) findViewById(R.id.textCommonTitle);
        textCommonTitle.setText(getResources().getString(R.string.comment_list));//评论列表
        mDefaultBj = (RelativeLayout) findViewById(R.id.rl_mr);
        // The empty-state background stays hidden until a result comes back with no items.
        mDefaultBj.setVisibility(View.GONE);
        mListView = (PullToRefreshListView) findViewById(R.id.listView);
        mProductCommentAdapter = new ProductCommentAdapter(this);
        mListView.setAdapter(mProductCommentAdapter);
        mTvPage = (TextView) findViewById(R.id.tv_page);
        // MANUAL_REFRESH_ONLY turns off pull gestures in this library, so the list never refreshes
        // from a pull.
        mListView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
    }


    @Override
    protected void onStart() {
        super.onStart();
        // A new presenter and a new request are made on every start. Results replace the
        // previous ones.
        mIProductCommentPresenter = new ProductCommentPresenter(this);
        mIProductCommentPresenter.getProductCommentList(mProdId);
    }

    //获取商品评论列表 回调
    @Override
    public void getProductCommentListSuccess(ProductCommentBean productCommentBean) {
        List<ProductCommentBean.ItemListBean> itemList = productCommentBean.getItemList();
        // The label uses the server's total, which can differ from the number of items in this
        // response.
        mTvPage.setText(getResources().getString(R.string.all_comment2, productCommentBean.getTotal()));
        // list is refilled on each load. Its only use is deciding whether the
        // empty background shows.
        list.clear();
        // itemList must not be null, because addAll throws NullPointerException on null.
        list.addAll(itemList);
        if (list != null && list.size() > 0) {
            mDefaultBj.setVisibility(View.GONE);
        } else {
            mDefaultBj.setVisibility(View.VISIBLE);
        }
        // A new adapter is created and attached for every result before the items are added to it.
        mProductCommentAdapter = new ProductCommentAdapter(this);
        mListView.setAdapter(mProductCommentAdapter);
        mProductCommentAdapter.addList(itemList);
        mProductCommentAdapter.notifyDataSetChanged();
    }

    @Override
    public void getProductCommentListFail(String msg) {
        // A failed load leaves the list and the empty background as they were.
        ToastUtil.showToast(msg);
    }
}
