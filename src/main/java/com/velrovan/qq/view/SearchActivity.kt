/*
 * Searches community talks by matching text against their content. The keyword comes from the edit
 * field or from one of three hot-topic labels, which copy their text into the field first. The
 * first search asks the view model for the talk list. Its success observer refills dataList and
 * runs the filter, so later searches filter the cached list without reloading. Filtering hides the
 * hot-topic panel and then shows either the matches or the empty-result view.
 */
package com.velrovan.qq.view

import android.os.Handler
import android.text.Editable
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.velrovan.qq.R
import com.velrovan.qq.adapter.CommAdapter
import com.velrovan.ytapi.base.BaseViewActivity
import com.velrovan.ytapi.mode.Talk
import com.gardevik.tin.mvvm.CommunityViewMode
import com.lielong.basemodule.annotation.BindViewModel
import kotlinx.android.synthetic.main.activity_search.*

class SearchActivity : BaseViewActivity() {

    override fun getLayoutId(): Int = R.layout.activity_search

    @BindViewModel
    lateinit var communityViewMode: CommunityViewMode

    private lateinit var commAdapter: CommAdapter

    override fun initView() {
        commAdapter = CommAdapter()

        recycler_talks.layoutManager = LinearLayoutManager(this)
        recycler_talks.adapter = commAdapter
    }

    override fun initListener() {
        iv_back.setOnClickListener {
            finish()
        }
        tv_search.setOnClickListener {
            search()
        }
        tv_text1.setOnClickListener {
            onClickHot(tv_text1.text.toString())
        }
        tv_text2.setOnClickListener {
            onClickHot(tv_text2.text.toString())
        }
        tv_text3.setOnClickListener {
            onClickHot(tv_text3.text.toString())
        }
    }

    private fun onClickHot(str: String) {
        // Putting the label text into the field lets search1 read the keyword from et_search, just
        // as it does for a typed query.
        et_search.text = Editable.Factory.getInstance().newEditable(str)
        search()
    }

    private var first = true
    // the first search loads the talk list; later searches filter the loaded list
    private fun search() {
        if (first){
            first = false
            communityViewMode.getTalkList1()
        }else{
            search1()
        }

    }

    private fun search1() {
        showLoading()
        // Filtering runs on the main thread after a 1000 ms delay while the loading indicator is
        // shown. The match is a case-sensitive substring test on content, so an empty query
        // matches every talk.
        Handler().postDelayed({
            var matches = ArrayList<Talk>()
            for (talk in dataList) {
                if (talk.content.contains(et_search.text.toString())) {
                    matches.add(talk)
                }
            }
            ll_search_hot.visibility = View.GONE
            // When nothing matches, the adapter keeps its previous data, and only the list's
            // visibility changes.
            if (matches.size != 0) {
                commAdapter.setData(matches)
                tv_search_null.visibility = View.GONE
                recycler_talks.visibility = View.VISIBLE
            } else {
                tv_search_null.visibility = View.VISIBLE
                recycler_talks.visibility = View.GONE
            }
            hideLoading()
        }, 1000)
    }

    var dataList = ArrayList<Talk>()

    override fun dataObserver() {
        hideLoading()
        quickObserveSuccess(communityViewMode.commonLiveData) { bean ->
            hideLoading()
            // Clearing before addAll replaces the cache on each load instead of appending to it.
            dataList.clear()
            dataList.addAll(bean!!.list)
            search1()

        }
    }
}
