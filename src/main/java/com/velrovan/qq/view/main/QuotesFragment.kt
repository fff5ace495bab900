/*
 * Loads market data page by page through KRequestManager into one list, with pageNum and pageSize
 * shared across every request. Refresh sets pageNum back to 1, and load more raises it before
 * initXData runs, so each request reads the page it should fetch. Page 1 replaces the list and
 * later pages append to it. A failed request rolls pageNum back, so the next load more asks for
 * the same page again.
 */
package com.velrovan.qq.view.main

import androidx.recyclerview.widget.LinearLayoutManager
import com.velrovan.qq.R
import com.velrovan.qq.adapter.HqAllAdapter
import com.velrovan.ytapi.base.BaseViewFragment
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.dalbetra.klinechart.request.base.KRequestManager
import com.dalbetra.klinechart.request.bean.MarketBean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_quotes.*

class QuotesFragment :BaseViewFragment() {
    lateinit var adapter: HqAllAdapter
    // Fixed at 20 rows per request.
    private var pageSize:Int=20
    // Counts from 1, so after two successful load-more calls it is 3.
    private var pageNum:Int=1
    override fun getLayoutId()= R.layout.fragment_quotes

    override fun initView() {
        adapter=HqAllAdapter()
        quotes_xry.layoutManager=LinearLayoutManager(requireActivity())
        quotes_xry.adapter=adapter
        quotes_xry.setPullRefreshEnabled(false)
        sm.setEnableLoadMore(false)
        sm.setOnRefreshListener {
            pageNum=1
            initData()
        }
    }

    override fun initData() {
        initXData()
    }

    fun initXData(){
        // The request runs on the io scheduler, and the result comes back on the main thread
        // because both callbacks touch the adapter and the views.
        KRequestManager.getInstance().ckApi.getMarketData(pageNum,pageSize,"CNFT","SY").subscribeOn(Schedulers.io()).observeOn(
            AndroidSchedulers.mainThread()
        ).subscribe({
            sm.finishRefresh()
            sm.finishLoadMore()
            // first page replaces the list, later pages append
            if (pageNum==1) {
                adapter.setData(it.obj as ArrayList<MarketBean.ObjBean>)
            } else {
                adapter.addData(it.obj as ArrayList<MarketBean.ObjBean>)
            }
            // Resets the XRecyclerView's loading state so it will accept the next load-more
            // gesture.
            quotes_xry.refreshComplete()
        }, { e ->
            e.printStackTrace()
            // A failed load more asks for the same page next time.
            if (pageNum > 1) pageNum -= 1
            sm.finishRefresh()
            sm.finishLoadMore()
            quotes_xry.refreshComplete()
        })
    }

    override fun initListener() {
        quotes_xry.setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onRefresh() {
                pageNum=1
                initXData()
            }

            override fun onLoadMore() {
                // Raised before the request, so a load more from page 1 fetches page 2.
                pageNum+=1
                initXData()
            }
        })
    }
}
