/*
 * Lets the user write a text post with one picture and publish it. The picture is picked in the
 * gallery, and the result comes back through onActivityResult, which keeps it in selectList and
 * shows a preview. Tapping send checks the text and the picture, uploads the picture as a
 * multipart form, then passes the upload result to sendViewMode.sendTalk with the user id and the
 * text. dataObserver waits for the sendTalk result, then closes the screen.
 */
package com.velrovan.qq.view.main.find

import android.content.Intent
import android.os.Build
import android.text.TextUtils

import com.velrovan.qq.R
import com.velrovan.ytapi.base.BaseViewActivity
import com.velrovan.ytapi.utils.GlideEngine
import com.velrovan.ytapi.utils.StatusBarUtil
import com.gardevik.tin.mvvm.SendViewMode
import com.gardevik.tin.utils.GlideUtils
import com.gardevik.tin.utils.SpUtils
import com.lielong.basemodule.annotation.BindViewModel
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.dalbetra.klinechart.request.base.KRequestManager

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File

import kotlinx.android.synthetic.main.activity_send_msg.*

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class SendMsgActivity : BaseViewActivity() {

    @BindViewModel
    lateinit var sendViewMode: SendViewMode

    /**
     * Set only in onActivityResult and read by the send button, which will not post while this is
     * null or empty.
     */
    private var selectList: MutableList<LocalMedia>? = null

    override fun getLayoutId(): Int {
        return  R.layout.activity_send_msg
    }

    override fun initView() {
        StatusBarUtil.transparencyBar(this)
    }

    /**
     * Opens the gallery for images only, one pick, with compression on; the pick comes back in
     * onActivityResult under CHOOSE_REQUEST.
     */
    private fun getImage(){
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .selectionMode(PictureConfig.SINGLE)//单选
                .isCompress(true)// 是否压缩true
                .imageEngine(GlideEngine.createGlideEngine())
            .forResult(PictureConfig.CHOOSE_REQUEST)

    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Camera results are accepted as well as gallery results; only the first entry is shown as
        // the preview.
        if (resultCode == RESULT_OK
            && (requestCode == PictureConfig.CHOOSE_REQUEST|| requestCode == PictureConfig.REQUEST_CAMERA)){
            // 图片
            selectList = PictureSelector.obtainMultipleResult(data)
            GlideUtils.intoHead(this, selectList?.get(0)?.path, iv_add_pic)
        }

    }
    override fun initListener() {
        tv_close.setOnClickListener {
            finish()
        }
        iv_add_pic.setOnClickListener {
            getImage()
        }
        // The text is checked before the picture, so with neither given only the text toast
        // appears.
        tv_send.setOnClickListener {
            if (TextUtils.isEmpty(ed_msg.text.toString())
            ){
                showToast("请输入您要发布的动态")
                return@setOnClickListener
            }
            if (selectList == null || selectList!!.isEmpty()) {
                showToast("请您添加图片")
                return@setOnClickListener
            }
            // The loading view is hidden again by the upload error handler or by dataObserver once
            // sendTalk succeeds.
            showLoading()
            selectList?.apply {
                // Android Q (exactly that version) always uses androidQToPath, even for a
                // compressed picture; other versions use compressPath when compressed, else the
                // original path.
                val path = when {
                    Build.VERSION.SDK_INT == Build.VERSION_CODES.Q -> {
                        this[0].androidQToPath
                    }
                    this[0].isCompressed -> {
                        this[0].compressPath
                    }
                    else -> {
                        this[0].path
                    }
                }
                val file = File(path)
                val requestBody = RequestBody.create(MediaType.parse("image/jpg"), file)
                // The picture is sent under the form field "file" with the file's own name.
                val parts = MultipartBody.Part.createFormData("file", file.name, requestBody)
                // The upload runs on the io scheduler, and its callbacks run on the main thread so
                // they can touch views.
                KRequestManager.getInstance().getCKApi.uploadImg(parts)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe({
                            val id = SpUtils.getUser(this@SendMsgActivity).id
                            // The text is read when the upload finishes, so edits made during the
                            // upload are what gets posted.
                            val content = ed_msg.text.toString()
                            sendViewMode.sendTalk(
                                    id,
                                    content,
                                    it
                            )
                        }, {
                            // Handles upload failures only; a sendTalk failure is not handled on
                            // this screen.
                            it.printStackTrace()
                            hideLoading()
                            showToast("网络连接失败")
                        })
            }

        }
    }

    override fun dataObserver() {
        // Only a successful sendLiveData result hides the loading view and closes the screen.
        quickObserveSuccess(sendViewMode.sendLiveData) {
            hideLoading()
            showToast("发布成功，后台审核中...")
            finish()

        }
    }

}
