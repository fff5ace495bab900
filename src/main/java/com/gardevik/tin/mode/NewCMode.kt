/*
 * Wraps date-grouped NewCBean lists with count, total and boundary ids.
 */
package com.gardevik.tin.mode

data class NewCMode(
    val bottom_id: Int,
    val count: Int,
    val list: List<NewCBean>,
    val news: Int,
    val top_id: Int,
    val total: Int
)
