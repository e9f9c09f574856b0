/*
 * Shows one activity's detail page. onCreate injects the routed extras and wires every view in
 * init, and each onResume or pull-to-refresh asks ActivityDescPresenter for data, which returns
 * through showActivityDesc to fill the banner, HTML description, counters, stage timeline and
 * product list. The presenter's other callbacks (handleLike, handleNotify, handleComment,
 * handleFollow) update the screen after user actions. Product rows report taps through MyHandler
 * to parseData, which stores the row in position for the later callback. The stage times parsed in
 * showActivityDesc are shared state that parseData reads afterwards.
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
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView
import android.widget.AdapterView
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.squareup.picasso.Picasso
import com.melrodex.common.utils.ToastUtil
import com.melrodex.sneakerhead.R
import com.melrodex.sneakerhead.buisness.line.domain.ActivityDescData
import com.melrodex.sneakerhead.buisness.line.domain.ActivityDescListData
import com.melrodex.sneakerhead.buisness.line.domain.ActivityProdData
import com.melrodex.sneakerhead.buisness.line.presenter.impl.ActivityDescPresenter
import com.melrodex.sneakerhead.buisness.line.view.IActivityDescView
import com.melrodex.sneakerhead.buisness.line.view.impl.support.ActivityDescProdAdapter
import com.melrodex.sneakerhead.buisness.line.view.impl.support.TopRightMenu
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.activity.LoginActivity
import com.melrodex.sneakerhead.support.data.storage.preferences.AppSharedPreferences
import com.melrodex.sneakerhead.ui.base.BaseActivity
import com.melrodex.sneakerhead.utils.ToastUtils

import java.lang.ref.WeakReference
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import org.xutils.view.annotation.ViewInject
import org.zackratos.ultimatebar.UltimateBar

class ActivityDescActivity : BaseActivity(), IActivityDescView {

    /**
     * Created in init; it must exist before onResume, which calls it each time the screen comes to
     * the front.
     */
    internal lateinit var mPresenter: ActivityDescPresenter
    /**
     * Built during construction so the adapter created in init can post like and notify messages
     * to it; onDestroy drops any still queued.
     */
    private val mHandler = MyHandler(this)

    /**
     * Row index from the last like or notify message; handleLike and handleNotify update this row
     * when the presenter answers, so a second message arriving before the answer redirects the
     * update.
     */
    private var position: Int = 0


    companion object {
        /**
         * Static copy of the last loaded data; init clears it and a product row click puts it into
         * the Intent as Serializable, so a click before the first load passes null.
         */
        var mTempData: ActivityDescListData? = null

        /**
         * Sizes a ListView to the sum of all its rows so it can sit inside the ScrollView at full
         * height. Each row is built with getView and measured with measure(0, 0). Example: three
         * rows of 100 px and a 2 px divider give 300 + 2 × 2 = 304 px.
         */
        fun setListViewHeightBasedOnChildren(listView: ListView) {
            // Without an adapter there is nothing to measure and the layout params are left
            // unchanged.
            val listAdapter = listView.adapter ?: // pre-condition
            return

            var totalHeight = 0
            for (i in 0..listAdapter.count - 1) {
                val listItem = listAdapter.getView(i, null, listView)
                listItem.measure(0, 0)
                totalHeight += listItem.measuredHeight
            }

            val params = listView.layoutParams
            // Dividers sit only between rows, hence count - 1; maxOf keeps an empty list at height
            // 0 instead of subtracting one divider.
            params.height = totalHeight + (listView.dividerHeight * maxOf(0, listAdapter.count - 1))
            listView.layoutParams = params
        }
    }

    /**
     * Filled from the Intent extra of the same name by the generated injector; it stays 0 if the
     * extra is missing, and it goes with every presenter call and to the adapter.
     */
    @Autowired
    @JvmField
    var targetId: Long = 0

    /**
     * Called after a like succeeds; marks the row chosen by the last like message as followed and
     * redraws the list.
     */
    override fun handleLike() {
        ToastUtil.showToast("点赞成功")
        (mVerticalAdapter.getItem(position) as ActivityDescData).prodFollowedFlg = true
        mVerticalAdapter.notifyDataSetChanged()
    }

    /**
     * Same as handleLike, but sets the notice flag of the row from the last notify message.
     */
    override fun handleNotify() {
        (mVerticalAdapter.getItem(position) as ActivityDescData).prodNoticeFlg = true
        mVerticalAdapter.notifyDataSetChanged()
        ToastUtil.showToast("提醒功能已开启")
    }

    /**
     * Closes the comment dialog, so it relies on the dialog opened from the input field; then
     * opens the comment list for this targetId.
     */
    override fun handleComment() {
        ToastUtil.showToast(resources.getString(R.string.success_comment))
        mDialog.dismiss()

        ARouter.getInstance().build("/impl/ActivityCommentActivity").withLong("targetId", targetId).navigation()

    }

    /**
     * The CheckBox is locked checked so the follow can't be sent twice. The count is bumped
     * locally only while it is shown as a plain integer; once convertBigNumber has abbreviated it
     * with 万 the text can't be parsed back, so it stays until the next load.
     */
    override fun handleFollow() {
        ToastUtil.showToast("关注成功")
        follow.isChecked = true
        follow.isClickable = false
        val s = collectionNumber.text
        if (!s.endsWith("万")) {
            val number = Integer.parseInt(collectionNumber.text.toString())
            collectionNumber.text = convertBigNumber(number + 1)
        }
    }

    @JvmField
    @Autowired
    var bundle: Bundle? = null

    /**
     * Injected from the Intent; init shows the top-right menu button only when this equals "true".
     */
    @Autowired
    @JvmField
    var showBtnMore: String? = null

    private var comment: String? = null
    /**
     * Stage boundaries and the current time, set in showActivityDesc and read again by parseData
     * to refuse likes and notifies before the notice time.
     */
    private var noticeTime: Date? = null
    private var checkinTime: Date? = null
    private var saleTime: Date? = null
    private var local: Date? = null
    private var webView: WebView? = null
    private lateinit var mEditText: EditText
    private var commentNumber: TextView? = null
    private lateinit var collectionNumber: TextView
    private lateinit var menu: TopRightMenu
    private lateinit var topRightButton: RelativeLayout
    private var preRegisterText: TextView? = null
    private var registerText: TextView? = null
    private var activeText: TextView? = null

    private var preRegisterDate: TextView? = null
    private var registerDate: TextView? = null
    private var activeDate: TextView? = null
    private lateinit var follow: CheckBox

    private var preRegisterIcon: ImageView? = null
    private var registerIcon: ImageView? = null
    private var activeIcon: ImageView? = null
    private var title: TextView? = null
    private var topBar: RelativeLayout? = null
    private var reminder: TextView? = null
    private var refreshLayout: RefreshLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bar = UltimateBar(this)
        bar.setColorBar(Color.parseColor("#101010"), 0, Color.parseColor("#101010"), 0)
        setContentView(R.layout.activity_activity_desc)

        // Injection fills targetId, bundle and showBtnMore, so it has to run before init, which
        // hands targetId to the adapter and checks showBtnMore.
        ARouter.getInstance().inject(this)
        init()
    }

    /**
     * The WebView is emptied, detached and destroyed before super.onDestroy, and the field is
     * nulled; queued handler messages are removed so none reaches parseData afterwards.
     */
    override fun onDestroy() {

        if (webView != null) {
            webView!!.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
            webView!!.clearHistory()

            // The cast assumes the WebView is still attached to a parent.
            val parent = webView!!.parent as ViewGroup
            parent.removeView(webView)
            webView!!.destroy()
            webView = null
        }

        mHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    /**
     * Reloads on every resume, including the first one after onCreate, so returning from the
     * comment or product screens shows fresh counts.
     */
    override fun onResume() {
        super.onResume()
        mPresenter.getActivityDesc(targetId, false)
    }

    @ViewInject(R.id.verticalList)
    private lateinit var mVerticalList: ListView
    /**
     * Created in init with the handler and targetId; its rows send like and notify messages to
     * mHandler.
     */
    private lateinit var mVerticalAdapter: ActivityDescProdAdapter
    /**
     * Presenter callback with loaded data. It ends any refresh animation, saves the data in
     * mTempData, then fills the views; noticeDate, checkinDate, saleDate and prodList are asserted
     * non-null, so data lacking any of them throws.
     */
    override fun showActivityDesc(activityDescListData: ActivityDescListData) {
        refreshLayout!!.finishLoadmore()
        refreshLayout!!.finishRefresh()
        mTempData = activityDescListData
        webView!!.settings.defaultTextEncodingName = "UTF -8"
        webView!!.setBackgroundColor(Color.TRANSPARENT)
        webView!!.background.alpha = 0
        webView!!.loadDataWithBaseURL(null, activityDescListData.actDesc, "text/html", "UTF-8", null)
        commentNumber!!.text = convertBigNumber(activityDescListData.commentCnt)
        title!!.text = activityDescListData.actTitle
        collectionNumber.text = convertBigNumber(activityDescListData.followCnt)
        // A follow already recorded for this user locks the CheckBox checked; otherwise it is
        // re-enabled and unchecked.
        if (activityDescListData.actFollowedFlg) {
            follow.isChecked = true
            follow.isClickable = false
        } else {
            follow.isClickable = true
            follow.isChecked = false
        }
        Picasso.with(mContext).load(activityDescListData.actImage).placeholder(null).into(bannerImage)

        // The shown text keeps only month, day, hour and minute of each raw string.
        preRegisterDate!!.text = parseDateStringToDisplay(activityDescListData.noticeDate!!)
        registerDate!!.text = parseDateStringToDisplay(activityDescListData.checkinDate!!)
        activeDate!!.text = parseDateStringToDisplay(activityDescListData.saleDate!!)


        // For parsing, yy reads the four-digit year from parseDateString literally, since only
        // exactly two digits are mapped into a century.
        val df = SimpleDateFormat("yy/MM/dd HH:mm:ss", Locale.getDefault())

        try {
            noticeTime = df.parse(parseDateString(activityDescListData.noticeDate!!))
            checkinTime = df.parse(parseDateString(activityDescListData.checkinDate!!))
            saleTime = df.parse(parseDateString(activityDescListData.saleDate!!))

            // Formatting then parsing drops the milliseconds, so now is compared at whole-second
            // precision like the stage times; a stage starting in the current second counts as
            // reached.
            local = df.parse(df.format(Date()))


            // Stages: before noticeTime, noticeTime to checkinTime (pre-register), checkinTime to
            // saleTime (register), then saleTime onward (active). This first check and the chain
            // below test disjoint ranges, so at most one branch applies.
            if (local!!.time < noticeTime!!.time) {
                // Before the notice time no step is lit and the reminder invites registration.
                reminder!!.text = resources.getString(R.string.click_to_register)
            }
            // Only the pre-register step is lit; the dots keep their layout look.
            if (local!!.time >= noticeTime!!.time && local!!.time < checkinTime!!.time) {
                preRegisterIcon!!.setBackgroundResource(R.drawable.stepicon_shoes_active)
                preRegisterDate!!.setTextColor(Color.parseColor("#ffffff"))
                preRegisterText!!.setTextColor(Color.parseColor("#ffffff"))
                reminder!!.text = resources.getString(R.string.click_to_register)

            } else if (local!!.time >= checkinTime!!.time && local!!.time < saleTime!!.time) {

                // register lights the first five dots and the first two steps.
                register()
                reminder!!.text = resources.getString(R.string.click_to_register)
            } else if (local!!.time >= saleTime!!.time) {
                // active lights every dot and all three steps, and the reminder switches to
                // ordering.
                active()
                reminder!!.text = resources.getString(R.string.click_to_order)
            }

        } catch (e: ParseException) {
            e.printStackTrace()
        }
        // Called on every load, including each resume and refresh; whether rows are replaced or
        // appended is up to the adapter.
        mVerticalAdapter.addList(activityDescListData.prodList!!)
        mVerticalAdapter.notifyDataSetChanged()

        // The list height is fixed to its content, so it must be recomputed after the rows change.
        setListViewHeightBasedOnChildren(mVerticalList)

    }

    /**
     * Set only when a logged-in user opens the comment input; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mDialog: Dialog

    private lateinit var bannerImage: ImageView

    /**
     * Builds the presenter and adapter and binds every view and click handler; it needs
     * setContentView and injection done first, and must finish before the first onResume uses
     * mPresenter.
     */
    fun init() {
        // Clears data left in the static field by an earlier instance, so a product click before
        // this screen loads doesn't carry it.
        mTempData = null
        val context = this
        mPresenter = ActivityDescPresenter(context, this)

        val scrollView = findViewById<ScrollView>(R.id.scrollView)
        val middlePanel = findViewById<View>(R.id.middlePanel)
        val includeLayout = findViewById<View>(R.id.include)
        title = findViewById(R.id.title)
        topBar = findViewById(R.id.topBar)
        reminder = findViewById(R.id.reminder)
        refreshLayout = findViewById<SmartRefreshLayout>(R.id.refresh)
        // Pull-to-refresh reloads with true where onResume passes false; showActivityDesc ends the
        // refresh animation.
        refreshLayout!!.setOnRefreshListener {
            mPresenter.getActivityDesc(targetId, true)
        }
        (refreshLayout as SmartRefreshLayout?)!!.setHeaderMaxDragRate(5f)
        refreshLayout!!.setEnableLoadmore(false)
        scrollView.smoothScrollTo(0, Integer.MAX_VALUE)
        mVerticalAdapter = ActivityDescProdAdapter(context, mHandler, targetId)
        mVerticalList = findViewById<View>(R.id.prodList) as ListView
        mVerticalList.adapter = mVerticalAdapter
        // Opens the product page with the product id as "long", targetId as "long2" and the cached
        // data as "object"; the lambda's position shadows the field, which stays untouched.
        mVerticalList.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->

            val intent = Intent(this@ActivityDescActivity, ActivityProdActivity::class.java)
            val data = mVerticalAdapter.getItem(position)

            val activityDescData = data as ActivityDescData
            intent.putExtra("long", activityDescData.prodId)
            intent.putExtra("long2", targetId)
            val bundle = Bundle()
            bundle.putSerializable("object", mTempData)
            intent.putExtras(bundle)
            startActivity(intent)
        }

        topRightButton = topBar!!.findViewById(R.id.btnMore)
        // equals on a nullable String gives false for null, so the button is hidden unless the
        // extra was exactly "true".
        if (showBtnMore.equals("true")) {
            topRightButton.setOnClickListener {
                // A new menu is built on each tap and its three entries are wired again; only the
                // latest is kept in menu.
                menu = TopRightMenu(this@ActivityDescActivity)
                val contentView = menu.contentView

                menu.showPopupWindow(topRightButton)

                contentView.findViewById<View>(R.id.activity_history).setOnClickListener {
                    menu.dismiss()
                    ARouter.getInstance().build("/impl/ActivityHistoryActivity").navigation()
                }

                contentView.findViewById<View>(R.id.activity_desc).setOnClickListener {
                    menu.dismiss()
                    ARouter.getInstance().build("/impl/ActivityRule").navigation()
                }
                // Needs login; without it the login screen opens instead.
                contentView.findViewById<View>(R.id.my_activity).setOnClickListener {
                    menu.dismiss()
                    val mAppSharedPreferences = AppSharedPreferences.getInstance()
                    if (mAppSharedPreferences.isLogin) {
                        startActivity(Intent(this@ActivityDescActivity, MyActivityActivity::class.java))

                    } else {
                        val intent = Intent(this@ActivityDescActivity, LoginActivity::class.java)
                        startActivity(intent)
                    }
                }
            }
        } else {
            topRightButton.visibility = View.INVISIBLE
        }

        val middleBar = middlePanel!!.findViewById<RelativeLayout>(R.id.middleBar)
        val bottomBar = middlePanel.findViewById<RelativeLayout>(R.id.bottomBar)
        // The two bars toggle the WebView: the middle bar expands the description and shows the
        // bottom bar, and the bottom bar collapses it again.
        middleBar!!.setOnClickListener { v ->
            bottomBar.visibility = View.VISIBLE
            webView!!.visibility = View.VISIBLE
            middleBar.visibility = View.GONE
        }
        bottomBar.setOnClickListener { v ->
            bottomBar.visibility = View.GONE
            webView!!.visibility = View.GONE
            middleBar.visibility = View.VISIBLE
        }

        follow = includeLayout!!.findViewById<View>(R.id.ll_collection) as CheckBox
        // A CheckBox flips its own state before this listener runs, so a logged-out tap is undone
        // here; a logged-in tap stays checked while the presenter works, and handleFollow then
        // locks it.
        follow.setOnClickListener {
            val mAppSharedPreferences = AppSharedPreferences.getInstance()
            if (mAppSharedPreferences.isLogin) {
                mPresenter.addFollowed(targetId)

            } else {
                follow.isChecked = false
                val intent = Intent(this@ActivityDescActivity, LoginActivity::class.java)
                startActivity(intent)
            }
        }
        //有几条评论的点击事件
        val commentLayout = includeLayout!!.findViewById<LinearLayout>(R.id.seeCommentLayout)
        commentLayout.setOnClickListener {
            ARouter.getInstance().build("/impl/ActivityCommentActivity").withLong("targetId", targetId).navigation()


        }
        // These lookups come after the listeners above, which read the views only when tapped,
        // after init has returned.
        bannerImage = findViewById<View>(R.id.image) as ImageView
        preRegisterDate = middlePanel.findViewById<View>(R.id.preRegisterDate) as TextView
        registerDate = middlePanel.findViewById<View>(R.id.registerDate) as TextView
        activeDate = middlePanel.findViewById<View>(R.id.activeDate) as TextView
        webView = middlePanel.findViewById<View>(R.id.webView) as WebView
        commentNumber = includeLayout.findViewById<View>(R.id.tv_comment_number) as TextView
        val edContent = includeLayout.findViewById<View>(R.id.ed_input_content) as TextView
        edContent.isClickable = true
        collectionNumber = includeLayout.findViewById<View>(R.id.tv_collection_number) as TextView
        preRegisterText = middlePanel.findViewById<View>(R.id.preRegisterText) as TextView
        registerText = middlePanel.findViewById<View>(R.id.registerText) as TextView
        activeText = middlePanel.findViewById<View>(R.id.activeText) as TextView
        preRegisterIcon = middlePanel.findViewById<View>(R.id.preRegister) as ImageView
        registerIcon = middlePanel.findViewById<View>(R.id.register) as ImageView
        activeIcon = middlePanel.findViewById<View>(R.id.active) as ImageView
        // Ten dots link the timeline steps; register lights dots 1–5 and active lights all ten.
        dot1 = middlePanel.findViewById<View>(R.id.grayDot1) as ImageView
        dot2 = middlePanel.findViewById<View>(R.id.grayDot2) as ImageView
        dot3 = middlePanel.findViewById<View>(R.id.grayDot3) as ImageView
        dot4 = middlePanel.findViewById<View>(R.id.grayDot4) as ImageView
        dot5 = middlePanel.findViewById<View>(R.id.grayDot5) as ImageView
        dot6 = middlePanel.findViewById<View>(R.id.grayDot6) as ImageView
        dot7 = middlePanel.findViewById<View>(R.id.grayDot7) as ImageView
        dot8 = middlePanel.findViewById<View>(R.id.grayDot8) as ImageView
        dot9 = middlePanel.findViewById<View>(R.id.grayDot9) as ImageView
        dot10 = middlePanel.findViewById<View>(R.id.grayDot10) as ImageView

        // Logged-in users get a full-width dialog anchored at the bottom; each tap builds a new
        // dialog and replaces mDialog and mEditText, which handleComment later dismisses.
        edContent.setOnClickListener {
            val mAppSharedPreferences = AppSharedPreferences.getInstance()
            if (mAppSharedPreferences.isLogin) {
                mDialog = Dialog(mContext, R.style.Theme_ActivityDialogStyle)
                val inflate = View.inflate(mContext, R.layout.activity_comment, null)
                mEditText = inflate.findViewById<EditText>(R.id.ed_content)
                val mButton = inflate.findViewById<View>(R.id.bt_publish) as Button
                mDialog.setContentView(inflate)
                val dialogWindow = mDialog.window
                if (dialogWindow != null) {
                    dialogWindow.setGravity(Gravity.BOTTOM)
                    val lp = dialogWindow.attributes
                    lp.width = WindowManager.LayoutParams.MATCH_PARENT
                    dialogWindow.attributes = lp
                }

                mDialog.setCanceledOnTouchOutside(true)
                mDialog.show()
                val inputService = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputService.toggleSoftInput(2, 0)
                // Trims the text, then sends it only if it is 6 to 100 characters long; the dialog
                // stays open until handleComment closes it.
                mButton.setOnClickListener { v ->
                    val content = mEditText.text.toString()
                    // strip leading and trailing whitespace and control characters
                    var rightTrim = 0
                    var leftTrim = 0
                    rightTrim = content.length - 1

                    // Any character at or below a space counts as blank. Example: "  hi there "
                    // (length 11) moves leftTrim to 2 and rightTrim from 10 to 9, giving "hi
                    // there". Empty input makes rightTrim -1, both loops are skipped and
                    // subSequence(0, 0) is "".
                    while (leftTrim <= rightTrim) {
                        val index = if (rightTrim < leftTrim) 0 else leftTrim

                        if (content[index].toInt() <= ' '.toInt())
                            leftTrim++
                        else
                            break
                    }

                    // Uses < so that all-blank input, where the first loop left leftTrim past
                    // rightTrim, is not trimmed further: "   " ends with leftTrim 3, rightTrim 2
                    // and yields "".
                    while (leftTrim < rightTrim) {
                        if (content[rightTrim].toInt() <= ' '.toInt())
                            rightTrim--
                        else
                            break
                    }
                    comment = content.subSequence(leftTrim, rightTrim + 1).toString()
                    // Empty text gets its own message, since the length rule below does not catch
                    // 0.
                    if (comment == "") {
                        ToastUtils.toastShort(mContext, resources.getString(R.string.please_enter_the_content))
                        return@setOnClickListener
                    }

                    // Lengths 1–5 and over 100 are refused, so accepted comments are 6 to 100
                    // characters.
                    if (comment!!.length in 1..5 || comment!!.length > 100) {
                        ToastUtils.toastShort(mContext, resources.getString(R.string.please_small_input))
                        return@setOnClickListener
                    } else {
                        mPresenter.addComment(targetId, comment!!)
                    }
                }

            } else {
                val intent = Intent(this@ActivityDescActivity, LoginActivity::class.java)
                startActivity(intent)
            }

        }
    }

    /**
     * Lights the first five dots and the pre-register and register steps; nothing is reset, it
     * only turns views white.
     */
    private fun register() {
        dot1!!.setBackgroundResource(R.drawable.icon_circular_white_dot)
        dot2!!.setBackgroundResource(R.drawable.icon_circular_white_dot)
        dot3!!.setBackgroundResource(R.drawable.icon_circular_white_dot)
        dot4!!.setBackgroundResource(R.drawable.icon_circular_white_dot)
        dot5!!.setBackgroundResource(R.drawable.icon_circular_white_dot)
        registerIcon!!.setBackgroundResource(R.drawable.stepicon_register_active)
        registerDate!!.setTextColor(Color.parseColor("#ffffff"))
        registerText!!.setTextColor(Color.parseColor("#ffffff"))
        preRegisterIcon!!.setBackgroundResource(R.drawable.stepicon_shoes_active)
        preRegisterDate!!.setTextColor(Color.parseColor("#ffffff"))
        preRegisterText!!.setTextColor(Color.parseColor("#ffffff"))
    }

    /**
     * Lights all ten dots and all three steps, everything register does plus the rest.
     */
    private fun active() {
        dot1!!.setBackgroundResource(R.drawable.icon_circular_white_dot)
        dot2!!.setBackgroundResource(R.drawable.icon_circular_white_dot)
        dot3!!.setBackgroundResource(R.drawable.icon_circular_white_dot)
        dot4!!.setBackgroundResource(R.drawable.icon_circular_white_dot)
        dot5!!.setBackgroundResource(R.drawable.icon_circular_white_dot)
        dot6!!.setBackgroundResource(R.drawable.icon_circular_white_dot)
        dot7!!.setBackgroundResource(R.drawable.icon_circular_white_dot)
        dot8!!.setBackgroundResource(R.drawable.icon_circular_white_dot)
        dot9!!.setBackgroundResource(R.drawable.icon_circular_white_dot)
        dot10!!.setBackgroundResource(R.drawable.icon_circular_white_dot)
        registerIcon!!.setBackgroundResource(R.drawable.stepicon_register_active)
        registerDate!!.setTextColor(Color.parseColor("#ffffff"))
        registerText!!.setTextColor(Color.parseColor("#ffffff"))
        preRegisterIcon!!.setBackgroundResource(R.drawable.stepicon_shoes_active)
        preRegisterDate!!.setTextColor(Color.parseColor("#ffffff"))
        preRegisterText!!.setTextColor(Color.parseColor("#ffffff"))
        activeIcon!!.setBackgroundResource(R.drawable.stepicon_begin_active)
        activeDate!!.setTextColor(Color.parseColor("#ffffff"))
        activeText!!.setTextColor(Color.parseColor("#ffffff"))
    }

    /**
     * Below 10000 the number is shown as is; larger numbers are divided by 10000 and shown with
     * one decimal and the 万 suffix. Example: 12345 → 1.2345 → "1.2万". String.format uses the
     * default locale, so the decimal mark follows it.
     */
    private fun convertBigNumber(number: Int): String {
        if (number < 10000) {
            return number.toString()
        } else {
            val numberStr = String.format("%.1f", number / 10000f)
            return numberStr + ("万")
        }
    }

    /**
     * Expects at least 14 characters: a four-digit year, then two digits each for month, day,
     * hour, minute and second, rebuilt as yyyy/MM/dd HH:mm:ss for the parser in showActivityDesc.
     * A shorter string throws IndexOutOfBoundsException, which the ParseException catch does not
     * handle.
     */
    private fun parseDateString(date: String): String {
        val year = date.subSequence(0, 4).toString()
        val month = date.subSequence(4, 6).toString()
        val day = date.subSequence(6, 8).toString()
        val hour = date.subSequence(8, 10).toString()
        val minute = date.subSequence(10, 12).toString()
        val second = date.subSequence(12, 14).toString()
        return year + "/" + month + "/" + day + " " + hour + ":" + minute + ":" + second
    }

    /**
     * Same input layout as parseDateString but keeps only MM/dd HH:mm, so it needs at least 12
     * characters.
     */
    private fun parseDateStringToDisplay(date: String): String {
        val month = date.subSequence(4, 6).toString()
        val day = date.subSequence(6, 8).toString()
        val hour = date.subSequence(8, 10).toString()
        val minute = date.subSequence(10, 12).toString()

        return month + "/" + day + " " + hour + ":" + minute
    }

    private var dot1: ImageView? = null
    private var dot2: ImageView? = null
    private var dot3: ImageView? = null
    private var dot4: ImageView? = null
    private var dot5: ImageView? = null
    private var dot6: ImageView? = null
    private var dot7: ImageView? = null
    private var dot8: ImageView? = null
    private var dot9: ImageView? = null
    private var dot10: ImageView? = null

    /**
     * Holds the activity weakly so a queued message doesn't keep a finished activity in memory; if
     * it has been collected the message is dropped. The no-argument Handler binds to the looper of
     * the thread that constructs it.
     */
    class MyHandler(activity: ActivityDescActivity) : Handler() {
        private val mActivityReference: WeakReference<ActivityDescActivity>

        init {
            mActivityReference = WeakReference(activity)
        }

        override fun handleMessage(msg: Message) {
            val activity = mActivityReference.get()
            activity?.parseData(msg)
        }
    }

    /**
     * what 1 is a like and what 2 is a notify, both sent from the adapter with prodId, resvId and
     * position. position is kept so handleLike and handleNotify update that same row. Both read
     * local and noticeTime, which only showActivityDesc sets.
     */
    fun parseData(msg: Message) {
        val b = msg.data
        when (msg.what) {
            1 -> {
                // local is the time taken at the last load, not the time of the tap, so the gate
                // can keep refusing until a resume or refresh reloads.
                if (local!!.time < noticeTime!!.time) {
                    ToastUtils.toastShort(mContext, resources.getString(R.string.activity_not_yet_started))
                } else {
                    // Ids arrive as Int and are widened to Long for the presenter; position is
                    // saved for handleLike.
                    val prodId = b.getInt("prodId")
                    val resvId = b.getInt("resvId")
                    position = b.getInt("position")
                    mPresenter.addLike(resvId.toLong(), prodId.toLong())
                }
            }
            2 -> {
                if (local!!.time < noticeTime!!.time) {
                    ToastUtils.toastShort(mContext, resources.getString(R.string.activity_not_yet_started))
                } else {
                    // Same as the like branch, but position is saved for handleNotify.
                    val prodId = b.getInt("prodId")
                    val resvId = b.getInt("resvId")
                    position = b.getInt("position")
                    mPresenter.addNotify(resvId.toLong(), prodId.toLong())
                }
            }
        }
    }
}
