/*
 * Waits one second, then starts a background remote config fetch for the API URL and runs three
 * environment checks: VPN, installer source and Lucky Patcher. Each failed check shows its own
 * non-cancelable dialog, whose button closes the app, and clears isSecure. Only when all three
 * checks pass does it open MainActivity and finish. The fetch completes asynchronously, so
 * MainActivity can start before setApiUrl has stored the fetched value.
 */
package com.quarora.gulfnumbers.view

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import com.quarora.gulfnumbers.R
import com.quarora.gulfnumbers.helper.checkLuckyPatcher
import com.quarora.gulfnumbers.helper.checkVPNStatus
import com.quarora.gulfnumbers.helper.getApiUrl
import com.quarora.gulfnumbers.helper.setApiUrl
import com.quarora.gulfnumbers.helper.verifyInstallerId
import com.varunjohn1990.iosdialogs4android.IOSDialog

class SplashAct : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)


        // Handler() with no looper binds to the calling thread's looper, here the main thread, so
        // the whole block runs on the UI thread after 1000 ms.
        Handler().postDelayed({
            val remoteConfig = Firebase.remoteConfig
            val configSettings = remoteConfigSettings {
                // A fetchAndActivate call within an hour of the last successful fetch serves
                // cached values instead of contacting the server.
                minimumFetchIntervalInSeconds = 3600
            }
            remoteConfig.setConfigSettingsAsync(configSettings)
            // The task result is not inspected, so this runs on success or failure and reads
            // whatever api_url value is currently active; binding the listener to this activity
            // ties it to the activity's lifecycle.
            remoteConfig.fetchAndActivate().addOnCompleteListener(this
            ) { task ->
                val s = remoteConfig.getString("api_url")
                setApiUrl(s)
                Log.e("api->",getApiUrl())
            }


            // No check stops the ones after it, so when several fail, their dialogs are all shown
            // at once.
            var isSecure = true
//            Check For VPN
            if (checkVPNStatus(this)){
                IOSDialog.Builder(this)
                    .title(R.string.alert)
                    .message(R.string.using_vpn)
                    .positiveButtonText(R.string.ok)
                    .cancelable(false)
                    .positiveClickListener { dialog ->
                        try {
                            dialog.dismiss()
                            // VERSION.SDK is the API level as a string; from 21,
                            // finishAndRemoveTask also removes the task from recents, and older
                            // levels use finishAffinity. Any exception during the parse or the
                            // call falls back to finishAffinity.
                            if (Integer.valueOf(android.os.Build.VERSION.SDK).toInt() >= 21) finishAndRemoveTask() else finishAffinity()
                        } catch (e: Exception) {
                            finishAffinity()
                        }
                    }.build()
                    .show()
                isSecure = false
            }
//            Check For GPS APK
            if (!verifyInstallerId(this)){
                IOSDialog.Builder(this)
                    .title(R.string.alert)
                    .message("يرجى تنزيل التطبيق من Google Play")
                    .positiveButtonText(R.string.ok)
                    .cancelable(false)
                    .positiveClickListener { dialog ->
                        try {
                            dialog.dismiss()
                            if (Integer.valueOf(android.os.Build.VERSION.SDK).toInt() >= 21) finishAndRemoveTask() else finishAffinity()
                        } catch (e: Exception) {
                            finishAffinity()
                        }
                    }.build()
                    .show()
                isSecure = false
            }
            // Check For Lucky Patcher
            if (checkLuckyPatcher(this)){
                IOSDialog.Builder(this)
                    .title(R.string.alert)
                    .message("يرجى حذف برامج الكراك لإستخدام التطبيق")
                    .positiveButtonText(R.string.ok)
                    .cancelable(false)
                    .positiveClickListener { dialog ->
                        try {
                            dialog.dismiss()
                            if (Integer.valueOf(android.os.Build.VERSION.SDK).toInt() >= 21) finishAndRemoveTask() else finishAffinity()
                        } catch (e: Exception) {
                            finishAffinity()
                        }
                    }.build()
                    .show()
                isSecure = false
            }
            // Reached with true only when no dialog was shown; finish drops the splash so Back
            // from the main screen does not return here.
            if (isSecure){
                startActivity(Intent(this,MainActivity::class.java))
                finish()
            }

        }
            ,1000)

    }

}
