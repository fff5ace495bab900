/*
 * Pairs a numeric code with a Data payload as one result.
 */
package com.velrovan.ytapi.utils

data class SDResult(
    val code: Int,
    val `data`: Data
)
