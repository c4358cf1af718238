/*
 * Shows the about screen and loads a banner ad as soon as the layout is set; both methods take a
 * View, the signature a layout onClick handler needs.
 */
package com.quarora.gulfnumbers.view

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.quarora.gulfnumbers.R

class AboutUsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about_us)

        val mAdView = findViewById<AdView>(R.id.adView)
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)
    }


    /**
     * Returns to the previous screen, normally the one that opened this activity.
     */
    fun backAboutUs(view: View) {
        onBackPressed()
    }
    fun backTerms(view: View){
    }
}
