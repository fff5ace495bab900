package com.velrovan.qq

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.BackendServer
import com.gardevik.tin.utils.SpUtils
import com.google.gson.Gson
import com.velrovan.ytapi.mode.User1
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import java.time.Duration

/**
 * Each test talks to its own backend stand-in on a free port, reached through the app's network
 * setting.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTestBase {
    lateinit var server: BackendServer
    val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun startServer() {
        server = BackendServer.start(0)
        System.setProperty("qq.server", server.url())
    }

    @After
    fun stopServer() {
        server.stop()
        // Activities of earlier tests must not receive this test's events.
        ReflectionHelpers.setStaticField(EventBus::class.java, "defaultInstance", null)
    }

    /** The saved state that the app's login leaves: phone as account, user id 0. */
    fun loggedIn(phone: String = "13800000001") {
        SpUtils.saveUser(app, Gson().toJson(User1(phone)))
        SpUtils.saveIsLogin(app, true)
    }

    fun <T : Activity> start(cls: Class<T>, intent: Intent = Intent(app, cls)): T =
        Robolectric.buildActivity(cls, intent).setup().get()

    /** Runs the main looper until the condition holds: answers arrive from other threads. */
    fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }

    fun idleFor(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    fun waitForToast(text: String) = waitUntil { toast() == text }

    fun next(activity: Activity): Intent? = shadowOf(activity).nextStartedActivity

    fun dialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /** The first visible view under root whose text is text. */
    fun find(root: View, text: String): View? {
        if (root.visibility != View.VISIBLE) return null
        if (root is TextView && root.text.toString() == text) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), text)?.let { return it }
        return null
    }

    fun clickText(root: View, text: String) = checkNotNull(find(root, text)) { "no $text" }.performClick()

    /** Test data set up through the server's own API. */
    fun post(path: String, vararg form: Pair<String, Any>) {
        val body = FormBody.Builder().apply { form.forEach { add(it.first, it.second.toString()) } }.build()
        OkHttpClient().newCall(Request.Builder().url(server.url() + path).post(body).build()).execute().close()
    }
}
