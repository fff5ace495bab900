/*
 * Collects a phone number and a feedback message, checks them, and then pretends to submit them.
 * The title bar's right-hand text works as the submit button. check() stops at the first failed
 * rule and shows a toast. Otherwise it shows loading for one second, then a success toast, and
 * closes the screen. Nothing is sent anywhere in this code.
 */
package com.velrovan.qq.view.main.mine

import android.os.Handler
import android.os.Looper
import android.view.View

import com.velrovan.qq.R
import com.velrovan.ytapi.base.BaseViewActivity
import kotlinx.android.synthetic.main.activity_feedback.*

class FeedbackActivity : BaseViewActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_feedback
    }

    override fun initView() {
        tv_right.text = "提交"
        title_s.text = "反馈"
        tv_right.visibility = View.VISIBLE
    }

    override fun initListener() {
        rl_back.setOnClickListener {
            this.finish()
        }

        tv_right.setOnClickListener {
            check()
        }
    }


    fun check() {
        val phone = ed_iphone.text.toString()
        val msg = ed_msg.text.toString()
        if (phone.isEmpty()) {
            showToast("请输入手机号")
            return
        }

        // Only the length is checked, so any 11 characters pass, whether or not they are digits.
        if (phone.length != 11) {
            showToast("请输入正确的手机号")
            return
        }


        if (msg.isEmpty()) {
            showToast("请输入反馈内容")
            return
        }

        showLoading()

        val handler = Handler(Looper.getMainLooper())
        // The 1000 ms delay runs on the main looper, so the UI calls inside it run on the main
        // thread.
        handler.postDelayed({
            hideLoading()
            showToast("反馈成功")
            finish()
        },1000)
    }
}
