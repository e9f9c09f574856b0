/*
 * Comment screen for one target id. It loads comments in pages of ten through
 * ActivityCommentPresenter and shows them in a RecyclerView with pull-to-refresh and load-more. It
 * also opens a bottom dialog for posting a comment or a reply. ARouter fills the target id from
 * the launching intent before init runs, and init immediately requests page 1. Reply taps from the
 * adapter arrive through MyHandler as messages carrying tgtCommenterId. maxWatchPage tracks the
 * last requested page and steps back when a page fails or comes back empty; a successful post
 * calls autoRefresh, which reloads from page 1.
 */
package com.melrodex.sneakerhead.buisness.line.view.impl

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.melrodex.common.utils.ToastUtil
import com.melrodex.sneakerhead.R
import com.melrodex.sneakerhead.buisness.line.domain.ActivityCommentListData
import com.melrodex.sneakerhead.buisness.line.presenter.impl.ActivityCommentPresenter
import com.melrodex.sneakerhead.buisness.line.view.IActivityCommentView
import com.melrodex.sneakerhead.buisness.line.view.impl.support.ActivityCommentAdapter
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.activity.LoginActivity
import com.melrodex.sneakerhead.support.data.storage.preferences.AppSharedPreferences
import com.melrodex.sneakerhead.ui.base.BaseActivity
import com.melrodex.sneakerhead.utils.ToastUtils

import java.lang.ref.WeakReference

import org.xutils.x
import org.zackratos.ultimatebar.UltimateBar

class ActivityCommentActivity : BaseActivity(), IActivityCommentView {
    /**
     * Page number of the latest request. It starts at 1, load-more increments it and refresh
     * resets it to 1. A failed or empty page decrements it, so the next load-more asks for the
     * same number again.
     */
    private var maxWatchPage: Int = 1
    private val pageSize = 10

    private lateinit var mCommentList: RecyclerView
    private lateinit var mCommentAdapter: ActivityCommentAdapter

    /**
     * ARouter inject fills this in onCreate from the intent extra "targetId". It stays 0 when the
     * extra is absent.
     */
    @Autowired(name = "targetId")
    @JvmField
    var targetId:Long = 0

    private lateinit var refreshLayout: RefreshLayout

    private lateinit var defaultBackground: RelativeLayout

    private lateinit var mCount: TextView
    private lateinit var mPresenter: ActivityCommentPresenter

    override fun onDestroy() {
        // Drops any queued reply messages, so parseData never opens a dialog after the activity is
        // destroyed.
        mHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    /**
     * The no-argument Handler constructor binds it to the looper of the thread that constructs the
     * activity. The adapter receives it so it can post reply requests.
     */
    private val mHandler: MyHandler = MyHandler(this)

    private lateinit var mEditText: EditText

    /**
     * Holds the activity only weakly, so a queued message does not keep a finished activity alive.
     * Messages that arrive after the activity is collected are ignored.
     */
    class MyHandler(activity: ActivityCommentActivity): Handler() {
        private var mActivityReference: WeakReference<ActivityCommentActivity> = WeakReference(activity)
        override fun handleMessage(msg: Message) {
            val activity = mActivityReference.get()
            if (activity != null) {
                activity.parseData(msg)
            }
        }
    }

    /**
     * Reads a long stored under "tgtCommenterId" in the message bundle; Bundle.getLong yields 0 if
     * the key is missing. Opens the dialog in reply mode.
     */
    fun parseData(msg: Message){
        getDialog("我要评论...", false, msg.data.getLong("tgtCommenterId"))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_see_comment)
        // Injection must come before init, because init uses targetId in its first request.
        ARouter.getInstance().inject(this)
        init()

        UltimateBar(this).setColorBar(Color.parseColor("#101010"), 0, Color.parseColor("#101010"), 0)
    }

    fun init(){
        x.view().inject(this)
        mPresenter = ActivityCommentPresenter(this, this)
        // Page 1 is requested before any view below is looked up. The result callbacks use mCount
        // and refreshLayout, so they depend on being delivered after init returns.
        mPresenter.getActivityComment(targetId, 1, pageSize, false)
        mContext = this
        mCount = findViewById(R.id.tv_page)

        btnBack = findViewById(R.id.btnBack)
        btnBack.setOnClickListener {
            finish()
        }

        defaultBackground = findViewById(R.id.rl_mr)

        findViewById<TextView>(R.id.ed_add_comment).setOnClickListener {
            val sp = AppSharedPreferences.getInstance()
            // Posting a top-level comment requires a logged-in user. Otherwise the login screen
            // opens and no dialog is shown.
            if(!sp.isLogin){
                ToastUtil.showToast("请登录")

                val intent = Intent(this, LoginActivity::class.java)
                startActivity(intent)
                return@setOnClickListener
            }

            // Comment mode; the 0 passed for tgtCommenterId is never read on this path.
            getDialog("请输入你的评论", true, 0)
        }

        mCommentList = findViewById(R.id.comment_list)
        mCommentList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mCommentAdapter = ActivityCommentAdapter(this, mHandler)
        mCommentList.adapter = mCommentAdapter

        refreshLayout = findViewById<SmartRefreshLayout>(R.id.refresh)
        refreshLayout.setOnRefreshListener {
            // Refresh restarts at page 1 and turns load-more back on.
            maxWatchPage = 1
            mPresenter.getActivityComment(targetId, maxWatchPage, pageSize, true)
            refreshLayout.setEnableLoadmore(true)
        }
        refreshLayout.setOnLoadmoreListener {
            // The page advances before the request; getCommentFail or an empty page steps it back.
            ++maxWatchPage
            mPresenter.getActivityComment(targetId, maxWatchPage, pageSize, true)
        }
        (refreshLayout as SmartRefreshLayout).setHeaderMaxDragRate(5.0f)
        // Load-more stays off while the list does not fill the screen.
        refreshLayout.setEnableLoadmoreWhenContentNotFull(false)
    }

