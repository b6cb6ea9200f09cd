package com.norvolin.haccp2.data.entities

/**
 * A predefined deviation comment an action offers.
 */
data class Comment(val id: Long, val name: String?)
