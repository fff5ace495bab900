/*
 * Drives the login and register screens against the test server and checks what each flow leaves
 * behind: the toast text, which activity starts next, whether the screen finishes, and the login
 * flag, user and account list saved in preferences. Each test starts activities through
 * AppTestBase helpers, types and clicks by view id, then runs the main looper until the server's
 * answer shows as a toast. The same RegisterActivity serves both registration and, with the ispwd
 * extra, password reset.
 */
package com.velrovan.qq

import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.gardevik.tin.utils.SpUtils
import com.velrovan.qq.view.LoginActivity
import com.velrovan.qq.view.RegisterActivity
import com.velrovan.qq.view.main.MainActivity
import com.velrovan.ytapi.utils.SpUtils1
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class AccountTest : AppTestBase() {

    @Test
    fun logInWithPasswordSavesTheUserAndOpensMain() {
        val login = start(LoginActivity::class.java)
        type(login, R.id.tv_phone to "13800000001", R.id.tv_pwd to "123456")
        click(login, R.id.btn_login)
        waitForToast("登录成功")
        started(login, MainActivity::class.java)
        assertTrue(login.isFinishing && SpUtils.getLogin(app))
        assertEquals("13800000001", SpUtils.getUser(app).account)
        // One login stores exactly one account, and the expected nickname ends in the phone's last
        // four digits, 0001.
        assertEquals(listOf("用户0001"), SpUtils1.getAccount(app).map { it.nickName })
    }

    @Test
    fun logInRefusesEachBadInputAndShowsTheServersMessage() {
        val login = start(LoginActivity::class.java)
        // Each case fails a local check before any request, so the toast is read right after the
        // click: an empty phone, a ten-digit phone, then an empty password.
        listOf(
            Triple("", "123456", "请输入电话号码"),
            Triple("1380000000", "123456", "请输入正确电话号码"),
            Triple("13800000001", "", "请输入密码"),
        ).forEach { (phone, pwd, msg) ->
            type(login, R.id.tv_phone to phone, R.id.tv_pwd to pwd)
            click(login, R.id.btn_login)
            assertEquals(msg, toast())
        }
        // Switching to code login hides the password field, so the same button now asks for a
        // verification code instead.
        click(login, R.id.tv_code_login)
        assertEquals(View.GONE, login.findViewById<View>(R.id.tv_pwd).visibility)
        click(login, R.id.btn_login)
        assertEquals("请输入验证码", toast())
        click(login, R.id.tv_pwd_login)
        type(login, R.id.tv_pwd to "000000")
        click(login, R.id.btn_login)
        // The expected server message carries literal quote marks, unlike the messages of the
        // local checks.
        waitForToast("\"密码错误\"")
        // A refused login neither finishes the screen, sets the login flag nor starts another
        // activity.
        assertFalse(login.isFinishing || SpUtils.getLogin(app))
        assertNull(next(login))
    }

    @Test
    fun registerFromTheLoginLinkSavesTheUserAndOpensMain() {
        val login = start(LoginActivity::class.java)
        val link = login.findViewById<TextView>(R.id.tv_go_register)
        val text = link.text as Spanned
        // The register link is a ClickableSpan inside the text, so the test finds the single span
        // and invokes it directly.
        text.getSpans(0, text.length, ClickableSpan::class.java).single().onClick(link)
        // The intent recorded from the link builds RegisterActivity, so the register screen gets
        // exactly the extras the login screen sent.
        val reg = start(RegisterActivity::class.java, next(login)!!)
        type(reg, R.id.tv_phone to "13900000002", R.id.tv_pwd to "abc123", R.id.tv_pwd_two to "abc123")
        click(reg, R.id.btn_login)
        waitForToast("注册成功")
        started(reg, MainActivity::class.java)
        assertTrue(reg.isFinishing && SpUtils.getLogin(app))
        assertEquals("13900000002", SpUtils.getUser(app).account)
        assertEquals(listOf("用户0002"), SpUtils1.getAccount(app).map { it.nickName })
    }

    @Test
    fun registerAndResetRefuseEachBadInputAndShowTheServersMessage() {
        val reg = start(RegisterActivity::class.java)
        // alternating messages, so that each check sees a fresh toast
        listOf(
            listOf("", "123456", "123456", "请输入电话号码"),
            listOf("139000000021", "123456", "123456", "请输入正确电话号码"),
            listOf("13900000002", "", "", "请输入密码"),
            listOf("13900000002", "12345", "12345", "密码为6-18位"),
            listOf("13900000002", "123456", "", "请输入密码"),
            listOf("13900000002", "1234567890123456789", "1234567890123456789", "密码为6-18位"),
            listOf("13900000002", "123456", "123457", "两次密码输入不一致"),
        ).forEach { (phone, pwd, again, msg) ->
            type(reg, R.id.tv_phone to phone, R.id.tv_pwd to pwd, R.id.tv_pwd_two to again)
            // The password must be 6 to 18 characters: 5 and 19 characters fail here, while the
            // 18-character one in the reset test passes. An empty repeat gets the same message as
            // an empty password.
            click(reg, R.id.btn_login)
            assertEquals(msg, toast())
        }
        // This is the number the login test signs in with, so registering it again is refused by
        // the server.
        type(reg, R.id.tv_phone to "13800000001", R.id.tv_pwd to "123456", R.id.tv_pwd_two to "123456")
        click(reg, R.id.btn_login)
        waitForToast("\"该手机号已注册\"")
        assertFalse(reg.isFinishing || SpUtils.getLogin(app))

        // With ispwd the screen resets a password, so here it is an unknown number that is
        // refused.
        val reset = start(RegisterActivity::class.java, Intent(app, RegisterActivity::class.java).putExtra("ispwd", true))
        type(reset, R.id.tv_phone to "13900000009", R.id.tv_pwd to "123456", R.id.tv_pwd_two to "123456")
        click(reset, R.id.btn_login)
        waitForToast("\"该手机号未注册\"")
        assertFalse(reset.isFinishing)

        // with the server gone, both say so and stay
        server.stop()
        listOf(reg, reset).forEach {
            // Clearing the last toast keeps the other screen's failure toast from satisfying this
            // screen's wait.
            ShadowToast.reset()
            click(it, R.id.btn_login)
            waitForToast("网络连接失败")
            assertFalse(it.isFinishing || SpUtils.getLogin(app))
        }
    }

    @Test
    fun resetPasswordFromMineChangesItAndCloses() {
        // loggedIn writes the saved state directly, so the mine tab opens as a logged-in user
        // without a login round trip.
        loggedIn()
        val main = mine()
        click(main, R.id.tv_find_pwd)
        val intent = next(main)!!
        assertTrue(intent.getBooleanExtra("ispwd", false))
        val reset = start(RegisterActivity::class.java, intent)
        // In reset mode the screen relabels its title and button and hides the register link.
        assertEquals("修改密码", reset.findViewById<TextView>(R.id.tv_pwd_login).text.toString())
        assertEquals("确定", reset.findViewById<TextView>(R.id.btn_login).text.toString())
        assertEquals(View.GONE, reset.findViewById<View>(R.id.tv_go_register).visibility)
        // nine letters plus nine digits make 18 characters, the top of the allowed range.
        type(reset, R.id.tv_phone to "13800000001", R.id.tv_pwd to "abcdefghi123456789", R.id.tv_pwd_two to "abcdefghi123456789")
        click(reset, R.id.btn_login)
        waitForToast("找回密码成功")
        assertTrue(reset.isFinishing)

        // Logging in with the new password shows that the server stored it, not only that the
        // reset screen closed.
        val login = start(LoginActivity::class.java)
        type(login, R.id.tv_phone to "13800000001", R.id.tv_pwd to "abcdefghi123456789")
        click(login, R.id.btn_login)
        waitForToast("登录成功")
    }
}
