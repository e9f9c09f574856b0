/*
 * Pager adapter for the order tabs. The page count, each page's fragment and each tab title all
 * come from the OrderTitleBean at that index of the list given at construction.
 * FragmentStatePagerAdapter discards pages as they leave view, so getItem can be asked again for a
 * position; it returns whatever fragment the bean holds.
 */
package com.melrodex.sneakerhead.buisness.userInfo.view.impl.support;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.melrodex.sneakerhead.buisness.userInfo.model.bean.OrderTitleBean;

import java.util.List;

public class MyOrderAdapter extends FragmentStatePagerAdapter {
    private final List<OrderTitleBean> orderTitleBeen;

    public MyOrderAdapter(FragmentManager childFragmentManager, List<OrderTitleBean> orderTitleBeen) {
        super(childFragmentManager);
        this.orderTitleBeen = orderTitleBeen;
    }

    @Override
    public Fragment getItem(int position) {
        return orderTitleBeen.get(position).getFragment();
    }

    @Override
    public int getCount() {
        return orderTitleBeen.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return orderTitleBeen.get(position).getTitle();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only delegates to the default removal, which saves the page's state before the fragment
        // goes.
        super.destroyItem(container, position, object);
    }
}
