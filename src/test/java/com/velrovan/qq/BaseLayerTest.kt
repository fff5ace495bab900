/*
 * Exercises the shared network layers without screens: a view model's LiveData results and several
 * HTTP clients, all reaching the per-test server through the app's network setting.
 */
package com.velrovan.qq

import com.dalbetra.baselib.retrofit.RetrofitUtil
import com.dalbetra.klinechart.request.base.KRequestManager
import com.gardevik.tin.http.SingleRetrofit
import com.gardevik.tin.mvvm.SingViewMode
import com.velrovan.ytapi.utils.getHandler
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class BaseLayerTest : AppTestBase() {

    @Test
    fun viewModelRequestsRouteSuccessFailureAndExceptionToTheObservers() {
        val model = SingViewMode()
        val seen = ArrayList<String>()
        model.historySingLiveData.observeForever { result ->
            result.onSuccess { seen += "success ${it.size}" }
            result.onException { seen += "exception" }
        }
        model.isSingLiveData.observeForever { result -> result.onFailure { seen += "failure $it" } }
        // Each call waits for its own line, so the list order matches the call order. The last
        // call, made with the server stopped, can only end in the exception branch.
        model.getHistorySing(0)
        waitUntil { seen.size == 1 }
        model.isSing(0)
        waitUntil { seen.size == 2 }
        server.stop()
        model.getHistorySing(0)
        waitUntil { seen.size == 3 }
        assertEquals(listOf("success 0", "failure 今日未签到", "exception"), seen)
    }

    @Test
    fun theNetworkSettingTakesEveryClientToOneServer() {
        // addresses the code names: an absolute http one, an https one and each client's base address
        val lives = runBlocking { SingleRetrofit.api.getFinanceTalk(HashMap(), getHandler()) }
        assertTrue(lives.success && lives.data.toString().contains("1030"))
        // blockingFirst waits on the calling thread, so these calls need no looper.
        assertEquals(28, KRequestManager.getInstance().ckApi.getMarketData(1, 50, "CNFT", "SY").blockingFirst().obj.size)
        RetrofitUtil.getInstance().initRetrofit()
        // Even an absolute https address given to this client is answered by the test server,
        // whose body holds a code field.
        assertTrue(RetrofitUtil.getInstance().Api().getConfig("https://mockapi.eolink.com/YOUR_PROJECT_ID/appconfig").blockingFirst().contains("\"code\""))
        assertEquals("\"S\"", RetrofitUtil.getInstance().Api().loginNew("13800000001", "123456").blockingFirst())
    }
}
