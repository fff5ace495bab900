/*
 * Shows the signed-in user's profile header and wires its taps to profile, account and info
 * screens. Login state is read from SpUtils whenever the fragment resumes or is tapped, so no
 * login flag is cached in the fragment. Most actions that need an account check that state first
 * and show the login dialog instead when signed out. Logging out clears the stored state and then
 * resets the header through loginOutStr, so the next onResume also shows the signed-out text.
 */
package com.velrovan.qq.view.main

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.velrovan.qq.R
import com.velrovan.qq.utils.showLoginDialog
import com.velrovan.qq.view.AgentWebActivity
import com.velrovan.qq.view.LoginActivity
import com.velrovan.qq.view.RegisterActivity
import com.velrovan.qq.view.main.mine.AboutActivity
import com.velrovan.qq.view.main.mine.AttentionActivity
import com.velrovan.qq.view.main.mine.DynamicActivity
import com.velrovan.qq.view.main.mine.EditUserInfoActivity
import com.velrovan.qq.view.main.mine.FansActivity
import com.velrovan.qq.view.main.mine.FeedbackActivity
import com.velrovan.ytapi.base.BaseViewFragment
import com.velrovan.ytapi.mode.User
import com.velrovan.ytapi.utils.SpUtils1
import com.velrovan.ytapi.widght.SwitchDialog
import com.gardevik.tin.mvvm.MineViewMode
import com.gardevik.tin.utils.SpUtils
import com.lielong.basemodule.annotation.BindViewModel
import com.makeramen.roundedimageview.RoundedImageView
import com.qmuiteam.qmui.widget.dialog.QMUIDialog

class MineFragment : BaseViewFragment() {
    /**
     * Only dataObserver reads this view model, through its commonLiveData.
     */
    @BindViewModel
    lateinit var mineViewMode: MineViewMode

    override fun getLayoutId() = R.layout.fragment_mine

    /**
     * The name is rebuilt on each resume, so it reflects a login, logout or account switch made on
     * another screen or in a dialog.
     */
    override fun onResume() {
        super.onResume()
        // The account must have at least 11 characters for subSequence(7, 11); for example,
        // "abcdefghijk" gives the suffix "hijk", which is appended to the fixed prefix.
        if (SpUtils.getLogin(requireActivity())) {
            // display name built from characters 7..10 of the account
            view?.findViewById<TextView>(R.id.tv_user_name)!!.text =
                "用户" + SpUtils.getUser(requireContext()).account.subSequence(7, 11)
        } else {
            view?.findViewById<TextView>(R.id.tv_user_name)!!.text = "请登录"
        }

    }

    /**
     * Resets the header to its signed-out look: prompt text as the name, empty tag, three counters
     * set to "0" and the placeholder avatar. It only changes views and leaves stored login state
     * alone, so callers must clear that first, as loginOut does.
     */
    fun loginOutStr(){
        view?.findViewById<TextView>(R.id.tv_user_name)!!.text = "请登录"
        view?.findViewById<TextView>(R.id.tv_tag)!!.text = ""
        view?.findViewById<TextView>(R.id.tv_dt)!!.text = "0"
        view?.findViewById<TextView>(R.id.tv_gz)!!.text = "0"
        view?.findViewById<TextView>(R.id.tv_fs)!!.text = "0"
        view?.findViewById<RoundedImageView>(R.id.iv_user_pic)!!.setImageResource(R.mipmap.ic_head_null)
    }

    override fun dataObserver() {
        hideLoading()
        // Each success value on commonLiveData dismisses the loading indicator again.
        quickObserveSuccessF(mineViewMode.commonLiveData) {
            hideLoading()
        }
    }


