/*
 * Runs the splash screen: it waits 1250 ms, then shows the agreement dialog on first launch or
 * requests the remote config otherwise. Declining the agreement shows a notice that leads back to
 * the agreement dialog. Agreeing saves the first-launch flag and continues. The config body goes
 * to SplashRequest.init, whose callback opens the main or login screen based on the stored login
 * flag. A request error chooses between the same two screens directly. handler and d are kept so
 * onDestroy can cancel whatever is still pending.
 */
package com.velrovan.qq.view

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.example.outsideproject.web1.SplashRequest
import com.velrovan.qq.R
import com.velrovan.qq.view.main.MainActivity
import com.velrovan.ytapi.base.BaseViewActivity
import com.velrovan.ytapi.utils.StatusBarUtil
import com.velrovan.ytapi.widght.DialogType
import com.velrovan.ytapi.widght.FirstDialog
import com.velrovan.ytapi.widght.MyDialog
import com.velrovan.ytapi.widght.NewFirstDialog
import com.gardevik.tin.utils.SpUtils
import com.dalbetra.baselib.retrofit.RetrofitUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class WelcomeActivity : BaseViewActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_welcome
    }

    override fun initView() {
        StatusBarUtil.transparencyBar(this)
        runApp()
    }

    /**
     * Bound to the main looper so the delayed step runs on the UI thread, where the dialogs can be
     * shown.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Kept so onDestroy can dispose it, which stops a late response from opening another screen.
     */
    private var d: Disposable? = null

    override fun onDestroy() {
        super.onDestroy()
        // Leaving the splash screen drops the pending step and the config request with it.
        handler.removeCallbacksAndMessages(null)
        d?.dispose()
    }

    private fun runApp() {
        handler.postDelayed({
            // This stays true until onAgree saves false, so the agreement dialog returns on every
            // launch until the user accepts.
            if (SpUtils.getFirst(this@WelcomeActivity)) {
                showFirstDialog()
            } else {
                initPermission()
            }
        }, 1250)
    }

    private fun initPermission() {
        checkWebURL()
    }

    /**
     * Its only button reopens the agreement dialog, so the user can move past the splash screen
     * only by agreeing.
     */
    private fun showDialog() {
        val myDialog = MyDialog(
            this,
            "您需要同意${resources.getString(R.string.app_name)}《用户协议》与《隐私政策》，才可以使用相关服务",
            DialogType.ONLY_BTN_DIALOG
        )

        myDialog.setDialogListener {
            showFirstDialog()
        }
        myDialog.show()
    }

    private fun showFirstDialog() {
        val firstDialog =
            NewFirstDialog(this, getString(R.string.app_name))
        firstDialog.setDialogListener(object : FirstDialog.OnDialogListener {
            override fun onNotAgree() {
                showDialog()
            }

            override fun onAgree() {
                SpUtils.saveIsFirst(false, this@WelcomeActivity)
                initPermission()
            }

            // Differs from onPrivacy only in the "type" extra, which is 1 here and 2 there.
            override fun onUserAgreement() {
                val intent = Intent(
                    this@WelcomeActivity,
                    AgentWebActivity::class.java
                )
                val bundle = Bundle()
                bundle.putInt("type", 1)
                intent.putExtras(bundle)
                startActivity(intent)
            }

            override fun onPrivacy() {
                val intent = Intent(
                    this@WelcomeActivity,
                    AgentWebActivity::class.java
                )
                val bundle1 = Bundle()
                bundle1.putInt("type", 2)
                intent.putExtras(bundle1)
                startActivity(intent)
            }
        })
        firstDialog.show()
    }

    private fun checkWebURL() {
        // Runs before Api() every time checkWebURL is called.
        RetrofitUtil.getInstance().initRetrofit()
        d = RetrofitUtil.getInstance().Api().getConfig("https://mockapi.eolink.com/YOUR_PROJECT_ID/appconfig")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(
                { body: String ->
                    SplashRequest.init(this, body) {
                        if (SpUtils.getLogin(this@WelcomeActivity)) {
                            startActivity(Intent(this@WelcomeActivity, MainActivity::class.java))
                        } else {
                            startActivity(Intent(this@WelcomeActivity, LoginActivity::class.java))
                        }
                        // Finishing removes the splash from the back stack, so pressing back on
                        // the next screen does not return here.
                        finish()
                    }
                }
            ) { _: Throwable ->
                if (SpUtils.getLogin(this@WelcomeActivity)) {
                    startActivity(Intent(this@WelcomeActivity, MainActivity::class.java))
                } else {
                    startActivity(Intent(this@WelcomeActivity, LoginActivity::class.java))
                }
                finish()
            }
    }
}
