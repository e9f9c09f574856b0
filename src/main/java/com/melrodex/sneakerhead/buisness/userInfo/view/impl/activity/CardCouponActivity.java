/*
 * Shows a coupon list in two modes chosen by the "int" extra. At checkout (value 2) it builds the
 * list from the offers in the passed checkout data and lets the user pick one. Otherwise it loads
 * the user's coupons through the presenter. The adapter reports taps as messages to ViewHandler,
 * which in checkout mode returns the offer id with a choose (1) or unchoose (2) flag and finishes.
 * Pending messages are dropped in onDestroy.
 */
package com.melrodex.sneakerhead.buisness.userInfo.view.impl.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrodex.common.utils.ToastUtil;
import com.melrodex.sneakerhead.R;
import com.melrodex.sneakerhead.buisness.shoppingCart.domain.CartCheckoutResultData;
import com.melrodex.sneakerhead.buisness.shoppingCart.domain.CheckoutOfferData;
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.CardCouponBean;
import com.melrodex.sneakerhead.buisness.userInfo.presenter.ICardCouponsPresenter;
import com.melrodex.sneakerhead.buisness.userInfo.presenter.impl.CardCouponsPresenter;
import com.melrodex.sneakerhead.buisness.userInfo.view.ICardCouponView;
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.support.CardCouponsAdapter;
import com.melrodex.sneakerhead.ui.base.BaseActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.zackratos.ultimatebar.UltimateBar;

/**
 * 卡券
 */
public class CardCouponActivity extends BaseActivity implements ICardCouponView{

    private RelativeLayout mDefaultBj;
    private CardCouponsAdapter mCardCouponsAdapter;
    /**
     * The adapter posts its tap messages here; what 1 and 2 carry the offer id as a Long in obj.
     */
    private final ViewHandler mHandler = new ViewHandler(this);
    /**
     * Read from the CARD_COUPON extra and passed to the adapter unchanged.
     */
    private int mSeeCard;
    /**
     * Passed to the presenter as the coupon type; it stays 0 here.
     */
    int type = 0;

    //是否是下单时的卡券
    private boolean isUseCoupon(){
        // Reads the extra on each call; a missing "int" defaults to 1, so only an explicit 2 means
        // checkout mode.
        Intent intent = getIntent();
        int anInt = intent.getIntExtra("int", 1);
        return 2 == anInt;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_card_coupons);
        mSeeCard = getIntent().getIntExtra("CARD_COUPON",0);
        // initView must run first, because the checkout branch of initData writes straight into
        // the adapter that initView creates.
        initView();
        initData();
        UltimateBar ultimateBar = new UltimateBar(CardCouponActivity.this);
        ultimateBar.setColorBar(Color.parseColor("#101010"),0
                , Color.parseColor("#101010"),0);
    }

    /**
     * In checkout mode each CheckoutOfferData becomes an ItemListBean, with its offer code id used
     * as the offer id, and the list goes into the adapter without a network call; the empty
     * background is not toggled on this path. Otherwise the presenter is asked for coupons of the
     * current type.
     */
    private void initData() {
        //下单时使用传入的优惠列表，否则从接口加载
        ICardCouponsPresenter mICardCouponsPresenter = new CardCouponsPresenter(this);
        if(isUseCoupon()){
             List<CardCouponBean.ItemListBean> itemListBeans=new ArrayList<>();
            Intent intent = getIntent();
            // In checkout mode the "object" extra must hold a CartCheckoutResultData.
            CartCheckoutResultData data = (CartCheckoutResultData) intent.getSerializableExtra("object");
            List<CheckoutOfferData> offerList = data.getOfferList();
            for (int i = 0; i < offerList.size(); i++) {
                CardCouponBean.ItemListBean itemListBean=new CardCouponBean.ItemListBean();
                itemListBean.setOfferName(offerList.get(i).getOfferName());
                itemListBean.setOfferDesc(offerList.get(i).getOfferDesc());
                itemListBean.setsEndTime(offerList.get(i).getEndDate());
                itemListBean.setOfferId(offerList.get(i).getOfferCodeId());
                itemListBean.setOfferValue(offerList.get(i).getOfferValue());
                itemListBeans.add(itemListBean);
            }

            mCardCouponsAdapter.addList(itemListBeans);
            mCardCouponsAdapter.notifyDataSetChanged();

        }else{
            mICardCouponsPresenter.getCardCouponsInfo(type);
        }
    }


    private void initView() {
        mDefaultBj = findViewById(R.id.rl_mr);
        mDefaultBj.setVisibility(View.GONE);
        TextView mCouponTextTitle=findViewById(R.id.textCommonTitle);
        mCouponTextTitle.setText(getResources().getString(R.string.cash_coupon));
        RecyclerView lvCardCoupons=findViewById(R.id.lv_card_coupons);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        lvCardCoupons.setLayoutManager(linearLayoutManager);
        mCardCouponsAdapter = new CardCouponsAdapter(mHandler,mSeeCard);
        String stringExtra = getIntent().getStringExtra("string");
        // The "string" extra, null when absent, is handed to the adapter as its chosen-list input.
        mCardCouponsAdapter.setChooseList(stringExtra);
        lvCardCoupons.setAdapter(mCardCouponsAdapter);

    }



    @Override
    public void setCardCouponListSuccess(CardCouponBean cardCouponBean) {

        List<CardCouponBean.ItemListBean> itemList = cardCouponBean.getItemList();
        //显示默认背景
        if(null != itemList && itemList.size() > 0){
            mDefaultBj.setVisibility(View.GONE);
        }else{
            mDefaultBj.setVisibility(View.VISIBLE);
        }
        mCardCouponsAdapter.addList(itemList);
        mCardCouponsAdapter.notifyDataSetChanged();
    }

    @Override
    public void setCardCouponsListFail(String s) {
        ToastUtil.showToast(s);
    }

    /**
     * Returns RESULT_OK with the offer id under "long" and 1 under "int", then finishes;
     * unChooseOfferId does the same with 2.
     */
    private void chooseOfferId(long offerId) {
        //返回
        Intent intent=new Intent();
        intent.putExtra("long",offerId);
        intent.putExtra("int",1);
        setResult(RESULT_OK,intent);
        finish();
    }
    private void unChooseOfferId(long offerId) {
        //返回
        Intent intent=new Intent();
        intent.putExtra("long",offerId);
        intent.putExtra("int",2);
        setResult(RESULT_OK,intent);
        finish();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued tap messages so none reaches the handler after the activity is gone.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Holds the activity weakly so queued messages don't keep it alive; a message that arrives
     * after it has been collected is ignored.
     */
    static class ViewHandler extends Handler {
        private final WeakReference<CardCouponActivity> mActivity;
        ViewHandler(CardCouponActivity activity) {
            mActivity = new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CardCouponActivity activity = mActivity.get();
            if(null != activity){
                switch (msg.what){
                    case 1:
                        // Taps outside checkout mode do nothing; obj must be a Long, or the cast
                        // throws.
                        if (activity.isUseCoupon()){
                            activity.chooseOfferId((Long) msg.obj);
                        }

                        break;
                    case 2:
                        if (activity.isUseCoupon()){
                            activity.unChooseOfferId((Long) msg.obj);
                        }
                        break;
                    default:
                        break;
                }
            }

        }

    }
}
