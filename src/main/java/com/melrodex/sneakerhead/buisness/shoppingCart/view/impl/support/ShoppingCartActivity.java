/*
 * Shows the user's shopping cart as a list with a tick box per row, a select-all box, a running
 * total and a settle button, and switches to a recommendation list when the cart is empty. The
 * presenter loads the cart and calls showCartList, which fills the adapter, ticks every row and
 * recomputes the total. Row taps for quantity and removal come back as Handler messages and become
 * presenter requests. The presenter's callbacks (showAddNum, showSubNum, removeCart) then change
 * the local row and recompute the total. The adapter's flag list lines up index by index with its
 * item list, and the total, the settle count and checkout all read from it.
 */
package com.melrodex.sneakerhead.buisness.shoppingCart.view.impl.support;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.melrodex.sneakerhead.R;
import com.melrodex.sneakerhead.buisness.catalog.domain.FeaturedData;
import com.melrodex.sneakerhead.buisness.home.presenter.impl.ShoppingCartFragmentPresenter;
import com.melrodex.sneakerhead.buisness.home.view.IShoppingCartFragmentView;
import com.melrodex.sneakerhead.buisness.home.view.impl.support.ShoppingCartAdapter;
import com.melrodex.sneakerhead.buisness.shoppingCart.domain.CartCheckoutResultData;
import com.melrodex.sneakerhead.buisness.shoppingCart.domain.CartListData;
import com.melrodex.sneakerhead.buisness.shoppingCart.domain.CartListItemData;
import com.melrodex.sneakerhead.buisness.shoppingCart.domain.CheckRequestItem;
import com.melrodex.sneakerhead.buisness.shoppingCart.domain.CheckoutRequest;
import com.melrodex.sneakerhead.buisness.shoppingCart.domain.RemoveCartRequest;
import com.melrodex.sneakerhead.buisness.shoppingCart.domain.UpdateQuantityRequest;
import com.melrodex.sneakerhead.buisness.shoppingCart.view.impl.ConfirmOrderActivity;
import com.melrodex.sneakerhead.ui.base.BaseActivity;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.zackratos.ultimatebar.UltimateBar;

public class ShoppingCartActivity extends BaseActivity implements IShoppingCartFragmentView {
    private ShoppingCartFragmentPresenter mPresenter;

    /**
     * Passed to the adapter so row controls can post events here; MyHandler holds the activity
     * only weakly.
     */
    private final MyHandler mHandler = new MyHandler(this);

    /**
     * 购物列表引用
     */
    private RecyclerView mBuyList;

    private RelativeLayout mViewHadBuy;

    private RelativeLayout mBtnBack;

    private RelativeLayout mViewNull;

    private boolean isCommonCheck;

    private ShoppingCartAdapter mShoppingCartAdapter;

    private CheckBox mBtnSelect;

    /**
     * 结算按钮
     */
    private RelativeLayout btnSettle;

    /**
     * 没有商品列表时，推荐列表
     */
    private RecyclerView mReCommendList;

    private EmptyShoppingCartAdapter mEmptyShoppingCartAdapter;

    private TextView mTextSumMoney;

    private TextView mTextSettle;

    private RefreshLayout refreshLayout;

    /**
     * Sum of sale price times quantity over ticked rows, overwritten by every updateSumPrice call;
     * checkoutResult formats it as the total it passes on.
     */
    private float mTotal;

