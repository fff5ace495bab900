/*
 * Builds the home tab: a banner, a grid and a horizontal row of market quotes, and a news list,
 * all filled from two requests started in initData. The quote request goes straight to both quote
 * adapters, while the news list arrives through the view model's LiveData, which dataObserver
 * turns into banner items, adapter data and a two-second ticker. Taps on shortcut views post
 * EventMode values on EventBus, which MainActivity turns into tab switches. Pull-to-refresh reruns
 * initData, and onDestroy stops the ticker.
 */
package com.velrovan.qq.view.main

import android.content.Intent
import android.util.Log
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velrovan.qq.R
import com.velrovan.qq.adapter.BannerMainAdapter
import com.velrovan.qq.adapter.FuturesQuotesAdapter
import com.velrovan.qq.adapter.FuturesQuotesAdapter1
import com.velrovan.qq.adapter.QhNewsAdapter
import com.velrovan.qq.utils.showLoginDialog
import com.velrovan.qq.view.SearchActivity
import com.velrovan.qq.view.SingInActivity
import com.velrovan.ytapi.base.BaseViewFragment
import com.gardevik.tin.mode.EventMode
import com.gardevik.tin.mvvm.MainFragmentViewMode
import com.gardevik.tin.utils.SpUtils
import com.lielong.basemodule.annotation.BindViewModel
import com.dalbetra.klinechart.request.base.KRequestManager
import com.dalbetra.klinechart.request.bean.MarketBean
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.youth.banner.Banner
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import com.gardevik.tin.mode.Bean

class MainFragment : BaseViewFragment(){

    @BindViewModel
    lateinit var mainFragmentViewMode:MainFragmentViewMode

    override fun getLayoutId(): Int {
        return R.layout.fragment_main
    }

    private var bannerMainAdapter: BannerMainAdapter?=null
    /**
     * Shared with bannerMainAdapter, which is built around this list; dataObserver clears and
     * refills it in place and passes it to the banner again.
     */
    private var listBean = ArrayList<Bean>()

