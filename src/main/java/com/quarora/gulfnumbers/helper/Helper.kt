/*
 * Holds process-wide search state and the input helpers the search screens use. The API base URL
 * and the current phone number or name live in top-level vars behind setter and getter functions,
 * and phoneList and nameList hold shared result sets. switchToPhone and switchToName move one
 * EditText between the two input modes, while the cleanUp functions normalize raw numbers and
 * names. The last three functions inspect the device: an active VPN, the installer package and the
 * installed packages.
 */
package com.quarora.gulfnumbers.helper

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.util.Log
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import com.quarora.gulfnumbers.R
import com.quarora.gulfnumbers.data.model.Name
import com.quarora.gulfnumbers.data.model.Phone

import java.util.Locale

/**
 * Empty until setApiUrl runs; RetrofitInstance.searchApi reads it once and falls back to its fixed
 * default while it is empty.
 */
private var apiUrl = ""
/**
 * The second lookup source; each phone search asks it for "?number=" and the number.
 */
var hajiriUrl = "https://hajri.net/7677121/"
/**
 * Both result holders start empty and are plain vars, so any caller can replace them.
 */
var phoneList = Phone(ArrayList())
var nameList = Name(ArrayList())
private var currentPhoneNumber = ""
private var currentName = ""

fun setApiUrl(url: String) {
    apiUrl = url
}

fun getApiUrl(): String {
    return apiUrl
}

fun setCurrentPhoneNumber(number: String) {
    currentPhoneNumber = number
}

fun getCurrentPhoneNumber(): String {
    return currentPhoneNumber
}

fun setCurrentName(name: String) {
    currentName = name
}

/**
 * Each mode swaps the filter, keyboard type and hint, then clears the text; phone mode enables
 * long-press and name mode disables it.
 */
fun switchToPhone(edit: EditText, context: Context) {
    edit.filters = arrayOf(byPhoneFilter)
    edit.inputType = InputType.TYPE_CLASS_PHONE
    edit.hint = context.resources.getString(R.string.by_phone_hint)
    edit.text.clear()
    edit.isLongClickable = true
}

fun switchToName(edit: EditText, context: Context) {
    edit.filters = arrayOf(byNameFilter)
    edit.inputType = InputType.TYPE_CLASS_TEXT
    edit.hint = context.resources.getString(R.string.by_name_hint)
    edit.text.clear()
    edit.isLongClickable = false
}

fun hideSoftKeyboard(activity: Activity) {
    try {
        val inputMethodManager = activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        // currentFocus!! throws when nothing has focus; the empty catch swallows that, so the call
        // then does nothing.
        inputMethodManager.hideSoftInputFromWindow(activity.currentFocus!!.windowToken, 0)
    } catch (e: Exception) {
    }
}

/**
 * Returns only the digits of the inserted text, which replace what was typed or pasted; for
 * example "+971 50-1" becomes "971501".
 */
var byPhoneFilter = InputFilter { input, _, _, _, _, _ ->
    var digits = input.toString().trim()
    for (char in digits.toCharArray()) {
        if (!Character.isDigit(char)) {
            digits = digits.replace(char.toString(), "")
        }
    }
    digits
}

/**
 * destEnd is the end of the replaced range. Edits reaching past index 29 are dropped. null keeps
 * the input as typed, and "" rejects the whole insertion if any char is not a letter, digit or
 * space.
 */
var byNameFilter = InputFilter { input, start, end, _, _, destEnd ->
    if (destEnd > 29) {
        ""
    } else {
        // An empty source range (a deletion) takes the null branch and is kept, provided it ends
        // by index 29.
        if (start < end) {
            for (index in start until end) {
                if (Character.isLetterOrDigit(input[index]) || input[index] == ' ')
                    continue
                else
                    return@InputFilter ""
            }
            null
        } else {
            null
        }
    }
}

/**
 * Strips non-digits, drops a leading "00", then turns a leading "0" into the country code; for
 * example "050 123" with "971" gives "97150123". With "966", numbers starting "800" or "92" get
 * "966" prefixed.
 */
