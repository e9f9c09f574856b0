/*
 * Shows a paged list of comments for one page ID, loading through SeeCommentPresenter, which
 * answers through the ISeeCommentView callbacks. The SEE_COMMENT extra picks home-page or regular
 * endpoints, and every load, comment and reply follows that same choice. Pull-to-refresh sets
 * mPageNumber to 1 and load-more raises it first; getListSuccess and getListFail then settle or
 * roll back that counter. Posting opens a bottom dialog whose publish button checks the text and
 * sends a comment or a reply; on success the dialog closes and an automatic refresh reloads page
 * 1.
 */
package com.melrodex.sneakerhead.buisness.information

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import android.app.Dialog

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.melrodex.common.utils.ToastUtil
import com.melrodex.sneakerhead.R
import com.melrodex.sneakerhead.buisness.information.domain.bean.SeeCommentBean
import com.melrodex.sneakerhead.buisness.information.presenter.ISeeCommentPresenter
import com.melrodex.sneakerhead.buisness.information.presenter.impl.SeeCommentPresenter
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.activity.LoginActivity
import com.melrodex.sneakerhead.support.data.storage.preferences.AppSharedPreferences
import com.melrodex.sneakerhead.ui.base.BaseActivity
import com.melrodex.sneakerhead.utils.ToastUtils

import org.zackratos.ultimatebar.UltimateBar

/**
 * 查看所有评论
 */
class SeeCommentActivity : BaseActivity(), ISeeCommentView, View.OnClickListener {

