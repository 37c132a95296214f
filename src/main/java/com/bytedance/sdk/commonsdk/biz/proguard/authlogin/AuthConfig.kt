/*
 * Callers set Builder's mutable properties, call build(), and the constructor copies each one into
 * a matching @JvmField for Java readers, so a built config keeps its values if the builder changes
 * later. customViews is copied into a new list, so views added to the Builder after build() do not
 * reach that config. themeBuilder is not filled from the builder; every config starts with a fresh
 * GenAuthThemeConfig.Builder.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.authlogin

import android.graphics.drawable.Drawable
import android.view.View
import com.cmic.gen.sdk.auth.GenAuthThemeConfig

/**
 * The look of the one-click-login page: navigation bar, number, login button, custom views and
 * the privacy text. Made with [Builder]; -1 in a size or colour means "the default".
 */
class AuthConfig private constructor(builder: Builder) {
    /** A view the app adds to the page, with how it behaves. */
    class CustomView(
        @JvmField val view: View,
        @JvmField val finishOnClick: Boolean,
        @JvmField val inNavBar: Boolean,
        @JvmField val listener: View.OnClickListener?
    )

    /**
     * Every property has a default, so build() works with none set: sizes, colours and the number
     * offset start at -1, booleans at false except privacyPageEnabled, and the texts at null.
     */
    class Builder {
        var navText: String? = null
        var navColor = -1
        var navReturnImage: Drawable? = null
        var statusBarLight = false
        var statusBarColor = -1
        var statusBarColorSecondary = -1
        var numberOffsetY = -1
        var logBtnTextSize = -1
        var logBtnTextBold = false
        var logBtnWidth = -1
        var logBtnHeight = -1
        var privacyBaseColor = -1
        var privacyClauseColor = -1
        var privacyTextFirst: String? = null
        var privacyTextAnd: String? = null
        var privacyTextSeparator: String? = null
        var privacyTextExtra: String? = null
        var privacyTextLast: String? = null
        var privacyChecked = false
        var privacyCheckBoxHidden = false
        var hideProtocolBrackets = false
        var privacyPageEnabled = true
        val customViews = ArrayList<CustomView>()

        /**
         * Returns this so calls chain; views keep their add order and the same view added twice is
         * kept twice.
         */
        fun addCustomView(view: View, finishOnClick: Boolean, inNavBar: Boolean, listener: View.OnClickListener?): Builder {
            customViews.add(CustomView(view, finishOnClick, inNavBar, listener))
            return this
        }

        fun build() = AuthConfig(this)
    }

    @JvmField val navText = builder.navText
    @JvmField val navColor = builder.navColor
    @JvmField val navReturnImage = builder.navReturnImage
    @JvmField val statusBarLight = builder.statusBarLight
    @JvmField val statusBarColor = builder.statusBarColor
    @JvmField val statusBarColorSecondary = builder.statusBarColorSecondary
    @JvmField val numberOffsetY = builder.numberOffsetY
    @JvmField val logBtnTextSize = builder.logBtnTextSize
    @JvmField val logBtnTextBold = builder.logBtnTextBold
    /**
     * The login button width is exposed under the name width, not logBtnWidth.
     */
    @JvmField val width = builder.logBtnWidth
    @JvmField val logBtnHeight = builder.logBtnHeight
    @JvmField val privacyBaseColor = builder.privacyBaseColor
    @JvmField val privacyClauseColor = builder.privacyClauseColor
    /**
     * The five privacy text pieces are renamed here: first becomes privacyTextStart, and,
     * separator and extra become privacySeparator1 to 3, and last becomes privacyTextEnd.
     */
    @JvmField val privacyTextStart = builder.privacyTextFirst
    @JvmField val privacySeparator1 = builder.privacyTextAnd
    @JvmField val privacySeparator2 = builder.privacyTextSeparator
    @JvmField val privacySeparator3 = builder.privacyTextExtra
    @JvmField val privacyTextEnd = builder.privacyTextLast
    @JvmField val privacyChecked = builder.privacyChecked
    @JvmField val privacyCheckBoxHidden = builder.privacyCheckBoxHidden
    @JvmField val hideProtocolBrackets = builder.hideProtocolBrackets
    @JvmField val privacyPageEnabled = builder.privacyPageEnabled
    @JvmField val customViews: List<CustomView> = ArrayList(builder.customViews)

    /** The carrier SDK's own theme builder, handed to GenAuthnHelper. */
    @JvmField val themeBuilder = GenAuthThemeConfig.Builder()
}
