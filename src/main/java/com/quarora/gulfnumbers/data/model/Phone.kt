/*
 * Body of a phone search; second-source names are appended into results.
 */
package com.quarora.gulfnumbers.data.model

data class Phone(
    var results: ArrayList<PhoneResult>

)
