/*
 * Checks the community features end to end against the test server: search, the circle feed with
 * pinned posts, news and recommended users, publishing, post details, user pages, following and
 * fans lists, and profile editing. Many expected values are read back through the server's own
 * API, so assertions compare screen text with what the server holds. The picture picker is
 * answered through pick, which returns a temporary file as the picked picture. Its bytes are later
 * compared with the uploaded copy.
 */
package com.velrovan.qq

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.PictureSelectorActivity
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.tools.DoubleUtils
import com.velrovan.qq.adapter.PostAdapter
import com.velrovan.qq.view.LoginActivity
import com.velrovan.qq.view.SearchActivity
import com.velrovan.qq.view.main.FindFragment
import com.velrovan.qq.view.main.MainActivity
import com.velrovan.qq.view.main.TalkDetailActivity
import com.velrovan.qq.view.main.find.SendMsgActivity
import com.velrovan.qq.view.main.mine.AttentionActivity
import com.velrovan.qq.view.main.mine.DynamicActivity
import com.velrovan.qq.view.main.mine.EditUserInfoActivity
import com.velrovan.qq.view.main.mine.FansActivity
import com.velrovan.qq.view.main.news.IndustryFragment
import com.velrovan.ytapi.mode.Talk
import com.velrovan.ytapi.mode.TalkBean
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import java.io.File

