/*
 * Drives MainActivity under Robolectric against one local MockWebServer. Each test types into the
 * search box, taps controls and answers the app's HTTP calls with queued responses. It then checks
 * request paths, hints, colours, started intents and the rows of the result screens. The server
 * answers in the order responses were enqueued and keeps every request it receives until
 * takeRequest removes it. Tests that search therefore take all their requests before ending, so
 * the next test's path checks read its own requests first.
 */
package com.quarora.gulfnumbers.view

import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.text.InputType
import android.view.KeyEvent
import android.view.View
import android.view.animation.Transformation
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hbb20.CountryCodePicker
import com.quarora.gulfnumbers.R
import com.quarora.gulfnumbers.helper.ResizeAnimation
import com.quarora.gulfnumbers.helper.byNameFilter
import com.quarora.gulfnumbers.helper.byPhoneFilter
import com.quarora.gulfnumbers.helper.hajiriUrl
import com.quarora.gulfnumbers.helper.phoneList
import com.quarora.gulfnumbers.helper.setApiUrl
import com.quarora.gulfnumbers.view.searchUI.ByNameActivity
import com.quarora.gulfnumbers.view.searchUI.ByPhoneActivity
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import java.net.InetAddress
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * Bound to loopback on port 0, so the system picks a free port, and shared by every test in
     * the class.
     */
    companion object {
        // searchApi is built once, on the api_url of the first search: one server for every search.
        val server = MockWebServer().apply { start(InetAddress.getByName("127.0.0.1"), 0) }
    }

    private lateinit var main: MainActivity

    @Before
    fun setUp() {
        // Both URLs point at the server root before the activity is built, so its first onCreate
        // already uses them.
        setApiUrl(server.url("/").toString())
        hajiriUrl = server.url("/").toString()
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    private fun box() = main.findViewById<EditText>(R.id.searchBox)

    private fun tap(id: Int) = main.findViewById<View>(id).performClick()

    private fun string(id: Int) = main.getString(id)

    private fun color(id: Int) = main.getColor(id)

    /**
     * Enqueues the answers, then searches and waits for the progress dialog to close. It idles the
     * main looper and sleeps 10 ms up to 500 times, about five seconds, because the HTTP calls
     * finish off the main thread. It returns the next started activity, or null when the search
     * started none.
     */
    private fun search(text: String, vararg answers: MockResponse): Intent? {
        answers.forEach { server.enqueue(it) }
        box().setText(text)
        tap(R.id.searchButton)
        val hud = ShadowDialog.getLatestDialog()
        assertTrue(hud.isShowing)
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (!hud.isShowing) return shadowOf(main).nextStartedActivity
            Thread.sleep(10)
        }
        throw AssertionError("no result")
    }

    private fun json(body: String) = MockResponse().setBody(body)

    /**
     * Checks the intent names the expected screen and builds that screen from it. It returns, for
     * each row laid out as a child, the texts of the given view ids joined by single spaces.
     */
    private fun rows(intent: Intent, activity: Class<out android.app.Activity>, vararg ids: Int): List<String> {
        assertEquals(activity.name, intent.component!!.className)
        val list = Robolectric.buildActivity(activity, intent).setup().get().findViewById<RecyclerView>(R.id.results)
        return (0 until list.childCount).map { row ->
            ids.joinToString(" ") { list.getChildAt(row).findViewById<TextView>(it).text }
        }
    }

    @Test
    fun phoneSearchListsTheNamesOfBothSources() {
        // The API is asked first and the second source next, and the names from both are listed in
        // that order.
        val next = search("050 123 4567", json("""{"results":[{"name":"Ali"}]}"""), json("""[{"name":"Sara","num":1}]"""))

        // The typed 050 123 4567 is sent as 966501234567: spaces and the leading 0 are dropped and
        // the default code 966 is added.
        assertEquals("/number/966501234567", server.takeRequest(1, TimeUnit.SECONDS)!!.path)
        assertEquals("/?number=966501234567", server.takeRequest(1, TimeUnit.SECONDS)!!.path)
        assertEquals(listOf("Ali", "Sara"), rows(next!!, ByPhoneActivity::class.java, R.id.resName))
    }

    @Test
    fun phoneSearchPublishesTheFirstAnswerWhenTheSecondHasNothing() {
        val first = """{"results":[{"name":"Ali"}]}"""
        // An empty array from the second source keeps the API's names.
        assertNotNull(search("0501234567", json(first), json("[]")))
        assertEquals(listOf("Ali"), phoneList.results.map { it.name })

        val failing = json("not json")
        // A second answer that is not JSON is ignored the same way.
        assertNotNull(search("0501234567", json(first), failing))
        assertEquals(listOf("Ali"), phoneList.results.map { it.name })

        val error = MockResponse().setResponseCode(500)
        // With the API failing, the second source alone fills the list, and its entry with a null
        // name is dropped.
        assertNotNull(search("0501234567", error, json("""[{"name":null,"num":1},{"name":"Sara","num":2}]""")))
        assertEquals(listOf("Sara"), phoneList.results.map { it.name })
        assertNotNull(search("0501234567", json(first), error))
        assertEquals(listOf("Ali"), phoneList.results.map { it.name })

        // When the only answer is unusable, no screen starts and the not-found alert is shown
        // instead.
        assertNull(search("0501234567", failing))
        val alert = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertEquals(string(R.string.alert), shadowOf(alert).title)
        assertEquals(string(R.string.not_found), shadowOf(alert).message)
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertFalse(alert.isShowing)
        // Takes the nine requests this test expects to have made, leaving the log empty for later
        // tests.
        repeat(9) { server.takeRequest() }
    }

    @Test
    fun nameSearchListsOneRowForEachPhone() {
        (main.findViewById<View>(R.id.searchBYNameTxt).parent as View).performClick()
        val next = search("Mohammed  Ali", json("""{"results":[{"name":"Mohammed Ali","phones":["966501111111","966502222222"]}]}"""))

        // The name is lower-cased, its double space is collapsed and then percent-encoded, and the
        // picker's default code 966 is sent as the country query.
        assertEquals("/name/mohammed%20ali?country=966", server.takeRequest(1, TimeUnit.SECONDS)!!.path)
        assertEquals(
            listOf("Mohammed Ali 966501111111", "Mohammed Ali 966502222222"),
            rows(next!!, ByNameActivity::class.java, R.id.resName, R.id.resNumber)
        )
        // A 500 on a name search starts no screen. Its request is then taken to keep the log
        // empty.
        assertNull(search("Mohammed", MockResponse().setResponseCode(500)))
        server.takeRequest()
    }

    @Test
    fun tooShortSearchesShowARedHintAndSendNothing() {
        // Saved so that the end of the test can show that none of the rejected taps reached the
        // server.
        val sent = server.requestCount
        for ((text, hint) in listOf("12345" to R.string.wrong_number, "966" to R.string.empty_number)) {
            box().setText(text)
            tap(R.id.searchButton)
            assertEquals(string(hint), box().hint)
            assertEquals(color(R.color.red), box().currentHintTextColor)
        }
        (main.findViewById<View>(R.id.searchBYNameTxt).parent as View).performClick()
        box().setText("abc")
        tap(R.id.searchButton)
        assertEquals(string(R.string.wrong_name), box().hint)
        assertEquals(color(R.color.red), box().currentHintTextColor)
        assertEquals(sent, server.requestCount)

        // Typing again turns the hint back to dark grey.
        box().setText("a")
        assertEquals(color(R.color.darkGrey), box().currentHintTextColor)
    }

    @Test
    fun whatsAppOpensTheNumberWithTheCountryCode() {
        box().setText("501234567")
        // A nine-digit number gets the default code 966 in front inside the WhatsApp link.
        tap(R.id.whatsButton)
        assertEquals("https://api.whatsapp.com/send?phone=966501234567", shadowOf(main).nextStartedActivity.dataString)

        // Empty text and six digits each get a red hint, and neither starts anything.
        for ((text, hint) in listOf("" to R.string.empty_number_whats, "123456" to R.string.wrong_number)) {
            box().setText(text)
            tap(R.id.whatsButton)
            assertEquals(string(hint), box().hint)
            assertEquals(color(R.color.red), box().currentHintTextColor)
        }
        assertNull(shadowOf(main).nextStartedActivity)
    }

    @Test
    fun theChosenCountryCodeIsUsed() {
        // Choosing AE switches the code to 971 for the same leading-0 number.
        main.findViewById<CountryCodePicker>(R.id.ccp).setCountryForNameCode("AE")
        box().setText("0501234567")
        tap(R.id.whatsButton)
        assertEquals("https://api.whatsapp.com/send?phone=971501234567", shadowOf(main).nextStartedActivity.dataString)
    }

    @Test
    fun tabsSwitchTheInputAndResizeTheButtons() {
        val searchButton = main.findViewById<View>(R.id.searchButton)
        // The laid-out width, which the name tab is expected to double.
        val width = searchButton.width
        assertTrue(width > 0)
        (main.findViewById<View>(R.id.searchByPhoneTxt).parent as View).performClick()
        // Tapping the tab that is already chosen starts no resize.
        assertNull(searchButton.animation)
        (main.findViewById<View>(R.id.searchBYNameTxt).parent as View).performClick()

        assertEquals(InputType.TYPE_CLASS_TEXT, box().inputType)
        assertSame(byNameFilter, box().filters.single())
        assertEquals(string(R.string.by_name_hint), box().hint)
        assertEquals(color(R.color.black), main.findViewById<TextView>(R.id.searchBYNameTxt).currentTextColor)
        assertEquals(color(R.color.darkGrey), main.findViewById<TextView>(R.id.searchByPhoneTxt).currentTextColor)
        assertEquals(View.INVISIBLE, main.findViewById<View>(R.id.whatsButton).visibility)
        assertEquals(View.INVISIBLE, main.findViewById<View>(R.id.separatorView).visibility)
        val grow = searchButton.animation as ResizeAnimation
        grow.getTransformation(0, Transformation())
        // The first call starts the clock at 0 ms. Reaching 600 ms finishes an animation of that
        // length or shorter, leaving exactly twice the width.
        grow.getTransformation(600, Transformation())
        assertEquals(2 * width, searchButton.layoutParams.width)
        (main.findViewById<View>(R.id.searchBYNameTxt).parent as View).performClick()
        // A second tap on the chosen name tab keeps the running animation instead of starting
        // another.
        assertSame(grow, searchButton.animation)

        (main.findViewById<View>(R.id.searchByPhoneTxt).parent as View).performClick()
        assertEquals(InputType.TYPE_CLASS_PHONE, box().inputType)
        assertSame(byPhoneFilter, box().filters.single())
        assertEquals(string(R.string.by_phone_hint), box().hint)
        assertEquals(color(R.color.black), main.findViewById<TextView>(R.id.searchByPhoneTxt).currentTextColor)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.whatsButton).visibility)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.separatorView).visibility)
        assertTrue(main.findViewById<View>(R.id.whatsButton).animation is ResizeAnimation)
    }

    /**
     * Clicks the single view under the content root that shows the given string; single() fails
     * the test on zero or several matches.
     */
    private fun tapText(id: Int) = main.findViewById<View>(android.R.id.content).findViewWithText(string(id)).performClick()

    private fun View.findViewWithText(text: String): View {
        val found = ArrayList<View>()
        findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT)
        return found.single()
    }

    @Test
    fun shareSendsTheMessageAndTheLink() {
        tapText(R.string.share)
        val share = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("text/plain", share.type)
        // The shared text is share_message, then " : ", then the store link.
        assertEquals(
            string(R.string.share_message) + " : https://play.google.com/store/apps/details?id=com.example.gulfnumbers",
            share.getStringExtra(Intent.EXTRA_TEXT)
        )
    }

    @Test
    fun rateUsOpensTheStoreOrElseItsWebPage() {
        tapText(R.string.rate_us)
        // Activity checks are off by default, so the market intent counts as started even with no
        // handler.
        assertEquals("market://details?id=com.quarora.gulfnumbers", shadowOf(main).nextStartedActivity.dataString)

        // From here an intent without a handler fails to start. The test expects the web page
        // fallback, whose handler is registered next.
        shadowOf(main.application).checkActivities(true)
        val web = Intent(Intent.ACTION_VIEW, android.net.Uri.parse("http://play.google.com/store/apps/details?id=com.quarora.gulfnumbers"))
        shadowOf(main.packageManager).addResolveInfoForIntent(web, android.content.pm.ResolveInfo().apply {
            activityInfo = android.content.pm.ActivityInfo().apply { packageName = "browser"; name = "Browser" }
        })
        tapText(R.string.rate_us)
        assertEquals(web.dataString, shadowOf(main).nextStartedActivity.dataString)
    }

    @Test
    fun aboutUsOpensAndGoesBack() {
        tapText(R.string.about_us)
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(AboutUsActivity::class.java.name, intent.component!!.className)
        val about = Robolectric.buildActivity(AboutUsActivity::class.java, intent).setup().get()
        val content = about.findViewById<View>(android.R.id.content)
        assertNotNull(content.findViewWithText(about.getString(R.string.about_content)))
        assertNotNull(about.findViewById<View>(R.id.adView))
        content.findViewWithText(about.getString(R.string.back)).performClick()
        assertTrue(about.isFinishing)
    }

    @Test
    fun termsAndPrivacyShowTheirTextAndGoBack() {
        // Both controls open TermsActivity, which must show the title and text for the control
        // that was tapped.
        for ((control, title, text) in listOf(
            Triple(R.string.terms_of_use, R.string.terms_of_use, R.string.terms_content),
            Triple(R.string.privacy_policy, R.string.privacy_policy, R.string.privacy_content)
        )) {
            tapText(control)
            val intent = shadowOf(main).nextStartedActivity
            assertEquals(TermsActivity::class.java.name, intent.component!!.className)
            val terms = Robolectric.buildActivity(TermsActivity::class.java, intent).setup().get()
            assertEquals(string(title), terms.findViewById<TextView>(R.id.termsTitle).text)
            assertEquals(string(text), terms.findViewById<TextView>(R.id.termsContent).text)
            terms.findViewById<View>(android.R.id.content).findViewWithText(string(R.string.back)).performClick()
            assertTrue(terms.isFinishing)
        }
    }

    @Test
    fun backKeepsTheSearchScreen() {
        // A full back press, down then up, must leave the activity running.
        main.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        main.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        assertFalse(main.isFinishing)
    }
}
