/*
 * Shows one after-sale service request and lets the user dial the after-sale phone number.
 * onCreate reads the status and serviceId extras and picks the pending layout when status is 10,
 * otherwise the full layout. init then asks RequestDetailPresenter for the request detail and the
 * support info and binds the views. showRequestDetail fills the text fields, the image grid and a
 * state label from RequestData. supportInfoSuccess stores the phone number that the call button
 * dials.
 */
package com.melrodex.sneakerhead.buisness.customerService.view.impl

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melrodex.common.utils.ToastUtil
import com.melrodex.sneakerhead.R
import com.melrodex.sneakerhead.buisness.customerService.domain.RequestData
import com.melrodex.sneakerhead.buisness.customerService.presenter.impl.RequestDetailPresenter
import com.melrodex.sneakerhead.buisness.customerService.view.IRequestDetailView
import com.melrodex.sneakerhead.buisness.customerService.view.impl.support.ImageAdapter
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.SettingBean
import com.melrodex.sneakerhead.ui.base.BaseActivity
import org.zackratos.ultimatebar.UltimateBar

class RequestDetailActivity : BaseActivity(),IRequestDetailView {

    private lateinit var serviceIdText: TextView
    private lateinit var type: TextView
    private lateinit var problemDesc: TextView
    private lateinit var createdDate: TextView
    private lateinit var state: TextView
    private lateinit var stateIcon: ImageView
    private lateinit var mRecyclerView:RecyclerView
    private lateinit var mImageAdapter: ImageAdapter
    private lateinit var mPresenter:RequestDetailPresenter
    private var phoneAfterSale:String? = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
       // Both extras fall back to -1 when absent. The fields they fill are declared below but are
       // initialised at construction, before onCreate runs.
       statusNum= intent.getIntExtra("status",-1)
       serviceId= intent.getLongExtra("serviceId",-1)
        // The rest of the activity branches on this same value. showRequestDetail looks up the
        // suggestion and processDate views only when statusNum isn't 10.
        if(statusNum==10){
            setContentView(R.layout.activity_request_detail_pending)
        }else{
            setContentView(R.layout.activity_request_detail)
        }
        init()
        val uBar = UltimateBar(this)
        uBar.setColorBar(Color.parseColor("#101010"), 0, Color.parseColor("#101010"), 0)

    }
    private var serviceId=-1L
    private var statusNum=-1
    fun init(){
        mPresenter= RequestDetailPresenter(this,this)
        mPresenter.getRequestDetail(serviceId)
        mPresenter.getSupportInfo()
        this.findViewById<RelativeLayout>(R.id.btnBack)
            .setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View?) {
                    // Finishes this screen and starts a new ServiceActivity instead of only
                    // returning to the previous one.
                    this@RequestDetailActivity.finish()
                    startActivity(Intent(this@RequestDetailActivity,ServiceActivity::class.java))
                }
            })
        this.findViewById<Button>(R.id.call)
            .setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View?) {
                    // Reads phoneAfterSale when the button is clicked, not during setup, so it
                    // uses whatever supportInfoSuccess has stored by then.
                    val intent=Intent(Intent.ACTION_DIAL,Uri.parse("tel:$phoneAfterSale"))
                    // Starts the dialer in its own task.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(intent)
                }


            })

        serviceIdText=this.findViewById(R.id.serviceId)
        type=this.findViewById(R.id.type)
        problemDesc=this.findViewById(R.id.problemDesc)
        createdDate=this.findViewById(R.id.createdData)
        state=this.findViewById(R.id.state)
        stateIcon=this.findViewById(R.id.stateIcon)
        mRecyclerView=findViewById(R.id.recycler_view)
        // Lays out the description images in a three-column grid.
        mRecyclerView.layoutManager=GridLayoutManager(this,3)
        // The !! throws if mContext from BaseActivity is null.
        mImageAdapter= ImageAdapter(mContext!!)
        mRecyclerView.adapter=mImageAdapter
    }

    override fun showRequestDetail(requestData: RequestData) {
        serviceIdText.text=requestData.serviceId.toString()
        // A type of 1 is labelled as a return of goods, and any other value is labelled as a
        // refund.
        if (requestData.type==1){
            type.text="退货"
        }else {
            type.text="退款"
        }
        val descriptionImages = requestData.descriptionImages
        // A null image list leaves the adapter's current data untouched.
        if(descriptionImages!=null){
            mImageAdapter.setData(descriptionImages)
            mImageAdapter.notifyDataSetChanged()
        }
        problemDesc.text=requestData.reason
        createdDate.text=requestData.createTime
          // Only 20 (passed) and 30 (rejected) also set a text colour and icon. 40, 50 and 60
          // (refunding, refund refused, refund complete) change only the text. Any other value
          // leaves the state view as the layout defines it.
          when(requestData.processStatus){
              30->{
                  state.text="已拒绝"
                  state.setTextColor(Color.parseColor("#ffa401"))
                  stateIcon.setBackgroundResource(R.drawable.label_reject_12px)
              }
              20->{
                  state.text="已通过"
                  state.setTextColor(Color.parseColor("#73bd29"))
                  stateIcon.setBackgroundResource(R.drawable.label_pass_12px_green)
              }
              40->{
                  state.text="退款中"
              }
              50->{
                  state.text="拒绝退款"
              }
              60->{
                  state.text="退款完成"
              }
          }
        if(statusNum!=10){
            val suggestionText =this.findViewById<TextView>(R.id.suggestion)
            // A null suggestion leaves the view's existing text in place.
            if (requestData.processSuggestion!=null){
                suggestionText.text=requestData.processSuggestion
            }
        }
        if(statusNum!=10){
            val date=this.findViewById<TextView>(R.id.processDate)
            date.text=requestData.processTime
        }
    }

    override fun supportInfoSuccess(settingBean: SettingBean?) {
        // Stores null when settingBean or its phone field is null.
        phoneAfterSale= settingBean?.phoneAfterSale
    }

    /**
     * Reports the failure only as a toast, so phoneAfterSale keeps its earlier value.
     */
    override fun supportInfoFailure(errorMessage: String?) {
        ToastUtil.showToast(errorMessage)
    }


}
