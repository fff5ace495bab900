package com.velrovan.ytapi.utils

/**
 * The JSON body of the comment-list request.
 */
data class CommentJson(val talkId: Int, val pageNumber: Int = 1, val pageSize: Int = 10)
