/*
 * Backs a terms-of-use screen by building the disclaimer text, opening a privacy or terms URL in
 * an outside viewer and passing accept, decline and close actions on to a callback. The callback
 * and dismiss handler start as null, so those actions do nothing until initialize supplies them.
 * The URL is chosen once, when the instance is built, from the app settings. Instances come from
 * the companion factory, which hands creation to the resolver.
 */
package com.pelvinex.sce.support.eula.viewmodel

import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory

import com.pelvinex.sce.common.enum_.TrackingEvent
import com.pelvinex.sce.common.enum_.TrackingProperty
import com.pelvinex.sce.common.interfaces.AppSettingsService
import com.pelvinex.sce.common.interfaces.LogService
import com.pelvinex.sce.common.interfaces.TranslationService
import com.pelvinex.sce.common.interfaces.resolver
import com.pelvinex.sce.common.model.EulaType
import com.pelvinex.sce.support.shared.interfaces.EulaCallback

import kotlinx.coroutines.launch

class EulaViewModel(
    private val translationService: TranslationService,
    private val appSettingsService: AppSettingsService,
    private val logService: LogService
) : ViewModel() {

    private var _callback: EulaCallback? = null
    private var _onDismiss: (() -> Unit)? = null

    /**
     * Chosen once at construction: PAGE_AND_LINK reads the EULA link key and every other type
     * reads the privacy link key, so later settings changes do not reach this value.
     */
    private var privacyUrl: String = translationService.Translate(
        if (appSettingsService.eulaType == EulaType.PAGE_AND_LINK){
            "ContactUs.EulaLinkUrl"
        }
        else{
            "ContactUs.PrivacyLinkUrl"
        },
        defaultValue = "https://bank.example/signon/termsOfUse.html?nxnewwindow=true"
    )

    var previewMode = true

    /**
     * The three translated pieces are joined in order and only the middle one is underlined,
     * marking it as the link; no click target is attached here, so opening the link is left to
     * navigateToPrivacyPolicy.
     */
    fun getAnnotatedDisclaimer(): AnnotatedString {
        val disclaimerPart1 = translationService.Translate("Eula.DisclaimerPart1Text", defaultValue = "By agreeing to the Terms of Use, you also agree to our ")
        val disclaimerPart2 = translationService.Translate("Eula.DisclaimerPart2Link", defaultValue = "Privacy Policy")
        val disclaimerPart3 = translationService.Translate("Eula.DisclaimerPart3Text", defaultValue = ".")

        return buildAnnotatedString {
            withStyle(style = SpanStyle(textDecoration = TextDecoration.None)) {
                append(disclaimerPart1)
            }

            withStyle(style = SpanStyle(textDecoration = TextDecoration.Underline)) {
                append(disclaimerPart2)
            }

            withStyle(style = SpanStyle(textDecoration = TextDecoration.None)) {
                append(disclaimerPart3)
            }
        }
    }

    /**
     * The exit event is logged before the activity starts.
     */
    fun navigateToPrivacyPolicy(context: Context) {

        logService.TrackEventAndProperty(TrackingEvent.NavigationExitingApp.name, TrackingProperty.ExitedTo.name, "PrivacyUrl")
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(privacyUrl)))
    }

    /**
     * The dismiss handler runs before the callback's closeEula, and a null in either one is
     * skipped.
     */
    fun closePage() {
        _onDismiss?.invoke()
        _callback?.closeEula()
    }

    fun acceptEula() {
        // Only accept is launched in viewModelScope, so it is tied to this ViewModel's lifetime,
        // while decline and close run directly on the caller's thread.
        viewModelScope.launch {
            _callback?.acceptEula()
        }
    }

    fun declineEula() {
        _callback?.declineEula()
    }

    /**
     * Each call replaces all three values, so passing null clears an earlier callback or handler.
     */
    fun initialize(previewMode: Boolean, callback: EulaCallback?, onDismiss: (() -> Unit)?) {
        _callback = callback
        _onDismiss = onDismiss
        this.previewMode = previewMode
    }

    companion object {
        val factory: ViewModelProvider.Factory = viewModelFactory {
            initializer {
                resolver.resolve(EulaViewModel::class)
            }
        }
    }
}
