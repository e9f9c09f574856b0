/*
 * Shows a product's detail page and lets the user collect, share or add it to the cart. Each
 * onResume asks the presenter for images, product info and the cart count. The presenter first
 * calls showProductDesc, which stores the ProductDescData that showFullData then reads, so that
 * order is required. showFullData fills the banner and share fields, sets the bottom button state,
 * seeds the default SKU and per-size stock counts, and writes the default size and colour into
 * static ProductSpecDialog tags. The add-cart button opens ProductSpecDialog, whose AddCartClick
 * callback adds the static SKU id and count; addCartOk then refreshes the badge.
 */
package com.melrodex.sneakerhead.buisness.shoppingCart.view.impl;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.melrodex.common.utils.ToastUtil;
import com.melrodex.sneakerhead.R;
import com.melrodex.sneakerhead.buisness.information.ShareActivity;
import com.melrodex.sneakerhead.buisness.information.view.BadgeView;
import com.melrodex.sneakerhead.buisness.shoppingCart.domain.OptXrefsData;
import com.melrodex.sneakerhead.buisness.shoppingCart.domain.ProductAttrData;
import com.melrodex.sneakerhead.buisness.shoppingCart.domain.ProductDescData;
import com.melrodex.sneakerhead.buisness.shoppingCart.domain.SelfieData;
import com.melrodex.sneakerhead.buisness.shoppingCart.domain.SkuItemData;
import com.melrodex.sneakerhead.buisness.shoppingCart.domain.SkuOptionData;
import com.melrodex.sneakerhead.buisness.shoppingCart.domain.SkuPricingsItemData;
import com.melrodex.sneakerhead.buisness.shoppingCart.model.CartCountData;
import com.melrodex.sneakerhead.buisness.shoppingCart.presenter.impl.ProductDescPresenter;
import com.melrodex.sneakerhead.buisness.shoppingCart.view.IProductDescView;
import com.melrodex.sneakerhead.buisness.shoppingCart.view.impl.support.ProductSpecDialog;
import com.melrodex.sneakerhead.buisness.shoppingCart.view.impl.support.RecyclerViewAdapter;
import com.melrodex.sneakerhead.buisness.shoppingCart.view.impl.support.SelfCountData;
import com.melrodex.sneakerhead.buisness.shoppingCart.view.impl.support.ShoppingCartActivity;
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.activity.LoginActivity;
import com.melrodex.sneakerhead.config.inner.AppDefaultConfig;
import com.melrodex.sneakerhead.support.NormalImageLoader;
import com.melrodex.sneakerhead.support.data.storage.preferences.AppSharedPreferences;
import com.melrodex.sneakerhead.ui.base.BaseActivity;
import com.melrodex.sneakerhead.ui.clickListener.CommonClickListener;
import com.melrodex.sneakerhead.utils.ToastUtils;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;
import org.zackratos.ultimatebar.UltimateBar;

