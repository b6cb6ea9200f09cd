/*
 * Plain value pairing a user group's integer id with its name.
 */
package com.norvolin.haccp2.data.entities

data class UserGroup(val id: Int, val name: String)
