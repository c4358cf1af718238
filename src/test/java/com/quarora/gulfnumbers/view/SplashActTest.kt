/*
 * Starts the manifest's launcher activity under Robolectric and checks where it goes after its
 * delay. With the Play installer set, it opens MainActivity, finishes itself and stores the
 * config's api_url. With no installer, it shows a non-cancelable alert whose button closes the
 * app. It also checks the VPN and package detectors before and after the shadows report a VPN
 * network and install a package under ru.
 */
package com.quarora.gulfnumbers.view

import android.app.Activity
import android.app.AlertDialog
import android.content.pm.PackageInfo
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import com.quarora.gulfnumbers.helper.checkLuckyPatcher
import com.quarora.gulfnumbers.helper.checkVPNStatus
import com.quarora.gulfnumbers.helper.getApiUrl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SplashActTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Starts the launcher activity of the manifest and lets its 1 s delay and the config task run.
     */
    private fun launch(): Activity {
        // The launcher is looked up from the manifest rather than named, so the test follows
        // whichever activity the manifest marks.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(intent.component!!.className) as Class<Activity>
        val splash = Robolectric.buildActivity(launcher, intent).setup().get()
        // idleFor runs the delayed start, and the extra idle runs what the config task posted
        // after it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        shadowOf(Looper.getMainLooper()).idle()
        return splash
    }

    @Test
    fun installedFromPlayOpensMainAndStoresApiUrl() {
        // Remote config values come from system properties here, so this is the api_url the app
        // will read.
        System.setProperty("api_url", "http://127.0.0.1:9/v2/")
        // com.android.vending is the installer name of the Play Store.
        app.packageManager.setInstallerPackageName(app.packageName, "com.android.vending")
        val splash = launch()

        val next = shadowOf(splash).nextStartedActivity
        println("started: ${next.component!!.className}")
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertTrue(splash.isFinishing)
        assertEquals("http://127.0.0.1:9/v2/", getApiUrl())
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
    }

    @Test
    fun withNoInstallerThePlayAlertClosesTheApp() {
        val splash = launch()

        assertNull(shadowOf(splash).nextStartedActivity)
        val alert = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertEquals("يرجى تنزيل التطبيق من Google Play", shadowOf(alert).message)
        assertFalse(shadowOf(alert).isCancelable)
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertFalse(alert.isShowing)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun vpnAndRuPackagesAreDetected() {
        assertFalse(checkVPNStatus(app))
        assertFalse(checkLuckyPatcher(app))

        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val vpn = ShadowNetworkCapabilities.newInstance()
        shadowOf(vpn).addTransportType(NetworkCapabilities.TRANSPORT_VPN)
        // The active network is given VPN transport, which checkVPNStatus must then report.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, vpn)
        // An installed package under ru. is enough to make checkLuckyPatcher return true.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "ru.example.patcher" })

        assertTrue(checkVPNStatus(app))
        assertTrue(checkLuckyPatcher(app))
    }
}