public class ProductDescActivity extends BaseActivity implements IProductDescView {
    private RecyclerView mRecyclerView;
    private RecyclerViewAdapter mRecyclerViewAdapter;
    private ProductDescPresenter mPresenter;
    private Banner mBanner;
    private RelativeLayout mBtnBack;
    private RelativeLayout mHeadBtnView;
    private long longExtra;
    private String mProdIntro;
    private String mTitle;
    private String mImageProduct;
    private Target mShareTarget;
    private long prodId;
    @ViewInject(R.id.imageCollect)
    private ImageView imageCollect;
    @ViewInject(R.id.btnShare)
    private RelativeLayout mBtnShare;
    @ViewInject(R.id.bottomText)
    private TextView mBottomText;
    private ProductDescData mGetProductDescData;
    private boolean isCanBuy;//是否能够购买
    private int bottomBtnAreaHeight = 0;
    private BadgeView mBadgeView;
    private SelfCountData selfCountData;
    /**
     * Static so it can be read outside this instance; showFullData seeds it with the default SKU
     * id, and AddCartClick sends it with mChooseCount.
     */
    public static long mChooseSkuId;
    public static int mChooseCount;
    /**
     * Passed to ProductSpecDialog; when the dialog fires it, the presenter adds whatever SKU id
     * and count the static fields hold at that moment.
     */
    class AddCartClick implements CommonClickListener {
        @Override
        public void onClick() {
            mPresenter.addCart(mChooseSkuId,mChooseCount);
        }
    }
    @ViewInject(R.id.viewAddCart)
    private RelativeLayout mViewAddCart;
    @ViewInject(R.id.sign)
    private ImageView sign;
    private OptXrefsData colorDatas,sizeDatas;
    @Event(R.id.btnBack)
    private void onBtnBack(View v){
        finish();

    }
    /**
     * Static guard against opening a second spec dialog; init and the back key reset it to false.
     */
    public static boolean isHaveDialog=false;
    private void showDescActivity() {
        // The dialog opens only when product data has arrived, the bottom label shows neither of
        // the two hard-coded status texts, and the guard is clear.
        if(mGetProductDescData!=null&&!mBottomText.getText().toString().equals("已下架")&&!mBottomText.getText().toString().equals("已售罄")&&!isHaveDialog){
            isHaveDialog=true;
            // The dialog gets the "int" extra (default 0), the full product data, the per-size
            // stock counts and the add-cart callback.
            ProductSpecDialog productSpecDialog = new ProductSpecDialog(this, R.style.Theme_ActivityDialogStyle, getIntent().getIntExtra("int",0),mGetProductDescData,selfCountData,new AddCartClick());
            productSpecDialog.show();
        }
    }
    @Event(R.id.btnShoppingCart)
    private void onBtnShoppingCart(View v){
        startActivity(new Intent(this,ShoppingCartActivity.class));

    }
    @Event(R.id.viewAddCart)
    private void onBtnAddCart(View v){
        showDescActivity();

    }
    @Event(2131296415)
    private void onBtnCollect(View v){
        // A product that is already followed only shows a toast; otherwise logged-in users trigger
        // addCollect, and logged-out users are sent to LoginActivity.
        if(mGetProductDescData!=null&&mGetProductDescData.isFollowed()){
            ToastUtils.toastShort(this,getResources().getString(R.string.had_collect));
        }else{
            if(AppSharedPreferences.getInstance().getIsLogin()){
                mPresenter.addCollect(prodId);
            }else{

                ToastUtils.toastShort(this,getResources().getString(R.string.please_login_first));
                startActivity(new Intent(this,LoginActivity.class));
            }

        }

    }
    @Event(R.id.btnShare)
    private void onBtnShare(View v){
        // The product id, intro, title and first image URL all come from showFullData; before it
        // has run they are still unset.
        Intent intent=new Intent(this,ShareActivity.class);
        intent.putExtra(AppDefaultConfig.PRODUCT_ID,prodId);
        intent.putExtra(AppDefaultConfig.PRODINTRO,mProdIntro);
        intent.putExtra(AppDefaultConfig.TITLE_PRODUCT,mTitle);
        intent.putExtra(AppDefaultConfig.IMAGE_PRODUCT,mImageProduct);
        startActivity(intent);
    }
    private void init() {
        // xUtils injection must come first, so that the @ViewInject fields and @Event handlers are
        // bound before anything uses them.
        x.view().inject(this);
        isCanBuy=false;
        selfCountData=new SelfCountData();
        // Reset because the static guard may still be true from a previous instance.
        isHaveDialog=false;
        mBadgeView = new BadgeView(this);
        mPresenter = new ProductDescPresenter(this, this);
        // The product id from the "long" extra (default -1) is read only here, so the adapter
        // keeps this first id even after onNewIntent.
        longExtra = getIntent().getLongExtra("long", -1);
        mRecyclerView=(RecyclerView)findViewById(R.id.recyclerView);
        LayoutInflater layoutInflater=LayoutInflater.from(this);
        // Inflated with no parent and given RecyclerView layout params at image_height, because it
        // becomes the adapter's header view.
        View view=layoutInflater.inflate(R.layout.fragment_banner,null);
        mBanner=(Banner) view.findViewById(R.id.banner);
        int height=(int)getResources().getDimension(R.dimen.image_height);
        mBanner.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, height));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerViewAdapter=new RecyclerViewAdapter(this,longExtra);
        mRecyclerViewAdapter.setHeaderView(mBanner);
        mRecyclerView.setAdapter(mRecyclerViewAdapter);
    }

    @Override
    public void showFullData(ProductAttrData data) {
        if(data!=null) {
            mProdIntro=data.getProdIntro();
            mTitle=data.getTitle();
            List<String> imageProduct = data.getImgList();
            // Share fields are filled only when at least one image exists; the first image is
            // used.
            if(imageProduct.size()>0){
				mImageProduct=imageProduct.get(0);
				// Kept in a field because Picasso holds targets weakly, so a local-only target
				// could be collected before the bitmap arrives. On load the fetched bitmap is
				// saved; on prepare or failure the launcher icon is saved instead.
				mShareTarget = new Target() {
					@Override
					public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
						AppSharedPreferences.getInstance().savePhoto(bitmap);
					}
					@Override
					public void onBitmapFailed(Drawable errorDrawable) {
						Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.app_launcher);
						AppSharedPreferences.getInstance().savePhoto(bitmap);
					}
					@Override
					public void onPrepareLoad(Drawable placeHolderDrawable) {
						Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.app_launcher);
						AppSharedPreferences.getInstance().savePhoto(bitmap);
					}
				};
				Picasso.with(this).load(mImageProduct).resize(100,100).centerInside().into(mShareTarget);
            }
        }
        mGetProductDescData.setProdAttr(data);
        mRecyclerViewAdapter.setData(data);
        // Attribute data goes to adapter row 1, so only that row is redrawn.
        mRecyclerViewAdapter.notifyItemChanged(1);
        // The cast is there because putStringArrayListExtra takes an ArrayList.
        ArrayList<String> imageList = (ArrayList<String>) mGetProductDescData.getProdAttr().getImgList();
        // Tapping a banner page opens the photo viewer at that page index, with the whole image
        // list.
        mBanner.setOnBannerListener(position -> {
            Intent intent=new Intent(this,ProductPhotoActivity.class);
            intent.putExtra("LOCATION",position);
            intent.putStringArrayListExtra("PRODUCT_DESC_DATA",imageList);
            startActivity(intent);
        });
        mBanner.setImages(imageList).setIndicatorGravity(7).setBannerStyle(2).setImageLoader(new NormalImageLoader()).isAutoPlay(false).setOffscreenPageLimit(1).start();
        SkuPricingsItemData skuPricingsItemData = mGetProductDescData.getSkuPricings().get(String.valueOf(mGetProductDescData.getDefaultSkuId()));
        String defaultColor=mGetProductDescData.getDefaultSkuOption().get("color");
        String defaultSize=mGetProductDescData.getDefaultSkuOption().get("size");

        if (mGetProductDescData.isFollowed()) {
            imageCollect.setImageResource(R.drawable.icon_stors_selected_15px);
        }
        mChooseSkuId= mGetProductDescData.getDefaultSkuId();//默认skuid
        // A ware status of 0 greys the add-cart area and shows the had_finish label.
        if(mGetProductDescData.getWareStatus()==0){
            //已售完
            mViewAddCart.setBackgroundColor(ContextCompat.getColor(this,R.color.bj25));
            mBottomText.setTextColor(ContextCompat.getColor(this,R.color.textRe5c));
            mBottomText.setText(mContext.getResources().getString(R.string.had_finish));
            isCanBuy=false;
        }else{
            isCanBuy=true;
        }
        // This check runs second, so when both conditions hold its label wins, and isCanBuy always
        // ends with this check's result.
        if(mGetProductDescData.getIsSellout()==1){
            //已下架
            mViewAddCart.setBackgroundColor(ContextCompat.getColor(this,R.color.bj25));
            mBottomText.setTextColor(ContextCompat.getColor(this,R.color.textRe5c));
            mBottomText.setText("已下架");
            isCanBuy=false;
        }else{
            isCanBuy=true;
        }
        List<OptXrefsData> optXrefs=mGetProductDescData.getOptXrefs();
        // Cleared so that options from an earlier load do not carry over; if a key appears more
        // than once, the last entry wins.
        colorDatas=null;
        sizeDatas=null;
        for (int i = 0; i <optXrefs.size() ; i++) {

            if(optXrefs.get(i).getKey().equals("color")){
                //取颜色数据
                colorDatas=optXrefs.get(i);
            }
            if(optXrefs.get(i).getKey().equals("size")){
                //取尺码数据
                sizeDatas=optXrefs.get(i);
            }
        }
        String size=mGetProductDescData.getDefaultSkuOption().get("size");
        String color=mGetProductDescData.getDefaultSkuOption().get("color");
        // The default SKU's size and colour go into static ProductSpecDialog tags, so the dialog
        // starts on those options.
        ProductSpecDialog.sizeTag=size;
        ProductSpecDialog.colorTag=color;
        List<SkuOptionData> skuOptions=mGetProductDescData.getSkuOptions();//拿到所有对象
        // Counts are rebuilt only when a default size exists and a "size" option group was found;
        // otherwise selfCountData keeps its earlier lists.
        if(ProductSpecDialog.sizeTag!=null&&!ProductSpecDialog.sizeTag.equals("")&&sizeDatas!=null){
            // One slot per size value, in the same order as sizeDatas, each starting at 0.
            List<Integer> sizeNumList=new ArrayList<>();
            for (int i=0;i<sizeDatas.getValueList().size();i++){
                sizeNumList.add(0);
            }
            // Each size adds up the quantity of every SKU that has a matching option value.
            // Example: sizes [40,41], SKU A (red,40) qty 3, B (blue,40) qty 2, C (red,41) qty 0
            // gives [5,0].
            for (int i=0;i<sizeDatas.getValueList().size();i++){
                String curTagSize=sizeDatas.getValueList().get(i);//那个尺码对应的vlaue
                for (int j = 0; j < skuOptions.size(); j++) {
                    SkuOptionData optionData=skuOptions.get(j);
                    for (int k = 0; k < optionData.getValueList().size(); k++) {
                        SkuItemData itemData=optionData.getValueList().get(k);//一组对象
                        if (itemData.getValue().equals(curTagSize)){
                            //获取尺码对应数量
                            SkuPricingsItemData skuPricing = mGetProductDescData.getSkuPricings().get(String.valueOf(optionData.getSkuId()));
                            int sizeQuantity=skuPricing.getQuantiy();
                            int oldQuantity=sizeNumList.get(i);
                            sizeQuantity+=oldQuantity;
                            sizeNumList.set(i,sizeQuantity);
                        }

                    }

                }
            }

            selfCountData.setSizeNumList(sizeNumList);
            // Collects the SKUs with a quantity above 0; in the example above that is A and B, but
            // not C.
            List<SkuOptionData> getNumSkuOptions=new ArrayList<>();
            for (int i = 0; i < mGetProductDescData.getSkuOptions().size(); i++) {
               SkuPricingsItemData skuPricing=mGetProductDescData.getSkuPricings().get(String.valueOf(mGetProductDescData.getSkuOptions().get(i).getSkuId()));
                if(skuPricing.getQuantiy()>0){
                    getNumSkuOptions.add(mGetProductDescData.getSkuOptions().get(i));
                }

            }
            selfCountData.setGetNumSkuOptions(getNumSkuOptions);
        }
    }

    @Override
    public void showProductDesc(long prodId,ProductDescData data) {
        // Only stores the data; the views are drawn later in showFullData, which depends on this
        // field.
        this.mGetProductDescData=data;//记录下商品详细信息
        this.prodId=prodId;
    }

    @Override
    public void addCartOk() {
        ToastUtils.toastShort(this,getResources().getString(R.string.add_cart_ok));
        // Fetches the count again so the badge shows the newly added item.
        mPresenter.getCartCount();
    }

    @Override
    public void showCollectOk() {
        imageCollect.setImageResource(R.drawable.icon_stors_selected_15px);
        mGetProductDescData.setFollowed(true);
        ToastUtil.showToast("收藏成功");
    }

    @Override
    public void getCartCountSuccess(CartCountData data) {
        // The badge is attached to the sign view, with a red background of radius 10 in the
        // top-right corner.
        mBadgeView.setTargetView(sign);
        mBadgeView.setBackground(10, Color.parseColor("#ff0000"));
        mBadgeView.setBadgeGravity(Gravity.RIGHT | Gravity.TOP);
        mBadgeView.setText(data.getCount() + "");
    }

    @Override
    public void getProductImagesSuccess(SelfieData data) {
        // The image data fills adapter rows 2 and 3.
        mRecyclerViewAdapter.setImageList(data);
        mRecyclerViewAdapter.notifyItemChanged(2);
        mRecyclerViewAdapter.notifyItemChanged(3);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_desc);
        init();
        UltimateBar ultimateBar=new UltimateBar(this);
        ultimateBar.setColorBar(Color.parseColor("#101010"),0,Color.parseColor("#101010"),0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // All three requests run on every resume, so coming back from login, cart or another
        // screen reloads the data from the current intent.
        mPresenter.getProductImages(getIntent().getLongExtra("long", -1));
        mPresenter.getProductInfo(getIntent().getLongExtra("long", -1));
        mPresenter.getCartCount();
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the intent makes the next onResume load the new product id.
        setIntent(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back clears the dialog guard before finishing; other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            isHaveDialog=false;
            finish();
		}
        // Returns true when the back key is consumed; other keys go to the default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }
}
