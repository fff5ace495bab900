/*
 * Builds a community screen with a paged talk feed, a two-item preview of that feed, two news
 * items and a horizontal strip of followed users. It also requests a fans list for the logged-in
 * user. initView creates the adapters and routes follow-button clicks to talkCommentViewMode.
 * initData fires requests on four view models, and dataObserver receives their results, fills the
 * adapters and stops the refresh and load-more indicators. pageSize is shared state:
 * pull-to-refresh resets it, load-more raises it, and the talk observer reads it to choose between
 * replacing and appending.
 */
package com.velrovan.qq.view.main

import android.app.Activity
import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.velrovan.qq.R
import com.velrovan.qq.adapter.CommAdapter
import com.velrovan.qq.adapter.CommAdapter1
import com.velrovan.qq.adapter.FansAdapter1
import com.velrovan.qq.adapter.FollowAdapter
import com.velrovan.qq.adapter.NewsAdapter
import com.velrovan.qq.utils.showLoginDialog
import com.velrovan.qq.view.main.find.SendMsgActivity
import com.velrovan.ytapi.base.BaseViewFragment
import com.velrovan.ytapi.mode.User
import com.velrovan.ytapi.mvvm.TalkCommentViewMode
import com.gardevik.tin.adapter.inter.FansClick
import com.gardevik.tin.mvvm.CommunityViewMode
import com.gardevik.tin.mvvm.FansViewMode
import com.gardevik.tin.mvvm.MainFragmentViewMode
import com.gardevik.tin.utils.SpUtils
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.lielong.basemodule.annotation.BindViewModel

import kotlinx.android.synthetic.main.fragment_find.*

class FindFragment : BaseViewFragment() {
    @BindViewModel
    lateinit var communityViewMode: CommunityViewMode

    @BindViewModel
    lateinit var talkCommentViewMode: TalkCommentViewMode

    @BindViewModel
    lateinit var mainFragmentViewMode: MainFragmentViewMode

    @BindViewModel
    lateinit var fansViewMode: FansViewMode

    // commAdapter1 backs the full feed in x_recycle, while commAdapter gets only the first two
    // talks of page 1 and is shown in tab_recycle.
    internal lateinit var commAdapter: CommAdapter
    internal lateinit var commAdapter1: CommAdapter1
    private lateinit var followAdapter: FollowAdapter
    private lateinit var newsAdapter: NewsAdapter
    private lateinit var fansAdapter: FansAdapter1

    override fun getLayoutId(): Int {
        return R.layout.fragment_find
    }

    override fun initView() {
        // Load-more is turned off on sr because paging comes from x_recycle's own loading listener
        // further down.
        sr.setEnableLoadMore(false)
        commAdapter1 = CommAdapter1()
        commAdapter = CommAdapter()
        newsAdapter = NewsAdapter()
        fansAdapter = FansAdapter1()
        // A follow click sends the opposite of the user's isl flag, so a user with isl true is
        // sent false. It also passes the id of the logged-in user read from SpUtils.
        commAdapter1.setClick(object : FansClick {
            override fun itemGzClick(it: User, pos: Int) {
                talkCommentViewMode.userFollow(SpUtils.getUser(requireActivity()).id, it.id, !it.isl)
            }

            override fun itemClick(it: User) {

            }

        })

        // Pull-refresh on x_recycle is turned off so that only sr triggers a refresh, which resets
        // pageSize.
        x_recycle.setPullRefreshEnabled(false)
        x_recycle.layoutManager = LinearLayoutManager(activity)
        x_recycle.adapter = commAdapter1
        news_recycle.layoutManager = LinearLayoutManager(activity)
        news_recycle.adapter = newsAdapter
        followAdapter = FollowAdapter()

        // The followed-users strip scrolls horizontally and is filled from followLiveData.
        com_recycle.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        com_recycle.adapter = followAdapter
        followAdapter.click(object : FansClick {
            override fun itemGzClick(it: User, pos: Int) {
                talkCommentViewMode.userFollow(SpUtils.getUser(requireActivity()).id, it.id, !it.isl)

                hideLoading()
            }

            override fun itemClick(it: User) {
            }

        })
    }

    // pageSize holds the page number, not a size. It starts at 1, goes back to 1 on refresh, and
    // each load-more raises it by one.
    var pageSize = 1