class CommunityTest : AppTestBase() {
    private fun <T : View> View.v(id: Int): T = findViewById(id)
    private fun <T : View> Activity.v(id: Int): T = findViewById(id)
    /**
     * A RecyclerView with no adapter yet counts as empty, so waitUntil conditions can be polled
     * before the screen sets one.
     */
    private fun count(r: RecyclerView) = r.adapter?.itemCount ?: 0
    /**
     * Runs the looper 100 ms first so pending layout places the rows. Only rows currently laid out
     * are returned, not every item of the adapter, which is why tests scroll before reading the
     * last row.
     */
    private fun rows(r: RecyclerView): List<View> { idleFor(100); return List(r.childCount) { r.getChildAt(it) } }
    private fun texts(r: RecyclerView, id: Int) = rows(r).map { it.v<TextView>(id).text.toString() }
    private fun feedPage(size: Int) = Gson().fromJson(get("/user/talk/getTalkListByProject?pageNumber=1&pageSize=$size"), TalkBean::class.java).list
    /**
     * A 99-post page covers the 27 seeded posts and the one a test may add.
     */
    private fun talk(id: Int): Talk = feedPage(99).first { it.id == id }
    /**
     * True once a follow post with userId a and followerId b has been made, as the tests set up
     * and check it.
     */
    private fun follows(a: Int, b: Int) = get("/user/follow/isFollow?userId=$a&followerId=$b").asString == "true"
    /**
     * User 0 is the id that loggedIn saves.
     */
    private fun me() = get("/user/personal/queryUser?userId=0").asJsonObject
    /**
     * Depth-first search for the first EditText under a view, null when there is none.
     */
    private fun View.edit(): EditText? = this as? EditText ?: (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).edit() } }

    /** Taps the button, checks that the picker opened, then answers it with a picture as PictureSelector does. */
    private fun pick(a: Activity, button: View): ByteArray {
        // The picker ignores a second open within 800 ms, counted across tests.
        ReflectionHelpers.setStaticField(DoubleUtils::class.java, "lastClickTime", 0L)
        // The click must start PictureSelectorActivity; started asserts that before the result is
        // fed back.
        button.performClick()
        val picker = started(a, PictureSelectorActivity::class.java)
        // nanoTime in the content makes each picked file differ, so an upload comparison cannot
        // match bytes from an earlier pick.
        val file = File.createTempFile("pick", ".png").apply { writeBytes("picked ${System.nanoTime()}".toByteArray()); deleteOnExit() }
        // receiveResult delivers the result as onActivityResult would, with the file's path in a
        // LocalMedia list built by PictureSelector's own helper.
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(arrayListOf(LocalMedia().apply { path = file.path })))
        return file.readBytes()
    }

    /** The community feed as the app shows it: main screen, circle tab, its "find" child. */
    private fun feed(): FindFragment {
        val main = start(MainActivity::class.java)
        // Tabs are found by their visible text, and the idle after each click lets fragment
        // transactions commit before the next lookup.
        clickText(main.window.decorView, "圈子")
        idleFor(100)
        clickText(main.window.decorView, "发现")
        idleFor(100)
        // single() fails if the find tab created no FindFragment or more than one.
        return main.supportFragmentManager.fragments.filterIsInstance<FindFragment>().single()
    }

    /**
     * The detail screen takes the whole Talk as its data extra, read from the server so its counts
     * match the server's.
     */
    private fun detail(id: Int) = start(TalkDetailActivity::class.java, Intent(app, TalkDetailActivity::class.java).putExtra("data", talk(id)))

    @Test
    fun searchLoadsAllPostsThenFiltersThemByTheTypedText() {
        val s = start(SearchActivity::class.java)
        val list = s.v<RecyclerView>(R.id.recycler_talks)
        // Tapping a suggested word by its text runs the search: five matching posts, each
        // containing the word, and the suggestion block hidden.
        clickText(s.window.decorView, "原油")
        // The 200 ms idle inside the condition advances the looper clock, which a plain idle does
        // not, so delayed main-thread work gets to run.
        waitUntil { idleFor(200); count(list) == 5 }
        assertTrue(texts(list, R.id.tv_content).all { "原油" in it })
        assertEquals(View.GONE, s.v<View>(R.id.ll_search_hot).visibility)
        s.v<EditText>(R.id.et_search).setText("量化")
        clickText(s.window.decorView, "搜索")
        idleFor(1000)
        assertEquals(4, count(list))
        s.v<EditText>(R.id.et_search).setText("黄金")
        clickText(s.window.decorView, "搜索")
        idleFor(1000)
        // A word that no post contains swaps the list for the empty-result view.
        assertEquals(View.VISIBLE, s.v<View>(R.id.tv_search_null).visibility)
        assertEquals(View.GONE, list.visibility)
    }

    /**
     * The 1500dp-tall screen lets each section lay out its rows without scrolling, so rows() finds
     * them.
     */
    @Test
    @Config(qualifiers = "h1500dp")
    fun feedPinsTwoPostsListsTenAndRecommendsUsersToFollow() {
        loggedIn()
        val f = feed()
        val list = f.requireView().v<RecyclerView>(R.id.x_recycle)
        val top = f.requireView().v<RecyclerView>(R.id.tab_recycle)
        val users = f.requireView().v<RecyclerView>(R.id.com_recycle)
        val news = f.requireView().v<RecyclerView>(R.id.news_recycle)
        // The feed fills four lists from separate answers: ten posts, two pinned posts, eight
        // recommended users and two news items. All must arrive before anything is checked.
        waitUntil { count(list) == 10 && count(top) == 2 && count(users) == 8 && count(news) == 2 }
        // Pinned posts are ids 27 then 26, with their text read from the server.
        assertEquals(listOf(talk(27).content, talk(26).content), texts(top, R.id.tv_content))
        assertEquals("黄金价格震荡走高，机构解读后市走向（1）", texts(news, R.id.tv_title)[0])
        assertEquals("沪金观察", texts(list, R.id.tv_nick_name)[0])
        // Following the first recommended user makes user 0 follow user 1 on the server. It also
        // swaps the row's icon to ic_gz, compared by constant state because each drawable is its
        // own instance.
        rows(users)[0].v<View>(R.id.iv_gz).performClick()
        waitUntil { follows(0, 1) }
        assertEquals(app.getDrawable(R.mipmap.ic_gz)!!.constantState, rows(users)[0].v<ImageView>(R.id.iv_gz).drawable.constantState)
        f.requireView().v<View>(R.id.iv_send).performClick()
        started(f.requireActivity(), SendMsgActivity::class.java)
        // expanded posts get their button back once their rows are drawn again
        rows(list).forEach { it.v<View>(R.id.tv_zk).performClick() }
        pullToRefresh(f.requireView().v(R.id.sr))
        waitUntil { rows(list).all { it.v<View>(R.id.tv_zk).visibility == View.VISIBLE } }
    }

    @Test
    fun shortFirstPagesOfPostsAndNewsShowWhatTheyHold() {
        val state = ReflectionHelpers.getField<Any>(server, "state")
        ReflectionHelpers.getField<MutableList<*>>(state, "talks").run { subList(1, size).clear() }
        ReflectionHelpers.getField<MutableList<*>>(state, "news").clear()
        val f = feed()
        waitUntil { count(f.requireView().v(R.id.x_recycle)) == 1 && f.mainFragmentViewMode.commonLiveData.value != null }
        assertEquals(listOf(1, 0), listOf(count(f.requireView().v(R.id.tab_recycle)), count(f.requireView().v(R.id.news_recycle))))
        val main = f.requireActivity()
        main.findViewById<View>(R.id.rb_news).performClick()
        idleFor(100)
        main.findViewById<View>(R.id.tv_hy).performClick()
        idleFor(100)
        val industry = shown(main.supportFragmentManager, IndustryFragment::class.java)!!
        waitUntil { industry.mainFragmentViewMode.commonLiveData.value != null }
        assertEquals(0, count(industry.requireView().v(R.id.recycle)))
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp") // a phone, where the pinned posts alone fill the page
    fun feedScrollsUpUnderThePinnedPostsLaterPagesAppendAndRefreshReplacesThem() {
        loggedIn()
        val f = feed()
        val sr = f.requireView().v<View>(R.id.sr)
        val list = f.requireView().v<RecyclerView>(R.id.x_recycle)
        fun onScreen(r: RecyclerView) = rows(r)[0].getGlobalVisibleRect(android.graphics.Rect())
        waitUntil { count(list) == 10 && count(f.requireView().v(R.id.com_recycle)) == 8 }
        // On this short screen the pinned posts fill the page, so the list's first row starts out
        // of view.
        assertTrue(!onScreen(list))
        // Two upward drags on the refresh layout scroll the pinned section away and bring the list
        // into view.
        repeat(2) { drag(sr, 400f, 50f) }
        assertTrue(onScreen(list))
        rows(list)[0].performClick()
        // Like the pinned block, the list starts with post 27, the highest id.
        assertEquals(27, (started(f.requireActivity(), TalkDetailActivity::class.java).getSerializableExtra("data") as Talk).id)
        // Scrolling far past the end asks for the next page of ten, taking the count from 10 to
        // 20, then to 27 with the last seven.
        list.scrollBy(0, 100000)
        waitUntil { count(list) == 20 }
        idleFor(100)
        list.scrollBy(0, 100000)
        waitUntil { count(list) == 27 }
        list.scrollToPosition(26)
        // After the third page the last row is post 1, the lowest id.
        assertEquals(talk(1).content, texts(list, R.id.tv_content).last())
        list.scrollToPosition(0)
        // Three downward drags bring the pinned section back before the refresh pull.
        repeat(3) { drag(sr, 50f, 400f) }
        assertTrue(onScreen(f.requireView().v(R.id.tab_recycle)))
        pullToRefresh(sr)
        // Refresh replaces the 27 loaded posts with a fresh first page of ten, starting again at
        // post 27.
        waitUntil { count(list) != 27 }
        assertEquals(10, count(list))
        assertEquals(talk(27).content, texts(list, R.id.tv_content)[0])
    }

    @Test
    @Config(qualifiers = "h1500dp")
    fun feedLoggedOutHidesRecommendationsAndGatesPostingAndDetails() {
        // Logged out, the recommended users list is hidden, and both posting and opening a post go
        // through a login dialog. After loggedIn writes the state, the same row click opens post
        // 27 directly, so the check is made at click time.
        val f = feed()
        val a = f.requireActivity()
        val list = f.requireView().v<RecyclerView>(R.id.x_recycle)
        waitUntil { count(list) == 10 }
        assertEquals(View.GONE, f.requireView().v<View>(R.id.com_recycle).visibility)
        f.requireView().v<View>(R.id.iv_send).performClick()
        clickText(dialog()!!.window!!.decorView, "去登录")
        started(a, LoginActivity::class.java)
        rows(list)[0].performClick()
        assertTrue(find(dialog()!!.window!!.decorView, "请先登录") != null)
        loggedIn()
        rows(list)[0].performClick()
        assertEquals(27, (started(a, TalkDetailActivity::class.java).getSerializableExtra("data") as Talk).id)
    }

    @Test
    fun publishChecksTextAndPictureUploadsAndPostsFirstInTheFeed() {
        loggedIn()
        val s = start(SendMsgActivity::class.java)
        val send = s.v<View>(R.id.tv_send)
        // Text is checked first and then a picture, both without a request, so each toast is read
        // at once.
        send.performClick()
        assertEquals("请输入您要发布的动态", toast())
        s.v<EditText>(R.id.ed_msg).setText("沪金多单止盈离场")
        send.performClick()
        assertEquals("请您添加图片", toast())
        val picture = pick(s, s.v(R.id.iv_add_pic))
        send.performClick()
        // Only with both text and picture does the screen upload and post, and success finishes
        // it.
        waitForToast("发布成功，后台审核中...")
        assertTrue(s.isFinishing)
        val first = feedPage(1)[0]
        // The new post gets id 28, one past the 27 seeded posts, belongs to user 0 and heads the
        // feed.
        assertEquals(listOf(28, 0, "沪金多单止盈离场"), listOf(first.id, first.userId, first.content))
        // The picture URL names up1.png, and fetching it returns exactly the picked bytes.
        assertTrue(first.picture.endsWith("/files/up1.png"))
        assertArrayEquals(picture, OkHttpClient().newCall(Request.Builder().url(first.picture).build()).execute().body()!!.bytes())
    }

    @Test
    fun postDetailLikesOnceCommentsAndFollowsTheAuthor() {
        loggedIn()
        val d = detail(26)
        val list = d.v<RecyclerView>(R.id.recycler)
        val zan = d.v<TextView>(R.id.tv_zan)
        val follow = d.v<TextView>(R.id.iv_follow)
        waitUntil { count(list) == 2 }
        // Post 26 starts with one like, its author not followed, and two comments.
        assertEquals(listOf("期货小王", "1", "+关注"), listOf(d.v<TextView>(R.id.tv_nick_name).text, zan.text, follow.text).map { it.toString() })
        d.v<View>(R.id.iv_dislike).performClick()
        assertEquals("反馈成功，系统将减少该类型的文章推送", toast())
        zan.performClick()
        // A like goes to the server and raises the count to 2; a second tap is refused with an
        // immediate toast.
        waitUntil { zan.text.toString() == "2" }
        zan.performClick()
        assertEquals("您已赞过", toast())
        d.v<View>(R.id.iv_send).performClick()
        assertEquals("评论不能为空", toast())
        d.v<EditText>(R.id.tv_publish).setText("看涨，跟一手")
        d.v<View>(R.id.iv_send).performClick()
        // A sent comment becomes the first row, bringing the count to 3.
        waitUntil { count(list) == 3 }
        assertEquals("评论成功", toast())
        assertEquals("看涨，跟一手", texts(list, R.id.tv_content)[0])
        // Each tap on follow changes the button text and the server's follow state for author 2
        // together.
        follow.performClick()
        waitForToast("关注成功")
        assertEquals("已关注", follow.text.toString())
        assertTrue(follows(0, 2))
        follow.performClick()
        waitForToast("取消关注")
        assertEquals("+关注", follow.text.toString())
        assertTrue(!follows(0, 2))
    }

    @Test
    fun postDetailKeepsAnEarlierLikeAndFollowAndAppendsTheNextCommentPage() {
        loggedIn()
        // A like on post 27 and a follow of its author, user 3, are set up through the server
        // first, so the screen must load both.
        post("/user/userTalk/userTalkOperation/", "userId" to 0, "talkId" to 27, "type" to 2)
        post("/user/follow/follow/", "userId" to 0, "followerId" to 3, "isFollow" to true)
        val d = detail(27)
        val list = d.v<RecyclerView>(R.id.recycler)
        val zan = d.v<TextView>(R.id.tv_zan)
        // The first comment page holds ten of post 27's twelve comments.
        waitUntil { count(list) == 10 && d.v<TextView>(R.id.iv_follow).text.toString() == "已关注" }
        zan.performClick()
        waitForToast("您已赞过")
        // The count stays at 4 because the earlier like is recognised and the tap is refused.
        assertEquals("4", zan.text.toString())
        // Scrolling past the end loads the second page with the last two comments.
        list.scrollBy(0, 100000)
        waitUntil { count(list) == 12 }
        list.scrollToPosition(11)
        // The twelfth row is the one numbered 1 in its text, so comments run from the highest
        // number down.
        assertEquals("说得有道理，第1条评论", texts(list, R.id.tv_content).last())
    }

    @Test
    fun userPageShowsCountsAndPosts() {
        val d = start(DynamicActivity::class.java, Intent(app, DynamicActivity::class.java).putExtra("id", 1))
        val list = d.v<RecyclerView>(R.id.recycler_dt)
        // User 1 shows five posts, five fans and two followed users, with post 25 first.
        waitUntil { count(list) == 5 && d.v<TextView>(R.id.tv_fs).text.toString() == "5" }
        assertEquals(listOf("5", "2"), listOf(d.v<TextView>(R.id.tv_dt).text.toString(), d.v<TextView>(R.id.tv_gz).text.toString()))
        assertEquals(talk(25).content, texts(list, R.id.tv_content)[0])
        assertEquals(View.GONE, d.v<View>(R.id.ll_null).visibility)
        // a row drawn again for a post without a picture drops the earlier picture
        waitUntil { rows(list).all { it.v<ImageView>(R.id.iv_t).drawable != null } }
        (list.adapter as PostAdapter).setData(arrayListOf(talk(2)))
        // Post 2 has no picture, so rebinding the first row with it must leave the image view
        // empty.
        assertNull(rows(list)[0].v<ImageView>(R.id.iv_t).drawable)
    }

    @Test
    fun followingListUnfollowsAndOpensTheUserPage() {
        loggedIn()
        // User 0 follows users 1 and 2, and the list shows the later follow, user 2, first.
        post("/user/follow/follow/", "userId" to 0, "followerId" to 1, "isFollow" to true)
        post("/user/follow/follow/", "userId" to 0, "followerId" to 2, "isFollow" to true)
        val a = start(AttentionActivity::class.java)
        val list = a.v<RecyclerView>(R.id.recycler_fans)
        waitUntil { count(list) == 2 }
        assertEquals(listOf("期货小王", "财经老李"), texts(list, R.id.tv_user_name))
        rows(list)[1].performClick()
        // The second row is user 1, so tapping it opens that user's page with id 1.
        assertEquals(1, started(a, DynamicActivity::class.java).getIntExtra("id", -1))
        // Unfollowing from the first row removes user 2 from the list and from the server, while
        // the follow of user 1 stays.
        rows(list)[0].v<View>(R.id.iv_gz).performClick()
        waitUntil { count(list) == 1 }
        assertEquals(listOf("财经老李"), texts(list, R.id.tv_user_name))
        assertTrue(!follows(0, 2) && follows(0, 1))
    }

    @Test
    fun fansListShowsEachFansFollowBackStateTogglesItAndOpensTheUserPage() {
        loggedIn()
        // Users 1 to 4 follow user 0, and user 0 follows back users 2 and 4, so the rows' buttons
        // mix both states.
        for (fan in 1..4) post("/user/follow/follow/", "userId" to fan, "followerId" to 0, "isFollow" to true)
        for (fan in listOf(2, 4)) post("/user/follow/follow/", "userId" to 0, "followerId" to fan, "isFollow" to true)
        lateinit var f: FansActivity
        lateinit var list: RecyclerView
        // the follow states are asked for all at once, so their answers are checked on several openings
        repeat(5) {
            f = start(FansActivity::class.java)
            list = f.v(R.id.recycler_fans)
            waitUntil { count(list) == 4 }
            // Fans are listed from user 4 down to user 1, so the followed-back rows are the first
            // and third.
            assertEquals(listOf("量化阿杰", "沪金观察", "期货小王", "财经老李"), texts(list, R.id.tv_user_name))
            assertEquals(listOf("已关注", "+关注", "已关注", "+关注"), texts(list, R.id.iv_gz))
        }
        // Following back user 3 from the second row flips only that row's button. Unfollowing user
        // 4 from the first row then clears its button.
        rows(list)[1].v<View>(R.id.iv_gz).performClick()
        waitForToast("关注成功")
        assertEquals(listOf("已关注", "已关注", "已关注", "+关注"), texts(list, R.id.iv_gz))
        assertTrue(follows(0, 3))
        rows(list)[0].v<View>(R.id.iv_gz).performClick()
        waitForToast("取消关注")
        assertEquals(listOf("+关注", "已关注", "已关注", "+关注"), texts(list, R.id.iv_gz))
        assertTrue(!follows(0, 4))
        // The last row is user 1, whose page opens with id 1.
        rows(list)[3].performClick()
        assertEquals(1, started(f, DynamicActivity::class.java).getIntExtra("id", -1))
    }

    @Test
    fun editProfileRefusesAnEmptyNicknameThenSavesNicknameAndPicture() {
        loggedIn()
        val e = start(EditUserInfoActivity::class.java)
        waitUntil { e.mineViewMode.commonLiveData.value != null }
        clickText(e.window.decorView, "修改昵称")
        val box = dialog()!!.window!!.decorView
        // An empty nickname is refused at once, and the same dialog stays in use for the next try.
        clickText(box, "保存")
        assertEquals("昵称不能为空", toast())
        box.edit()!!.setText("金银双修")
        clickText(box, "保存")
        waitForToast("修改成功")
        assertEquals("金银双修", me()["nickName"].asString)
        // The avatar upload ends in the same success text as the nickname change, so the toast is
        // cleared first.
        ShadowToast.reset()
        pick(e, find(e.window.decorView, "修改头像")!!)
        waitForToast("修改成功")
        // The avatar is stored as a server file URL, and the nickname set earlier survives the
        // second update.
        assertTrue(me()["album"].asString.endsWith("/files/up1.png"))
        assertEquals("金银双修", me()["nickName"].asString)
    }

    @Test
    fun offlineTheNicknameDialogStaysAndFailedUploadsSaySo() {
        loggedIn()
        // The server stops before the screen opens, so every request fails.
        server.stop()
        val e = start(EditUserInfoActivity::class.java)
        clickText(e.window.decorView, "修改昵称")
        val box = dialog()!!
        box.window!!.decorView.edit()!!.setText("金银双修")
        clickText(box.window!!.decorView, "保存")
        // A failed nickname save leaves the dialog showing.
        assertTrue(box.isShowing)
        box.dismiss()
        pick(e, find(e.window.decorView, "修改头像")!!)
        waitForToast("网络连接失败")
        // After the failed upload the screen's tipDialog is no longer showing.
        assertTrue(!e.tipDialog!!.isShowing)

        val s = start(SendMsgActivity::class.java)
        s.v<EditText>(R.id.ed_msg).setText("沪金多单止盈离场")
        pick(s, s.v(R.id.iv_add_pic))
        // Clearing the profile screen's failure toast keeps it from satisfying the next wait.
        ShadowToast.reset()
        s.v<View>(R.id.tv_send).performClick()
        waitForToast("网络连接失败")
        // Publishing fails the same way: the screen stays open and its tipDialog is closed.
        assertTrue(!s.tipDialog!!.isShowing && !s.isFinishing)
    }
}
