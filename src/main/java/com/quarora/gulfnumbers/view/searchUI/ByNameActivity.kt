/*
 * Builds its rows once in onCreate from the shared nameList, so MainActivity must fill nameList
 * before starting it. Later changes to nameList do not reach a screen that is already open.
 */
package com.quarora.gulfnumbers.view.searchUI

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.quarora.gulfnumbers.R
import com.quarora.gulfnumbers.data.model.NameResultForAdapter
import com.quarora.gulfnumbers.helper.nameList
import com.quarora.gulfnumbers.view.adapter.ByNameAdapter

/**
 * Lists the people that MainActivity stored in nameList, one row for each of their phones.
 */
class ByNameActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_by_name)

        // A result with phones a and b gives rows (name, a) and (name, b), and a result with no
        // phones gives no row.
        val rows = ArrayList<NameResultForAdapter>()
        nameList.results.forEach { result ->
            result.phones.forEach { rows.add(NameResultForAdapter(result.name, it)) }
        }
        findViewById<RecyclerView>(R.id.results).adapter = ByNameAdapter(this, rows, this)
    }
}
