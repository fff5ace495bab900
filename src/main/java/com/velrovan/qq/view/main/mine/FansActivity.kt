/*
 * Shows the stored user's fans in a list and lets the user follow or unfollow each fan. initData
 * asks fansViewMode for one page of fans. dataObserver then sends one follow-status request per
 * fan through communityViewMode and writes each reply into the fan's isl flag, in reply order. The
 * page is added to allList and the adapter only after the last reply. A follow tap stores clickPos
 * and calls userFollow, and that call's reply flips the flag at clickPos and redraws that row.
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
import com.gardevik.tin.mvvm.CommunityViewMode
import com.gardevik.tin.mvvm.FansViewMode
import com.gardevik.tin.utils.SpUtils
import com.lielong.basemodule.annotation.BindViewModel
import kotlinx.android.synthetic.main.activity_fans.*

class FansActivity : BaseViewActivity() {
    @BindViewModel
    lateinit var fansViewMode: FansViewMode

    @BindViewModel
    lateinit var talkCommentViewMode: TalkCommentViewMode

    @BindViewModel
    lateinit var communityViewMode: CommunityViewMode

    // Holds every fan added so far, in the same order as the adapter, so an adapter position such
    // as clickPos indexes it directly.
    var allList = arrayListOf<User>()
    var clickPos = 0
    private var pageNum: Int = 1
    lateinit var fansAdapter: FansAdapter
    override fun getLayoutId(): Int {
        return R.layout.activity_fans
    }

    override fun initView() {
        title_s.text = "粉丝列表"
        fansAdapter = FansAdapter()
        recycler_fans.layoutManager = LinearLayoutManager(this)
        recycler_fans.adapter = fansAdapter
    }

    override fun initListener() {
        rl_back.setOnClickListener {
            this.finish()
        }

        fansAdapter.setOnClick(object : FansClick {
            override fun itemClick(it: User) {
                val intent = Intent(this@FansActivity, DynamicActivity::class.java)
                intent.putExtra("id", it.id)
                startActivity(intent)
            }

            // The result arrives later in userFollowLiveData, so pos is kept in clickPos to tell
            // that observer which row to update.
            override fun itemGzClick(it: User, pos: Int) {
                clickPos = pos
                // The third argument is the requested state: a fan with isl true (already
                // followed) sends false, and one with isl false sends true.
                talkCommentViewMode.userFollow(
                    SpUtils.getUser(this@FansActivity).id,
                    it.id,
                    !it.isl
                )
            }

        })

    }

    override fun initData() {
        // pageNum starts at 1 and is not changed anywhere in this class.
        fansViewMode.getFansList(SpUtils.getUser(this).id, pageNum, 2)
    }

    override fun dataObserver() {
        // Shared by both observers below: each fans reply replaces this list, and the
        // follow-status replies fill it by index.
        var list = arrayListOf<User>()
        quickObserveSuccess(fansViewMode.commonLiveData) {
            hideLoading()
            list = it!!.list as ArrayList<User>
            for (user in it.list!!) {
                // Replies carry no fan id, so they are matched to fans only by the order they
                // arrive in.
                communityViewMode.getFollow(SpUtils.getUser(this).id, user.id)
            }
        }

        // Each follow-status reply fills the next fan's flag; the page is shown once all replies arrived
        var i = 0
        quickObserveSuccess(communityViewMode.followLiveData1) {
            // The reply is cast to String; only the exact text "true" sets isl, and any other text
            // clears it.
            list[i++].isl = it as String == "true"
            // Example: for a page of 3 fans, nothing is shown after replies 1 and 2; the third
            // reply makes i equal 3 and adds the whole page.
            if (i == list.size) {
                allList.addAll(list)
                fansAdapter.addData(list)
            }

        }

        quickObserve(talkCommentViewMode.userFollowLiveData) {
            onSuccess {
                hideLoading()
                val success = it as Boolean
                // The branch is chosen by isl before the flip: false means a follow just
                // succeeded, true means an unfollow did. If success is false, no toast is shown
                // and isl stays as it was, but the row is still redrawn.
                if (success && !allList[clickPos].isl) {
                    showToast("关注成功")
                    allList[clickPos].isl = !allList[clickPos].isl
                } else if (success && allList[clickPos].isl) {
                    showToast("取消关注")
                    allList[clickPos].isl = !allList[clickPos].isl
                }
                fansAdapter.notifyItemChanged(clickPos)
            }

            onFailure {
                hideLoading()
            }
        }
    }
}
