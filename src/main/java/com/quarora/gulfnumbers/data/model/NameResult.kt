/*
 * One name match with every phone number listed under it.
 */
package com.quarora.gulfnumbers.data.model

data class NameResult(
    val name: String,
    val phones: ArrayList<String>
)
