/*
 * Shows the shopping cart: it asks a presenter for the cart list, fills a row adapter when items
 * exist, and otherwise switches to an empty layout with a recommended-items list. Row events
 * arrive as numbered messages on a nested handler, which turns them into quantity or removal
 * requests for the presenter; showAddNum, showSubNum and removeCart are where the local rows then
 * change. The adapter's flag list, one Boolean per row, is the shared selection state read by the
 * select-all box, the price sum and checkout. Settling sends the ticked rows to the presenter, and
 * checkoutResult opens the order confirmation screen with them.
 */
package com.melrodex.sneakerhead.buisness.home.view.impl;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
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
import com.melrodex.sneakerhead.buisness.shoppingCart.view.impl.support.EmptyShoppingCartAdapter;
import com.melrodex.sneakerhead.ui.base.BaseFragment;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 购物车
 */
public class ShoppingCartFragment extends BaseFragment implements IShoppingCartFragmentView {
    //顶部布局
    private View emptyViewHead;
    //整个页面
    private RelativeLayout mViewHadBuy;//购买了的布局
    private RelativeLayout mViewNull;//未购买的布局
    private ImageView imageShow;
    private RecyclerView mBuyList;//购买了的列表
    private ShoppingCartAdapter mShoppingCartAdapter;
    private EmptyShoppingCartAdapter mEmptyShoppingCartAdapter;
    private RefreshLayout refreshLayout;
    private CheckBox mBtnSelect;
    private boolean isCommonCheck = false;
    private RecyclerView mReCommendList;//推荐包的列表
    private RelativeLayout btnSettle;//结算
    private TextView mTextSumMoney;//共计的钱
    private TextView mTextSettle;//结算
    private ShoppingCartFragmentPresenter mPresenter;
    private CartListData mCartListData;
    private FeaturedData mFeaturedData;
    /**
     * Sum of sale price times quantity over ticked rows, as last computed by updateSumPrice; this
     * value is what checkoutResult passes on as the order total.
     */
    private float mTotal;
    /**
     * Row count from the last loaded list, lowered by one on each removal; reaching zero switches
     * to the empty layout.
     */
    private int mCount;
    /**
     * Built at field initialisation so it already exists when initView hands it to the row
     * adapter.
     */
    private MyHandler mHandler = new MyHandler(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_shopping_cart, container, false);
        // Inflated with attachToRoot false so it does not join the container and can be handed to
        // the empty-cart adapter as its header.
        emptyViewHead = inflater.inflate(R.layout.fragment_shopping_cart_header, container, false);
        initView(root);
        return root;
    }

    /**
     * 初始化控件
     *
     * @param view
     */
    private void initView(View view) {
        isCommonCheck = true;
        mPresenter = new ShoppingCartFragmentPresenter(getActivity(), this);
        mViewHadBuy = view.findViewById(R.id.viewHadBuy);
        mViewNull = view.findViewById(R.id.viewNull);
        mBuyList = view.findViewById(R.id.buyList);
        imageShow = view.findViewById(R.id.image);
        mBuyList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // The adapter receives the handler, so row actions come back as messages processed in
        // MyHandler.
        mShoppingCartAdapter = new ShoppingCartAdapter(getActivity(), mHandler);
        mBuyList.setAdapter(mShoppingCartAdapter);

        refreshLayout = view.findViewById(R.id.refresh);
        //下拉刷新列表数据
        refreshLayout.setEnableLoadmore(false);
        // Pull-to-refresh reloads the cart; showCartList and getCartListFail both call
        // finishRefresh to end the spinner.
        refreshLayout.setOnRefreshListener(refreshlayout -> {
            mPresenter.getCartList();
        });
        mBtnSelect = view.findViewById(R.id.btnSelect);
        // Starts ticked to match setAllChoose(true), which showCartList applies to every freshly
        // loaded list.
        mBtnSelect.setChecked(true);
        mBtnSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A CheckBox toggles itself before its click listener runs, so isChecked here is
                // already the new state.
                if (mBtnSelect.isChecked()) {
                    mShoppingCartAdapter.setAllChoose(true);
                    mShoppingCartAdapter.notifyDataSetChanged();
                } else {
                    mShoppingCartAdapter.setAllChoose(false);
                    mShoppingCartAdapter.notifyDataSetChanged();
                }
                updateSumPrice();
            }
        });
        btnSettle = view.findViewById(R.id.btnSettle);
        btnSettle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CheckoutRequest request = new CheckoutRequest();
                List<CheckRequestItem> itemList = new ArrayList<>();
                // Flag i pairs with item i; for flags [true, false, true] the request carries the
                // first and third SKU with their quantities. If no row is ticked, the request
                // holds an empty list.
                for (int i = 0; i < mShoppingCartAdapter.getCount(); i++) {
                    if (mShoppingCartAdapter.getmFlagList().get(i)) {
                        CheckRequestItem item = new CheckRequestItem();
                        item.setSkuId(mShoppingCartAdapter.getItem(i).getSkuId());
                        item.setQuantity(mShoppingCartAdapter.getItem(i).getQty());
                        itemList.add(item);
                    }
                }
                request.setItemList(itemList);
                mPresenter.checkout(request);
            }
        });

        // Starts with null data; showFeaturedData supplies the recommendations later.
        mEmptyShoppingCartAdapter = new EmptyShoppingCartAdapter(getActivity(), null);
        mEmptyShoppingCartAdapter.setHeaderView(emptyViewHead);
        mReCommendList = view.findViewById(R.id.reCommendList);
        mReCommendList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        mReCommendList.setAdapter(mEmptyShoppingCartAdapter);
        mTextSumMoney = view.findViewById(R.id.textSumMoney);
        mTextSettle = view.findViewById(R.id.textSettle);
        // Starts on the empty layout without requesting recommendations; the cart list response
        // then decides which layout stays.
        setPureNullView();
        mPresenter.getCartList();
        // Zero placeholders until the first list arrives.
        mTextSettle.setText(getResources().getString(R.string.settle_x, 0));
        mTextSumMoney.setText(getResources().getString(R.string.c_money_x, "0.00"));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The box follows the row flags, so it is ticked only when every row is ticked.
        boolean allChecked = true;
        // Null-checked, so an adapter with no list yet leaves the box ticked.
        List<Boolean> flagList = mShoppingCartAdapter.getmFlagList();
        if (flagList != null) {
            for (Boolean flag : flagList) {
                if (!flag) {
                    allChecked = false;
                }
            }
        }
        mBtnSelect.setChecked(allChecked);
    }

    /**
     * 刷新购物车列表
     */
    public void refreshMsg() {
        // mPresenter is assigned in initView, so null means the view has not been built yet.
        if (mPresenter != null) {
            // Loads only when no cart list request is already in flight.
            if (!mPresenter.isLoadingCartList)
                mPresenter.getCartList();
        } else {
            if (imageShow != null) {
                imageShow.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showCartList(CartListData data) {
        mCartListData = data;
        refreshLayout.finishRefresh();
        //如果数据为空，显示为空布局
        if (data.getCount() == 0) {
            setNullView();
        } else {
            setUnNullView();
            // Texts reset first; updateSumPrice below overwrites them with the sums for the new
            // rows.
            mTextSettle.setText(getResources().getString(R.string.settle_x, 0));
            mTextSumMoney.setText(getResources().getString(R.string.c_money_x, "0.00"));
            mShoppingCartAdapter.setList(data.getProdList());
            // Every loaded row starts ticked, so the total covers the whole cart until the user
            // unticks rows.
            mShoppingCartAdapter.setAllChoose(true);
            mShoppingCartAdapter.notifyDataSetChanged();
            // The server total is parsed here, but updateSumPrice right after replaces mTotal with
            // the locally computed sum.
            mTotal = Float.valueOf(data.getTotal());
            mCount = data.getCount();
            updateSumPrice();
        }
        // The image shows when the cart is empty and hides when it has rows.
        if (mCartListData != null && mCartListData.getCount() == 0) {
            imageShow.setVisibility(View.VISIBLE);
        } else if (mCartListData == null) {
            imageShow.setVisibility(View.VISIBLE);
        } else {
            imageShow.setVisibility(View.GONE);
        }
    }

    @Override
    public void checkoutResult(CartCheckoutResultData checkoutResultData) {
        //确认订单
        ShoppingCartAdapter.Companion.setRefreshImage(true);
        // The adapter's shared refreshImage flag is set here and on removal, but cleared on
        // quantity changes.
        Intent intent = new Intent(getActivity(), ConfirmOrderActivity.class);
        Bundle bundle = new Bundle();
        CartListData cartListData = new CartListData();
        List<CartListItemData> listItemData = new ArrayList<>();
        //收集选中的item
        for (int i = 0; i < mShoppingCartAdapter.getmList().size(); i++) {
            // Same index pairing as the settle button, so the screen receives exactly the rows
            // that were sent for checkout.
            if (mShoppingCartAdapter.getmFlagList().get(i)) {
                listItemData.add(mShoppingCartAdapter.getmList().get(i));
            }
        }
        cartListData.setProdList(listItemData);
        // Passes the number of ticked items.
        cartListData.setCount(listItemData.size());
        // Pattern "0.00" keeps the leading zero, as in updateSumPrice, so 0.5 becomes "0.50".
        DecimalFormat df = new DecimalFormat("0.00");
        // For example one ticked row at "19.9" with quantity 2 gives mTotal 39.8, passed on as
        // "39.80".
        cartListData.setTotal(df.format(mTotal));
        // The rows, the presenter's checkout result and its checkout id travel under these three
        // keys.
        bundle.putSerializable("object", cartListData);
        bundle.putSerializable("object2", checkoutResultData);
        bundle.putLong("long", checkoutResultData.getCheckoutId());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void showAddNum(int position) {
        // Applies the +1 locally instead of reloading; the request from handler message 1 asked
        // the server for the same new quantity.
        CartListItemData item = mShoppingCartAdapter.getItem(position);
        item.setQty(item.getQty() + 1);
        ShoppingCartAdapter.Companion.setRefreshImage(false);
        mShoppingCartAdapter.notifyDataSetChanged();
        updateSumPrice();
    }

    @Override
    public void showSubNum(int position) {
        CartListItemData item = mShoppingCartAdapter.getItem(position);
        // Mirrors showAddNum with a local -1, matching the quantity requested in handler message
        // 2.
        item.setQty(item.getQty() - 1);
        ShoppingCartAdapter.Companion.setRefreshImage(false);
        mShoppingCartAdapter.notifyDataSetChanged();
        updateSumPrice();
    }

    @Override
    public void removeCart(int position) {
        ShoppingCartAdapter.Companion.setRefreshImage(true);
        // Both lists lose the same index so they stay aligned; every sum and checkout loop pairs
        // flag i with item i.
        mShoppingCartAdapter.getmList().remove(position);
        mShoppingCartAdapter.getmFlagList().remove(position);
        mShoppingCartAdapter.notifyItemRemoved(position);
        // Rows after the removed one are rebound so each takes its new position, which is the
        // index later messages carry in arg1.
        mShoppingCartAdapter.notifyItemRangeChanged(position, mShoppingCartAdapter.getItemCount());
        updateSumPrice();
        // When the last row goes, the empty layout and its recommendations replace the list.
        mCount = mCount - 1;
        if (mCount == 0) {
            setNullView();
        }
    }

    @Override
    public void showFeaturedData(FeaturedData data) {
        mFeaturedData = data;
        // The image shows when recommendations are empty or no cart list has loaded yet, and hides
        // otherwise.
        if (mFeaturedData != null && data.getItemList().size() == 0) {
            imageShow.setVisibility(View.VISIBLE);
        } else if (mCartListData == null) {
            imageShow.setVisibility(View.VISIBLE);
        } else {
            imageShow.setVisibility(View.GONE);
        }
        mEmptyShoppingCartAdapter.setData(data);
        // Only adapter position 1 is refreshed, not the whole recommendation list.
        mEmptyShoppingCartAdapter.notifyItemChanged(1);
    }

    @Override
    public void getCartListFail() {
        refreshLayout.finishRefresh();
        if (mCartListData != null && mCartListData.getCount() == 0) {
            imageShow.setVisibility(View.VISIBLE);
        } else if (mCartListData == null) {
            imageShow.setVisibility(View.VISIBLE);
        } else {
            imageShow.setVisibility(View.GONE);
        }
        // A failed load falls back to the empty layout, which also requests recommendations.
        setNullView();
    }

    /**
     * 获取推荐列表失败
     */
    @Override
    public void showFeaturedDataFailure() {
        // Recomputes image visibility from the last successful recommendation data; the list
        // itself is left untouched.
        if (mFeaturedData != null && mFeaturedData.getItemList().size() == 0) {
            imageShow.setVisibility(View.VISIBLE);
        } else if (mCartListData == null) {
            imageShow.setVisibility(View.VISIBLE);
        } else {
            imageShow.setVisibility(View.GONE);
        }
    }

    /**
     * 获取选中的价格并更新
     */
    private void updateSumPrice() {
        List<Boolean> flagList = mShoppingCartAdapter.getmFlagList();
        float sumPrice = 0.0f;
        // Example: a ticked row "100.00" with quantity 2 and an unticked row "50" with quantity 1
        // give 200.0, shown as "200.00".
        for (int i = 0; i < mShoppingCartAdapter.getCount(); i++) {
            if (flagList.get(i)) {
                CartListItemData item = mShoppingCartAdapter.getItem(i);
                // Sale price is a string parsed per row; a non-numeric value makes Float.valueOf
                // throw NumberFormatException.
                sumPrice = sumPrice + (Float.valueOf(item.getSalePrice()) * item.getQty());
            }
        }
        mTotal = sumPrice;
        DecimalFormat df = new DecimalFormat("0.00");
        mTextSumMoney.setText(getResources().getString(R.string.c_money_x, df.format(sumPrice)));
        //更新结算的item数量
        int flagSum = 0;
        // Counts ticked rows, not units: two ticked rows of quantity 3 each show 2.
        List<Boolean> mFlagList = mShoppingCartAdapter.getmFlagList();
        if (mFlagList != null) {
            for (int i = 0; i < mFlagList.size(); i++) {
                if (mFlagList.get(i)) {
                    flagSum++;
                }
            }
        }
        mTextSettle.setText(getResources().getString(R.string.settle_x, flagSum));
    }

    /**
     * 设置为纯空布局
     */
    private void setPureNullView() {
        // Unlike setNullView, this does not request recommendations.
        mViewNull.setVisibility(View.VISIBLE);
        mViewHadBuy.setVisibility(View.INVISIBLE);
    }

    /**
     * 设置为空布局
     */
    private void setNullView() {
        mViewNull.setVisibility(View.VISIBLE);
        mViewHadBuy.setVisibility(View.INVISIBLE);
        // Each switch to the empty layout also fetches recommendations, whose result lands in
        // showFeaturedData or showFeaturedDataFailure.
        mPresenter.getFeaturedList();
    }

    /**
     * 设置为非空布局
     */
    private void setUnNullView() {
        mViewNull.setVisibility(View.INVISIBLE);
        mViewHadBuy.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Showing again does nothing here; a later showCartList, setNullView or setUnNullView call
        // makes a layout visible again.
        if (hidden) {
            mViewNull.setVisibility(View.GONE);
            mViewHadBuy.setVisibility(View.GONE);
        }
    }

    /**
     * Static and holding only a weak reference, so queued messages do not keep the fragment alive.
     */
    static class MyHandler extends Handler {
        final WeakReference<ShoppingCartFragment> mShoppingCartFragmentWeakReference;

        MyHandler(ShoppingCartFragment shoppingCartFragment) {
            mShoppingCartFragmentWeakReference = new WeakReference<>(shoppingCartFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ShoppingCartFragment shoppingCartFragment = mShoppingCartFragmentWeakReference.get();
            switch (msg.what) {
                // arg1 is the row position. The request asks for quantity plus one (2 becomes 3)
                // and passes true; the local quantity is untouched until showAddNum.
                case 1:
                    CartListItemData mAddItem = shoppingCartFragment.mShoppingCartAdapter.getItem(msg.arg1);
                    int addQty = mAddItem.getQty();
                    //请求服务器
                    UpdateQuantityRequest updateQuantityRequest = new UpdateQuantityRequest();
                    updateQuantityRequest.setSkuId(mAddItem.getSkuId());
                    updateQuantityRequest.setCartId(mAddItem.getCartId());
                    updateQuantityRequest.setQuantity(addQty + 1);
                    shoppingCartFragment.mPresenter.updateQuantity(updateQuantityRequest, msg.arg1, true);
                    break;
                // Same as case 1 with quantity minus one and false, so a row at 3 asks for 2;
                // showSubNum applies the local change.
                case 2:
                    CartListItemData mSubItem = shoppingCartFragment.mShoppingCartAdapter.getItem(msg.arg1);
                    int subQty = mSubItem.getQty();
                    UpdateQuantityRequest updateQuantityRequest1 = new UpdateQuantityRequest();
                    updateQuantityRequest1.setSkuId(mSubItem.getSkuId());
                    updateQuantityRequest1.setCartId(mSubItem.getCartId());
                    updateQuantityRequest1.setQuantity(subQty - 1);
                    shoppingCartFragment.mPresenter.updateQuantity(updateQuantityRequest1, msg.arg1, false);
                    break;
                // Removes by cart id, and the position is passed along for removeCart.
                case 3:
                    RemoveCartRequest removeCartRequest = new RemoveCartRequest();
                    removeCartRequest.setCartId(shoppingCartFragment.mShoppingCartAdapter.getItem(msg.arg1).getCartId());
                    shoppingCartFragment.mPresenter.remove(removeCartRequest, msg.arg1);
                    break;
                // Handles a row tick change: recomputes the sums and ticks the select-all box only
                // when every flag is true, without ever unticking it here.
                case 6:
                    //更新价格
                    shoppingCartFragment.updateSumPrice();
                    //检测所有的子item check状态
                    List<Boolean> mFlagList = shoppingCartFragment.mShoppingCartAdapter.getmFlagList();
                    boolean flagTemp = true;
                    for (int i = 0; i < mFlagList.size(); i++) {
                        if (!mFlagList.get(i)) {
                            flagTemp = false;
                        }
                    }
                    if (flagTemp) {
                        shoppingCartFragment.mBtnSelect.setChecked(true);
                    }
                    break;
                // setChecked does not fire the box's click listener, so the row flags keep their
                // values while only the box is cleared.
                case 7:
                    shoppingCartFragment.isCommonCheck = false;
                    shoppingCartFragment.mBtnSelect.setChecked(false);
                    shoppingCartFragment.updateSumPrice();
                    break;
            }
        }
    }


}
