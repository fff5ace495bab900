/*
 * Shows a feed of live items loaded with a cursor. Each request passes lastId, and each non-empty
 * result appends its items and moves lastId to the last item's id. initData makes the first
 * request with lastId 0, and the load-more listener repeats the same call. Results are read
 * through Gson as NewCMode, and the lives of all its entries are flattened into one list.
 */
package com.velrovan.qq.view.main.news

import androidx.recyclerview.widget.LinearLayoutManager

import com.velrovan.qq.R
import com.velrovan.qq.adapter.NewCAdapter
import com.velrovan.ytapi.base.BaseViewFragment
import com.gardevik.tin.mode.NewCMode
import com.gardevik.tin.mvvm.NewCViewMode
import com.google.gson.Gson
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.lielong.basemodule.annotation.BindViewModel
import kotlinx.android.synthetic.main.fragment_new_c.*

class NewCFragment : BaseViewFragment(){

    override fun getLayoutId(): Int {
        return R.layout.fragment_new_c
    }

    @BindViewModel
    lateinit var newCViewMode: NewCViewMode
    private lateinit var newCAdapter: NewCAdapter
    // Cursor for the next request; it starts at 0 for the first load.
    private var lastId = 0

    override fun initView() {
        newCAdapter = NewCAdapter()
        recycler.layoutManager = LinearLayoutManager(requireActivity())
        recycler.adapter = newCAdapter
        // Only pull-refresh is turned off; load-more stays on and drives onLoadMore.
        recycler.isPullRefreshEnabled = false
    }

    override fun initData() {
        initHttpData()
    }

    override fun initListener() {

        recycler.setLoadingListener(object : XRecyclerView.LoadingListener{
            override fun onRefresh() {
                TODO("Not yet implemented")
            }

            override fun onLoadMore() {
                initHttpData()
            }

        })
    }


    fun initHttpData() {
        newCViewMode.getFinanceTalk(lastId)
    }

    override fun dataObserver() {
        quickObserveSuccessF(newCViewMode.commonLiveData) {
            // Called first, so the load-more footer resets even when nothing new arrives.
            recycler.loadMoreComplete()
            // The result is turned back into JSON and read as NewCMode; two entries with 3 and 2
            // lives give 5 items, in order.
            val lives = Gson().fromJson(Gson().toJson(it), NewCMode::class.java).list.flatMap { it.lives }
            // An empty result leaves lastId and the list as they were, so the next load-more sends
            // the same cursor.
            if (lives.isNotEmpty()) {
                // Load more asks for the items older than the last one shown
                lastId = lives.last().id
                newCAdapter.dataList.addAll(lives)
                newCAdapter.notifyDataSetChanged()
            }
        }
    }

}
