/*
 * Flattened pair holding one name with a single phone number.
 */
package com.quarora.gulfnumbers.data.model

data class NameResultForAdapter(
    val name: String,
    val phone: String
)