    override fun initListener() {
        view?.findViewById<RoundedImageView>(R.id.iv_user_pic)!!.setOnClickListener {
            // The avatar, name and tag only react when signed out; a signed-in tap does nothing.
            if (!SpUtils.getLogin(activity!!)) {
                showLoginDialog(activity!!)
            }
        }
        view?.findViewById<TextView>(R.id.tv_user_name)!!.setOnClickListener {
            if (!SpUtils.getLogin(activity!!)) {
                showLoginDialog(activity!!)
            }
        }

        view?.findViewById<TextView>(R.id.tv_tag)!!.setOnClickListener {
            if (!SpUtils.getLogin(activity!!)) {
                showLoginDialog(activity!!)
            }
        }

        // These three rows, the edit icon and the three account text actions all follow the same
        // gate: open their target when signed in, otherwise show the login dialog.
        view?.findViewById<LinearLayout>(R.id.ll_dt)!!.setOnClickListener {
            if (SpUtils.getLogin(activity!!)) {
                startActivity(Intent(activity, DynamicActivity::class.java))
            } else {
                showLoginDialog(activity!!)
            }
        }

        view?.findViewById<LinearLayout>(R.id.ll_gz)!!.setOnClickListener {
            if (SpUtils.getLogin(activity!!)) {
                startActivity(Intent(activity, AttentionActivity::class.java))
            } else {
                showLoginDialog(activity!!)
            }
        }

        view?.findViewById<LinearLayout>(R.id.ll_fs)!!.setOnClickListener {
            if (SpUtils.getLogin(activity!!)) {
                startActivity(Intent(activity, FansActivity::class.java))
            } else {
                showLoginDialog(activity!!)
            }
        }
        view?.findViewById<ImageView>(R.id.iv_edit_user)!!.setOnClickListener {
            if (SpUtils.getLogin(activity!!)) {
                startActivity(Intent(activity, EditUserInfoActivity::class.java))
            } else {
                showLoginDialog(activity!!)
            }
        }
        view?.findViewById<TextView>(R.id.tv_find_pwd)!!.setOnClickListener {
            if (SpUtils.getLogin(activity!!)) {
                val intent = Intent(activity, RegisterActivity::class.java)
                // RegisterActivity is reused here; the "ispwd" extra set to true is the only thing
                // that tells this launch apart.
                intent.putExtra("ispwd", true)
                startActivity(intent)
            } else {
                showLoginDialog(activity!!)
            }
        }
        view?.findViewById<TextView>(R.id.tv_change_account)!!.setOnClickListener {
            if (SpUtils.getLogin(activity!!)) {
                showSwitchDialog()
            } else {
                showLoginDialog(activity!!)
            }
        }
        view?.findViewById<TextView>(R.id.tv_login_out)!!.setOnClickListener {
            if (SpUtils.getLogin(activity!!)) {
                loginOut()
            } else {
                showLoginDialog(activity!!)
            }
        }
        // About and feedback open without a login check.
        view?.findViewById<ImageView>(R.id.iv_about)!!.setOnClickListener {
            startActivity(Intent(activity, AboutActivity::class.java))
        }
        view?.findViewById<ImageView>(R.id.iv_feed_book)!!.setOnClickListener {
            startActivity(Intent(activity, FeedbackActivity::class.java))
        }
        // Both text links open AgentWebActivity and differ only in the "type" int: 1 here, 2 for
        // tv_yszc.
        view?.findViewById<TextView>(R.id.tv_user_agment)!!.setOnClickListener {
            val intent = Intent(activity, AgentWebActivity::class.java)
            val bundle = Bundle()
            bundle.putInt("type", 1)
            intent.putExtras(bundle)
            startActivity(intent)
        }
        view?.findViewById<TextView>(R.id.tv_yszc)!!.setOnClickListener {
            val intent = Intent(activity, AgentWebActivity::class.java)
            val bundle = Bundle()
            bundle.putInt("type", 2)
            intent.putExtras(bundle)
            startActivity(intent)
        }
    }

    /**
     * Asks for confirmation first; only the second action changes anything.
     */
    private fun loginOut() {
        QMUIDialog.MessageDialogBuilder(activity)
            .setMessage("是否退出登录")
            .addAction("否") { dialog, _ ->
                dialog.dismiss()
            }
            .addAction("是") { dialog, _ ->
                SpUtils.saveIsLogin(activity!!,false)
                // The user record is cleared in both SpUtils and SpUtils1 by saving an empty
                // string, after the login flag is set to false and before the header is reset.
                SpUtils.saveUser(activity!!,"")
                SpUtils1.saveUser(activity!!,"")
                loginOutStr()
                dialog.dismiss()
                showToast("退出成功")
            }.show()
    }

    private fun showSwitchDialog() {
        // A SwitchDialog is created for each tap, and the listener is attached before show().
        val dialog = SwitchDialog(activity!!)
        dialog.addOnSwitchListener(object :SwitchDialog.OnSwitchChange{
            override fun onSwitch(user: User) {
                dialog.dismiss()
                // After the dialog is dismissed, the loading indicator is hidden and a success
                // toast shown on the main thread 1000 ms later. The header name only changes on
                // the next onResume.
                val handler = Handler(Looper.getMainLooper())
                handler.postDelayed(Runnable {
                    hideLoading()
                    showToast("切换成功")
                },1000)
            }

            override fun onLogin() {
                // Opens the login screen for the dialog's login action.
                val intent = Intent(getActivity(),LoginActivity::class.java)
                startActivity(intent)
            }

        })
        dialog.show()
    }
}
