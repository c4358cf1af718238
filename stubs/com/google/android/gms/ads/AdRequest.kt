// Stand-in for Google Mobile Ads' AdRequest (play-services-ads is not served here): a request with
// nothing in it, since no ad is ever served.
package com.google.android.gms.ads

class AdRequest private constructor() {
    class Builder {
        fun build(): AdRequest {
            return AdRequest()
        }
    }
}
