package com.lielong.basemodule.mvvm

import androidx.lifecycle.ViewModelStoreOwner
import com.lielong.basemodule.annotation.bindViewModels

/**
 * What an activity and a fragment screen share: its layout and its init sequence.
 */
interface IMvmView {
    fun getLayoutId(): Int

    fun initBefore() {}

    fun initView() {}

    fun initData() {}

    fun initListener() {}

    fun dataObserver() {}

    fun showLoading() {}

    fun hideLoading() {}

    /**
     * Binds the @BindViewModel fields, then runs the init sequence once; its layout is in place.
     */
    fun initScreen() {
        (this as ViewModelStoreOwner).bindViewModels()
        initBefore()
        initView()
        initListener()
        initData()
        dataObserver()
    }
}
