/*
 * Shows a dialog with three choices for getting an image for a product: take a photo with the
 * Album camera, pick one from the gallery, or cancel. The chosen image path is sent, together with
 * prodId, through ARouter to the "/impl/CropActivity" route as the "path" and "prodId" extras. The
 * dialog dismisses itself right after launching the camera or gallery, so the result callbacks run
 * after it has closed.
 */
package com.melrodex.sneakerhead.buisness.shoppingCart.view.impl.support

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.RelativeLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.melrodex.sneakerhead.R
import com.yanzhenjie.album.Action
import com.yanzhenjie.album.Album
import com.yanzhenjie.album.AlbumFile
import com.yanzhenjie.album.api.widget.Widget

class PhotoDialog(context: Context, var prodId: Long) : Dialog(context, R.style.DialogTheme) {

    init {
        setContentView(R.layout.customer_service_popup_window_black)
        setCanceledOnTouchOutside(true)

        // Ids do not match roles by name: confirmButton opens the camera, and photoButton opens
        // the gallery picker.
        val takePhoto = findViewById<RelativeLayout>(R.id.confirmButton)
        val colletion = findViewById<RelativeLayout>(R.id.photoButton)
        val btnCancel = findViewById<RelativeLayout>(R.id.btnCancel)
        takePhoto.setOnClickListener(object : View.OnClickListener {

            override fun onClick(view: View?) {
                Album.camera(context).image()
                        .onResult(object : Action<String> {
                            override fun onAction(requestCode: Int, result: String) {
                                // result is the captured image's path; prodId is read when the
                                // callback runs, so a value changed after the dialog was built is
                                // the one sent.
                                ARouter.getInstance().build("/impl/CropActivity").withString("path", result).withLong("prodId", prodId).navigation()
                            }
                        })
                        .start()
                // The dialog closes before the camera returns; the callback still works because it
                // touches no dialog views.
                dismiss()
            }
        })

        colletion.setOnClickListener(object : View.OnClickListener {

            override fun onClick(view: View?) {
                // Opens the gallery picker limited to one image, with its built-in camera turned
                // off and a dark three-column grid.
                Album.image(context)
                        .singleChoice()
                        .camera(false)
                        .widget(
                                Widget.newDarkBuilder(context)
                                        .title("选择图片")
                                        .statusBarColor(Color.parseColor("#101010"))
                                        .toolBarColor(Color.parseColor("#101010"))
                                        .navigationBarColor(Color.parseColor("#101010"))
                                        .build()
                        )
                        .columnCount(3)
                        .onResult(object : Action<ArrayList<AlbumFile>> {
                            // 回调方法
                            override fun onAction(requestCode: Int, result: ArrayList<AlbumFile>) {
                                // With singleChoice, the first entry in the list is the picked
                                // file, and its path is what gets cropped.
                                ARouter.getInstance().build("/impl/CropActivity").withString("path", result[0].path).withLong("prodId", prodId).navigation()
                            }
                        })
                        .start()
                dismiss()
            }
        })

        btnCancel.setOnClickListener(object : View.OnClickListener {

            override fun onClick(view: View?) {
                // Cancel only closes the dialog and starts no picker.
                dismiss()
            }
        })
    }
}
