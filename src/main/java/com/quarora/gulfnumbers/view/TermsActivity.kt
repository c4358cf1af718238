/*
 * Shows the terms screen with a banner ad. When the extra "isPrivacy" is true, it replaces the
 * layout's title and body with the privacy policy strings, so a single layout serves both
 * documents.
 */
package com.quarora.gulfnumbers.view

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.quarora.gulfnumbers.R

class TermsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_terms)


        val mAdView = findViewById<AdView>(R.id.adView)
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)


        // A missing extra reads as false, so the layout's default terms text stays.
        if (intent!= null && intent.getBooleanExtra("isPrivacy",false)){
            findViewById<TextView>(R.id.termsTitle).text = resources.getString(R.string.privacy_policy)
            findViewById<TextView>(R.id.termsContent).text = resources.getString(R.string.privacy_content)
        }
    }

    /**
     * Returns to the previous screen.
     */
    fun backTerms(view: View) {
        onBackPressed()
    }
}
