/*
 * Adapter for a product detail list that always has four rows, chosen by position: a header view
 * supplied by the caller, a top section with title, price, image, description and an add button, a
 * bottom section that hosts a nested two-column image grid driven by RecyclerViewGridViewAdapter,
 * and a footer with a see-more button. onCreateViewHolder stores each freshly inflated view in a
 * field before building the ViewHolder, and the ViewHolder's init compares its itemView against
 * those fields to decide which child views to look up. setData and setImageList only store their
 * argument, so rows that are already bound show the new data only after they are rebound.
 */
package com.melrodex.sneakerhead.buisness.shoppingCart.view.impl.support

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.squareup.picasso.Picasso
import com.melrodex.common.utils.ScreenUtils
import com.melrodex.common.utils.ToastUtil
import com.melrodex.sneakerhead.R
import com.melrodex.sneakerhead.buisness.shoppingCart.domain.ProductAttrData
import com.melrodex.sneakerhead.buisness.shoppingCart.domain.SelfieData
import com.melrodex.sneakerhead.support.data.storage.preferences.AppSharedPreferences

class RecyclerViewAdapter(
    private val mContext: Context,
    private val prodId: Long
) :
    RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder>() {

    /**
     * Source of the top row's headline, subhead, price range, image and description; while it is
     * null those texts are set to empty strings.
     */
    private var productAttrData: ProductAttrData? = null

    private var selfieData: SelfieData? = null

    /**
     * A single grid adapter per outer adapter, reattached on every bind of the bottom row, so the
     * nested grid keeps its image list across rebinds.
     */
    private var mRecyclerViewAdapter: RecyclerViewGridViewAdapter = RecyclerViewGridViewAdapter(mContext, prodId)

    private var mHeaderView: View? = null

    /**
     * Each of these holds the most recently inflated view of its kind; ViewHolder's init reads
     * them, so each must be assigned before ViewHolder(view) is constructed.
     */
    private var mTopView: View? = null
    private var mBottomView: View? = null
    private var mFooterView: View? = null

    /**
     * Signals an insert at position 0 to the RecyclerView, while getItemCount stays at four.
     */
    fun setHeaderView(headerView: View) {
        mHeaderView = headerView
        notifyItemInserted(0)
    }

    /**
     * Only stores the data; the bottom and footer rows pick it up on their next bind.
     */
    fun setImageList(selfieData: SelfieData) {
        this.selfieData = selfieData
    }

    fun setData(productAttrData: ProductAttrData) {
        this.productAttrData = productAttrData
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // The header branch needs mHeaderView to be set; the other branches inflate a layout per
        // view type.
        val holder: ViewHolder = when {
            mHeaderView != null && viewType == TYPE_HEADER -> ViewHolder(mHeaderView!!)
            viewType == TYPE_NORMAL -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.fragment_prod_desc_top, parent, false)
                mTopView = view
                ViewHolder(view)
            }
            viewType == TYPE_BOTTOM -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.fragment_prod_desc_bottom, parent, false)
                mBottomView = view
                ViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.fragment_prod_desc_footer, parent, false)
                mFooterView = view
                ViewHolder(view)
            }
        }
        return holder
    }

    /**
     * The type depends on position alone: 0 header, 1 top, 2 bottom, 3 footer, matching the fixed
     * count of four.
     */
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> TYPE_HEADER
            1 -> TYPE_NORMAL
            2 -> TYPE_BOTTOM
            else -> TYPE_FOOTER
        }
    }

    /**
     * Each lateinit field is assigned only for the layout it belongs to, and onBindViewHolder
     * reads only the fields that match the row's type.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        lateinit var mRecycleView: RecyclerView
        lateinit var mSeeMoreBtn: TextView
        lateinit var mLine: View
        lateinit var mTitle: TextView
        lateinit var mSubTitle: TextView
        lateinit var mPrice: TextView
        lateinit var mDescriptionLayout: RelativeLayout
        lateinit var mDescription: TextView
        lateinit var mAddBtnLayout: RelativeLayout
        lateinit var mAddBtn: TextView
        lateinit var mImageView: ImageView

        init {
            // Only the views of the layout that was just inflated for this holder are bound
            when (itemView) {
                mTopView -> {
                    mTitle = itemView.findViewById(R.id.title)
                    mSubTitle = itemView.findViewById(R.id.subTitle)
                    mPrice = itemView.findViewById(R.id.price)
                    mImageView = itemView.findViewById(R.id.imageView)
                    mDescription = itemView.findViewById(R.id.description)
                    mAddBtn = itemView.findViewById(R.id.addBtn)
                    mDescriptionLayout = itemView.findViewById(R.id.descriptionLayout)
                    mAddBtnLayout = itemView.findViewById(R.id.addBtnLayout)
                }
                mBottomView -> mRecycleView = itemView.findViewById(R.id.recycleView)
                mFooterView -> {
                    mSeeMoreBtn = itemView.findViewById(R.id.seeMoreBtn)
                    mLine = itemView.findViewById(R.id.line)
                }
            }
        }
    }

    /**
     * Dispatches on the position's view type again; the header row has no binding here.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (getItemViewType(position) == TYPE_NORMAL) {
            holder.mTitle.text = productAttrData?.headline ?: ""
            holder.mSubTitle.text = productAttrData?.subhead ?: ""
            val minPrice = productAttrData?.minPrice
            val maxPrice = productAttrData?.maxPrice
            var price = ""
            // Example: minPrice "99" and maxPrice "199" give "¥ 99 ~ 199"; an empty or null
            // minPrice with maxPrice "199" gives " ~ 199"; both missing give an empty price.
            if (minPrice != null && minPrice != "") {
                price += ("\u00a5 $minPrice")
            }
            if (maxPrice != null && maxPrice != "") {
                price += (" ~ $maxPrice")
            }
            holder.mPrice.text = price
            // Shows the first entry of getmPage(), with the logo drawable as the placeholder while
            // it loads.
            Picasso.with(mContext).load(productAttrData?.getmPage()?.get(0))
                .placeholder(R.drawable.logo_init_450)
                .into(holder.mImageView)

            // The description block is hidden only when prodIntro is null; an empty string keeps
            // it visible.
            if (productAttrData?.prodIntro == null) {
                holder.mDescriptionLayout.visibility = View.GONE
            } else {
                holder.mDescriptionLayout.visibility = View.VISIBLE
                holder.mDescription.text = productAttrData?.prodIntro
            }

            holder.mAddBtnLayout.visibility = View.VISIBLE
            // A logged-in user gets a PhotoDialog; otherwise the login screen is opened and a
            // toast is shown.
            holder.mAddBtn.setOnClickListener {
                if (AppSharedPreferences.getInstance().isLogin) {
                    val dialog = PhotoDialog(mContext, prodId)
                    val window = dialog.window
                    window?.setGravity(Gravity.BOTTOM)
                    val lp = window?.attributes
                    // The dialog is anchored to the bottom and widened to the full screen width;
                    // writing the attributes back is what applies the width.
                    lp?.width = ScreenUtils.getScreenWidth(mContext);
                    window?.attributes = lp
                    dialog.show()
                } else {
                    ARouter.getInstance().build("/impl/LoginActivity").navigation()
                    ToastUtil.showToast("请您先登录")
                }
            }
        } else if (getItemViewType(position) == TYPE_BOTTOM) {
            // pic相簿
            val gridLayoutManager = GridLayoutManager(mContext, 2)
            // The nested list lays out two columns and is bound to the shared grid adapter.
            holder.mRecycleView.layoutManager = gridLayoutManager
            holder.mRecycleView.adapter = mRecyclerViewAdapter
            if (selfieData != null) {
                // Copies the selfie URLs into the grid adapter and redraws the whole grid.
                mRecyclerViewAdapter.setImageList(selfieData!!.imgUrls!!)
                mRecyclerViewAdapter.notifyDataSetChanged()
            }
        } else if (getItemViewType(position) == TYPE_FOOTER) {
            // While selfieData is null the footer keeps whatever its layout or an earlier bind
            // left in place.
            if (selfieData != null) {
                // seeMoreBtn 底部
                if (selfieData!!.imgUrls!!.size == 0) {
                    // The divider line is hidden only when there are no images.
                    holder.mLine.visibility = View.GONE
                } else {
                    holder.mLine.visibility = View.VISIBLE
                }
                // When more images exist, the button opens the uploaded-image screen with index 4
                // and this product's id; otherwise its text is cleared.
                if (selfieData!!.hasMore) {
                    holder.mSeeMoreBtn.text = "查看更多"
                    holder.mSeeMoreBtn.setOnClickListener {
                        ARouter.getInstance().build("/impl/UploadedImageActivity")
                            .withInt("index", 4).withLong("prodId", prodId).navigation()
                    }
                } else {
                    holder.mSeeMoreBtn.text = ""
                }
            }
        }
    }

    /**
     * The count does not depend on the data, so all four rows are created even before setData or
     * setImageList is called.
     */
    override fun getItemCount(): Int {
        return 4
    }

    /**
     * The view type values are the same as the positions that getItemViewType maps to them.
     */
    companion object {
        private const val TYPE_HEADER = 0
        private const val TYPE_NORMAL = 1
        private const val TYPE_BOTTOM = 2
        private const val TYPE_FOOTER = 3
    }

}
