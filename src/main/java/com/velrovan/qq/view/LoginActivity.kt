/*
 * Runs the login screen, with a password mode and a verification-code mode chosen by the shared
 * type field. Setup styles the register link, and the tab listeners switch modes by setting type
 * and calling changeModeLogin. checkInfo validates the inputs for the current mode, then sends the
 * login request on the IO scheduler and handles the reply on the main thread. A success stores the
 * user, the login flag and the account, then opens MainActivity. dataObserver applies the same
 * success steps to results delivered through loginLiveData.
 */
package com.velrovan.qq.view

import android.content.Intent
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.View

import com.velrovan.qq.R
import com.velrovan.qq.view.main.MainActivity
import com.velrovan.ytapi.base.BaseViewActivity
import com.velrovan.ytapi.mode.User
import com.velrovan.ytapi.mode.User1
import com.velrovan.ytapi.utils.SpUtils1
import com.velrovan.ytapi.utils.StatusBarUtil
import com.google.gson.Gson
import com.gardevik.tin.mvvm.LoginViewMode
import com.gardevik.tin.utils.SpUtils
import com.lielong.basemodule.annotation.BindViewModel
import com.dalbetra.baselib.retrofit.RetrofitUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_login.*

/**
 * @Description: 登录界面
 */
class LoginActivity : BaseViewActivity() {
    @BindViewModel
    lateinit var loginViewMode: LoginViewMode
    // 1 means password mode and any other value means code mode; changeModeLogin and checkInfo
    // both read it, so set it before calling them.
    private var type = 1

    override fun getLayoutId(): Int {
        return R.layout.activity_login
    }

    override fun initView() {
        StatusBarUtil.transparencyBar(this)
        tv_pwd_login.isSelected = true
        tv_code_login.isSelected = false
        //设置跳转到注册界面的span
        val s = tv_go_register.text.toString();
        // The spans cover only the last two characters of the text, so the register text must be
        // at least two characters long or setSpan throws.
        val string = SpannableString(s)
        string.setSpan(object : ClickableSpan() {
            //点击后回调
            override fun onClick(widget: View) {
                startActivity(Intent(this@LoginActivity, RegisterActivity::class.java))
                // Finishing here keeps the login screen off the back stack once registration
                // opens.
                finish()
            }
        }, s.length - 2, s.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        //设置某部分字符串颜色
        string.setSpan(
            ForegroundColorSpan(getColor(R.color.theme)), s.length - 2,
            s.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        //设置下划线
        string.setSpan(UnderlineSpan(), s.length - 2, s.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        //这句很重要,使Span可点击
        tv_go_register.movementMethod = LinkMovementMethod.getInstance()
        // The movement method is set before the text so that taps on the ClickableSpan reach
        // onClick.
        tv_go_register.text = string
    }

    // Selection and visibility are always switched as a pair, so the highlighted tab matches the
    // input field that is shown.
    fun changeModeLogin() {
        if (type == 1) {
            tv_pwd_login.isSelected = true
            tv_code_login.isSelected = false
            tv_pwd.visibility = View.VISIBLE
            ll_send_code.visibility = View.GONE
        } else {
            tv_pwd_login.isSelected = false
            tv_code_login.isSelected = true
            tv_pwd.visibility = View.GONE
            ll_send_code.visibility = View.VISIBLE
        }
    }

    override fun initListener() {
        iv_back.setOnClickListener {
            finish()
        }
        btn_login.setOnClickListener {
            checkInfo()
        }
        tv_send_code.setOnClickListener {

        }
        tv_pwd_login.setOnClickListener {
            type = 1
            changeModeLogin()
        }
        tv_code_login.setOnClickListener {
            type = 2
            changeModeLogin()
        }
    }

    /**
     * 检查输入的手机，密码,  验证码的格式是否正确，然后登录
     */
    fun checkInfo() {
        val phone = tv_phone.text.toString().trim()
        val pwd = tv_pwd.text.toString().trim()
        val code = tv_code.text.toString().trim()

        if (phone.isEmpty()) {
            showToast("请输入电话号码")
            return
        } else if (phone.length != 11) {
            showToast("请输入正确电话号码")
            return
        }
        // Only the field for the active mode is required; the other field may be empty.
        if (type == 1) {
            if (pwd.isEmpty()) {
                showToast("请输入密码")
                return
            }
        } else {
            if (code.isEmpty()) {
                showToast("请输入验证码")
                return
            }
        }
        // initRetrofit is called before Api() on the same singleton for every login attempt.
        RetrofitUtil.getInstance().initRetrofit();
        RetrofitUtil.getInstance().Api()
            .loginNew(phone, pwd)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                hideLoading()
                // The body must match exactly, including the literal quote characters, as in a
                // JSON-encoded string; any other body is shown to the user as the error text.
                if (it == "\"S\"") {
                    SpUtils.saveUser(this, Gson().toJson(User1(phone)))
                    showToast("登录成功")
                    SpUtils.saveIsLogin(this, true)
                    // For the phone 13812345678, substring(7) gives 5678, so the nickname becomes
                    // 用户5678.
                    SpUtils1.saveAccount(this, User(nickName = "用户" + phone.substring(7)))
                    startActivity(Intent(this, MainActivity::class.java))
                    finish()
                } else {
                    showToast(it)
                }
            }, {
                // Any failure, including a thrown exception, ends up here with a generic network
                // message.
                it.printStackTrace()
                hideLoading()
                showToast("网络连接失败")
            }, {
            })
    }

    /**
     * 登陆返回
     */
    override fun dataObserver() {
        // it!! throws if the observed value is null.
        quickObserveSuccess(loginViewMode.loginLiveData, {
            SpUtils.saveUser(this, Gson().toJson(it))
            showToast("登录成功")
            SpUtils.saveIsLogin(this, true)
            SpUtils1.saveAccount(this, it!!)
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        })
    }
}
