/*
 * Fetches a list of name entries from a full URL supplied per call.
 */
package com.quarora.gulfnumbers.data.api

import com.quarora.gulfnumbers.data.model.HajiriApiItem
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Url

interface HajiriApi {

    @GET
    fun getNames(@Url url: String): Call<ArrayList<HajiriApiItem>>

}
