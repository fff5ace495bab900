/*
 * Every property defaults to zero, so Sing() builds an all-zero record.
 */
package com.gardevik.tin.mode

data class Sing(//签到
    var continueTimes: Int = 0,//连续签到
    var id: Int = 0,
    var time: Long = 0,//签到时间
    var userId: Int = 0
)
