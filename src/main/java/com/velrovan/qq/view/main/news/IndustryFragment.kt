/*
 * Shows an industry news page whose first item fills a header and whose other items fill a list,
 * fetched from the view model by page number. initView sets up the list with pull-refresh and
 * load-more both off. initData requests page pageNum, and dataObserver splits each successful
 * result between the header views and the adapter. pageNum stays 1 in this class, so results take
 * the page-1 branch.
 */
package com.velrovan.qq.view.main.news

import androidx.recyclerview.widget.LinearLayoutManager

import com.velrovan.qq.R
import com.velrovan.qq.adapter.IndustryAdapter
import com.velrovan.ytapi.base.BaseViewFragment
import com.gardevik.tin.mvvm.MainFragmentViewMode
import com.gardevik.tin.utils.GlideUtils
import com.lielong.basemodule.annotation.BindViewModel
import kotlinx.android.synthetic.main.fragment_industry.*

import com.gardevik.tin.mode.Bean

class IndustryFragment : BaseViewFragment() {
    /**
     * Page number sent with the request; it also decides whether a result replaces the list and
     * header or is appended.
     */
    private  var pageNum = 1
    private lateinit var adapter: IndustryAdapter
    override fun getLayoutId(): Int {
         return R.layout.fragment_industry
    }

    override fun initListener() {
    }

    override fun initView() {
        adapter = IndustryAdapter()
        recycle.layoutManager = LinearLayoutManager(activity)
        recycle.adapter = adapter
        // With both gestures off, the list never asks for more data by itself.
        recycle.isPullRefreshEnabled = false
        recycle.isLoadingMoreEnabled = false
    }

    @BindViewModel
    lateinit var mainFragmentViewMode: MainFragmentViewMode
    override fun initData() {
        mainFragmentViewMode.getIndustryStorm(pageNum)
    }


    override fun dataObserver() {
        // Runs for each successful result; it hides the loading dialog and ends any load-more
        // state before touching the data.
        quickObserveSuccessF(mainFragmentViewMode.commonLiveData){
            hideLoading()
            recycle.loadMoreComplete()
            if(pageNum == 1){
                // For a 5-item page, indexes 1 to 4 are copied, so the adapter gets 4 rows; a
                // 1-item page gives it none.
                val list = ArrayList<Bean>()
                // the first item fills the header, the rest go to the list
                for (i in 1 until it!!.list.size){
                    list.add(it.list[i])
                }
                adapter.setData(list)
                // An empty page-1 list leaves the header as it was, after the adapter has been
                // given an empty list.
                val bean = it.list.getOrNull(0) ?: return@quickObserveSuccessF
                tv_title.text = bean.title
                tv_content.text = bean.content
                tv_name.text = bean.source
                tv_send_time.text = bean.publishTime
                tv_hot_num.text = bean.hot
                GlideUtils.setImg(context!!,iv_user_pic,bean.picture)
            }else{
                // Later pages append every item and leave the header alone.
                adapter.addData(it!!.list)
            }
        }
    }

}