    override fun initView() {
        // Only pull-to-refresh is used; the page has no load-more.
        requireView().findViewById<SmartRefreshLayout>(R.id.sm).setEnableLoadMore(false)
        hqAdapter = FuturesQuotesAdapter1()
        newsAdapter = FuturesQuotesAdapter()
        // recycler_quotes is a three-column grid using newsAdapter, and recycler_new is a
        // horizontal row using hqAdapter; initData gives both the same quote list.
        requireView().findViewById<RecyclerView>(R.id.recycler_quotes).layoutManager = GridLayoutManager(activity, 3)
        requireView().findViewById<RecyclerView>(R.id.recycler_quotes).adapter = newsAdapter
        requireView().findViewById<RecyclerView>(R.id.recycler_new).layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.recycler_new).adapter = hqAdapter
        bannerMainAdapter = BannerMainAdapter(listBean)
        requireView().findViewById<Banner<Bean, BannerMainAdapter>>(R.id.banner).setAdapter(bannerMainAdapter)
        qhNewsAdapter = QhNewsAdapter()
        requireView().findViewById<RecyclerView>(R.id.recycler_zx).layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.recycler_zx).adapter = qhNewsAdapter
    }

    override fun initListener() {
        requireView().findViewById<SmartRefreshLayout>(R.id.sm).setOnRefreshListener { initData() }
        requireView().findViewById<TextView>(R.id.iv_sing_in).setOnClickListener {
            // Opens SingInActivity only when SpUtils reports a login; otherwise it shows the login
            // dialog.
            if (SpUtils.getLogin(requireContext())) {
                startActivity(Intent(requireActivity(), SingInActivity::class.java))
            } else {
                showLoginDialog(requireActivity())
            }
        }
        requireView().findViewById<TextView>(R.id.tv_search).setOnClickListener {
            startActivity(Intent(requireActivity(), SearchActivity::class.java))
        }
        // For each "hq" event MainActivity shows the quotes tab. For each "dt" event it shows the
        // circle tab and, if it had to create that fragment, hands it the event with its second
        // value.
        requireView().findViewById<ImageView>(R.id.iv_hq).setOnClickListener { EventBus.getDefault().post(EventMode("hq", 0)) }
        requireView().findViewById<ImageView>(R.id.iv_banner).setOnClickListener { EventBus.getDefault().post(EventMode("hq", 0)) }
        requireView().findViewById<ImageView>(R.id.iv_dt).setOnClickListener { EventBus.getDefault().post(EventMode("dt", 1)) }
        requireView().findViewById<ImageView>(R.id.iv_nr).setOnClickListener { EventBus.getDefault().post(EventMode("dt", 2)) }
        requireView().findViewById<RelativeLayout>(R.id.rl_more_hq).setOnClickListener { EventBus.getDefault().post(EventMode("hq", 0)) }
        requireView().findViewById<RelativeLayout>(R.id.rl_more_hot).setOnClickListener { EventBus.getDefault().post(EventMode("hq", 0)) }
    }

    /**
     * Assigned only in initView, so initData and dataObserver must not run before it.
     */
    private lateinit var hqAdapter: FuturesQuotesAdapter1
    private lateinit var newsAdapter: FuturesQuotesAdapter
    private lateinit var qhNewsAdapter: QhNewsAdapter

    override fun initData() {
        // Runs on an IO thread and delivers on the main thread; both adapters get the same obj
        // list, cast to ArrayList. A failure is only logged, so the adapters keep their last data,
        // and this request never finishes the refresh indicator.
        KRequestManager.getInstance().getCKApi.getMarketData(0, 6, "CNFT", "SY")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ bean: MarketBean ->
                hqAdapter.setData(bean.getObj() as ArrayList<MarketBean.ObjBean>)
                newsAdapter.setData(bean.getObj() as ArrayList<MarketBean.ObjBean>)
            }, { e: Throwable ->
                e.message?.let { Log.e("TAG", it) }
            }
            ) { }

        // The result arrives through commonLiveData in dataObserver. hideLoading runs at once,
        // without waiting for either request.
        mainFragmentViewMode.getIndustryStorm()
        hideLoading()
    }

    /**
     * On each success, the refresh and load-more indicators stop, the banner and news list both
     * show the new list, and a fresh ticker replaces the old one.
     */
    override fun dataObserver() {
        // A refresh replaces listBean's news; it!! assumes a non-null success value.
        quickObserveSuccessF(mainFragmentViewMode.commonLiveData,observeSuccess = {
            requireView().findViewById<SmartRefreshLayout>(R.id.sm).finishRefresh()
            requireView().findViewById<SmartRefreshLayout>(R.id.sm).finishLoadMore()
            hideLoading()
            listBean.clear()
            listBean.addAll(it!!.list)
            requireView().findViewById<Banner<Bean, BannerMainAdapter>>(R.id.banner).setDatas(listBean)
            // A refresh replaces the running ticker, so stop the previous one first
            disposable?.dispose()
            disposable=Observable.interval( 2,TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { bannerIndex++
                    if (bannerIndex==listBean.size-1){
                        // bannerIndex advances every 2 s and wraps to 0 on reaching size-1, cycling
                        // 0..size-2; with 5 items it goes 1, 2, 3, 0. With fewer than two items
                        // the reset never matches and it keeps counting.
                        bannerIndex=0
                    }  }
            qhNewsAdapter.setData(it.list) ;requireView().findViewById<SmartRefreshLayout>(R.id.sm).finishLoadMore()
            requireView().findViewById<SmartRefreshLayout>(R.id.sm).finishRefresh()
        })
    }

    private var disposable: Disposable?=null
    /**
     * Advanced by the ticker set up in dataObserver.
     */
    private var bannerIndex = 0
    /**
     * Disposing here stops the interval ticker, which would otherwise keep firing after the
     * fragment is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        disposable?.dispose()
    }

}
