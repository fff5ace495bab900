/*
 * Collects a phone number and a password typed twice, validates them, then sends either a
 * registration request or a password-reset request, depending on the "ispwd" intent extra.
 * initView reads that extra into pwd and relabels the screen for reset mode before styling the
 * link text. initListener sends the button tap to checkInfo, which runs its checks in order and
 * stops at the first failure with a toast. The network result arrives on the main thread, and its
 * Disposable is kept in d so onDestroy can cancel it. A successful registration stores the user
 * and the login state before MainActivity opens.
 */
package com.velrovan.qq.view

import android.content.Intent
import android.text.SpannableString
import android.text.Spanned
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
import com.gardevik.tin.mvvm.FindPwdViewMode
import com.gardevik.tin.mvvm.LoginViewMode
import com.gardevik.tin.mvvm.RegisterViewMode
import com.gardevik.tin.utils.SpUtils
import com.lielong.basemodule.annotation.BindViewModel
import com.dalbetra.baselib.retrofit.RetrofitUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_register.*

class RegisterActivity : BaseViewActivity() {

    private var pwd = false
    @BindViewModel
    lateinit var loginViewMode: LoginViewMode

    @BindViewModel
    lateinit var registerViewMode: RegisterViewMode
    @BindViewModel
    lateinit var findPwdViewMode: FindPwdViewMode
    override fun getLayoutId(): Int{
        return R.layout.activity_register
    }

    private var type = 1
    private var sendMin = 60

    override fun initView() {
        StatusBarUtil.transparencyBar(this)
        tv_pwd_login.isSelected = true
        // When this is true the screen works in reset mode; the flag must be read before the check
        // below that hides the register link and renames the button.
        pwd = intent.getBooleanExtra("ispwd",false)
        val s = tv_go_register.text.toString()
        val string = SpannableString(s)
        val loginSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                startActivity(Intent(this@RegisterActivity, LoginActivity::class.java))
                finish()
            }
        }
        if (pwd){
            tv_go_register.visibility = View.GONE
            btn_login.text = "确定"
            tv_pwd_login.text = "修改密码"
        }
        // the last two characters work as a link to the login screen
        string.setSpan(loginSpan, s.length - 2, s.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // The colour and underline use the same range as the click span, so only the clickable
        // part looks like a link; the range needs the text to have at least two characters.
        string.setSpan(
            ForegroundColorSpan(
                getColor(
                    R.color.theme
                )
            ), s.length - 2, s.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        string.setSpan(
            UnderlineSpan(),
            s.length - 2,
            s.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // ClickableSpan only reacts to taps when the TextView has LinkMovementMethod; without it
        // the span would be styled but not clickable.
        tv_go_register.movementMethod = LinkMovementMethod.getInstance()
        tv_go_register.text = string
    }

    // Holds the subscription of the most recent request; a later submit replaces it, and onDestroy
    // disposes whichever one is stored.
    private var d : Disposable? = null

    override fun onDestroy() {
        super.onDestroy()
        d?.dispose()
    }
    override fun initListener() {
        iv_back.setOnClickListener { finish() }
        btn_login.setOnClickListener {
            checkInfo()
        }
    }

    private fun checkInfo() {
        val phone = tv_phone.text.toString().trim()
        // This local pwd shadows the mode field, which is why the branch below reads this.pwd.
        val pwd = tv_pwd.text.toString().trim()
        val pwd1 = tv_pwd_two.text.toString().trim()
        if (phone.isEmpty()){
            showToast("请输入电话号码")
            return
        }
        // Only the length is checked, so "1380000123" (10 characters) is rejected while any
        // 11-character text passes.
        if (phone.length != 11){
            showToast("请输入正确电话号码")
            return
        }
        if (pwd.isEmpty()){
            showToast("请输入密码")
            return
        }
        // The accepted range is 6 to 18 inclusive: a 5-character password is rejected, and an
        // 18-character one passes.
        if (pwd.length < 6 || pwd.length > 18){
            showToast("密码为6-18位")
            return
        }

        if (pwd1.isEmpty()){
            showToast("请输入密码")
            return
        }
        // Both values are trimmed first, so "abc123 " and "abc123" count as the same password.
        if (pwd1 != pwd){
            showToast("两次密码输入不一致")
            return
        }
        if (this.pwd){
            RetrofitUtil.getInstance().initRetrofit()
            // The request runs on the IO scheduler and the result is observed on the main thread
            // because the handlers show toasts and finish the activity. Success is detected only
            // when the body equals the literal including its double quotes, meaning a JSON-encoded
            // string. Any other body is shown as a toast, and any error produces the generic
            // failure toast.
            d = RetrofitUtil.getInstance().Api().resetPasswordNew(phone,pwd)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ s ->
                    if (s == "\"修改密码成功\""){
                        showToast("找回密码成功")
                        finish()
                    }else{
                        showToast(s)
                    }
                }, { showToast("网络连接失败") })

        }else {
            RetrofitUtil.getInstance().initRetrofit()
            d = RetrofitUtil.getInstance().Api().registerNew(phone,pwd)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ s ->
                    if (s == "\"注册成功\""){
                        // The user JSON and the login flag are saved before MainActivity starts,
                        // so the next screen already sees a logged-in state.
                        SpUtils.saveUser(this,Gson().toJson(User1(phone)))
                        showToast("注册成功")
                        SpUtils.saveIsLogin(this,true)
                        // The phone is known to be 11 characters here, so substring(7) gives the
                        // last four digits: "13800001234" yields a nickname built from "1234".
                        SpUtils1.saveAccount(this, User(nickName = "用户" + phone.substring(7)))
                        startActivity(Intent(this, MainActivity::class.java))
                        finish()
                    }else{
                        showToast(s)
                    }
                }, { showToast("网络连接失败") })
        }
    }

    // These observers handle success values from the view models' LiveData. Each one finishes this
    // activity after showing its message.
    override fun dataObserver() {
        quickObserveSuccess(findPwdViewMode.commonLiveData) {
            hideLoading()
            showToast("修改密码成功")
            finish()
        }

        quickObserveSuccess(registerViewMode.commonLiveData) { user ->
            SpUtils.saveUser(this,Gson().toJson(user))
            showToast("注册成功")
            SpUtils.saveIsLogin(this,true)
            SpUtils1.saveAccount(this,user!!)
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }

    }
}
