/*
 * Covers the welcome flow: the first-run consent dialog and its reminder, the agreement links,
 * start-up routing to main or to login, and the agreement web page. The first-run and login flags
 * are kept in SpUtils. Tests set them before starting WelcomeActivity, then wait 1300 ms before
 * checking dialogs or routing.
 */
package com.velrovan.qq

import android.text.Spanned
import android.text.style.ClickableSpan
import android.webkit.WebView
import android.widget.TextView
import com.gardevik.tin.utils.SpUtils
import com.velrovan.qq.view.AgentWebActivity
import com.velrovan.qq.view.LoginActivity
import com.velrovan.qq.view.WelcomeActivity
import com.velrovan.qq.view.main.MainActivity
import com.velrovan.ytapi.widght.MyDialog
import com.velrovan.ytapi.widght.NewFirstDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class StartTest : AppTestBase() {

    @Test
    fun firstRunConsentDisagreeReopensLinksOpenPagesAgreeGoesOn() {
        val welcome = start(WelcomeActivity::class.java)
        // The consent dialog is looked for only after 1300 ms have passed.
        idleFor(1300)
        val consent = dialog() as NewFirstDialog
        // Disagreeing shows a reminder, and acknowledging the reminder brings the consent dialog
        // back.
        clickText(consent.window!!.decorView, "不同意")
        val reminder = dialog() as MyDialog
        assertTrue(find(reminder.window!!.decorView, "您需要同意财友圈《用户协议》与《隐私政策》，才可以使用相关服务") != null)
        clickText(reminder.window!!.decorView, "我知道了")
        val again = dialog() as NewFirstDialog
        val links = again.findViewById<TextView>(R.id.tv_tag6)
        val text = links.text as Spanned
        // Sorting by start position makes index 0 the user agreement and index 1 the privacy
        // policy, so their clicks must pass type 1 and type 2.
        val spans = text.getSpans(0, text.length, ClickableSpan::class.java).sortedBy { text.getSpanStart(it) }
        assertEquals(listOf("《用户协议》", "《隐私政策》"), spans.map { text.subSequence(text.getSpanStart(it), text.getSpanEnd(it)).toString() })
        spans.forEachIndexed { i, span ->
            span.onClick(links)
            val page = started(welcome, AgentWebActivity::class.java)
            assertEquals(i + 1, page.getIntExtra("type", 0))
        }
        // The first-run flag stays set until "同意" is tapped; agreeing clears it and, with no login
        // saved, routes to login.
        assertTrue(SpUtils.getFirst(app))
        clickText(again.window!!.decorView, "同意")
        assertFalse(SpUtils.getFirst(app))
        waitUntil { welcome.isFinishing }
        started(welcome, LoginActivity::class.java)
    }

    @Test
    fun startUpRoutesToMainWhenLoggedInAndToLoginWhenTheConfigFetchFails() {
        // Clearing the first-run flag skips consent, and a saved login routes to main.
        SpUtils.saveIsFirst(false, app)
        loggedIn()
        val welcome = start(WelcomeActivity::class.java)
        idleFor(1300)
        waitUntil { welcome.isFinishing }
        started(welcome, MainActivity::class.java)

        // When logged out and with the server stopped, the failed fetch still routes to login.
        SpUtils.saveIsLogin(app, false)
        server.stop()
        val offline = start(WelcomeActivity::class.java)
        idleFor(1300)
        waitUntil { offline.isFinishing }
        started(offline, LoginActivity::class.java)
    }

    @Test
    fun agreementPageShowsTheChosenDocumentAndGoesBack() {
        // Type 2 selects the privacy policy, which is reflected in both the title and the loaded
        // asset URL.
        val page = start(AgentWebActivity::class.java, android.content.Intent(app, AgentWebActivity::class.java).putExtra("type", 2))
        assertEquals("隐私政策", page.findViewById<TextView>(R.id.title_s).text.toString())
        assertEquals("file:///android_asset/privacy_policy.html", shadowOf(page.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
        // The asset exists and contains the policy title.
        assertTrue(app.assets.open("privacy_policy.html").reader().readText().contains("隐私政策"))
        page.findViewById<android.view.View>(R.id.rl_back).performClick()
        assertTrue(page.isFinishing)
    }
}
