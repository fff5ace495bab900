/*
 * Builds a paged query for one date and hands the repository call, with commonLiveData, to the
 * base class's superLaunchRequest.
 */
package com.gardevik.tin.mvvm

import com.gardevik.tin.http.AccountRepository
import com.gardevik.tin.mode.CalendarData
import com.lielong.basemodule.mvvm.BaseViewModel
import com.lielong.basemodule.mvvm.livedata.CommonLiveData

class CalendarViewMode : BaseViewModel<AccountRepository>() {
    val commonLiveData: CommonLiveData<ArrayList<CalendarData>?> = CommonLiveData()
    fun getCalenderData(data: String, pageNum: Int) {
        val map = HashMap<String, Any>()
        map["date"] = data
        map["pageNumber"] = pageNum
        // Page size is fixed here, so callers choose only the date and the page number.
        map["pageSize"] = 15
        superLaunchRequest(commonLiveData) { repository.getCalenderData(map) }
    }
}
