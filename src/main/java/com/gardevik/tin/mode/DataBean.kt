/*
 * One page of CommentBean items, with currentPage kept as a String and a hasMore flag.
 */
package com.gardevik.tin.mode

data class DataBean(val currentPage: String, val hasMore: Boolean, val list: List<CommentBean>)
