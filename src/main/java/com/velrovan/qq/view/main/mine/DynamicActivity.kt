/*
 * Shows a user's profile counts and post list for the id passed in the launching intent. initData
 * reads that id and asks MineViewMode for the user info and DynamicViewMode for the first page of
 * posts. The observers in dataObserver then fill the avatar, the three counters and the
 * PostAdapter as each result arrives. Refresh and load-more are switched off on the list.
 */
package com.velrovan.qq.view.main.mine

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.velrovan.qq.R
import com.velrovan.qq.adapter.PostAdapter
import com.velrovan.ytapi.base.BaseViewActivity
import com.velrovan.ytapi.utils.StatusBarUtil
import com.gardevik.tin.mvvm.DynamicViewMode
import com.gardevik.tin.mvvm.MineViewMode
import com.gardevik.tin.utils.GlideUtils
import com.lielong.basemodule.annotation.BindViewModel
import kotlinx.android.synthetic.main.activity_dynamic.*

class DynamicActivity : BaseViewActivity() {

    @BindViewModel
    lateinit var mineViewMode: MineViewMode

    @BindViewModel
    lateinit var dynamicViewMode: DynamicViewMode

    private lateinit var postAdapter: PostAdapter

    // Target user id; it stays 0 when the intent has no "id" extra, and 0 is then sent to both
    // requests.
    var id = 0


    override fun getLayoutId(): Int {
        return R.layout.activity_dynamic
    }

    override fun initView() {
        StatusBarUtil.transparencyBar(this)
        postAdapter = PostAdapter()
        recycler_dt.setPullRefreshEnabled(false)
        recycler_dt.setLoadingMoreEnabled(false)
        recycler_dt.layoutManager = LinearLayoutManager(this)
        recycler_dt.adapter = postAdapter
    }

    override fun initData() {
        id = intent.getIntExtra("id", 0)
        mineViewMode.getUserInfo(id)
        // pageNum is declared further down, but its initializer runs when the object is built, so
        // it is already 1 here.
        dynamicViewMode.getPostList(id, pageNum)
    }

    private var pageNum = 1
    override fun initListener() {
        rl_back.setOnClickListener {
            finish()
        }
    }


    override fun dataObserver() {
        quickObserveSuccess(mineViewMode.commonLiveData) {
            hideLoading()
            if (it!!.album.isNotEmpty()) {
                GlideUtils.setImg(this, iv_user_pic, it.album)
            }
            tv_dt.text = it.talkCount.toString()
            tv_gz.text = it.followCount.toString()
            tv_fs.text = it.fansCount.toString()
        }
        quickObserveSuccess(dynamicViewMode.commonLiveData) {
            hideLoading()
            // An empty list leaves ll_null as it was. Nothing in this class changes pageNum from
            // 1, so a non-empty list replaces the adapter contents rather than appending to them.
            if (it!!.list.isNotEmpty()) {
                ll_null.visibility = View.GONE
                if (pageNum == 1) {
                    postAdapter.setData(it.list)
                } else {
                    postAdapter.addData(it.list)
                }

            }
        }
    }
}
