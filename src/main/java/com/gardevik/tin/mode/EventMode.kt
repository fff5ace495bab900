/*
 * Pairs a name with an integer type, both settable after construction.
 */
package com.gardevik.tin.mode

data class EventMode (var itName:String,var itType:Int)
