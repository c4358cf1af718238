package com.quarora.gulfnumbers.data.repository

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.quarora.gulfnumbers.data.model.HajiriApiItem
import com.quarora.gulfnumbers.data.model.Phone
import com.quarora.gulfnumbers.data.model.PhoneResult
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Merges second-source names into the first response's body and publishes the combined Phone.
 */
class PhoneHajiriCallback(
    private val response: Response<Phone>,
    private val repo: SearchRepo,
    private val onResult: (MutableLiveData<Phone>) -> Unit
) : Callback<ArrayList<HajiriApiItem>> {
    override fun onResponse(
        call: Call<ArrayList<HajiriApiItem>>,
        hajiriResponse: Response<ArrayList<HajiriApiItem>>
    ) {
        // Names are appended to the first response's own results list, not to a copy. An error
        // status from the first lookup leaves no body, so its names start from an empty result.
        val phone = response.body() ?: Phone(arrayListOf())
        var list = arrayListOf<PhoneResult>()
        // With no extra names, the first response is published unchanged.
        if (!hajiriResponse.body().isNullOrEmpty()) {
            hajiriResponse.body()!!.forEach {
                it.name?.let { name -> list.add(PhoneResult(name)) }
            }
            list.forEach { phone.results.add(it) }
        }
        repo.phonesList.value = phone
        onResult(repo.phonesList)
    }

    /**
     * If the second lookup fails, the first response is still published on its own.
     */
    override fun onFailure(call: Call<ArrayList<HajiriApiItem>>, t: Throwable) {
        Log.e("err-phone-h", "${t.toString()}")
        repo.phonesList.value = response.body() ?: Phone(arrayListOf())
        onResult(repo.phonesList)


    }
}
