/*
 * Shows the list returned by MainFragmentViewMode.getIndustryStorm in a vertical list that
 * supports pull to refresh only. initData starts the request, and dataObserver receives the result
 * through commonLiveData, replaces the adapter's data and ends the refresh.
 */
package com.velrovan.qq.view.main

import androidx.recyclerview.widget.LinearLayoutManager
import com.velrovan.qq.R
import com.velrovan.qq.adapter.QhNewsAdapter1
import com.velrovan.ytapi.base.BaseViewFragment
import com.gardevik.tin.mvvm.MainFragmentViewMode
import com.lielong.basemodule.annotation.BindViewModel
import kotlinx.android.synthetic.main.fragment_q_h_news.*

class QHNewsFragment :BaseViewFragment() {
    @BindViewModel
    lateinit var mainFragmentViewMode: MainFragmentViewMode
    lateinit var qhNewsAdapter1: QhNewsAdapter1
    override fun getLayoutId()= R.layout.fragment_q_h_news

    override fun initView() {
        super.initView()
        qhNewsAdapter1=QhNewsAdapter1()
        recycler.layoutManager=LinearLayoutManager(requireActivity())
        recycler.adapter=qhNewsAdapter1
        // Load more is disabled, so pull to refresh is the only way to reload.
        sm.setEnableLoadMore(false)
    }



    override fun initListener() {
        super.initListener()
         sm.setOnRefreshListener {
             initData()
         }
    }

    override fun initData() {
        super.initData()
        mainFragmentViewMode.getIndustryStorm()
        hideLoading()
    }

    override fun dataObserver() {
        super.dataObserver()
        quickObserveSuccessF(mainFragmentViewMode.commonLiveData){
            // Replaces the whole list.
            qhNewsAdapter1.setData(it!!.list)
            sm.finishRefresh()
            // The layout is told that there is no further data, which matches the single, unpaged
            // request.
            sm.finishRefreshWithNoMoreData()
            hideLoading()
        }
    }
}
