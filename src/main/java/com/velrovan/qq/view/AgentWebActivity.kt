/*
 * Shows one of two HTML pages bundled in the app's assets in a WebView and sets the title to
 * match; the "type" extra picks the page.
 */
package com.velrovan.qq.view

import com.velrovan.qq.R
import com.velrovan.ytapi.base.BaseViewActivity
import kotlinx.android.synthetic.main.activity_agent_web.*

/**
 * @Description: 用户协议（type 1）与隐私政策（type 2）
 */
class AgentWebActivity : BaseViewActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_agent_web
    }

    override fun initView() {
        super.initView()
        // A missing extra counts as 1; any value other than 1 opens the second page.
        if (intent.getIntExtra("type", 1) == 1) {
            title_s.text = "用户协议"
            web_view.loadUrl("file:///android_asset/user_agreement.html")
        } else {
            title_s.text = "隐私政策"
            web_view.loadUrl("file:///android_asset/privacy_policy.html")
        }
    }

    override fun initListener() {
        rl_back.setOnClickListener {
            finish()
        }
    }
}
