/*
 * Shows product photos full screen, in a pager starting at the LOCATION extra, with a
 * "current/total" counter styled in two parts.
 */
package com.melrodex.sneakerhead.buisness.shoppingCart.view.impl;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.melrodex.sneakerhead.R;
import com.melrodex.sneakerhead.buisness.information.ViewPagerFixed;
import com.melrodex.sneakerhead.buisness.shoppingCart.view.impl.support.ProductPhotoAdapter;
import com.melrodex.sneakerhead.ui.base.BaseActivity;

import java.util.List;

public class ProductPhotoActivity extends BaseActivity {
    private TextView tvCount;
    private ViewPagerFixed mViewPager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_photo);
        initView();
        initData();
    }

    private void initData() {
        int location= getIntent().getIntExtra("LOCATION",0);
        List<String> list=getIntent().getStringArrayListExtra("PRODUCT_DESC_DATA");
        // The total is kept as text; with no list it stays empty and the counter reads "1/".
        String finalSize="";
        if(list!=null){
            finalSize=list.size()+"";
        }
        Spannable spannable=setText("1",finalSize);
        tvCount.setText(spannable);
        // Copied into a separate variable so the anonymous listener can capture it.
        String size=finalSize;

        // Added before setCurrentItem, so a jump to a nonzero LOCATION fires onPageSelected and
        // updates the counter.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Page indexes start at 0 but are shown starting at 1: index 2 of 5 shows "3/5".
                Spannable spannable=setText((i+1)+"",size);
                tvCount.setText(spannable);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        mViewPager.setAdapter(new ProductPhotoAdapter(list,this));
        mViewPager.setCurrentItem(location);
    }

    /**
     * The count part gets style2, and the slash and total get style1. For "3/12", character 0 uses
     * style2 and characters 1 to 3 use style1.
     */
    private Spannable setText(String count, String finalSize) {
        Spannable spannable=new SpannableString(count+"/"+finalSize);
        spannable.setSpan(new TextAppearanceSpan(this,R.style.style2),0,count.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannable.setSpan(new TextAppearanceSpan(this,R.style.style1),count.length(),spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    private void initView() {
        mViewPager=(ViewPagerFixed)findViewById(R.id.viewPager);
        tvCount=(TextView)findViewById(R.id.tvCount);
    }
}
