/*
 * Supplies the product rows of one reservation, identified by resvId, to an AdapterView through
 * BaseAdapter. addList replaces the whole list. getView reuses inflated rows through a tagged
 * ViewHolder, then sets the title, image and the notice and follow icons from each product's
 * flags. A logged-in user's notice or follow tap posts a Message to the given Handler only when
 * the matching flag is unset, using what 2 for notice and 1 for follow. Logged-out taps open
 * LoginActivity, and tapping the image opens ActivityProdActivity for that product.
 */
package com.melrodex.sneakerhead.buisness.line.view.impl.support

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.squareup.picasso.Picasso
import com.melrodex.common.utils.ScreenUtils
import com.melrodex.common.utils.ToastUtil
import com.melrodex.sneakerhead.R
import com.melrodex.sneakerhead.buisness.line.domain.ActivityDescData
import com.melrodex.sneakerhead.buisness.line.view.impl.ActivityDescActivity
import com.melrodex.sneakerhead.buisness.line.view.impl.ActivityProdActivity
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.activity.LoginActivity
import com.melrodex.sneakerhead.support.data.storage.preferences.AppSharedPreferences

import java.io.Serializable

class ActivityDescProdAdapter(private val mContext: Context, private val mHandler: Handler
                              , private val resvId: Long) : BaseAdapter() {
    private val mList: MutableList<ActivityDescData> = ArrayList()
    private val mInflater: LayoutInflater = LayoutInflater.from(mContext)

    override fun getCount(): Int {
        return mList.size
    }

    override fun getItem(position: Int): Any {
        return mList[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Clears before adding, so each call replaces every row rather than appending.
     */
    fun addList(list: List<ActivityDescData>) {
        mList.clear()
        mList.addAll(list)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertViewTemp = convertView
        val holder: ViewHolder
        // Both icons are loaded on every getView call. Bounds are set because setCompoundDrawables
        // draws each drawable at its own bounds, and empty bounds would leave it invisible.
        val drawable = ContextCompat.getDrawable(mContext, R.drawable.icon_alert_yellow_16px)!!
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        val likeDrawable = ContextCompat.getDrawable(mContext, R.drawable.icon_liked_yellow)!!
        likeDrawable.setBounds(0, 0, likeDrawable.minimumWidth, likeDrawable.minimumHeight)
        if (convertViewTemp == null) {
            convertViewTemp = mInflater.inflate(R.layout.item_activity_product_desc, parent, false)
            holder = ViewHolder()
            holder.image = convertViewTemp.findViewById(R.id.image)
            val params = holder.image.layoutParams
            // The image height is set once per inflated row to a 16:10 share of the screen width,
            // and the integer division happens first. A width of 1080 gives 1080/16 = 67, then 670
            // px.
            params.height = ScreenUtils.getScreenWidth(mContext) / 16 * 10
            holder.image.layoutParams = params
            holder.notify = convertViewTemp.findViewById(R.id.notify)
            holder.like = convertViewTemp.findViewById(R.id.like)
            holder.title = convertViewTemp.findViewById(R.id.title)
            convertViewTemp.tag = holder
        } else holder = convertViewTemp.tag as ViewHolder
        holder.title.text = mList[position].prodTitle
        // Icons are cleared as well as set, so a recycled row never keeps the icon of the product
        // it showed before.
        if (mList[position].prodNoticeFlg) holder.notify.setCompoundDrawables(drawable, null, null, null) else holder.notify.setCompoundDrawables(null, null, null, null)
        if (mList[position].prodFollowedFlg) holder.like.setCompoundDrawables(likeDrawable, null, null, null) else holder.like.setCompoundDrawables(null, null, null, null)
        // The bundle carries prodId, resvId and position as Int, so the handler can tie the reply
        // back to this row. A tap on a product whose notice flag is already set sends nothing.
        holder.notify.setOnClickListener {
            if (AppSharedPreferences.getInstance().isLogin) {
                if (!mList[position].prodNoticeFlg) {
                    val msg = Message()
                    msg.what = 2
                    val bundle = Bundle()
                    bundle.putInt("prodId", mList[position].prodId.toInt())
                    bundle.putInt("resvId", resvId.toInt())
                    bundle.putInt("position", position)
                    msg.data = bundle
                    mHandler.sendMessage(msg)
                }
            } else {
                ToastUtil.showToast(mContext.resources.getString(R.string.please_login_first))
                val intent = Intent(mContext, LoginActivity::class.java)
                mContext.startActivity(intent)
            }
        }
        // Follows the same flow as the notice button, but it checks prodFollowedFlg and sends what
        // 1.
        holder.like.setOnClickListener {
            if (AppSharedPreferences.getInstance().isLogin) {
                if (!mList[position].prodFollowedFlg) {
                    val msg = Message()
                    msg.what = 1
                    val bundle = Bundle()
                    bundle.putInt("prodId", mList[position].prodId.toInt())
                    bundle.putInt("resvId", resvId.toInt())
                    bundle.putInt("position", position)
                    msg.data = bundle
                    mHandler.sendMessage(msg)
                }
            } else {
                // A logged-out tap shows the login prompt and starts LoginActivity directly from
                // mContext.
                ToastUtil.showToast(mContext.resources.getString(R.string.please_login_first))
                val intent = Intent(mContext, LoginActivity::class.java)
                mContext.startActivity(intent)
            }
        }
        holder.image.setOnClickListener {
            val intent = Intent(mContext, ActivityProdActivity::class.java)
            intent.putExtra("long", mList[position].prodId)
            intent.putExtra("long2", resvId)
            val bundle = Bundle()
            // mTempData must be null or Serializable when the tap happens, or the cast throws. The
            // product id and resvId travel alongside it as long extras named "long" and "long2".
            bundle.putSerializable("object", ActivityDescActivity.mTempData as Serializable?)
            intent.putExtras(bundle)
            mContext.startActivity(intent)

        }
        val picPath = mList[position].prodImage
        // The picture is requested after all other bindings, with a placeholder shown while it
        // loads.
        Picasso.with(parent.context).load(picPath).placeholder(R.drawable.image_init_white_80).into(holder.image)
        // Cannot be null here, because the row was either passed in or inflated above.
        return convertViewTemp!!
    }

    inner class ViewHolder {
        lateinit var image: ImageView
        lateinit var notify: Button
        lateinit var like: Button
        lateinit var title: TextView

    }
}