    /**
     * Created in initData and force-unwrapped everywhere after that.
     */
    private var mISeeCommentPresenter: ISeeCommentPresenter? = null
    /**
     * 评论页面当前页数
     */
    private var mPageNumber: Int = 1
    /**
     * Views bound in initView; the list callbacks use them.
     */
    private lateinit var mTvPage: TextView
    private lateinit var mCommentList: RecyclerView
    private lateinit var mEdAddComment: TextView
    private lateinit var refreshLayout: RefreshLayout
    private lateinit var mSeeCommentAdapter: SeeCommentAdapter
    /**
     * mEditText, mDialog and mPublish are replaced each time getDialog opens a new dialog.
     */
    private lateinit var mEditText: EditText
    private lateinit var mDialog: Dialog
    private lateinit var mPublish: Button
    private lateinit var mDefaultBj: RelativeLayout
    /**
     * Only the exact value "HOME_SEE_COMMENT" selects the home endpoints; any other value,
     * including null, selects the regular ones.
     */
    private var mIsHomeComment: String?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_see_comment)
        // initData starts the first load before initView binds the views that the result callbacks
        // update.
        initData()
        initView()
        UltimateBar(this).setColorBar(Color.parseColor("#101010"), 0, Color.parseColor("#101010"), 0)
    }

    private fun initData() {
        mIsHomeComment=intent.getStringExtra("SEE_COMMENT")
        mISeeCommentPresenter = SeeCommentPresenter(this)
        if ("HOME_SEE_COMMENT"== mIsHomeComment){
            // Home pages read their ID from PAGE_ID, defaulting to 0; regular pages read it from
            // "long", defaulting to -1.
            mPageId = intent.getLongExtra("PAGE_ID",0)
            // The first load passes false as the last argument, while refresh and load-more pass
            // true.
            mISeeCommentPresenter!!.getHomeCommentList(mPageId, mPageNumber,false)
        }else {
            mPageId = intent.getLongExtra("long", -1)
            mISeeCommentPresenter!!.getCommentList(mPageId, mPageNumber,false)
        }

    }

    /**
     * 页面的评论ID
     */
    private var mPageId: Long = 0


    private fun initView() {
        mEdAddComment = findViewById(R.id.ed_add_comment)
        mTvPage = findViewById(R.id.tv_page)
        mDefaultBj = findViewById(R.id.rl_mr)
        mCommentList = findViewById(R.id.comment_list)
        mCommentList.layoutManager = LinearLayoutManager(this)
        mSeeCommentAdapter = SeeCommentAdapter(mContext)
        mCommentList.adapter = mSeeCommentAdapter
        //发表评论
        mEdAddComment.setOnClickListener(this)
        //下拉刷新上拉加载（smartrefreshandorid）
        refreshLayout = findViewById<SmartRefreshLayout>(R.id.refresh)
        // A refresh always asks for page 1 and turns load-more back on, which a page with no data
        // may have marked as finished.
        refreshLayout.setOnRefreshListener {
            mPageNumber = 1
            if ("HOME_SEE_COMMENT"== mIsHomeComment){
                mISeeCommentPresenter!!.getHomeCommentList(mPageId, mPageNumber,true)
            }else {
                mISeeCommentPresenter!!.getCommentList(mPageId, mPageNumber,true)
            }

            refreshLayout.setEnableLoadmore(true)
        }
        refreshLayout.setOnLoadmoreListener {
            // The counter rises before the request; getListSuccess lowers it again on an empty
            // page and getListFail on an error.
            mPageNumber++
            if ("HOME_SEE_COMMENT"== mIsHomeComment){
                mISeeCommentPresenter!!.getHomeCommentList(mPageId, mPageNumber,true)
            }else {
                mISeeCommentPresenter!!.getCommentList(mPageId, mPageNumber,true)
            }

        }
        (refreshLayout as SmartRefreshLayout).setHeaderMaxDragRate(5f)
        // Load-more stays off while the list is shorter than the screen.
        refreshLayout.setEnableLoadmoreWhenContentNotFull(false)
        mSeeCommentAdapter.setOnClickItemListener(object : SeeCommentAdapter.OnClickListener {
            // A tap on a comment requires login, then opens a reply dialog with the name in its
            // hint and isComment false.
            override fun setOnClickListener(name: String, commenterID: Long, tgtCommenterId: Long) {
                if (!AppSharedPreferences.getInstance().isLogin) {
                    startActivity(Intent(this@SeeCommentActivity, LoginActivity::class.java))
                    return
                }
                getDialog(resources.getString(R.string.reply) + name, false, commenterID, tgtCommenterId)
            }
        })

    }


    override fun getListSuccess(seeCommentBean: SeeCommentBean) {
        // Fills the header text with the item total reported by the server.
        mTvPage.text = resources.getString(R.string.all_comment2, seeCommentBean.itemTotal)

        // Both finish calls run whichever gesture started the load, so neither indicator is left
        // spinning.
        refreshLayout.finishLoadmore()
        refreshLayout.finishRefresh()

        // For page 1 the old items are cleared and the no-more-data flag is reset. An empty first
        // page shows the placeholder layout.
        if (mPageNumber == 1) {
            //下拉刷新模式才需要复位，但是如果一开始调用了finishLoadmore将不会出现正在加载的动画
            // （如果是仿qq、微信那种没有超过一定距离不会刷新的就需要这个重置状态了，默认是释放立即刷新）
            if (seeCommentBean.itemList.isEmpty()){
                mDefaultBj.visibility=View.VISIBLE
            }
            mSeeCommentAdapter.clearData()
            mSeeCommentAdapter.notifyDataSetChanged()

            refreshLayout.resetNoMoreData()
        }else{
            // Example: load-more asks for page 3, which is empty, so the counter goes back to 2
            // and further loading is marked finished.
            if (seeCommentBean.itemList.isEmpty()) {
                mPageNumber--
                refreshLayout.finishLoadmoreWithNoMoreData()
            }
        }

        // A non-empty page hides the placeholder and is appended. On page 1 the adapter was
        // cleared first, so the list is replaced.
        if (! seeCommentBean.itemList.isEmpty()) {
            mDefaultBj.visibility=View.GONE
            mSeeCommentAdapter.addList(seeCommentBean.itemList)
            mSeeCommentAdapter.notifyDataSetChanged()
        }

    }

    override fun getListFail(errorMessage: String) {
        ToastUtil.showToast(errorMessage)
        refreshLayout.finishLoadmore()
        refreshLayout.finishRefresh()
        // A failed refresh leaves the counter at 1. A failed load-more of page 4 steps it back to
        // 3.
        if (mPageNumber > 1) {
            mPageNumber--
        }


    }

    override fun onSuccess() {
        ToastUtil.showToast(resources.getString(R.string.success_comment))
        // autoRefresh runs the refresh listener, so page 1 reloads and shows the new comment.
        mDialog.dismiss()
        //自动出发下拉刷新
        refreshLayout.autoRefresh()


    }

    override fun onFailure(errorMessage: String) {
        // The dialog stays open, so the typed text can be sent again.
        ToastUtil.showToast(errorMessage)

    }

    override fun onReplySuccess() {
        ToastUtil.showToast(resources.getString(R.string.reply_success))
        mDialog.dismiss()
        refreshLayout.autoRefresh()


    }

    override fun onReplyFailure(errorMessage: String) {

        ToastUtil.showToast(errorMessage)

    }

    override fun onClick(v: View) {

        when (v.id) {
            R.id.ed_add_comment//发表评论
            -> {
                // Posting needs login; otherwise the login screen opens instead.
                if (!AppSharedPreferences.getInstance().isLogin) {
                    startActivity(Intent(this, LoginActivity::class.java))
                    return
                }

                val string = resources.getString(R.string.let_me_comment)
                // A new top-level comment; the two IDs are ignored on this path.
                getDialog(string, true, 0, 0)
            }
        }

    }

    private fun getDialog(comment: String, isComment: Boolean, commenterID: Long, tgtCommenterId: Long) {
        // A fresh dialog is built on every call, and mDialog always points to the newest one.
        mDialog = Dialog(this, R.style.Theme_ActivityDialogStyle)
        val view = View.inflate(mContext, R.layout.activity_comment, null)
        mEditText = view.findViewById(R.id.ed_content)
        mEditText.hint = comment
        mPublish = view.findViewById<View>(R.id.bt_publish) as Button
        mDialog.setContentView(view)
        // Sets the window at the bottom of the screen at full width, like an input bar.
        val win = mDialog.window!!
        win.setGravity(Gravity.BOTTOM)
        val lp = win.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        win.attributes = lp
        mDialog.setCanceledOnTouchOutside(true)
        mDialog.show()
        //自动弹出键盘
        val imm = getSystemService("input_method") as InputMethodManager
        // Forces the soft keyboard open as soon as the dialog shows.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
        mPublish.setOnClickListener(View.OnClickListener {
            // Trims every character at or below space, so input made only of spaces or control
            // characters becomes empty.
            val s = mEditText.text.toString().trim { it <= ' ' }
            if ("" == s) {
                ToastUtils.toastShort(mContext, resources.getString(R.string.please_enter_the_content))
                return@OnClickListener
            }
            // The length check is on trimmed text: 6 to 100 characters pass. "hello" (5) is
            // rejected, and so are 101 characters.
            if (s.length <= 5) {
                ToastUtils.toastShort(mContext, resources.getString(R.string.please_small_input))
                return@OnClickListener
            }
            if (s.length>100) {
                ToastUtils.toastShort(mContext, resources.getString(R.string.words_count_limit))
                return@OnClickListener
            }
            // Comments go to the page ID with a null third argument. Replies send the tapped
            // item's commenterID and tgtCommenterId, both from the adapter callback.
            if (isComment) {
                if ("HOME_SEE_COMMENT"== mIsHomeComment){
                    mISeeCommentPresenter!!.homepageCommentAdd(mPageId, s, null)
                }else {
                    mISeeCommentPresenter!!.commentAdd(mPageId, s, null)
                }
            } else {
                if ("HOME_SEE_COMMENT"== mIsHomeComment){
                    mISeeCommentPresenter!!.homepageCommentReply(commenterID, s, tgtCommenterId)
                }else {
                    mISeeCommentPresenter!!.commentReply(commenterID, s, tgtCommenterId)
                }

            }

        })
    }
}