fun cleanUpNumber(number: String, countryCode: String): String {
    var cleaned = number.trim()

    for (char in cleaned) {
        if (!Character.isDigit(char)) {
            cleaned = cleaned.replace(char.toString(), "")
        }
    }

    if (cleaned.startsWith("00")) {
        cleaned = cleaned.replaceFirst("00", "")
    }

    if (cleaned.startsWith("+")) {
        cleaned = cleaned.replaceFirst("+", "")
    }

    if (cleaned.startsWith("0")) {
        cleaned = cleaned.replaceFirst("0", countryCode)
    } else if (countryCode == "966") {
        if (cleaned.startsWith("800") || cleaned.startsWith("92")) {
            cleaned = "966$cleaned"
        }
    }

    return cleaned
}

/**
 * Unlike cleanUpNumber, it prefixes the country code to any number longer than 8 digits that does
 * not already start with it; for example "512345678" with "966" gives "966512345678", while an
 * 8-digit "12345678" stays unchanged.
 */
fun cleanUpNumberSearch(number: String, countryCode: String): String {
    var cleaned = number.trim()

    for (char in cleaned) {
        if (!Character.isDigit(char)) {
            cleaned = cleaned.replace(char.toString(), "")
        }
    }

    if (cleaned.startsWith("00")) {
        cleaned = cleaned.replaceFirst("00", "")
    }

    if (cleaned.startsWith("0")) {
        cleaned = cleaned.replaceFirst("0", countryCode)
    } else if (!cleaned.startsWith(countryCode) && (cleaned.length > 8)) {
        cleaned = countryCode + cleaned
    }

    return cleaned
}

/**
 * Blank input also returns "" because isDigitsOnly is true for an empty string. For example,
 * "Ali-Hassan (Jr.)" becomes "ali hassan jr".
 */
fun cleanUpName(input: String?) : String {
    return if (input != null) {
        var result = input.trim()

        return if (TextUtils.isDigitsOnly(result)) {
            "" // Return an empty string if the input consists only of digits
        } else {
            // replace unwanted chars, in this order
            val unwantedChars = listOf(
                ")" to "", "(" to "", "[" to "", "]" to "", "?" to "", "!" to "",
                "*" to "", "#" to "", "_" to "", "-" to " ", "+" to "", "/" to " ",
                "\\" to " ", "'" to "", "\"" to "", "{" to "", "}" to "", ";" to "",
                "," to "", ":" to " ", "?" to " ", "!" to " ", "<" to "", ">" to "",
                "@" to " ", "  " to " ", "." to " ",
                // Normalize alef variants
                "آ" to "ا", "إ" to "ا", "أ" to "ا"
            )

            // Pairs run in list order, each over the whole string. One pass of "  " only halves a
            // run of spaces, and "." becomes a space afterwards, so the loop below removes the
            // remaining doubles.
            for ((char, replacement) in unwantedChars) {
                result = result.replace(char, replacement)
            }

            // Remove extra spaces
            while (result.contains("  ")) {
                result = result.replaceFirst("  ", " ")
            }

            // Remove leading/trailing spaces
            result = result.trim()

            // Lowercasing follows the device locale, so the same name can give different results
            // under different locales.
            result.lowercase(Locale.getDefault())
        }
    } else {
        "" // Return an empty string if input is null
    }
}

/**
 * On API 23 and later, a missing active network gives null capabilities and so false. Older
 * versions query the VPN NetworkInfo, and the !! throws if the platform returns none.
 */
fun checkVPNStatus(context: Context): Boolean {
    val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    var hasVPNEnabled = false

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        val networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
        Log.d("VPN-RAJ", "in New Android Version")
        hasVPNEnabled = networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) == true
    } else {
        // Older versions only offer the deprecated NetworkInfo
        Log.d("VPN-RAJ", "in Old Android Version")
        val networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_VPN)
        if (networkInfo!!.isConnectedOrConnecting) {
            hasVPNEnabled = true
        }
    }
    return hasVPNEnabled
}

/**
 * A null installer name, or any name outside the two listed, gives false.
 */
fun verifyInstallerId(context: Context): Boolean {
    val validInstallerPackageNames = listOf("com.android.vending", "com.google.android.feedback")
    val inst = context.packageManager.getInstallerPackageName(context.packageName)
    return inst != null && validInstallerPackageNames.contains(inst)
}

/**
 * True if any installed package name starts with "ru."; the annotation silences the lint warning
 * about querying installed packages.
 */
@SuppressLint("QueryPermissionsNeeded")
fun checkLuckyPatcher(context: Context): Boolean {
    val packageCodes = context.packageManager.getInstalledPackages(PackageManager.GET_PERMISSIONS)
    return packageCodes.any { it.packageName.startsWith("ru.") }
}
