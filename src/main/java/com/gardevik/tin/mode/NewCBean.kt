/*
 * Groups the Live entries listed under one date string.
 */
package com.gardevik.tin.mode

data class NewCBean(
    val date: String,
    val lives: List<Live>
)
