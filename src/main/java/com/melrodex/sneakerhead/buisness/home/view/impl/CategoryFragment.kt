/*
 * Shows a two-column grid of subcategories under a search bar that opens SearchActivity. onCreate
 * builds the adapter and presenter first, so both exist before onViewCreated attaches the adapter
 * to the RecyclerView and asks the presenter for data with getCategory. showCategory then swaps
 * the category's subList into the adapter and redraws the whole grid.
 */
package com.melrodex.sneakerhead.buisness.home.view.impl

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melrodex.sneakerhead.R
import com.melrodex.sneakerhead.buisness.home.domain.Category
import com.melrodex.sneakerhead.buisness.home.presenter.impl.CategoryPresenter
import com.melrodex.sneakerhead.buisness.home.view.ICategoryFragment
import com.melrodex.sneakerhead.buisness.home.view.impl.support.CategoryAdapter
import com.melrodex.sneakerhead.ui.base.BaseFragment

class CategoryFragment : BaseFragment(), ICategoryFragment {


    lateinit var mAdapter: CategoryAdapter

    lateinit var mPresenter: CategoryPresenter


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // CategoryAdapter applies !! to this context, so the fragment must already be attached
        // when onCreate runs.
        mAdapter = CategoryAdapter(context)
        mPresenter = CategoryPresenter(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_category, container, false);
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<LinearLayout>(R.id.searchView).setOnClickListener {
            startActivity(Intent(activity, SearchActivity::class.java))
        }
        requireView().findViewById<RecyclerView>(R.id.recycleView)
            .apply {
                layoutManager = GridLayoutManager(activity, 2)
            }
        requireView().findViewById<RecyclerView>(R.id.recycleView)
            .apply {
                setAdapter(mAdapter)
            }
        // Requested last, after the layout manager and adapter are in place.
        mPresenter.getCategory()
    }

    override fun showCategory(category: Category) {
        // If subList is null, setList ignores it and the previous list stays; the full refresh
        // below runs either way.
        mAdapter.setList(category.subList)
        mAdapter.notifyDataSetChanged()
    }

    override fun showCategoryFail() {
    }
}
