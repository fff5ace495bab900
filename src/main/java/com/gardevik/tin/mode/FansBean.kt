/*
 * Holds one page of User results with its paging counters; only pageSize is mutable.
 */
package com.gardevik.tin.mode

import com.velrovan.ytapi.mode.User

data class FansBean(
    val currentPage: String,
    val hasMore: Boolean,
    var pageSize: Int = 0,
    val totalPage: Int = 0,
    val totalSize: Int = 0,
    val list: List<User>
)
