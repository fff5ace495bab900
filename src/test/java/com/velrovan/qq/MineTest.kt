/*
 * Exercises the mine tab's header, its entries, log-out, account switching, feedback and the about
 * page, in both logged-in and logged-out states set up through AppTestBase. Login state is read
 * through SpUtils and through the "htb" and "account" shared preferences. Pages are checked in one
 * of two ways. Either the started intent is asserted, or the target activity is started from the
 * intent the click produced (`next`), so it runs with the extras the app itself supplied.
 */
package com.velrovan.qq

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.gardevik.tin.utils.SpUtils
import com.velrovan.qq.view.LoginActivity
import com.velrovan.qq.view.RegisterActivity
import com.velrovan.qq.view.main.mine.AboutActivity
import com.velrovan.qq.view.main.mine.AttentionActivity
import com.velrovan.qq.view.main.mine.DynamicActivity
import com.velrovan.qq.view.main.mine.EditUserInfoActivity
import com.velrovan.qq.view.main.mine.FansActivity
import com.velrovan.qq.view.main.mine.FeedbackActivity
import com.velrovan.ytapi.widght.SwitchDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class MineTest : AppTestBase() {

    /**
     * Reads the header name: "请登录" when logged out, the account's nickname otherwise.
     */
    private fun name(main: android.app.Activity) = main.findViewById<TextView>(R.id.tv_user_name).text.toString()

    @Test
    fun mineShowsTheSavedAccountAndOpensItsPages() {
        loggedIn()
        val main = mine()
        assertEquals("用户0001", name(main))
        // While logged in, each of these entries opens its page directly.
        mapOf(R.id.ll_dt to DynamicActivity::class.java, R.id.ll_gz to AttentionActivity::class.java, R.id.ll_fs to FansActivity::class.java,
            R.id.iv_edit_user to EditUserInfoActivity::class.java).forEach { (id, page) ->
            click(main, id)
            started(main, page)
        }
        // None of the entries raised a login prompt along the way.
        assertNull(dialog())
    }

    @Test
    fun loggedOutGatedEntriesAskToLogInAndAgreementLinksOpenFreely() {
        val main = mine()
        assertEquals("请登录", name(main))
        // While logged out, every entry in this list is gated.
        listOf(R.id.iv_user_pic, R.id.tv_user_name, R.id.tv_tag, R.id.ll_dt, R.id.ll_gz, R.id.ll_fs, R.id.iv_edit_user,
            R.id.tv_find_pwd, R.id.tv_change_account, R.id.tv_login_out).forEach { id ->
            click(main, id)
            val ask = dialog()!!.window!!.decorView
            assertNotNull(find(ask, "请先登录"))
            // Tapping "去登录" must open login and also close the prompt, so the next entry's click
            // starts with no dialog open.
            clickText(ask, "去登录")
            started(main, LoginActivity::class.java)
            assertNull(dialog())
        }
        // The agreement links stay open while logged out, and they pass type 1 for the user
        // agreement and type 2 for the privacy policy.
        listOf(R.id.tv_user_agment to 1, R.id.tv_yszc to 2).forEach { (id, type) ->
            click(main, id)
            val page = next(main)!!
            // Only the simple class name is compared, because shortClassName can be a bare name or
            // start with a dot, and substringAfterLast handles both.
            assertEquals("AgentWebActivity", page.component!!.shortClassName.substringAfterLast('.'))
            assertEquals(type, page.getIntExtra("type", 0))
        }
    }

    @Test
    fun logOutAsksThenClearsTheAccountAndResetsTheHeader() {
        loggedIn()
        val main = mine()
        click(main, R.id.tv_login_out)
        // "否" cancels the prompt, so the login flag stays set.
        clickText(dialog()!!.window!!.decorView, "否")
        assertTrue(SpUtils.getLogin(app))
        click(main, R.id.tv_login_out)
        val ask = dialog()!!.window!!.decorView
        assertNotNull(find(ask, "是否退出登录"))
        clickText(ask, "是")
        assertEquals("退出成功", toast())
        assertFalse(SpUtils.getLogin(app))
        // Log-out writes an empty string under "user" in both preferences rather than removing the
        // key; a removed key would read back as null here and fail.
        assertEquals(listOf("", ""), listOf("htb", "account").map { app.getSharedPreferences(it, 0).getString("user", null) })
        assertEquals("请登录", name(main))
    }

    @Test
    fun switchAccountListsTheSavedAccountsAddsOneAndSwitches() {
        // A second account is registered through the UI, then the first one logs in, so the switch
        // dialog has two saved accounts to list.
        val reg = start(RegisterActivity::class.java)
        type(reg, R.id.tv_phone to "13900000002", R.id.tv_pwd to "123456", R.id.tv_pwd_two to "123456")
        click(reg, R.id.btn_login)
        waitForToast("注册成功")
        val login = start(LoginActivity::class.java)
        type(login, R.id.tv_phone to "13800000001", R.id.tv_pwd to "123456")
        click(login, R.id.btn_login)
        waitForToast("登录成功")
        val main = mine()
        click(main, R.id.tv_change_account)
        idleFor(100)
        val list = (dialog() as SwitchDialog).findViewById<RecyclerView>(R.id.recycler)
        // The dialog lists both nicknames in this order.
        assertEquals(listOf("用户0001", "用户0002"), (0 until list.childCount).map {
            list.getChildAt(it).findViewById<TextView>(R.id.tv_nick_name).text.toString() })
        // "添加账号" opens login and closes the dialog.
        clickText(list.rootView, "添加账号")
        started(main, LoginActivity::class.java)
        assertNull(dialog())

        click(main, R.id.tv_change_account)
        idleFor(100)
        (dialog() as SwitchDialog).findViewById<RecyclerView>(R.id.recycler).getChildAt(1).performClick()
        assertNull(dialog())
        idleFor(1000)
        assertEquals("切换成功", toast())
    }

    @Test
    fun feedbackFromMineThanksAfterASecondAndCloses() {
        val main = mine()
        click(main, R.id.iv_feed_book)
        // The feedback page is started from the intent the icon click produced.
        val feedback = start(FeedbackActivity::class.java, next(main)!!)
        assertEquals("反馈", feedback.findViewById<TextView>(R.id.title_s).text.toString())
        type(feedback, R.id.ed_iphone to "13800000001", R.id.ed_msg to "行情页希望增加自选")
        click(feedback, R.id.tv_right)
        // Submitting valid input does not finish the page immediately; the toast and the finish
        // come after about a second.
        assertFalse(feedback.isFinishing)
        idleFor(1000)
        assertEquals("反馈成功", toast())
        assertTrue(feedback.isFinishing)
    }

    @Test
    fun feedbackRefusesEachBadInput() {
        val feedback = start(FeedbackActivity::class.java)
        // Each triple holds a phone, a message and the expected refusal: an empty phone, a
        // ten-digit phone and an empty message.
        listOf(
            Triple("", "行情页希望增加自选", "请输入手机号"),
            Triple("1380000000", "行情页希望增加自选", "请输入正确的手机号"),
            Triple("13800000001", "", "请输入反馈内容"),
        ).forEach { (phone, msg, refusal) ->
            type(feedback, R.id.ed_iphone to phone, R.id.ed_msg to msg)
            click(feedback, R.id.tv_right)
            assertEquals(refusal, toast())
        }
        // A second later the page is still open, so none of the refused submissions scheduled the
        // delayed close.
        idleFor(1000)
        assertFalse(feedback.isFinishing)
    }

    @Test
    fun aboutOpensFromMineAndGoesBack() {
        val main = mine()
        click(main, R.id.iv_about)
        val about = start(AboutActivity::class.java, next(main)!!)
        assertEquals("关于我们", about.findViewById<TextView>(R.id.title_s).text.toString())
        // The about page must show the version text somewhere in its window.
        assertNotNull(find(about.window.decorView, "版本 1.0"))
        click(about, R.id.rl_back)
        assertTrue(about.isFinishing)
    }
}
