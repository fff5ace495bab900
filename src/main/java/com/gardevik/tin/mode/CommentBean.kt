/*
 * Holds one posted comment with its text, picture and publish time, several counters and flags,
 * and the User and Video it links to, each also by id.
 */
package com.gardevik.tin.mode

import com.velrovan.ytapi.mode.User
import com.velrovan.ytapi.mode.Video

data class CommentBean(val browserCount: Int, val commentCount: Int, val content: String,
                       val displayBig: Boolean, val enable: Boolean,
                       val forwardCount: Int, val hasZan: Boolean, val id: Int, val picture: String,
                       val publishTime: String, val user: User, val userId: Int,  val video: Video,  val videoId: Int,
                       val zanCount: Int)
