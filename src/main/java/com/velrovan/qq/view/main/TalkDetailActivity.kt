/*
 * Shows one talk post passed in through the intent, with its comments paged below, and lets the
 * user like it, comment on it and follow its author. initData fills the header from the Talk and
 * calls sendHttp, which asks the two view models for a page of comments, the like status and, for
 * another user's post, the follow status. Results come back through the LiveData observers in
 * dataObserver, which set the isZan and isFollow flags and update the views; the click handlers
 * read those flags to choose the request. pageNum is shared by the loading listener, sendHttp and
 * the comment observer, which replaces the list on page 1 and appends on later pages.
 */
package com.velrovan.qq.view.main

import android.text.Editable
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.velrovan.qq.R
import com.velrovan.qq.adapter.TalkCommentAdapter
import com.velrovan.ytapi.base.BaseViewActivity
import com.velrovan.ytapi.mode.Talk
import com.velrovan.ytapi.mvvm.TalkCommentViewMode
import com.velrovan.ytapi.utils.DateFormatUtils
import com.gardevik.tin.mvvm.CommunityViewMode
import com.gardevik.tin.utils.GlideUtils
import com.gardevik.tin.utils.SpUtils
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.lielong.basemodule.annotation.BindViewModel

import kotlinx.android.synthetic.main.activity_talk_detail.*

import java.util.ArrayList

class TalkDetailActivity : BaseViewActivity() {

    /**
     * Read from the intent in initData; every other method uses it after that, so initData must
     * run before sendHttp or any click handler.
     */
    private lateinit var talk: Talk
    private lateinit var adapter: TalkCommentAdapter

    /**
     * True once the server reports a like by this user or a like request succeeds; while true, the
     * like button only shows a toast.
     */
    var isZan: Boolean = false
    var isFollow = false
    /**
     * One-based comment page: at 1 the next result replaces the list, at higher values it is
     * appended.
     */
    private var pageNum: Int = 1
    @BindViewModel
    lateinit var communityViewMode: CommunityViewMode
    @BindViewModel
    lateinit var talkCommentViewMode: TalkCommentViewMode
    var isHasMore = true

    override fun getLayoutId(): Int {
        return R.layout.activity_talk_detail
    }

    override fun initView() {
        iv_follow.setBackgroundResource(R.mipmap.ic_follow_false)
        adapter = TalkCommentAdapter()
        recycler.layoutManager = LinearLayoutManager(this)
        recycler.adapter = adapter
        title_s.text = "详情"
        recycler?.setPullRefreshEnabled(false)
    }

    override fun initData() {
        // The cast throws if the extra is missing or is not a Talk.
        talk = intent.getSerializableExtra("data") as Talk
        GlideUtils.intoHead(this, talk.user.head, iv_head)
        tv_nick_name.text = talk.user.nickName
        tv_time.text = DateFormatUtils.getFormatTime(DateFormatUtils.getLongTime(talk.publishTime))
        tv_title.text = talk.content
        tv_content.text = talk.content
        tv_zan.text = talk.zanCount.toString()
        GlideUtils.intoNoPlaceholder(this, talk.picture, iv_pic)
        // The user's own post gets no follow button, and sendHttp skips the follow query in the
        // same case.
        if (talk.userId == SpUtils.getUser(this).id) {
            iv_follow.visibility = View.GONE
        }
        sendHttp()
    }

    fun sendHttp() {
        // The same 2 is passed to talkOperation when the like button is clicked.
        talkCommentViewMode.getComment(pageNum, talk.id)
        talkCommentViewMode.isZan(SpUtils.getUser(this).id, talk.id, 2)
        if (SpUtils.getUser(this).id != talk.userId) {
            communityViewMode.getFollow(SpUtils.getUser(this).id, talk.userId)
        }
        // Runs as soon as the requests are sent, not when they finish; the observers call
        // hideLoading again when results arrive.
        hideLoading()
    }

