/*
 * Body of a name search: the list of matching results.
 */
package com.quarora.gulfnumbers.data.model

data class Name (
    var results:ArrayList<NameResult>
)
