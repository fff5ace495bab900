/*
 * Mutable data holder with a name, a qd flag and an integer toDay.
 */
package com.velrovan.qq

data class SingInBean(var name:String,var qd:Boolean,var toDay:Int)
