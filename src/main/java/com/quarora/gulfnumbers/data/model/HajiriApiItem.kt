/*
 * A second-source entry; a null name is skipped when results merge.
 */
package com.quarora.gulfnumbers.data.model

data class HajiriApiItem(
    val name: String?,
    val num: Int
)
