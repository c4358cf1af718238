// Stand-in for the native ad templates' NativeTemplateStyle (not in any registry here): the default
// style, with nothing to set.
package com.google.android.ads.nativetemplates

class NativeTemplateStyle private constructor() {
    class Builder {
        fun build(): NativeTemplateStyle {
            return NativeTemplateStyle()
        }
    }
}
