/*
 * Holds one entry's text, link, images and up and down counts; several fields are typed Any, so
 * they accept any value shape.
 */
package com.gardevik.tin.mode

/**
 * Every property is a val, so an instance keeps its references once built.
 */
data class Live(
    val attribute: Any,
    val content: String,
    val content_prefix: Any,
    val created_at: Int,
    val down_counts: Int,
    val extra: Any,
    val extra_type: Int,
    val grade: Int,
    val highlight_color: String,
    val id: Int,
    val images: List<Any>,
    val link: String,
    val link_name: String,
    val next: Any,
    val prev: Any,
    val readings: Any,
    val sort: Any,
    val up_counts: Int,
    val word_blocks: List<Any>,
    val zan_status: Any
)
