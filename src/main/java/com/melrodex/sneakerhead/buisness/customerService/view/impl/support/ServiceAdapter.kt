/*
 * Supplies the pages of a tabbed pager. Position 0 holds the order list and position 1 the service
 * list. The page count is the number of tab titles.
 */
package com.melrodex.sneakerhead.buisness.customerService.view.impl.support

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.melrodex.sneakerhead.buisness.customerService.view.impl.OrderListFragment
import com.melrodex.sneakerhead.buisness.customerService.view.impl.ServiceListFragment

class ServiceAdapter(
    fm: FragmentManager, private val tabTitle: Array<String>
) :
    FragmentPagerAdapter(fm) {
    override fun getItem(position: Int): Fragment {
        when (position) {
            0 -> return OrderListFragment()
            1 -> return ServiceListFragment()
        }
        // Any position past 1 gets a blank Fragment, so extra tab titles show empty pages.
        return Fragment()
    }

    override fun getCount(): Int {
        return tabTitle.size
    }

}
