/*
 * Runs the main search screen, where the user picks phone or name mode, types a query and gets
 * results or an error hint. search() cleans the text with helper functions and asks SearchVm to
 * query. The two LiveData observers registered in onCreate receive each non-null reply, store its
 * results in the shared phoneList or nameList holder, and then open the matching results screen or
 * show a not-found dialog. searchSelection picks the branch that search() and the hint watcher
 * take, and needToAnimate lets the tab handlers resize the search and WhatsApp buttons only on a
 * real switch of mode. The screen also loads one native ad and has click handlers for sharing,
 * rating, the about screen and the terms screen.
 */
package com.quarora.gulfnumbers.view

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.google.android.ads.nativetemplates.NativeTemplateStyle
import com.google.android.ads.nativetemplates.TemplateView
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.nativead.NativeAd
import com.hbb20.CountryCodePicker
import com.kaopiz.kprogresshud.KProgressHUD
import com.quarora.gulfnumbers.R
import com.quarora.gulfnumbers.data.model.Name
import com.quarora.gulfnumbers.data.model.Phone
import com.quarora.gulfnumbers.data.viewModel.SearchVm
import com.quarora.gulfnumbers.helper.cleanUpName
import com.quarora.gulfnumbers.helper.cleanUpNumber
import com.quarora.gulfnumbers.helper.cleanUpNumberSearch
import com.quarora.gulfnumbers.helper.hideSoftKeyboard
import com.quarora.gulfnumbers.helper.nameList
import com.quarora.gulfnumbers.helper.phoneList
import com.quarora.gulfnumbers.helper.setCurrentName
import com.quarora.gulfnumbers.helper.setCurrentPhoneNumber
import com.quarora.gulfnumbers.helper.switchToName
import com.quarora.gulfnumbers.helper.switchToPhone
import com.quarora.gulfnumbers.helper.ResizeAnimation
import com.quarora.gulfnumbers.view.searchUI.ByNameActivity
import com.quarora.gulfnumbers.view.searchUI.ByPhoneActivity
import com.varunjohn1990.iosdialogs4android.IOSDialog

/**
 * Layout click handlers take a View parameter, so they can be bound from the layout XML; the View
 * itself is never read.
 */
class MainActivity : AppCompatActivity() {
    /**
     * Built in onCreate. search() shows it before each query, and an observer dismisses it only
     * when a non-null result arrives.
     */
    lateinit var progressDialog :KProgressHUD
    /**
     * Obtained through ViewModelProvider, so it is scoped to this activity and its LiveData
     * outlives configuration changes.
     */
    lateinit var searchVm : SearchVm
    /**
     * Holds the country calling code from the picker. It stays empty until onCreate reads the
     * picker, and it then feeds number cleanup, name searches and the WhatsApp prefix check.
     */
    var searchCountry = ""
    /**
     * False while the buttons have the phone tab's sizes, as they do at start, and true once the
     * name tab has resized them, so repeated taps on either tab don't resize the buttons again.
     */
    var needToAnimate = false
    /**
     * Read by search() and the hint watcher; any value other than 0 takes the name branch.
     */
    var searchSelection = 0 //0 for phone , 1 for name


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // Starts the Mobile Ads SDK before the native ad request below is sent.
        MobileAds.initialize(this){}


        MobileAds.initialize(this)


        val adLoader = AdLoader.Builder(this@MainActivity , "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX")
            .forNativeAd {
                // Runs only when an ad is delivered, and puts it into the my_template view with
                // default template styles.
                val styles = NativeTemplateStyle.Builder().build()
                val template = findViewById<TemplateView>(R.id.my_template)
                template.setStyles(styles)
                template.setNativeAd(it)
                // Show the ad.
            }.build()

        val adRequest = AdRequest.Builder().build()
        // Loading is asynchronous, so onCreate carries on at once and the ad appears whenever the
        // callback fires.
        adLoader.loadAd(adRequest)


        //set phone layout by default
        switchToPhone(findViewById<EditText>(R.id.searchBox),this)

        //get selected country code for first time
        searchCountry = findViewById<CountryCodePicker>(R.id.ccp).selectedCountryCode
        //when change country picker
        findViewById<CountryCodePicker>(R.id.ccp).setOnCountryChangeListener {
            // Re-reads the code on each change, so the next search or WhatsApp action uses the
            // newly picked country.
            searchCountry = findViewById<CountryCodePicker>(R.id.ccp).selectedCountryCode
        }

        //to show progress when loading
         progressDialog = KProgressHUD.create(this@MainActivity)
            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
            .setLabel(resources.getString(R.string.loading))
            .setCancellable(false)
            .setAnimationSpeed(2)
            .setDimAmount(0.5f)

