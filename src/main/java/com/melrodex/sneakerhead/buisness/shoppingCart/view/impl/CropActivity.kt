/*
 * Screen that decodes an image from a file path, lets the user rotate, mirror and crop it, then
 * uploads the crop for a product. ARouter injection fills path and prodId before initView reads
 * them, and initView also asks UploadImagePresenter for an upload token. Each rotate or flip
 * replaces the shared bitmap field, and the new bitmap is then handed back to the CropView. Submit
 * writes the crop to a private file and passes that file to the presenter. The presenter calls
 * uploadSuccess, which shows a toast and closes the screen.
 */
package com.melrodex.sneakerhead.buisness.shoppingCart.view.impl

import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Matrix
import android.os.Bundle
import android.util.DisplayMetrics
import android.widget.ImageView

import com.alibaba.android.arouter.launcher.ARouter
import com.lyft.android.scissors.CropView
import com.melrodex.common.utils.ToastUtil
import com.melrodex.sneakerhead.R
import com.melrodex.sneakerhead.buisness.shoppingCart.presenter.impl.UploadImagePresenter
import com.melrodex.sneakerhead.buisness.shoppingCart.view.ICropView
import com.melrodex.sneakerhead.ui.base.BaseActivity

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

import org.zackratos.ultimatebar.UltimateBar

class CropActivity : BaseActivity(), ICropView {

    /**
     * Filled from the "path" intent extra during injection, and decoded once in initView.
     */
    @JvmField
    var path: String? = null
    /**
     * Product the upload belongs to; it stays 0 when the intent carries no "prodId".
     */
    @JvmField
    var prodId = 0L

    private lateinit var mCropView: CropView
    private lateinit var mCancelBtn: ImageView
    private lateinit var mSubmitBtn: ImageView
    private lateinit var mRotateBtn: ImageView
    private lateinit var mFlipBtn: ImageView

    private lateinit var bitmap: Bitmap
    private var rotateTimes = 0

    private lateinit var mPresenter: UploadImagePresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_crop)
        // Must run before initView, which decodes path straight away.
        ARouter.getInstance().inject(this)
        initView()
        UltimateBar(this).setColorBar(Color.parseColor("#101010"), 0, Color.parseColor("#101010"), 0)

    }

    fun initView() {
        mPresenter = UploadImagePresenter(this, this)
        mPresenter.getUploadToken()
        mCropView = findViewById(R.id.crop_view)
        mCancelBtn = findViewById(R.id.cancelBtn)
        mSubmitBtn = findViewById(R.id.submitBtn)
        mRotateBtn = findViewById(R.id.rotateBtn)
        mFlipBtn = findViewById(R.id.flipBtn)

        val options = BitmapFactory.Options()
        // Decodes at half width and half height, so a 4000x3000 photo loads as 2000x1500, a
        // quarter of the pixels; RGB_565 also stores 2 bytes per pixel with no alpha.
        options.inSampleSize = 2
        options.inPreferredConfig = Bitmap.Config.RGB_565
        bitmap = BitmapFactory.decodeFile(path, options)

        mCropView.setImageBitmap(bitmap)

        mRotateBtn.setOnClickListener {
            rotate(90f)
            // rotate assigns a new Bitmap to the field, so the view has to be given it again to
            // show the change.
            mCropView.setImageBitmap(bitmap)
            rotateTimes++
        }

        mFlipBtn.setOnClickListener {
            flip()
            mCropView.setImageBitmap(bitmap)
        }

        mCancelBtn.setOnClickListener {
            finish()
        }
        mSubmitBtn.setOnClickListener {
            // The crop is written to a file because the presenter's uploadImage takes a File, not
            // a Bitmap.
            val croppedOriginalBitmap = mCropView.crop()
            val saveToInternalStorage = saveToInternalStorage(croppedOriginalBitmap!!)

            mPresenter.uploadImage(prodId, saveToInternalStorage)
        }
    }

    private fun flip() {
        val matrix = Matrix()
        // A negative x scale mirrors the image left to right; createBitmap then builds a new
        // bitmap from the whole source with that matrix.
        matrix.preScale(-1f, 1f)

        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)

        bitmap.density = DisplayMetrics.DENSITY_DEFAULT
    }

    private fun rotate(degree: Float) {
        val matrix = Matrix()
        // A 90-degree turn swaps the dimensions, so a 2000x1500 bitmap becomes 1500x2000.
        matrix.postRotate(degree)
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        bitmap.density = DisplayMetrics.DENSITY_DEFAULT
    }

    override fun uploadSuccess() {
        ToastUtil.showToast("上传成功")
        finish()
    }

    private fun saveToInternalStorage(bitmapImage: Bitmap): File {
        val cw = ContextWrapper(applicationContext)
        // path to the app's private app_imageDir directory
        val directory = cw.getDir("imageDir", Context.MODE_PRIVATE)
        // The name is fixed, so each submit overwrites the file from the previous one.
        val mypath = File(directory, "profile.jpg")
        var fos: FileOutputStream? = null
        try {
            fos = FileOutputStream(mypath)
            // Use the compress method on the BitMap object to write image to the OutputStream
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                fos!!.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }
        return mypath
    }
}
