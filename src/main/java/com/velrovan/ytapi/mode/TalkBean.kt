/*
 * Wraps a page of posts; a missing list key keeps the empty default.
 */
package com.velrovan.ytapi.mode

data class TalkBean(val list: ArrayList<Talk> = ArrayList())
