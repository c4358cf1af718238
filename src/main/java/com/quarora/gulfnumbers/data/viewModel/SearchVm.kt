package com.quarora.gulfnumbers.data.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.quarora.gulfnumbers.data.model.Name
import com.quarora.gulfnumbers.data.model.Phone
import com.quarora.gulfnumbers.data.repository.SearchRepo

class SearchVm : ViewModel() {
    val phonesList = MutableLiveData<Phone>()
    val namesList = MutableLiveData<Name>()

    fun searchByPhone(phone: String) {
        // Each call builds a new SearchRepo. The callback writes LiveData.value, so it must run on
        // the main thread.
        SearchRepo().searchPhone(phone) { data ->
            this.phonesList.value = data.value
        }
    }

    fun searchByName(name: String, country: String) {
        SearchRepo().searchName(name, country) { data ->
            this.namesList.value = data.value
        }
    }
}
