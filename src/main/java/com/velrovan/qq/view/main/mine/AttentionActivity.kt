/*
 * Lists the users the current user follows and lets them unfollow. initData asks fansViewMode for
 * the page and flag 1. Tapping a row opens DynamicActivity with that user's id. Tapping the follow
 * button calls userFollow, and a true result removes the tapped row. clickPos and allList link the
 * click to its response.
 */
package com.velrovan.qq.view.main.mine

import android.content.Intent

import androidx.recyclerview.widget.LinearLayoutManager

import com.velrovan.qq.R
import com.velrovan.qq.adapter.FansAdapter
import com.velrovan.ytapi.base.BaseViewActivity
import com.velrovan.ytapi.mode.User
import com.velrovan.ytapi.mvvm.TalkCommentViewMode
import com.gardevik.tin.adapter.inter.FansClick
import com.gardevik.tin.mvvm.FansViewMode
import com.gardevik.tin.utils.SpUtils
import com.lielong.basemodule.annotation.BindViewModel

import kotlinx.android.synthetic.main.activity_attention.*

class AttentionActivity : BaseViewActivity() {

    @BindViewModel
    lateinit var fansViewMode: FansViewMode

    @BindViewModel
    lateinit var talkCommentViewMode: TalkCommentViewMode

    // Page sent to getFansList; starts at 1.
    private var pageNum: Int = 1
    lateinit var fansAdapter: FansAdapter
    // Position of the last follow-button tap, read when the userFollow response comes in; a second
    // tap before that response overwrites it.
    var clickPos: Int = 0
    // Keeps every loaded row in the adapter's order, so a row can be removed by position and the
    // whole list set again.
    var allList = ArrayList<User>()

    override fun getLayoutId(): Int {
        return R.layout.activity_attention
    }

    override fun initView() {
        title_s.text = "关注列表"
        fansAdapter = FansAdapter()
        fansAdapter.type = 2
        recycler_fans.layoutManager = LinearLayoutManager(this)
        recycler_fans.adapter = fansAdapter

    }

    override fun initListener() {
        fansAdapter.setOnClick(object : FansClick {
            override fun itemClick(it: User) {
                val intent = Intent(this@AttentionActivity, DynamicActivity::class.java)
                intent.putExtra("id", it.id)
                this@AttentionActivity.startActivity(intent)
            }

            override fun itemGzClick(it: User, pos: Int) {
                clickPos = pos
                // Passes false as the last argument; only a true result removes the row.
                talkCommentViewMode.userFollow(
                        SpUtils.getUser(this@AttentionActivity).id,
                        it.id, false
                )
            }
        })
        rl_back.setOnClickListener {
            finish()
        }
    }

    override fun initData() {
        fansViewMode.getFansList(SpUtils.getUser(this).id, pageNum, 1)
    }

    override fun dataObserver() {
        quickObserveSuccess(fansViewMode.commonLiveData) {
            hideLoading()
            // Each result is added both to allList and to the adapter, so the two stay in step.
            val list = it!!.list as ArrayList<User>
            allList.addAll(list)
            fansAdapter.addData(list)
        }

        quickObserve(talkCommentViewMode.userFollowLiveData) {
            it.onSuccess {
                hideLoading()
                // A false result leaves the list unchanged.
                if (it as Boolean) {
                    allList.removeAt(clickPos)
                    fansAdapter.setData(allList)
                }
            }
            it.onFailure {
                hideLoading()
            }
        }
    }


}
