package com.velrovan.qq.utils

import android.app.Activity
import android.content.Intent

import com.velrovan.qq.AppApplication
import com.velrovan.qq.view.LoginActivity
import com.velrovan.ytapi.utils.MyUtil
import com.velrovan.ytapi.utils.getDf
import com.gardevik.tin.utils.SpUtils
import com.qmuiteam.qmui.widget.dialog.QMUIDialog

fun getMarketName(n: String?): String {
    return MyUtil.getMarketName(n)
}

/**
 * zf is already in per cent: 1.254 gives "+1.25%", -0.8 gives "-0.80%", 0 counts as rising.
 */
fun getMarketChange(zf: Double): String {
    return if (zf >= 0) "+${getDf(zf)}%" else "${getDf(zf)}%"
}

fun isLogin(): Boolean {
    return SpUtils.getLogin(AppApplication.instance!!)
}

fun showLoginDialog(activity: Activity) {
    QMUIDialog.MessageDialogBuilder(activity)
        .setTitle("提示")
        .setMessage("请先登录")
        .addAction("取消") { dialog, _ ->
            dialog.dismiss()
        }
        .addAction("去登录") { dialog, _ ->
            dialog.dismiss()
            activity.startActivity(Intent(activity, LoginActivity::class.java))
        }.show()
}

// Same JVM signature as the function above, hence the other JVM name.
@JvmName("showLoginDialogOf")
fun Activity.showLoginDialog() {
    showLoginDialog(this)
}
