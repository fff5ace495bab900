package com.velrovan.ytapi.mode

import java.io.Serializable

/**
 * A community post. contentLine is app-side only: the measured line count of the content.
 */
data class Talk(
    val id: Int = 0,
    val userId: Int = 0,
    val user: User = User(),
    val content: String = "",
    val picture: String = "",
    val publishTime: String = "",
    val commentCount: Int = 0,
    val forwardCount: Int = 0,
    val browserCount: Int = 0,
    val zanCount: Int = 0,
    var contentLine: Int = 0
) : Serializable
