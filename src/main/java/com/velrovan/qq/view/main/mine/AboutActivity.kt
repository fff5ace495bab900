/*
 * Shows a static about page with a white title and a back icon, and closes when the back row is
 * tapped.
 */
package com.velrovan.qq.view.main.mine

import android.graphics.Color

import com.velrovan.qq.R
import com.velrovan.ytapi.base.BaseViewActivity
import com.velrovan.ytapi.utils.StatusBarUtil

import kotlinx.android.synthetic.main.activity_about.*

class AboutActivity : BaseViewActivity() {
    override fun getLayoutId(): Int {
        return  R.layout.activity_about
    }

    override fun initView() {
        StatusBarUtil.transparencyBar(this)
        iv_back.setImageResource(R.mipmap.ic_back)
        title_s.setTextColor(Color.parseColor("#ffffff"))
        title_s.text = "关于我们"
    }

    override fun initListener() {
        rl_back.setOnClickListener {
            finish()
        }
    }
}