    // Each call only starts a request; its result arrives later through the matching observer in
    // dataObserver.
    override fun initData() {
        mainFragmentViewMode.getIndustryStorm()
        communityViewMode.getTalkList(pageSize)

        hideLoading()
        // The fans and follow requests need a logged-in user id, so a guest sees the follow strip
        // and tv_more hidden instead.
        if (SpUtils.getLogin(requireContext())) {
            fansViewMode.getFansList(SpUtils.getUser(requireContext()).id, 1, 2)
            communityViewMode.getAllFollow(SpUtils.getUser(requireContext()).id.toLong())

            hideLoading()
            com_recycle.visibility = View.VISIBLE
        } else {
            tv_more.visibility = View.GONE
            com_recycle.visibility = View.GONE
        }
    }

    override fun initListener() {
        sr.setOnRefreshListener {
            // Resetting pageSize before initData makes the next talk result replace the feed
            // rather than append to it.
            pageSize = 1
            initData()
        }
        // Opening the send screen needs a login; a guest gets the login dialog instead.
        iv_send.setOnClickListener {
            val login = SpUtils.getLogin(requireContext())
            if (login) {
                startActivity(Intent(requireContext(), SendMsgActivity::class.java))
            } else {
                showLoginDialog(requireContext() as Activity)
            }
        }
        x_recycle.setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onLoadMore() {
                // Raising pageSize before the request makes the observer see a value above 1 and
                // append the returned page.
                pageSize++
                communityViewMode.getTalkList(pageSize)
                x_recycle.loadMoreComplete()
                hideLoading()
            }

            override fun onRefresh() {

            }

        })
    }

    override fun dataObserver() {
        // The success, failure and exception branches all stop sr and x_recycle indicators, so no
        // spinner stays on whichever way the request ends.
        quickObserveF(communityViewMode.commonLiveData) {
            onSuccess {
                hideLoading()
                sr.finishRefresh()
                sr.finishLoadMore()
                x_recycle.loadMoreComplete()
                // pageSize 1 means the first page: it replaces the main list and feeds the first
                // two entries to tab_recycle. Any later page is appended to commAdapter1 instead.
                if (pageSize == 1) {
                    commAdapter1.setData(it.list)
                    // take(2) tolerates short pages: a page with one talk gives a one-item
                    // preview, and an empty page gives an empty one.
                    val list = ArrayList(it.list.take(2))
                    commAdapter.setData(list)
                    tab_recycle.layoutManager = LinearLayoutManager(context)
                    tab_recycle.adapter = commAdapter
                } else {
                    commAdapter1.addData(it.list)
                }

            }
            onFailure {
                hideLoading()
                sr.finishRefresh()
                sr.finishLoadMore()
                x_recycle.loadMoreComplete()
            }
            onException {
                hideLoading()
                sr.finishRefresh()
                sr.finishLoadMore()
                x_recycle.loadMoreComplete()
            }
        }
        // After filling the strip, getFollow is called once per followed user, so ten follows
        // start ten requests.
        quickObserveSuccessF(communityViewMode.followLiveData) {
            hideLoading()
            sr.finishRefresh()
            sr.finishLoadMore()
            followAdapter.setData(it)
            for (user in it) {
                communityViewMode.getFollow(SpUtils.getUser(requireContext()).id, user.id)
                hideLoading()
            }
        }
        quickObserveSuccessF(talkCommentViewMode.userFollowLiveData) {
            hideLoading()
        }

        quickObserveSuccessF(mainFragmentViewMode.commonLiveData) {
            hideLoading()
            // Only the first two news entries reach newsAdapter; any further entries are dropped.
            val list1 = ArrayList(it.list.take(2))
            newsAdapter.setData(list1)
        }
        quickObserveSuccessF(fansViewMode.commonLiveData) {
            hideLoading()
            val list1 = ArrayList<User>()
            // Show at most the first five fans
            if (it.list.size > 5) {
                // The loop adds indices 0 through 4 and runs only when the list has more than five
                // entries, so index 4 always exists. For example, eight fans yield five.
                var index = 0
                do {
                    list1.add(it.list[index])
                    index++
                } while (index <= 4)
            } else {
                list1.addAll(it.list)
            }
            fansAdapter.setData(list1)
        }
    }
}
