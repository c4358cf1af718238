/*
 * Lists names found for a phone lookup. Each row's add-contact button opens the contacts app for
 * the number from getCurrentPhoneNumber, prefilled with that row's name. The number comes from the
 * helper and not from the row, so every row offers the same number under a different name.
 */
package com.quarora.gulfnumbers.view.adapter

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.ContactsContract
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quarora.gulfnumbers.R
import com.quarora.gulfnumbers.data.model.PhoneResult
import com.quarora.gulfnumbers.helper.getCurrentPhoneNumber

class ByPhoneAdapter(
    val context:Context,
    val data: ArrayList<PhoneResult>
):
    RecyclerView.Adapter<ByPhoneAdapter.ByPhoneAdapterVH>() {
    class ByPhoneAdapterVH(itemView: View):
        RecyclerView.ViewHolder(itemView){
            val name = itemView.findViewById<TextView>(R.id.resName)
        }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ByPhoneAdapterVH {
        val view = LayoutInflater.from(context).inflate(R.layout.row_by_phone,parent,false)
        return ByPhoneAdapterVH(view)
    }

    override fun onBindViewHolder(holder: ByPhoneAdapterVH, position: Int) {
        holder.name.text = data[position].name

//        add contact
        holder.itemView.findViewById<ImageView>(R.id.addContact).setOnClickListener {

            // SHOW_OR_CREATE_CONTACT shows a contact already matching this tel: number. Setting
            // EXTRA_FORCE_CREATE to true makes the app create a new contact, with no confirmation
            // prompt, when no match exists.
            val intent = Intent(ContactsContract.Intents.SHOW_OR_CREATE_CONTACT, Uri.parse("tel:+${getCurrentPhoneNumber()}"))
            intent.putExtra(ContactsContract.Intents.Insert.NAME, data[position].name)
            intent.putExtra(ContactsContract.Intents.EXTRA_FORCE_CREATE, true)
            context.startActivity(intent)
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }
}
