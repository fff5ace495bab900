/*
 * Shows a seven-day sign-in grid with a sign-in button for the user whose id comes from SpUtils.
 * initView builds the seven unsigned day entries and binds them to the grid. initData starts two
 * requests, for sign-in history and for today's status, and dataObserver handles their replies.
 * History marks days as signed, the status reply sets isSign and the button text, and a successful
 * sign-in reruns initData to refresh both.
 */
package com.velrovan.qq.view

import android.util.Log
import androidx.recyclerview.widget.GridLayoutManager
import com.velrovan.qq.R
import com.velrovan.qq.SingInBean
import com.velrovan.qq.adapter.SingInAdapter
import com.velrovan.ytapi.base.BaseViewActivity
import com.velrovan.ytapi.utils.DateFormatUtils
import com.velrovan.ytapi.utils.StatusBarUtil
import com.gardevik.tin.mvvm.SingViewMode
import com.gardevik.tin.utils.SpUtils
import com.lielong.basemodule.annotation.BindViewModel
import kotlinx.android.synthetic.main.activity_sing_in.*
import java.util.Date

class SingInActivity : BaseViewActivity() {

    /**
     * Never assigned in this class and read without a null check, so it must be set before
     * initData or the button's click handler runs.
     */
    @BindViewModel
    lateinit var singViewMode: SingViewMode
    private lateinit var singInAdapter: SingInAdapter
    /**
     * Holds the seven day entries in order. The history observer flips their qd flags in place on
     * this same list, which the adapter received in initView.
     */
    private val singInData = arrayListOf<SingInBean>()
    /**
     * Set only by the status observer. It stays false until that reply arrives, so an early click
     * sends a sign-in request.
     */
    var isSign = false

    override fun initView() {
        StatusBarUtil.transparencyBar(this)
        title_s.text = "签到"
        singInAdapter = SingInAdapter()

        singInData.add(SingInBean("第一天", false, 0))
        singInData.add(SingInBean("第二天", false, 0))
        singInData.add(SingInBean("第三天", false, 0))
        singInData.add(SingInBean("第四天", false, 0))
        singInData.add(SingInBean("第五天", false, 0))
        singInData.add(SingInBean("第六天", false, 0))
        singInData.add(SingInBean("第七天", false, 0))

        singInAdapter.setData(singInData)

        // A span count of 7 puts all seven days in a single row.
        recycle.layoutManager = GridLayoutManager(this, 7)
        recycle.adapter = singInAdapter
    }

    override fun initData() {
        val uid = SpUtils.getUser(this).id
        singViewMode.getHistorySing(uid)
        hideLoading()
        // Neither request waits for the other, and each reply arrives through its own LiveData in
        // dataObserver.
        singViewMode.isSing(uid)
        hideLoading()
    }

    override fun initListener() {
        rl_back.setOnClickListener { finish() }
        tv_sing_btn.setOnClickListener {
            if (isSign) {
                showToast("今日已签到")
            } else {
                val uid = SpUtils.getUser(this).id
                singViewMode.sing(uid)
            }
        }
    }

    override fun dataObserver() {
        quickObserveSuccess(singViewMode.historySingLiveData) {
            hideLoading()
            // Counts the history records that fall in the current week, treating time as seconds.
            // For example, three records this week and one from last week give index 3, which
            // marks the first three days as signed.
            var index = 0
            for (sing in it!!) {
                if (DateFormatUtils.isSameWeekWithToday(Date(sing.time * 1000))) {
                    index++
                }
            }
            if (index > 0) {
                var i = 0
                while (i < index) {
                    singInData[i].qd = true // 按本周签到次数，从第一天起依次标记为已签到
                    i++
                }
            }

            for (day in singInData) {
                Log.e("TAG8888", "${day.qd} ")
            }

            singInAdapter.notifyDataSetChanged()
        }

        quickObserve(singViewMode.isSingLiveData) {
            hideLoading()

            // Only a failure result changes state. The message "今日未签到" means not signed, and any
            // other failure message is treated as already signed.
            it.onFailure {
                when (it) {
                    "今日未签到" -> {
                        isSign = false
                        tv_sing_btn.text = "签到"
                    }

                    else -> {
                        isSign = true
                        tv_sing_btn.text = "已签到"
                    }
                }
            }
        }

        quickObserveSuccess(singViewMode.singLiveData) {
            hideLoading()
            // Refetches history and status so the grid and button show the new sign-in.
            initData()
            showToast("签到成功")
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_sing_in
    }
}
