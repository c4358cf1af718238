/*
 * Retrofit request declarations for the search service, looking up matches either by name within a
 * country or by phone number.
 */
package com.quarora.gulfnumbers.data.api

import com.quarora.gulfnumbers.data.model.Name
import com.quarora.gulfnumbers.data.model.Phone
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface Api {

    @GET("name/{name}")
    fun searchByName(@Path("name") name: String,@Query("country") countryCode:String): Call<Name>

    @GET("number/{phone}")
    fun searchByPhone(@Path("phone") phone: String): Call<Phone>

}
