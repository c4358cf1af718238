/*
 * Binds name-search results to rows that show a name and a phone number. Each row has three
 * buttons that pass the row's phone number to WhatsApp, the dialer or the SMS app, through
 * implicit intents started from the adapter's context.
 */
package com.quarora.gulfnumbers.view.adapter

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quarora.gulfnumbers.R
import com.quarora.gulfnumbers.data.model.NameResultForAdapter
import com.quarora.gulfnumbers.view.searchUI.ByNameActivity

class ByNameAdapter(
    val context:Context,
    val data: ArrayList<NameResultForAdapter>,
    val activity: ByNameActivity
):
    RecyclerView.Adapter<ByNameAdapter.ByNameAdapterVH>() {
    /**
     * Row views are looked up once per holder, so a rebind only sets text and listeners.
     */
    class ByNameAdapterVH(itemView: View):
        RecyclerView.ViewHolder(itemView){
            val name = itemView.findViewById<TextView>(R.id.resName)
            val number = itemView.findViewById<TextView>(R.id.resNumber)
            val whatsappButton = itemView.findViewById<ImageView>(R.id.whatsappButton)
            val callButton = itemView.findViewById<ImageView>(R.id.callButton)
            val messageButton = itemView.findViewById<ImageView>(R.id.messageButton)

        }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ByNameAdapterVH {
        val view = LayoutInflater.from(context).inflate(R.layout.row_by_name,parent,false)
        return ByNameAdapterVH(view)
    }

    /**
     * Listeners are replaced on every bind and capture position; data[position] is read when the
     * button is clicked, so the list contents must still match that position then.
     */
    override fun onBindViewHolder(holder: ByNameAdapterVH, position: Int) {
        holder.name.text = data[position].name
        holder.number.text = data[position].phone

        holder.whatsappButton.setOnClickListener {
            // The phone is appended unchanged; for example, phone "123" opens
            // ".../send?phone=123".
            val url = "https://api.whatsapp.com/send?phone="+data[position].phone
            val i = Intent(Intent.ACTION_VIEW)
            i.data = Uri.parse(url)
            context.startActivity(i)
        }
        holder.callButton.setOnClickListener {
            val intent = Intent(Intent.ACTION_DIAL)
            // A plus is prefixed, so the stored phone is expected without one; "123" becomes
            // "tel:+123" in the dialer, unplaced until the user confirms.
            intent.data = Uri.parse("tel:+${data[position].phone}")
            context.startActivity(intent)
        }
        holder.messageButton.setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW)
            // The sms: URI uses the same plus-prefixed number as the dial button.
            intent.data = Uri.parse("sms:+${data[position].phone}")
            context.startActivity(intent)
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }
}
