/*
 * Base fragment that inflates getLayoutId and starts initScreen once its view exists. initBefore
 * sets light status-bar mode through the host activity and builds a loading dialog. That dialog
 * stays private, so subclasses reach it only through showLoading and hideLoading, which do nothing
 * while it is null.
 */
package com.velrovan.ytapi.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

import com.lielong.basemodule.mvvm.IMvmFragment
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog

public abstract class BaseViewFragment : Fragment(), IMvmFragment {
    /**
     * Passing false leaves attaching the view to the fragment manager, which adds it to the
     * container itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(), container, false)

    // initView reads views, so the init sequence runs once the view exists.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initScreen()
    }

    override fun initBefore() {
        // The status bar belongs to the host activity's window, so this changes it for the whole
        // activity.
        QMUIStatusBarHelper.setStatusBarLightMode(activity)
        tipDialog = QMUITipDialog.Builder(activity)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("正在加载...")
                .create()
    }

    private var tipDialog : QMUITipDialog?=null
    override fun showLoading() {
        tipDialog?.show()
    }

    override fun hideLoading() {
        tipDialog?.dismiss()
    }

}