        //to change hint color whenever user type text
        findViewById<EditText>(R.id.searchBox).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) { }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }

            // Any text change restores the grey hint for the current mode, which removes the red
            // error hint that search() and whatsupClicked set.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                findViewById<EditText>(R.id.searchBox).setHintTextColor(resources.getColor(R.color.darkGrey))

                if (searchSelection == 0){ //phone
                    findViewById<EditText>(R.id.searchBox).hint = resources.getString(R.string.by_phone_hint)
                }else{ //name
                    findViewById<EditText>(R.id.searchBox).hint = resources.getString(R.string.by_name_hint)
                }
            }
        })



        //viewModel initialization
        searchVm = ViewModelProvider(this).get(SearchVm::class.java)

        //observe on phone result
        searchVm.phonesList.observe(this, Observer<Phone?> {
            // A null value is only logged, and the progress HUD is left as it is on that path.
            if (it != null) {
                Log.e("test-phone", it.results.toString())
                progressDialog.dismiss()
                // Copies the results into the shared helper holder before the results screen is
                // started.
                phoneList.results = it.results
                //show results, or alert if there is no phones in response
                if (it.results.size > 0){
                    val intent = Intent(this@MainActivity, ByPhoneActivity::class.java)
                    startActivity(intent)

                }else{
                    IOSDialog.Builder(this@MainActivity)
                        .title(R.string.alert)
                        .message(R.string.not_found)
                        .positiveButtonText(R.string.yes)
                        .positiveClickListener { dialog ->
                            try {
                                // Any exception from dismissing the dialog is caught and ignored.
                                dialog.dismiss()
                            } catch (e: Exception) {
                            }
                        }.build().show()
                }


            }else{
                Log.e("test-phone", "null")
            }

        })

        // Works like the phone observer, but fills nameList and opens ByNameActivity.
        searchVm.namesList.observe(this, Observer<Name?> {
            if (it != null) {
                Log.e("test-name", it.results.toString())
                progressDialog.dismiss()
                nameList.results = it.results
                //show results, or alert if there is no names in response
                if (it.results.size > 0){
                    val intent = Intent(this@MainActivity, ByNameActivity::class.java)
                    startActivity(intent)

                }else{
                    IOSDialog.Builder(this@MainActivity)
                        .title(R.string.alert)
                        .message(R.string.not_found)
                        .positiveButtonText(R.string.yes)
                        .positiveClickListener { dialog ->
                            try {
                                dialog.dismiss()
                            } catch (e: Exception) {
                            }
                        }.build().show()
                }


            }else{
                Log.e("test-name", "null")
            }

        })


    }



    /**
     * Sends plain text in the form "message : link" with ACTION_SEND, without wrapping it in a
     * chooser.
     */
    fun shareClicked(view: View) {
        //write here link for share app
        val shareLink = "https://play.google.com/store/apps/details?id=com.example.gulfnumbers"
        val shareText = resources.getString(R.string.share_message)
        val sharingIntent = Intent()
        sharingIntent.action = Intent.ACTION_SEND
        sharingIntent.putExtra(Intent.EXTRA_TEXT, "$shareText : $shareLink")
        sharingIntent.type = "text/plain"
        startActivity(sharingIntent)
    }

    fun rateUsClicked(view: View) {
        // The market: scheme opens the store app's page for this package.
        val uri = Uri.parse("market://details?id=$packageName")
        val goToMarket = Intent(Intent.ACTION_VIEW, uri)
        // To count with Play market backstack, After pressing back button,
        // to taken back to our application, we need to add following flags to intent.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK or
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
        // If no app handles market: links, ActivityNotFoundException falls through to the web
        // store page for the same package.
        try {
            startActivity(goToMarket)
        } catch (e: ActivityNotFoundException) {
            startActivity(Intent(Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id=$packageName")))
        }
    }

    fun aboutUsClicked(view: View) {
        val intent = Intent(this@MainActivity , AboutUsActivity::class.java)
        // With CLEAR_TOP, an AboutUsActivity already in the task is brought forward and the
        // activities above it are closed, so a second copy is not stacked.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)

    }

    fun privacyClicked(view: View) {
        val intent = Intent(this@MainActivity , TermsActivity::class.java)
        // The same screen serves privacy and terms; only this boolean extra differs from
        // termsOfUseClicked.
        intent.putExtra("isPrivacy" , true)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
    }

    fun termsOfUseClicked(view: View) {
        val intent = Intent(this@MainActivity , TermsActivity::class.java)
        intent.putExtra("isPrivacy" , false)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
    }

    /**
     * Validates the box for the current mode and either starts a query or clears the box and shows
     * a red hint.
     */
    fun search(view: View) {
        if (searchSelection == 0) { //phone tab
            // Cleans the trimmed text together with the selected country code before checking its
            // length.
            val phoneNumber = cleanUpNumberSearch( findViewById<EditText>(R.id.searchBox).text.toString().trim() , searchCountry)
            // The number is stored even when it is rejected below.
            setCurrentPhoneNumber(phoneNumber)
            // The cleaned number needs at least 8 characters; a 7-character result goes to the
            // error branch.
            if (phoneNumber.length > 7){ //phone length is ok , send phone to server
                // Only an exception thrown during these calls reaches the catch and its connection
                // alert.
                try {
                    progressDialog.show()
                    searchVm.searchByPhone(phoneNumber)
                }catch (e:Exception){
                    IOSDialog.Builder(this@MainActivity)
                        .title(R.string.alert)
                        .message(R.string.internet_connection)
                        .positiveButtonText(R.string.yes)
                        .positiveClickListener { dialog ->
                            try {
                                dialog.dismiss()
                            } catch (e: Exception) {
                            }
                        }.build().show()
                }

            }else{ //prompt error

                // replace strips every occurrence of the code, not just a prefix. With code 974, a
                // result of "974" leaves nothing and gets the empty-number hint, while "97412"
                // leaves "12" and gets the wrong-number hint.
                if (phoneNumber.replace(searchCountry,"").length == 0){ //if only country key in search box
                    // The box is cleared before the red colour is set, because clearing fires the
                    // text watcher, which resets the hint to grey.
                    findViewById<EditText>(R.id.searchBox).text.clear()
                    findViewById<EditText>(R.id.searchBox).setHintTextColor(resources.getColor(R.color.red))
                    findViewById<EditText>(R.id.searchBox).hint = resources.getString(R.string.empty_number)
                }else{ //number length isn't ok

                    findViewById<EditText>(R.id.searchBox).text.clear()
                    findViewById<EditText>(R.id.searchBox).setHintTextColor(resources.getColor(R.color.red))
                    findViewById<EditText>(R.id.searchBox).hint = resources.getString(R.string.wrong_number)
                }

            }


        }else{  //name tab

            // Names must be at least 4 characters after cleanup. Unlike the phone branch, the
            // current name is stored only when the name is accepted, and there is no try/catch.
            val name = cleanUpName( findViewById<EditText>(R.id.searchBox).text.trim().toString() )
            if (name.length > 3){
                setCurrentName(name)
                progressDialog.show()
                // The name query is also filtered by the selected country code.
                searchVm.searchByName(name , searchCountry)
            }else{ //name letters <= 3
                findViewById<EditText>(R.id.searchBox).text.clear()
                findViewById<EditText>(R.id.searchBox).setHintTextColor(resources.getColor(R.color.red))
                findViewById<EditText>(R.id.searchBox).hint = resources.getString(R.string.wrong_name)
            }
        }
    }



    /**
     * Switches back to phone mode: it sets the mode, hides the keyboard, restyles the two radio
     * dots and resets the hint.
     */
    fun onSearchByPhoneClicked(view: View) {
        searchSelection = 0
        switchToPhone(findViewById<EditText>(R.id.searchBox),this)

        //set Views
        searchSelection = 0
        hideSoftKeyboard(this)
        switchToPhone(findViewById<EditText>(R.id.searchBox),this)
        //switch first radio button on -switch second off-
        findViewById<LinearLayout>(R.id.searchByPhoneDot).setBackgroundResource(R.drawable.x_circle_primary)
        findViewById<TextView>(R.id.searchByPhoneTxt).setTextColor(resources.getColor(R.color.black))
        findViewById<LinearLayout>(R.id.searchByNameDot).setBackgroundResource(R.drawable.x_circle_dark_grey)
        findViewById<TextView>(R.id.searchBYNameTxt).setTextColor(resources.getColor(R.color.darkGrey))
        findViewById<EditText>(R.id.searchBox).setHintTextColor(resources.getColor(R.color.darkGrey))
        findViewById<EditText>(R.id.searchBox).hint = resources.getString(R.string.by_phone_hint)




        //to make some animation
        if (needToAnimate){
            // The separator and WhatsApp button become visible again before they are resized.
            findViewById<View>(R.id.separatorView).visibility = View.VISIBLE
            findViewById<Button>(R.id.whatsButton).visibility = View.VISIBLE
            // Both buttons get a quarter of the search button's width, measured now; after the
            // name switch doubled it from 400 to 800, that is 200.
            val animationWhats = ResizeAnimation(
                findViewById<Button>(R.id.whatsButton),
                findViewById<Button>(R.id.searchButton).width / 4
            )
            animationWhats.duration = 600
            findViewById<Button>(R.id.whatsButton).startAnimation(animationWhats)


            val animationSearch = ResizeAnimation(
                findViewById<Button>(R.id.searchButton),
                findViewById<Button>(R.id.searchButton).width / 4
            )
            animationSearch.duration = 600
            findViewById<Button>(R.id.searchButton).startAnimation(animationSearch)
            // This marks the phone layout as current, so further phone taps skip the animation.
            needToAnimate = false
        }



    }

    /**
     * Switches to name mode. Its layout hides the WhatsApp button and widens the search button,
     * and this runs only when coming from the phone layout.
     */
    fun onSearchByNameClicked(view: View) {

        searchSelection = 1
        hideSoftKeyboard(this)
        switchToName(findViewById<EditText>(R.id.searchBox), this)


        //switch second radio button on -switch first off-
        findViewById<LinearLayout>(R.id.searchByNameDot).setBackgroundResource(R.drawable.x_circle_primary)
        findViewById<TextView>(R.id.searchBYNameTxt).setTextColor(resources.getColor(R.color.black))
        findViewById<LinearLayout>(R.id.searchByPhoneDot).setBackgroundResource(R.drawable.x_circle_dark_grey)
        findViewById<TextView>(R.id.searchByPhoneTxt).setTextColor(resources.getColor(R.color.darkGrey))

        findViewById<EditText>(R.id.searchBox).setHintTextColor(resources.getColor(R.color.darkGrey))
        findViewById<EditText>(R.id.searchBox).hint = resources.getString(R.string.by_name_hint)

       //to make animation
        if (!needToAnimate) {
            findViewById<View>(R.id.separatorView).visibility= View.INVISIBLE
            // The WhatsApp button is given 0, and the search button is given double its current
            // width, for example 400 to 800.
            val animationWhats = ResizeAnimation(findViewById<Button>(R.id.whatsButton),0)
            animationWhats.duration = 600
            findViewById<Button>(R.id.whatsButton).startAnimation(animationWhats)

            val animationSearch = ResizeAnimation(findViewById<Button>(R.id.searchButton),findViewById<Button>(R.id.searchButton).width *2)
            animationSearch.duration = 600
            findViewById<Button>(R.id.searchButton).startAnimation(animationSearch)
            // The button is made invisible right after its shrink animation starts.
            findViewById<Button>(R.id.whatsButton).visibility = View.INVISIBLE
        }
        // Set after every name tap, so a later phone tap knows to restore the buttons.
        needToAnimate = true
    }



    /**
     * The back key does nothing on this screen, so back never finishes the activity.
     */
    override fun onBackPressed() {
        //do nothing
    }

    fun whatsupClicked(view: View) {
        // This uses the raw trimmed text rather than the search cleanup, so the length rule here
        // differs from search().
        var phoneNumber = findViewById<EditText>(R.id.searchBox).text.toString().trim()

        // At least 7 characters are needed, while search() needs 8 after cleanup.
        if (phoneNumber.length > 6){  //number length is ok
            if (phoneNumber.startsWith("0") || phoneNumber.startsWith(searchCountry)){
            }else{
                // A leading 0 is added when the number starts with neither 0 nor the country code.
                // For example, "5551234" with code 974 becomes "05551234" before cleanUpNumber.
                phoneNumber = "0$phoneNumber"
                Log.e("phone " , "zero added")
            }


            Log.e("phone before" , phoneNumber)
            phoneNumber = cleanUpNumber(phoneNumber , searchCountry)
            Log.e("phone" , phoneNumber)

            // The cleaned number goes into the WhatsApp send link, which is opened through
            // ACTION_VIEW.
            val url = "https://api.whatsapp.com/send?phone=$phoneNumber"
            val i = Intent(Intent.ACTION_VIEW)
            i.data = Uri.parse(url)
            startActivity(i)
        } else{ //number length is not ok
            // An empty box gets its own WhatsApp-specific hint; any other short input gets the
            // wrong-number hint.
            if (phoneNumber.length == 0){ //if search box is empty
                findViewById<EditText>(R.id.searchBox).text.clear()
                findViewById<EditText>(R.id.searchBox).setHintTextColor(resources.getColor(R.color.red))
                findViewById<EditText>(R.id.searchBox).hint = resources.getString(R.string.empty_number_whats)
            }else{ //length is < 7

                findViewById<EditText>(R.id.searchBox).text.clear()
                findViewById<EditText>(R.id.searchBox).setHintTextColor(resources.getColor(R.color.red))
                findViewById<EditText>(R.id.searchBox).hint = resources.getString(R.string.wrong_number)
            }

        }
    }
}
