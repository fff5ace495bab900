/*
 * Lets the signed-in user change their nickname and profile picture. initData loads the user by
 * the id kept in SpUtils, and the MineViewMode observer stores the result in user. The nickname
 * dialog and the gallery result both edit that object and send it whole through
 * EditUserViewMode.updateUser, and a successful update shows a confirmation toast. A picture is
 * first uploaded through KRequestManager, and the value the upload returns becomes the new album
 * before the update is sent.
 */
package com.velrovan.qq.view.main.mine

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.text.InputType
import android.view.View
import com.velrovan.qq.R
import com.velrovan.ytapi.base.BaseViewActivity
import com.velrovan.ytapi.mode.User
import com.velrovan.ytapi.utils.GlideEngine
import com.gardevik.tin.mvvm.EditUserViewMode
import com.gardevik.tin.mvvm.MineViewMode
import com.gardevik.tin.mvvm.SendViewMode
import com.gardevik.tin.utils.SpUtils
import com.lielong.basemodule.annotation.BindViewModel
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.dalbetra.klinechart.request.base.KRequestManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_edit_user_info.*
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File

class EditUserInfoActivity : BaseViewActivity() {

    @BindViewModel
    lateinit var mineViewMode: MineViewMode

    @BindViewModel
    lateinit var editUserViewMode: EditUserViewMode

    @BindViewModel
    lateinit var sendViewMode: SendViewMode

    /**
     * Assigned only when the user-info observer fires. The save action and the upload callback
     * both read it; until that load completes, saving a nickname keeps the dialog open and an
     * uploaded picture is not saved.
     */
    private lateinit var user: User

    override fun initData() {
        mineViewMode.getUserInfo(SpUtils.getUser(this).id)
        hideLoading()
        tv_right.visibility = View.GONE
    }

    override fun initListener() {
        tv_change_name.setOnClickListener {
            val builder = QMUIDialog.EditTextDialogBuilder(this)
            builder.setTitle("修改昵称")
                .setPlaceholder("在此输入您的昵称")
                .setInputType(InputType.TYPE_CLASS_TEXT)
                .addAction("取消") { dialog, _ -> dialog.dismiss() }
                .addAction("保存") { dialog, _ ->
                    if (!::user.isInitialized) return@addAction
                    // Only an empty field is rejected; text made only of spaces passes this check
                    // and is saved as the nickname.
                    val text = builder.editText.text
                    if (text.isNotEmpty()) {
                        // user is changed in place before the request is sent, so the local copy
                        // keeps the new name even if the update fails.
                        user.nickName = text.toString()
                        putUserInfo()
                        dialog.dismiss()
                    } else {
                        showToast("昵称不能为空")
                    }
                }
                .create()
                .show()
        }
        tv_change_pic.setOnClickListener {
            getImage()
        }
        rl_back.setOnClickListener {
            finish()
        }
    }

     fun putUserInfo() {
        editUserViewMode.updateUser(user)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_edit_user_info
    }

    override fun initView() {

    }

    /**
     * Opens a single-image gallery picker with compression on; the chosen image comes back in
     * onActivityResult under CHOOSE_REQUEST.
     */
    private fun getImage() {
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .selectionMode(PictureConfig.SINGLE)
            .isCompress(true)
            .imageEngine(GlideEngine.createGlideEngine())
            .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    private var selectList: List<LocalMedia>? = null


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // REQUEST_CAMERA is also accepted, though getImage only starts the gallery. A cancelled
        // pick does not return RESULT_OK and is ignored.
        if (resultCode == Activity.RESULT_OK && (requestCode == PictureConfig.CHOOSE_REQUEST || requestCode == PictureConfig.REQUEST_CAMERA)) {
            selectList = PictureSelector.obtainMultipleResult(data)
            selectList?.let {
                if (it.isNotEmpty()) {
                    showLoading()
                    // The picker runs in single selection mode, so only the first item is used.
                    val localMedia = it[0]
                    // Only API level 29 exactly takes the Android Q path. Every other level uses
                    // the compressed path when compression ran, and the original path otherwise.
                    var path: String = if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                        //当前为android10
                        localMedia.getAndroidQToPath()
                    } else {
                        //统一到老版本
                        if (localMedia.isCompressed) {
                            localMedia.compressPath
                        } else {
                            localMedia.path
                        }
                    }
                    val file = File(path)
                    val requestBody = RequestBody.create(MediaType.parse("image/jpg"), file)
                    // The form field is named "file" and keeps the local file name. The body is
                    // labelled image/jpg whatever the real image format is.
                    val part = MultipartBody.Part.createFormData("file", file.name, requestBody)
                    // The request runs on an IO thread and its result is delivered on the main
                    // thread, so the view calls in both callbacks run on the UI thread.
                    KRequestManager.getInstance().getCKApi.uploadImg(part)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe({
                            hideLoading()
                            if (!::user.isInitialized) return@subscribe
                            // The upload result becomes the new album, and then the whole user is
                            // sent. Its success is reported through the editUserViewMode observer.
                            user.album = it
                            editUserViewMode.updateUser(user)
                            hideLoading()
                        }) {
                            it.printStackTrace()
                            hideLoading()
                            showToast("网络连接失败")
                        }
                }
            }

        }
    }

    override fun dataObserver() {
        hideLoading()
        quickObserveSuccess(mineViewMode.commonLiveData) {
            hideLoading()
            // Each successful load replaces user, and that first assignment is what makes it
            // usable by the dialog and upload handlers.
            user = it!!
        }
        quickObserveSuccess(editUserViewMode.commonLiveData) {
            hideLoading()
            showToast("修改成功")
        }
    }
}
