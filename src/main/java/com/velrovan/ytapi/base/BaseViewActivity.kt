/*
 * Base activity that sets its content from getLayoutId and then runs initScreen. initBefore turns
 * on light status-bar mode and builds a loading dialog. showLoading and hideLoading show and
 * dismiss that dialog, and they do nothing until initBefore has created it.
 */
package com.velrovan.ytapi.base

import android.annotation.SuppressLint
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.velrovan.ytapi.utils.StatusBarUtil
import com.lielong.basemodule.mvvm.IMvmActivity
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog

public abstract class BaseViewActivity : AppCompatActivity(), IMvmActivity {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        initScreen()
    }

    @SuppressLint("WrongConstant")
    override fun initBefore() {
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        tipDialog = QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("正在加载...")
                .create()
    }

    override fun initView() {
        // A subclass that overrides initView drops this status-bar call unless it calls super.
        StatusBarUtil.StatusBarLightMode(this)
    }

    var tipDialog : QMUITipDialog?=null
    override fun showLoading() {
        tipDialog?.show()
    }

    override fun showToast(msg: String) {
        super.showToast(msg)
    }

    override fun hideLoading() {
        tipDialog?.dismiss()
    }


}
