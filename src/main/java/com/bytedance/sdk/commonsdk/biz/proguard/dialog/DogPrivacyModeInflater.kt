/*
 * Builds the privacy-mode dialog's binding by hand from a LayoutInflater, as a function object
 * that can be passed wherever such a factory is expected.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.dialog

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.lorvera.comicman.R
import com.lorvera.comicman.databinding.DialogDogPrivacyModeBinding

object DogPrivacyModeInflater : (LayoutInflater) -> DialogDogPrivacyModeBinding {
    override fun invoke(inflater: LayoutInflater): DialogDogPrivacyModeBinding {
        // Inflated with no parent and attachToRoot false; the cast below throws ClassCastException
        // if the layout's root is not a FrameLayout.
        val root = inflater.inflate(R.layout.dialog_dog_privacy_mode, null, false)
        val rootView = root as FrameLayout
        // Each lookup fails fast with a NullPointerException that names the missing resource. The
        // title ID comes from com.kwad.sdk.R, not from the app's own R.
        return DialogDogPrivacyModeBinding(
            rootView,
            root.findViewById<TextView>(R.id.btn_cancel) ?: throw NullPointerException("Missing required view with ID: ${rootView.getResources().getResourceName(R.id.btn_cancel)}"),
            root.findViewById<ImageView>(R.id.btn_turn_on) ?: throw NullPointerException("Missing required view with ID: ${rootView.getResources().getResourceName(R.id.btn_turn_on)}"),
            root.findViewById<TextView>(com.kwad.sdk.R.id.title) ?: throw NullPointerException("Missing required view with ID: ${rootView.getResources().getResourceName(com.kwad.sdk.R.id.title)}"),
            root.findViewById<TextView>(R.id.bg_show_btn) ?: throw NullPointerException("Missing required view with ID: ${rootView.getResources().getResourceName(R.id.bg_show_btn)}"),
            root.findViewById<View>(R.id.tv_gray_bg_show) ?: throw NullPointerException("Missing required view with ID: ${rootView.getResources().getResourceName(R.id.tv_gray_bg_show)}")
        )
    }
}
