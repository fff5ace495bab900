/*
 * Small helpers for today's date as yyyyMMdd, an Authorization header map, and two-decimal number
 * text.
 */
package com.velrovan.ytapi.utils

import com.velrovan.ytapi.http.API
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date

fun getyyyyMMddStr(): String {
    return SimpleDateFormat("yyyyMMdd").format(Date())
}
fun getHandler(): HashMap<String,String>{
    val map = HashMap<String, String>()
    map["Authorization"]=API.HANDLER
    return map
}
/**
 * For example, 0.5 gives "0.50" and 1234.5 gives "1234.50".
 */
fun getDf(number:Double): String{
    return DecimalFormat("#0.00").format(number)
}
