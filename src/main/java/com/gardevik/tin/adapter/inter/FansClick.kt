/*
 * Callbacks for a tapped User; the second also receives the item position.
 */
package com.gardevik.tin.adapter.inter

import com.velrovan.ytapi.mode.User

interface FansClick {
    fun itemClick(it: User)
    fun itemGzClick(it: User,pos : Int)

}
