package com.quarora.gulfnumbers.data.repository

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.quarora.gulfnumbers.data.model.Name
import com.quarora.gulfnumbers.data.model.Phone
import com.quarora.gulfnumbers.helper.RetrofitInstance
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SearchRepo() {

    val phonesList = MutableLiveData<Phone>()
    val namesList = MutableLiveData<Name>()

    /**
     * The result arrives asynchronously through onResult, after both lookups finish or after the
     * first one fails.
     */
    fun searchPhone(phone: String, onResult: (MutableLiveData<Phone>) -> Unit) {

        RetrofitInstance.searchApi.searchByPhone(phone).enqueue(
            PhoneSearchCallback(phone, this, onResult)
        )
    }


    fun searchName(name: String, country: String, onResult: (MutableLiveData<Name>) -> Unit) {
        RetrofitInstance.searchApi.searchByName(name, country).enqueue(object : Callback<Name> {
            override fun onResponse(call: Call<Name>, response: Response<Name>) {
                Log.e("name->", "${response.isSuccessful}  ->${response.body().toString()}")
                // On an error status body() is null, and an empty result is posted in its place.
                namesList.value = response.body() ?: Name(arrayListOf())
                onResult(namesList)
            }

            // A network failure posts an empty result, so the caller still gets a reply.
            override fun onFailure(call: Call<Name>, t: Throwable) {
                Log.e("err-name", "${t.toString()}")
                namesList.value = Name(arrayListOf())
                onResult(namesList)
            }

        })

    }
}