    override fun initListener() {

        recycler.setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onRefresh() {
                pageNum = 1
                sendHttp()
            }

            // Load-more reruns all of sendHttp, so like and follow status are fetched again with
            // each page.
            override fun onLoadMore() {
                pageNum += 1
                sendHttp()
            }
        })

        iv_dislike.setOnClickListener { showToast("反馈成功，系统将减少该类型的文章推送") }
        tv_zan.setOnClickListener {
            if (isZan) {
                showToast("您已赞过")
                return@setOnClickListener
            }
            talkCommentViewMode.talkOperation(SpUtils.getUser(this).id, talk.id, 2, "")
        }
        iv_send.setOnClickListener {
            if (tv_publish.text.isEmpty()) {
                showToast("评论不能为空")
            } else {
                talkCommentViewMode.talkOperation1(SpUtils.getUser(this).id, talk.id, tv_publish.text.toString())
            }
        }
        iv_follow.setOnClickListener {
            // Asks for the opposite of the current state: a follow when isFollow is false, an
            // unfollow when it is true.
            talkCommentViewMode.userFollow(SpUtils.getUser(this).id, talk.userId, !isFollow)
        }
        rl_back.setOnClickListener { finish() }
    }

    override fun dataObserver() {
        quickObserveSuccess(talkCommentViewMode.zanLiveData) {
            hideLoading()
            hideLoading()
            if (it!! > 0) {
                isZan = true
                // With a like found and a loaded count of 0, the count shown becomes 1; any other
                // count stays as loaded.
                if (talk.zanCount == 0) tv_zan.text = "1"
            } else {
                isZan = false
            }
        }

        quickObserveSuccess(communityViewMode.followLiveData1) {
            hideLoading()
            // Set, not flipped: every load-more asks again.
            isFollow = it == "true"
            if (isFollow) {
                iv_follow.setBackgroundResource(R.mipmap.ic_follow_true)
                iv_follow.text = "已关注"
            } else {
                iv_follow.setBackgroundResource(R.mipmap.ic_follow_false)
                iv_follow.text = "+关注"
            }
        }

        quickObserveSuccess(talkCommentViewMode.commonLiveData) {
            hideLoading()
            recycler.refreshComplete()
            recycler.loadMoreComplete()
            // An empty page leaves the list and the empty-state view as they were, though refresh
            // and load-more are still marked complete above.
            if (it!!.list.size > 0) {
                recycler.visibility = View.VISIBLE
                tv_null.visibility = View.GONE
                if (pageNum == 1) adapter.setData(ArrayList(it.list)) else adapter.addData(ArrayList(it.list))
                isHasMore = it.hasMore
                if (!isHasMore) {
                    // With no more pages, load-more is stopped and the footer's no-more text is
                    // blank.
                    recycler?.setLimitNumberToCallLoadMore(0)
                    recycler?.defaultFootView?.setNoMoreHint("")
                }
            }
        }


        quickObserveSuccess(talkCommentViewMode.talkOperationLiveData) {
            hideLoading()
            // Adds one to the count loaded with the post, e.g. 5 becomes 6; talk.zanCount itself
            // is not changed.
            tv_zan.text = (talk.zanCount + 1).toString()
            isZan = true
        }

        quickObserveSuccess(talkCommentViewMode.talkOperationLiveData1) {
            hideLoading()
            // Reloads only the first page of comments, so the list is replaced with one that
            // includes the new comment; like and follow status are not fetched again.
            pageNum = 1
            talkCommentViewMode.getComment(pageNum, talk.id)
            tv_publish.setText(Editable.Factory.getInstance().newEditable(""))
            showToast("评论成功")
        }

        quickObserve(talkCommentViewMode.userFollowLiveData) {
            it.onSuccess {
                hideLoading()
                // true means the asked change was made: a follow when isFollow was false.
                if (it as Boolean && !isFollow) {
                    showToast("关注成功")
                    iv_follow.setBackgroundResource(R.mipmap.ic_follow_true)
                    iv_follow.text = "已关注"
                    isFollow = true
                } else if (it) {
                    isFollow = false
                    showToast("取消关注")
                    iv_follow.setBackgroundResource(R.mipmap.ic_follow_false)
                    iv_follow.text = "+关注"
                }
            }
            it.onFailure {
                hideLoading()
                // Any failure shows the not-followed state, whatever the state was before.
                isFollow = false
                iv_follow.setBackgroundResource(R.mipmap.ic_follow_false)
                iv_follow.text = "+关注"
            }
        }

    }
}
