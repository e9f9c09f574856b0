/*
 * Pager adapter whose page count is the number of titles passed in. Position 0 gives the product
 * collection fragment and every other position gives the information collection fragment. getItem
 * builds a new fragment each time the pager asks, and FragmentPagerAdapter keeps the ones it has
 * already added.
 */
package com.melrodex.sneakerhead.buisness.userInfo.view.impl.support;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.melrodex.sneakerhead.buisness.userInfo.view.impl.activity.CollectionFragment;
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.activity.CollectionInformationFragment;

/**
 * 我的收藏的两页：第 0 页收藏的商品，第 1 页收藏的资讯。标题与页一一对应。
 */
public class MyCollectionAdapter extends FragmentPagerAdapter {
    private final String[] mTitles;

    public MyCollectionAdapter(FragmentManager fragmentManager, String[] titles) {
        super(fragmentManager);
        mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // Any position above 0 yields the information page, so passing more than two titles
        // repeats that page.
        return position == 0 ? new CollectionFragment() : new CollectionInformationFragment();
    }

    @Override
    public int getCount() {
        return mTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }
}
