package com.gardevik.tin.mode

/**
 * 财经日历
 */
data class CalendarData(val actual: String, val affect: String, val consensus: String, val country: String, val id: Int, val name: String, val previous: String, val star: Int, val time: Long, var countryFlag: String? ="")
