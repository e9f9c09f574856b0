/*
 * Shows a fixed three-row credit menu in a RecyclerView: an acquiring-record row, a
 * spending-record row and a credit-description row. setData stores a CreditData whose getTotal and
 * useTotal decide, at bind time, whether rows 0 and 1 offer a see-all button that starts
 * CreditAcquiringActivity or CreditSpendingActivity. Row 2 instead opens CreditRule when the whole
 * row is tapped. Because holders are reused across rows, each bind clears the listeners it does
 * not use.
 */
package com.melrodex.sneakerhead.buisness.userInfo.view.impl.support

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.melrodex.sneakerhead.R
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.CreditData
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.activity.CreditAcquiringActivity
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.activity.CreditRule
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.activity.CreditSpendingActivity

class MyCreditAdapter(private val mContext: Context) : RecyclerView.Adapter<MyCreditAdapter.ViewHolder>() {

    /**
     * Null until setData runs; while it is null, rows 0 and 1 leave the button's text and listener
     * as the reused view already had them.
     */
    private var mCreditData: CreditData? = null

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        when (position) {
            0 -> {
                holder.mType.text = mContext.resources.getText(R.string.acquire_record)
                // Cleared because a holder recycled from row 2 still carries the row listener that
                // opens CreditRule.
                holder.mRelativeLayout.setOnClickListener(null)
                if (mCreditData != null) {
                    // A zero total shows the no-record text and clears the listener, so this bind
                    // makes the button open nothing.
                    if (mCreditData?.getTotal == 0) {
                        holder.mSeeAllBtn.text = mContext.resources.getText(R.string.no_record)
                        holder.mSeeAllBtn.setOnClickListener(null)
                    } else {
                        holder.mSeeAllBtn.text = mContext.resources.getText(R.string.see_all)
                        holder.mSeeAllBtn.setOnClickListener {
                            mContext.startActivity(Intent(mContext, CreditAcquiringActivity::class.java))
                        }
                    }
                }
            }
            1 -> {
                holder.mType.text = mContext.resources.getText(R.string.spend_record)
                holder.mRelativeLayout.setOnClickListener(null)
                if (mCreditData != null) {
                    // Same rule as the acquire row, keyed on useTotal instead of getTotal.
                    if (mCreditData?.useTotal == 0) {
                        holder.mSeeAllBtn.text = mContext.resources.getText(R.string.no_record)
                        holder.mSeeAllBtn.setOnClickListener(null)
                    } else {
                        holder.mSeeAllBtn.text = mContext.resources.getText(R.string.see_all)
                        holder.mSeeAllBtn.setOnClickListener {
                            mContext.startActivity(Intent(mContext, CreditSpendingActivity::class.java))
                        }
                    }
                }
            }
            else -> {
                holder.mType.text = mContext.resources.getText(R.string.credit_description)
                // Blanks the button and drops its listener, since a holder reused from row 0 or 1
                // may still show see-all and open a record screen.
                holder.mSeeAllBtn.text=""
                holder.mSeeAllBtn.setOnClickListener(null)
                holder.mRelativeLayout.setOnClickListener {
                    mContext.startActivity(Intent(mContext, CreditRule::class.java))
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_my_credits, parent, false)
        return ViewHolder(view)
    }

    fun setData(mCreditData: CreditData){
        // Only stores the reference, so rows show the new totals on their next bind and the
        // adapter must be refreshed after this call.
        this.mCreditData=mCreditData
    }

    override fun getItemCount(): Int {
        // Fixed count: positions 0 and 1 take their own branches in onBindViewHolder, and position
        // 2 falls to the description branch.
        return 3
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val mType: TextView = view.findViewById(R.id.type)
        val mSeeAllBtn: TextView = view.findViewById(R.id.seeAllBtn)
        val mRelativeLayout: RelativeLayout = view.findViewById(R.id.relativeLayout)
    }
}
