/*
 * Holds keyArray, message, status and URL fields of one result.
 */
package com.velrovan.ytapi.utils

data class Data(
    val keyArray: String,
    val msg: String,
    val status: Int,
    val url: String
)
