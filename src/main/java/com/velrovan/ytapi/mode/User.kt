package com.velrovan.ytapi.mode

import java.io.Serializable

/**
 * Every field has a default, so Gson and User(nickName = ...) both build it. isl: whether the
 * asking user follows this user.
 */
data class User(
    val id: Int = 0,
    var nickName: String = "",
    val head: String = "",
    var album: String = "",
    var isl: Boolean = false,
    val talkCount: Int = 0,
    val fansCount: Int = 0,
    val followCount: Int = 0
) : Serializable
