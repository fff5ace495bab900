package com.velrovan.qq

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import backend.BackendServer
import com.gardevik.tin.utils.SpUtils
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.velrovan.qq.view.main.MainActivity
import com.velrovan.ytapi.mode.User1
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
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
    // What would end the app on a device: an exception that nothing on the main thread caught.
    private val crashes = ArrayList<Throwable>()

    @Before
    fun startServer() {
        server = BackendServer.start(0)
        System.setProperty("qq.server", server.url())
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> crashes.add(e) }
    }

    @After
    fun stopServer() {
        server.stop()
        // Activities of earlier tests must not receive this test's events.
        ReflectionHelpers.setStaticField(EventBus::class.java, "defaultInstance", null)
        crashes.firstOrNull()?.let { throw it }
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

    /** The visible texts under root, in layout order. */
    fun texts(root: View): List<String> = when {
        root.visibility != View.VISIBLE -> emptyList()
        root is TextView -> listOf(root.text.toString())
        root is ViewGroup -> (0 until root.childCount).flatMap { texts(root.getChildAt(it)) }
        else -> emptyList()
    }

    /** The fragment of that class that the user sees, searched through every fragment manager. */
    fun <T : Fragment> shown(manager: FragmentManager, cls: Class<T>): T? {
        manager.fragments.forEach { f ->
            if (cls.isInstance(f) && f.isVisible) return cls.cast(f)
            shown(f.childFragmentManager, cls)?.let { return it }
        }
        return null
    }

    /** A user's slow drag over a view, from one height to another. */
    fun drag(view: View, fromY: Float, toY: Float) {
        val down = SystemClock.uptimeMillis()
        fun touch(action: Int, y: Float) = view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, 100f, y, 0))
        touch(MotionEvent.ACTION_DOWN, fromY)
        for (i in 1..30) {
            idleFor(16)
            touch(MotionEvent.ACTION_MOVE, fromY + (toY - fromY) * i / 30)
        }
        touch(MotionEvent.ACTION_UP, toY)
    }

    /** A user's pull down on a refresh layout, released past its trigger. */
    fun pullToRefresh(layout: View) = drag(layout, 20f, 470f)

    fun clickText(root: View, text: String) = checkNotNull(find(root, text)) { "no $text" }.performClick()

    /** MainActivity on its mine tab. */
    fun mine(): MainActivity = start(MainActivity::class.java).also {
        it.findViewById<RadioButton>(R.id.rb_mine).isChecked = true
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun type(activity: Activity, vararg fields: Pair<Int, String>) =
        fields.forEach { activity.findViewById<TextView>(it.first).text = it.second }

    fun click(activity: Activity, id: Int) = activity.findViewById<View>(id).performClick()

    /** The intent of the activity that activity started next, which must be cls. */
    fun started(activity: Activity, cls: Class<*>): Intent =
        next(activity)!!.also { assertEquals(cls.name, it.component!!.className) }

    /** Test data set up through the server's own API. */
    fun post(path: String, vararg form: Pair<String, Any>) {
        val body = FormBody.Builder().apply { form.forEach { add(it.first, it.second.toString()) } }.build()
        OkHttpClient().newCall(Request.Builder().url(server.url() + path).post(body).build()).execute().close()
    }

    /** The data of a server answer, read through the server's own API. */
    fun get(path: String): JsonElement = OkHttpClient().newCall(Request.Builder().url(server.url() + path).build()).execute()
        .use { Gson().fromJson(it.body()!!.string(), JsonObject::class.java)["data"] }
}
