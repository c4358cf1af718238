package com.quarora.gulfnumbers.data.model

/**
 * One name found for a searched number.
 */
data class PhoneResult(
    val name: String
)
