/*
 * Builds the two result screens directly from hand-set phoneList and nameList, then taps buttons
 * inside rows and checks the intent each tap starts. It shows that a row's actions use that row's
 * own data: its name for a new contact and its number for WhatsApp, call and SMS.
 */
package com.quarora.gulfnumbers.view.searchUI

import android.app.Activity
import android.content.Intent
import android.provider.ContactsContract
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.quarora.gulfnumbers.R
import com.quarora.gulfnumbers.data.model.Name
import com.quarora.gulfnumbers.data.model.NameResult
import com.quarora.gulfnumbers.data.model.Phone
import com.quarora.gulfnumbers.data.model.PhoneResult
import com.quarora.gulfnumbers.helper.nameList
import com.quarora.gulfnumbers.helper.phoneList
import com.quarora.gulfnumbers.helper.setCurrentPhoneNumber
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ResultScreensTest {
    /**
     * Taps the view of the given id in the given row and returns the intent that it started.
     */
    private fun tapInRow(activity: Activity, row: Int, id: Int): Intent {
        // Reads rows as RecyclerView children, so row is a child index, which matches the adapter
        // position only while the list is unscrolled.
        activity.findViewById<RecyclerView>(R.id.results).getChildAt(row).findViewById<View>(id).performClick()
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun addContactSavesTheRowsNameUnderTheSearchedNumber() {
        phoneList = Phone(arrayListOf(PhoneResult("Ali"), PhoneResult("Sara")))
        // The searched number is set apart from the rows. Every row on the phone screen saves its
        // own name under this one number, prefixed with +.
        setCurrentPhoneNumber("966501234567")
        val byPhone = Robolectric.buildActivity(ByPhoneActivity::class.java).setup().get()

        val intent = tapInRow(byPhone, 1, R.id.addContact)
        assertEquals(ContactsContract.Intents.SHOW_OR_CREATE_CONTACT, intent.action)
        assertEquals("tel:+966501234567", intent.dataString)
        assertEquals("Sara", intent.getStringExtra(ContactsContract.Intents.Insert.NAME))
        // EXTRA_FORCE_CREATE makes the contacts app create a new contact rather than look for a
        // matching one.
        assertTrue(intent.getBooleanExtra(ContactsContract.Intents.EXTRA_FORCE_CREATE, false))
    }

    @Test
    fun eachRowActsOnItsOwnNumber() {
        nameList = Name(arrayListOf(NameResult("Ali", arrayListOf("966501111111", "966502222222"))))
        val byName = Robolectric.buildActivity(ByNameActivity::class.java).setup().get()

        val whatsapp = tapInRow(byName, 1, R.id.whatsappButton)
        assertEquals(Intent.ACTION_VIEW, whatsapp.action)
        assertEquals("https://api.whatsapp.com/send?phone=966502222222", whatsapp.dataString)
        val call = tapInRow(byName, 1, R.id.callButton)
        assertEquals(Intent.ACTION_DIAL, call.action)
        assertEquals("tel:+966502222222", call.dataString)
        val message = tapInRow(byName, 0, R.id.messageButton)
        assertEquals(Intent.ACTION_VIEW, message.action)
        assertEquals("sms:+966501111111", message.dataString)
    }
}
