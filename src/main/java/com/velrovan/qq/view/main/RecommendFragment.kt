/*
 * Shows the list from MainFragmentViewMode.getIndustryStorm as a two-column grid in reverse order.
 * Tapping the quotes icon posts EventMode("hq", 0) to the default EventBus, and NewsFragment
 * ignores that event because its name is not "资讯".
 */
package com.velrovan.qq.view.main

import androidx.recyclerview.widget.GridLayoutManager
import com.velrovan.qq.R
import com.velrovan.qq.adapter.RecommendAdapter
import com.velrovan.ytapi.base.BaseViewFragment
import com.gardevik.tin.mode.EventMode
import com.gardevik.tin.mvvm.MainFragmentViewMode
import com.lielong.basemodule.annotation.BindViewModel
import kotlinx.android.synthetic.main.fragment_recommend.*
import org.greenrobot.eventbus.EventBus

class RecommendFragment :BaseViewFragment() {
    @BindViewModel
    lateinit var fragmentViewMode: MainFragmentViewMode
    lateinit var recommendAdapter:RecommendAdapter
    override fun getLayoutId()= R.layout.fragment_recommend

    override fun initView() {
        super.initView()
        recommendAdapter=RecommendAdapter()
        recycler.layoutManager=GridLayoutManager(requireActivity(),2)
        recycler.adapter=recommendAdapter
    }

    override fun initListener() {
        super.initListener()
        iv_quotes.setOnClickListener {
            EventBus.getDefault().post(EventMode("hq",0))
        }
    }

    override fun initData() {
        super.initData()
        fragmentViewMode.getIndustryStorm()
        hideLoading()
    }

    override fun dataObserver() {
        super.dataObserver()
        quickObserveSuccessF(fragmentViewMode.commonLiveData){
            // reversed returns a new list, so a result of a, b, c is shown as c, b, a, and the
            // source list is left untouched.
            recommendAdapter.setData(ArrayList(it!!.list.reversed()))
            hideLoading()
        }
    }


}
