/*
 * Handles the first phone lookup: on any HTTP reply, including error statuses, it starts a second
 * lookup by the same number and hands the reply on for merging; only a network failure ends the
 * search here, publishing an empty result to the repository's live data before calling back.
 */
package com.quarora.gulfnumbers.data.repository

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.quarora.gulfnumbers.data.model.Phone
import com.quarora.gulfnumbers.helper.RetrofitInstance
import com.quarora.gulfnumbers.helper.hajiriUrl
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PhoneSearchCallback(
    private val phone: String,
    private val repo: SearchRepo,
    private val onResult: (MutableLiveData<Phone>) -> Unit
) : Callback<Phone> {
    override fun onResponse(call: Call<Phone>, response: Response<Phone>) {
        Log.e("phone->", "${response.isSuccessful}  ->${response.body().toString()}")

        // Look the number up in the second source and merge its names into the result
        RetrofitInstance.hajiriApi.getNames("${hajiriUrl}?number=$phone").enqueue(
            PhoneHajiriCallback(
                response,
                repo,
                onResult
            )
        )
    }

    override fun onFailure(call: Call<Phone>, t: Throwable) {
        Log.e("err-phone", "${t.toString()}")
        val phone = Phone(arrayListOf())
        // The value is set before onResult, so the caller can read it at once.
        repo.phonesList.value = phone
        onResult(repo.phonesList)
    }
}