    override fun getCommentFail() {
        refreshLayout.finishLoadmore()
        refreshLayout.finishRefresh()
        // Only load-more failures roll back, for example a failed page 3 returns maxWatchPage to
        // 2. A failed page 1 stays at 1.
        if (maxWatchPage > 1) {
            maxWatchPage--
        }
    }

    /**
     * Branches on maxWatchPage rather than the page argument, so it follows the latest request.
     * The count text is updated on every response, including empty ones.
     */
    override fun showActivityComment(page: Int, activityCommentListData: ActivityCommentListData) {
        mCount.text = resources.getString(R.string.all_comment2, activityCommentListData.commentCount)
        refreshLayout.finishLoadmore()
        refreshLayout.finishRefresh()

        // 第一页：清空列表
        if (maxWatchPage == 1){
            // Requires a non-null commentList. An empty first page shows the placeholder
            // background.
            if (activityCommentListData.commentList!!.isEmpty()) {
                defaultBackground.visibility = View.VISIBLE
            }
            // Page 1 replaces the list. Old items are cleared before the new ones are appended
            // below, and any earlier no-more-data state is reset.
            mCommentAdapter.clearData()
            mCommentAdapter.notifyDataSetChanged()
            refreshLayout.resetNoMoreData()
        } else {
            // An empty later page means the end was reached. For example, an empty page 4 sets
            // maxWatchPage back to 3 and marks load-more as finished with no more data.
            if (activityCommentListData.commentList!!.isEmpty()){
                --maxWatchPage
                refreshLayout.finishLoadmoreWithNoMoreData()
            }
        }

        // 刷新列表
        if (!activityCommentListData.commentList!!.isEmpty()) {
            // Any non-empty page hides the placeholder and appends its items to the adapter.
            defaultBackground.visibility = View.GONE
            mCommentAdapter.addList(activityCommentListData.commentList!!)
            mCommentAdapter.notifyDataSetChanged()
        }
    }

    override fun commentSuccess() {
        // Relies on getDialog having assigned mDialog; posting only starts from inside that
        // dialog.
        mDialog.dismiss()
        ToastUtil.showToast(resources.getString(R.string.success_comment))
        // smartrefrenshlayout-notify
        refreshLayout.autoRefresh()
    }

    override fun replySuccess() {
        mDialog.dismiss()
        ToastUtil.showToast(resources.getString(R.string.reply_success))
        // autoRefresh fires the refresh listener, which reloads from page 1 and so includes the
        // new reply.
        refreshLayout.autoRefresh()
    }


    /**
     * Holds the most recently created dialog; each getDialog call replaces it.
     */
    private lateinit var mDialog: Dialog

    /**
     * comment is the hint text. isComment chooses addComment over replyComment, and tgtCommenterId
     * is used only for replies.
     */
    private fun getDialog(comment: String, isComment: Boolean, tgtCommenterId: Long) {

        mDialog = Dialog(this, R.style.Theme_ActivityDialogStyle)

        val view: View = View.inflate(mContext, R.layout.activity_comment, null)
        mEditText = view.findViewById(R.id.ed_content) as EditText
        mEditText.setHint(comment)
        // The bt_publish button sends the typed text.
        val cancel_comment: Button = view.findViewById(R.id.bt_publish) as Button

        mDialog.setContentView(view)
        val window: Window? = mDialog.window
        window?.run {
            setGravity(Gravity.BOTTOM)
            // Anchored at the bottom and stretched to full width.
            val params: WindowManager.LayoutParams = attributes
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            attributes = params
        }

        //点击外部，关闭对话框
        mDialog.setCanceledOnTouchOutside(true)
        mDialog.show()

        val m: InputMethodManager =
                getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Opens the soft keyboard right after the dialog appears.
        m.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)

        cancel_comment.setOnClickListener {

            val content: String = mEditText.text.toString()
            // Strips leading and trailing characters at or below ' '. For example, "  hello world
            // " gives start 2 and end 12, so "hello world" is sent.
            val start:Int = FindStart(content)
            val end:Int = FindEnd(content,start)
            // An all-blank or empty input gives end = start - 1, so this yields an empty sequence.
            val sendContent:CharSequence = content.subSequence(start,end+1)

            if (sendContent.toString().equals("")){
                ToastUtils.toastShort(mContext, resources.getString(R.string.please_enter_the_content))
            }else if (sendContent.length < 6){
                ToastUtils.toastShort(mContext, resources.getString(R.string.please_small_input))
            }else if (sendContent.length > 100){
                ToastUtils.toastShort(mContext, resources.getString(R.string.words_count_limit))
            }else {
                if (isComment) {
                    mPresenter.addComment(targetId, sendContent.toString())
                } else {
                    mPresenter.replyComment(targetId, sendContent.toString(), tgtCommenterId)
                }
            }
        }
    }

    // 第一个非空白字符的位置
    private fun FindStart(content:String): Int {
        var start = 0
        while (start<=content.length-1){
            val word=content.get(start)
            // Treats the space and every control character as blank, the same test String.trim
            // uses.
            if(word<=' '){
                start++
            }else{
                break
            }
        }
        // Returns content.length when every character is blank.
        return start
    }

    // 最后一个非空白字符的位置
    private fun FindEnd(content:String,start: Int): Int {
        var end=content.length-1
        // Stops at start, so the result is never below start - 1 and the later subSequence range
        // stays valid.
        while (end>=start){
            val word=content.get(end)
            if (word<=' '){
                end--
            }else{
                break
            }
        }
        return end
    }

}