    /**
     * Item count from the last loaded cart, decremented on each removal so that reaching zero
     * switches to the empty view.
     */
    private int mCount;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_shopping_cart);
        initView();
        new UltimateBar(this).setColorBar(Color.parseColor("#101010"), 0,
                Color.parseColor("#101010"), 0
        );
    }

    private void initView() {
        isCommonCheck = true;
        // The presenter gets this activity both as its context and as the view it calls back.
        mPresenter = new ShoppingCartFragmentPresenter(this, this);
        mBtnBack = (RelativeLayout) findViewById(R.id.btnBack);
        mBtnBack.setVisibility(View.VISIBLE);
        mBtnBack.setOnClickListener(
               new View.OnClickListener() {
                   @Override
                   public void onClick(final View v) {
                       finish();
                   }
               }
       );

        mViewHadBuy = (RelativeLayout) findViewById(R.id.viewHadBuy);
        mViewNull = (RelativeLayout) findViewById(R.id.viewNull);

        mBuyList = (RecyclerView) findViewById(R.id.buyList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mBuyList.setLayoutManager(layoutManager);

        // Given mHandler so the adapter can post row events, which MyHandler turns into presenter
        // calls.
        mShoppingCartAdapter = new ShoppingCartAdapter(mContext, mHandler);
        mBuyList.setAdapter(mShoppingCartAdapter);

        refreshLayout = (RefreshLayout) findViewById(R.id.refresh);
        // Only pull-to-refresh is used; a pull reloads the whole cart, and showCartList or
        // getCartListFail ends the refresh animation.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                mPresenter.getCartList();
            }
        });
        mBtnSelect = (CheckBox) findViewById(R.id.btnSelect);

        //默认全选
        mShoppingCartAdapter.setAllChoose(true);
        mBtnSelect.setChecked(true);

        mBtnSelect.setOnClickListener(
               new View.OnClickListener() {
                   @Override
                   public void onClick(final View v) {
                       // The CheckBox has already toggled when onClick runs, so isChecked is the
                       // new state; every flag is set to match, then the total and count are
                       // recomputed.
                       if (mBtnSelect.isChecked()) {
                           mShoppingCartAdapter.setAllChoose(true);
                           mShoppingCartAdapter.notifyDataSetChanged();
                       } else {

                           mShoppingCartAdapter.setAllChoose(false);
                           mShoppingCartAdapter.notifyDataSetChanged();
                       }
                       updateSumPrice();
                   }
               }
       );

        btnSettle = (RelativeLayout) findViewById(R.id.btnSettle);
        btnSettle.setOnClickListener(
               new View.OnClickListener() {
                   @Override
                   public void onClick(final View v) {

                       // Only ticked rows go into the request, each with its SKU id and current
                       // quantity; for example, three rows flagged true, false, true give a
                       // two-item list. The presenter answers through checkoutResult.
                       CheckoutRequest request = new CheckoutRequest();
                       List<CheckRequestItem> list = new ArrayList<>();
                       for (int i = 0; i < mShoppingCartAdapter.getCount(); i++) {
                           if (mShoppingCartAdapter.getmFlagList().get(i)) {
                               CheckRequestItem checkRequestItem = new CheckRequestItem();
                               checkRequestItem.setSkuId(mShoppingCartAdapter.getItem(i).getSkuId());
                               checkRequestItem.setQuantity(mShoppingCartAdapter.getItem(i).getQty());
                               list.add(checkRequestItem);
                           }
                       }
                       request.setItemList(list);
                       mPresenter.checkout(request);
                   }
               }
       );
        // Header for the recommendation list shown when the cart is empty; that adapter starts
        // with null data until showFeaturedData supplies some.
        View headerView = LayoutInflater.from(this).inflate(R.layout.fragment_shopping_cart_header, null);

        mEmptyShoppingCartAdapter = new EmptyShoppingCartAdapter(this, null);
        mEmptyShoppingCartAdapter.setHeaderView(headerView);
        mReCommendList = (RecyclerView) findViewById(R.id.reCommendList);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mReCommendList.setLayoutManager(manager);
        mReCommendList.setAdapter(mEmptyShoppingCartAdapter);

        mTextSumMoney = (TextView) findViewById(R.id.textSumMoney);
        mTextSettle = (TextView) findViewById(R.id.textSettle);


        // Initial load; until showCartList runs, the labels show zero items and "0.00".
        mPresenter.getCartList();
        mTextSettle.setText(getResources().getString(R.string.settle_x, 0));
        mTextSumMoney.setText(getResources().getString(R.string.c_money_x, "0.00"));
    }

    public void refreshMsg() {
        // Reloads only once the presenter exists and no cart list request is in flight.
        if (mPresenter != null && !mPresenter.isLoadingCartList) {
            mPresenter.getCartList();
        }
    }

    @Override
    public void showCartList(final CartListData data) {
        refreshLayout.finishRefresh();
        // A count of zero goes to the empty view, which also requests featured items.
        if (data.getCount() == 0) {
            setNullView();
        } else {
            setNonNullView();
            // Labels are reset before the new list is set; updateSumPrice below then fills them
            // from the fresh list, with every row ticked.
            mTextSettle.setText(getResources().getString(R.string.settle_x, 0));
            mTextSumMoney.setText(getResources().getString(R.string.c_money_x, "0.00"));
            mShoppingCartAdapter.setList(data.getProdList());
            mShoppingCartAdapter.setAllChoose(true);
            mShoppingCartAdapter.notifyDataSetChanged();

            // The server total is stored here, but updateSumPrice just after replaces it with the
            // locally computed sum.
            mTotal = Float.valueOf(data.getTotal());
            mCount = data.getCount();

            updateSumPrice();
        }
    }

    @Override
    public void checkoutResult(CartCheckoutResultData data) {
        // Sets the adapter's shared refresh-image flag to true here and on removal, and to false
        // on quantity changes.
        ShoppingCartAdapter.Companion.setRefreshImage(true);
        Intent intent = new Intent(ShoppingCartActivity.this, ConfirmOrderActivity.class);
        Bundle bundle = new Bundle();
        CartListData cartListData = new CartListData();
        List list = new ArrayList<>();
        // Copies ticked rows in list order; the count is the number ticked, and the total comes
        // from the last updateSumPrice.
        for (int i = 0; i < mShoppingCartAdapter.getmList().size(); i++) {
            if (mShoppingCartAdapter.getmFlagList().get(i)) {
                list.add(mShoppingCartAdapter.getmList().get(i));
            }
        }
        cartListData.setProdList(list);
        // Passes the number of ticked items.
        cartListData.setCount(list.size());
        // Pattern "0.00" keeps the leading zero, as in the label, so 0.5 becomes "0.50".
        cartListData.setTotal(new DecimalFormat("0.00").format(mTotal));
        // Extras go under the keys "object", "object2" and "long", and the receiving screen has to
        // read the same keys.
        bundle.putSerializable("object", cartListData);
        bundle.putSerializable("object2", data);
        bundle.putLong("long", data.getCheckoutId());
        intent.putExtras(bundle);

        startActivity(intent);
    }

    @Override
    public void showAddNum(int pos) {
        // Mirrors the quantity plus one that MyHandler case 1 sent, updating the row locally
        // instead of reloading the cart.
        CartListItemData item = mShoppingCartAdapter.getItem(pos);
        item.setQty(item.getQty() + 1);
        ShoppingCartAdapter.Companion.setRefreshImage(false);
        mShoppingCartAdapter.notifyDataSetChanged();

        updateSumPrice();
    }

    @Override
    public void showSubNum(int pos) {
        CartListItemData item = mShoppingCartAdapter.getItem(pos);
        // Mirrors the quantity minus one that MyHandler case 2 sent.
        item.setQty(item.getQty() - 1);
        ShoppingCartAdapter.Companion.setRefreshImage(false);
        mShoppingCartAdapter.notifyDataSetChanged();

        updateSumPrice();
    }

    @Override
    public void removeCart(int pos) {
        ShoppingCartAdapter.Companion.setRefreshImage(true);
        // Item and flag are removed at the same index to keep both lists aligned;
        // notifyItemRangeChanged then rebinds the later rows so their positions match.
        mShoppingCartAdapter.getmList().remove(pos);
        mShoppingCartAdapter.getmFlagList().remove(pos);
        mShoppingCartAdapter.notifyItemRemoved(pos);
        mShoppingCartAdapter.notifyItemRangeChanged(pos, mShoppingCartAdapter.getItemCount());
        updateSumPrice();
        // For example, removing the only item takes mCount from 1 to 0, which shows the empty view
        // and fetches featured items.
        mCount--;
        if(mCount==0){
            setNullView();
        }
    }

    @Override
    public void showFeaturedData(FeaturedData data) {
        mEmptyShoppingCartAdapter.setData(data);
        // Only position 1 is rebound, leaving position 0 untouched.
        mEmptyShoppingCartAdapter.notifyItemChanged(1);
    }

    @Override
    public void showFeaturedDataFailure() {

    }

    @Override
    public void getCartListFail() {
        // On failure the spinner stops and the empty view with recommendations is shown.
        refreshLayout.finishRefresh();
        setNullView();
    }

    /**
     * 更新合计价格
     */
    private void updateSumPrice() {
        // Parses each ticked row's sale price as a float and multiplies it by its quantity; for
        // example, ticked rows "199.5"×2 and "80"×1 give 479.0, shown as "479.00" with a settle
        // count of 2. Float.valueOf throws NumberFormatException for a non-numeric price.
        List<Boolean> f = mShoppingCartAdapter.getmFlagList();
        float sumPrice = 0;
        for (int i = 0; i < mShoppingCartAdapter.getCount(); i++) {
            if (f.get(i)) {
                CartListItemData data = mShoppingCartAdapter.getItem(i);
                sumPrice += Float.valueOf(data.getSalePrice()) * data.getQty();
            }
        }
        mTotal = sumPrice;
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        mTextSumMoney.setText(getResources().getString(R.string.c_money_x, decimalFormat.format(sumPrice)));
        // A second pass counts ticked flags for the settle label.
        int count = 0;
        List<Boolean> filter = mShoppingCartAdapter.getmFlagList();
        if (filter != null) {
            for (int i = 0; i < filter.size(); i++) {
                if (filter.get(i)) {
                    count++;
                }
            }
        }
        mTextSettle.setText(getResources().getString(R.string.settle_x, count));

    }

    private void setNullView() {
        mViewNull.setVisibility(View.VISIBLE);
        mViewHadBuy.setVisibility(View.INVISIBLE);
        // Every switch to the empty view fetches featured items, which arrive in showFeaturedData.
        mPresenter.getFeaturedList();
    }

    private void setNonNullView() {
        mViewNull.setVisibility(View.INVISIBLE);
        mViewHadBuy.setVisibility(View.VISIBLE);
    }

    /**
     * Static, with a weak reference so a queued message does not keep the activity alive; the what
     * codes are 1 for increase, 2 for decrease, 3 for remove, 6 for a tick change and 7 for an
     * untick.
     */
    static class MyHandler extends Handler {

        //将ShoppingCartActivity定义为弱引用实现对象
        final WeakReference<ShoppingCartActivity> mShoppingCartActivityWeakReference;

        MyHandler(final ShoppingCartActivity shoppingCartActivityWeakReference) {
            this.mShoppingCartActivityWeakReference = new WeakReference<>(shoppingCartActivityWeakReference);
        }

        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            ShoppingCartActivity activity = mShoppingCartActivityWeakReference.get();

            switch (msg.what) {
                case 1:
                    // Requests quantity plus one for row arg1 (true marks an increase); the local
                    // quantity stays as it is until showAddNum.
                    CartListItemData item1 = activity.mShoppingCartAdapter.getItem(msg.arg1);
                    int qty = item1.getQty();
                    UpdateQuantityRequest updateQuantityRequest1 = new UpdateQuantityRequest();
                    updateQuantityRequest1.setSkuId(item1.getSkuId());
                    updateQuantityRequest1.setCartId(item1.getCartId());
                    updateQuantityRequest1.setQuantity(qty + 1);
                    activity.mPresenter.updateQuantity(updateQuantityRequest1, msg.arg1, true);
                    break;
                case 2:
                    // Requests quantity minus one for row arg1 (false marks a decrease); the local
                    // row changes in showSubNum.
                    CartListItemData item2 = activity.mShoppingCartAdapter.getItem(msg.arg1);
                    int qty2 = item2.getQty();
                    UpdateQuantityRequest updateQuantityRequest2 = new UpdateQuantityRequest();
                    updateQuantityRequest2.setSkuId(item2.getSkuId());
                    updateQuantityRequest2.setCartId(item2.getCartId());
                    updateQuantityRequest2.setQuantity(qty2 - 1);
                    activity.mPresenter.updateQuantity(updateQuantityRequest2, msg.arg1, false);
                    break;
                case 3:
                    // Removes by cart id and passes the row index, so removeCart can drop that
                    // same position.
                    RemoveCartRequest removeCartRequest = new RemoveCartRequest();
                    removeCartRequest.setCartId(activity.mShoppingCartAdapter.getItem(msg.arg1).getCartId());
                    activity.mPresenter.remove(removeCartRequest, msg.arg1);
                    break;
                case 6:
                    // Recomputes the total, then ticks select-all only if every flag is true; this
                    // case never unticks it, which case 7 does.
                    activity.updateSumPrice();
                    List<Boolean> flagList = activity.mShoppingCartAdapter.getmFlagList();
                    boolean isAll = true;
                    for (int i = 0; i < flagList.size(); i++) {
                        if (!flagList.get(i)) {
                            isAll = false;
                        }
                    }
                    if (isAll) {
                        activity.mBtnSelect.setChecked(true);
                    }
                    break;
                case 7:
                    // A row was unticked, so select-all is cleared; setChecked does not fire its
                    // OnClickListener, so the other flags stay as they are.
                    activity.isCommonCheck = false;
                    activity.mBtnSelect.setChecked(false);
                    activity.updateSumPrice();
                    break;
                default:
                    break;
            }
        }
    }
}
