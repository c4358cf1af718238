/*
 * Hands phoneList.results to ByPhoneAdapter when created, so the screen shows whatever phoneList
 * holds at that moment. MainActivity has to set it before starting this activity.
 */
package com.quarora.gulfnumbers.view.searchUI

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.quarora.gulfnumbers.R
import com.quarora.gulfnumbers.helper.phoneList
import com.quarora.gulfnumbers.view.adapter.ByPhoneAdapter

/**
 * Lists the names that MainActivity stored in phoneList for the searched number.
 */
class ByPhoneActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_by_phone)

        findViewById<RecyclerView>(R.id.results).adapter = ByPhoneAdapter(this, phoneList.results)
    }
}
