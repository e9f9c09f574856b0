/*
 * Shows a product's photos in a swipeable banner, with the current photo's uploader avatar, name,
 * date, follow count and an "n/total" title. ARouter injects prodId and the starting index in
 * onCreate. On every onResume the presenter is asked for the list, and its showImages callback
 * fills the banner and the header for the start photo. Swiping calls onPageSelected, which redraws
 * the header from imageDataList and rebinds the follow button. A follow tap goes to the presenter
 * only when logged in; followSuccess then updates the cached item and the counter.
 */
package com.melrodex.sneakerhead.buisness.shoppingCart.view.impl

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.squareup.picasso.Picasso
import com.melrodex.common.utils.ToastUtil
import com.melrodex.sneakerhead.R
import com.melrodex.sneakerhead.buisness.shoppingCart.domain.PhotoData
import com.melrodex.sneakerhead.buisness.shoppingCart.domain.PhotoListData
import com.melrodex.sneakerhead.buisness.shoppingCart.presenter.impl.UploadedImagePresenter
import com.melrodex.sneakerhead.buisness.shoppingCart.view.IUploadedImageView
import com.melrodex.sneakerhead.support.PhotoViewImageLoader
import com.melrodex.sneakerhead.support.data.storage.preferences.AppSharedPreferences
import com.melrodex.sneakerhead.ui.base.BaseActivity
import com.melrodex.sneakerhead.ui.custom.RoundImageView
import com.youth.banner.Banner
import com.youth.banner.BannerConfig

import org.zackratos.ultimatebar.UltimateBar

/**
 * 图片多图浏览页面
 */
class UploadedImageActivity : BaseActivity(), IUploadedImageView, ViewPager.OnPageChangeListener {
    /**
     * Filled by ARouter.getInstance().inject in onCreate, which runs before onResume reads it to
     * load the images.
     */
    @Autowired
    @JvmField
    var prodId: Long = 0
    /**
     * Holds itemCount from the last showImages and is only used for the denominator of the title.
     */
    private var total: Int? = 0
    /* 定位的图片 */
    @Autowired
    @JvmField
    var index = 0
    private lateinit var mBanner: Banner
    /**
     * Only assigned in showImages, so onPageSelected, followSuccess and handleFollowClick rely on
     * a list having arrived first.
     */
    private lateinit var imageDataList: ArrayList<PhotoData>
    private lateinit var mAvatar: RoundImageView
    private lateinit var mName: TextView
    private lateinit var mTime: TextView
    private lateinit var mFollowCount: TextView
    private lateinit var mFollowBtn: CheckBox
    private lateinit var mTitle: TextView
    private lateinit var mPresenter: UploadedImagePresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_photoview)
        UltimateBar(this).setColorBar(Color.parseColor("#101010"), 0, Color.parseColor("#101010"), 0)
        ARouter.getInstance().inject(this)
        mBanner = findViewById<View>(R.id.banner) as Banner
        initView()
    }

    fun initView() {
        mBanner = findViewById<View>(R.id.banner) as Banner
        mAvatar = findViewById<View>(R.id.avatar) as RoundImageView
        mName = findViewById<View>(R.id.name) as TextView
        mTime = findViewById<View>(R.id.time) as TextView
        mFollowCount = findViewById<View>(R.id.followCount) as TextView
        mFollowBtn = findViewById<View>(R.id.followBtn) as CheckBox
        mTitle = findViewById<View>(R.id.title) as TextView
        val displayMetrics = mContext.resources.displayMetrics
        val width = displayMetrics.widthPixels
        val params = mBanner.layoutParams
        // Integer math gives a 4:5 box, for example 1080 px wide becomes 1080 / 4 * 5 = 1350 px
        // high; the remainder of width / 4 is dropped first.
        params.height = width / 4 * 5
        mBanner.layoutParams = params
        mPresenter = UploadedImagePresenter(this, this)
    }

    override fun onResume() {
        super.onResume()
        //切换时调取一下
        mPresenter.getImageList(prodId)
    }

    override fun showImages(photoListData: PhotoListData) {
        imageDataList = photoListData.itemList as ArrayList<PhotoData>
        total = photoListData.itemCount
        val imageList = ArrayList<String>()
        for (i in photoListData.itemList.indices) {
            // Each item must carry a non-null imgUrl or the !! throws.
            imageList.add(photoListData.itemList[i].imgUrl!!)
        }
        mBanner.setOnPageChangeListener(this)
        mBanner.setImages(imageList)
                .setIndicatorGravity(BannerConfig.RIGHT)
                .setImageLoader(PhotoViewImageLoader())
                .isAutoPlay(false)
                .setIndex(index + 1)    //多一个
                .setBannerStyle(BannerConfig.NOT_INDICATOR)
                .setOffscreenPageLimit(0)
                .start()

        Picasso.with(this)
                .load(photoListData.itemList[index].creatorHeadIcon)
                .into(mAvatar)
        mName.text = photoListData.itemList[index].creator
        mTime.text = photoListData.itemList[index].createDate
        mFollowCount.text = photoListData.itemList[index].followCnt.toString()
        // For index 2 and total 5 this gives "3/5".
        val title = (index + 1).toString() + "/" + total
        mTitle.text = title
        //处理点赞逻辑
        handleFollowClick(index)
    }

    override fun followSuccess(position: Int) {
        mFollowBtn.isChecked = true
        mFollowBtn.isClickable = false
        //成功之后更新数据
        imageDataList[position].followCnt = imageDataList[position].followCnt + 1
        imageDataList[position].followed = true
        mFollowCount.text = imageDataList[position].followCnt.toString()
        ToastUtil.showToast("点赞成功")
    }

    override fun onPageSelected(position: Int) {
        //banner监听回调 载入对应数据
        mName.text = imageDataList[position].creator

        mTime.text = imageDataList[position].createDate
        mFollowCount.text = imageDataList[position].followCnt.toString()
        Picasso.with(this).load(imageDataList[position].creatorHeadIcon).into(mAvatar)
        // Same "position + 1 / total" format as showImages, so page 0 of 5 shows "1/5".
        val title = (position + 1).toString() + "/" + total
        mTitle.text = title
        handleFollowClick(position)
    }

    private fun handleFollowClick(position: Int) {
        // Each call replaces the single click listener, so a tap always targets the position
        // passed by the latest showImages or onPageSelected.
        mFollowBtn.setOnClickListener {
            if (AppSharedPreferences.getInstance().isLogin) {
                // The !! requires every item to carry an imgId; the position is passed along so
                // followSuccess can update the same item.
                mPresenter.followImage(imageDataList[position].imgId!!, position)
            } else {
                // Undo the checkbox toggle the tap just made, since no follow was sent.
                mFollowBtn.isChecked = false
                val ARouter = ARouter.getInstance()
                ARouter.build("/impl/LoginActivity").navigation()
                ToastUtil.showToast("请您先登录")
            }
        }

        // Followed photos stay checked and unclickable, so a follow can't be repeated or undone
        // from this screen.
        if (!imageDataList[position].followed) {
            mFollowBtn.isChecked = false
            mFollowBtn.isClickable = true
        } else {
            mFollowBtn.isChecked = true
            mFollowBtn.isClickable = false
        }
    }

    /**
     * Required by ViewPager.OnPageChangeListener; only page selection matters here.
     */
    override fun onPageScrollStateChanged(state: Int) {

    }

    /**
     * Also required by the listener interface and left empty.
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }
}
