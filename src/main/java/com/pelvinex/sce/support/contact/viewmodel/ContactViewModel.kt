/*
 * View model behind the contact screen. Its init block reads translated help texts, link URLs and
 * visibility flags once, and its methods respond to taps by copying the notification token,
 * opening external links or handing EULA navigation to a callback. The UI observes snackbarState,
 * a Compose MutableState: copyText shows it and resetSnackBar hides it again. initialize must run
 * before navigateToEula takes its PAGE branch, because _callback is lateinit. Instances come from
 * the resolver through the companion factory.
 */
package com.pelvinex.sce.support.contact.viewmodel

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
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
import com.pelvinex.sce.common.interfaces.UserSessionService
import com.pelvinex.sce.common.interfaces.resolve
import com.pelvinex.sce.common.interfaces.resolver
import com.pelvinex.sce.common.model.EulaType
import com.pelvinex.sce.support.shared.interfaces.ContactCallback
import com.pelvinex.sce.support.shared.model.SnackbarState
import kotlinx.coroutines.launch

class ContactViewModel(
    private val translationService: TranslationService,
    private val appSettingsService: AppSettingsService,
    private val logService: LogService,
    private val userSessionService: UserSessionService
) : ViewModel() {

    /**
     * These vals have no initializers and are each assigned exactly once in the init block below.
     */
    val helpText1: String
    val helpText2: String
    private val eulaUrl: String
    private val privacyUrl: String
    private val moreInfoLinkUrl: String
    val moreInfoLinkText: AnnotatedString
    val showEulaLabel: Boolean
    val showHelpText2: Boolean
    val showMoreInfoLink: Boolean
    /**
     * Reading this before initialize throws UninitializedPropertyAccessException.
     */
    private lateinit var _callback: ContactCallback
    /**
     * The initializer runs before the init block, and the snackbar starts hidden with an empty
     * message.
     */
    val snackbarState: MutableState<SnackbarState> = mutableStateOf(SnackbarState(show = false, message = ""))

    fun resetSnackBar() {
        snackbarState.value = SnackbarState(show = false, message = "")
    }

    fun getAppVersion(context: Context): String {
        // The named infix `and` binds tighter than `!=`, so this tests whether (flags and
        // FLAG_DEBUGGABLE) != 0.
        val isDebuggable = context.applicationInfo.flags and android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE != 0
        val buildType = if (isDebuggable) "AdHoc/Debug" else "Release"
        val store = if (isDebuggable) "Dev" else "Store"
        val appVersion = userSessionService.appVersion
        // For example, version 1.2.3 gives "1.2.3 Dev AdHoc/Debug" on a debuggable build and
        // "1.2.3 Store Release" otherwise.
        return "$appVersion $store $buildType"
    }

    fun copyText(context: Context) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clip label is a fixed string, and the copied text is the current notification token
        // from settings.
        val clip = ClipData.newPlainText("label", appSettingsService.osNotificationToken)
        clipboard.setPrimaryClip(clip)
        // The confirmation stays visible until resetSnackBar replaces the state.
        snackbarState.value =
            SnackbarState(
                show = true,
                message = translationService.Translate(
                    "ContactUs.CopiedToClipboardMessage",
                    defaultValue = "Token copied to clipboard"
                )
            )
    }

    /**
     * The exit is tracked before the activity starts; if no app can handle the URI, startActivity
     * throws ActivityNotFoundException after the event has already been logged.
     */
    private fun navigateToUrl(context: Context, url: String, navigationUrlProperty: String) {
        logService.TrackEventAndProperty(
            TrackingEvent.NavigationExitingApp.name,
            TrackingProperty.ExitedTo.name,
            navigationUrlProperty
        )
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    fun navigateToInstructionsLinkPage(context: Context) {
        // An empty URL skips both the tracking and the navigation.
        if (moreInfoLinkUrl.isNotEmpty()) {
            navigateToUrl(
                context, moreInfoLinkUrl,
                "ContactUsInstructionsLinkUrl"
            )
        }
    }

    fun navigateToEula(context: Context) {
        // This runs in viewModelScope, so any exception thrown by the when below is raised inside
        // the launched coroutine rather than to the caller.
        viewModelScope.launch {
            // PAGE delegates to the callback, LINK and PAGE_AND_LINK open eulaUrl when it is
            // non-empty, and any other type throws IllegalArgumentException.
            when (appSettingsService.eulaType) {
                EulaType.PAGE -> _callback.navigateToEulaPage()
                EulaType.LINK, EulaType.PAGE_AND_LINK -> {
                    if (eulaUrl.isNotEmpty()) {
                        navigateToUrl(
                            context,
                            eulaUrl,
                            "EulaUrl"
                        )
                    }
                }

                else -> throw IllegalArgumentException("Unsupported EulaPageType: ${appSettingsService.eulaType}.")
            }
        }
    }

    fun navigateToPrivacyPage(context: Context) {
        // This opens privacyUrl with no emptiness check and always tracks it as PrivacyUrl.
        navigateToUrl(context, privacyUrl, "PrivacyUrl")
    }

    fun initialize(callback: ContactCallback) {
        // The stored callback is used only by navigateToEula's PAGE case, and a later call
        // replaces it.
        _callback = callback
    }

    /**
     * Runs once per instance, so every text, URL and flag stays fixed for the view model's
     * lifetime.
     */
    init {
        helpText1 = translationService.Translate(
            "ContactUs.HelpText1",
            defaultValue = "If you need help using {AppName} Expense, contact an administrator within your company."
        )
        helpText2 = translationService.Translate(
            "ContactUs.HelpText2",
            defaultValue = "To find out who your administrator is, check the Intranet or ask the finance team."
        )

        eulaUrl = translationService.Translate(
            "ContactUs.EulaLinkUrl",
            defaultValue = "https://terms.example/card-terms.pdf"
        )
        privacyUrl = translationService.Translate(
            "ContactUs.PrivacyLinkUrl",
            defaultValue = "https://provider.example/privacy"
        )
        moreInfoLinkUrl = translationService.Translate(
            "ContactUs.MoreInfoLink",
            defaultValue = "https://info.example/cardapp"
        )

        // An empty translated helpText2 or moreInfoLinkUrl hides that element, while the EULA
        // label follows the app setting instead.
        showHelpText2 = helpText2.isNotEmpty()
        showEulaLabel = appSettingsService.IsEulaEnabled
        showMoreInfoLink = moreInfoLinkUrl.isNotEmpty()

        moreInfoLinkText = buildAnnotatedString {
            // A single underline span wraps the whole translated sentence, so all of it is drawn
            // as a link.
            withStyle(style = SpanStyle(textDecoration = TextDecoration.Underline)) {
                append(
                    translationService.Translate(
                        "ContactUs.MoreInfoLinkText",
                        defaultValue = "More information? Visit our website."
                    )
                )
            }
        }
    }

    companion object {
        /**
         * The factory asks the resolver for the instance, so the four constructor services come
         * from the resolver's registrations.
         */
        val factory: ViewModelProvider.Factory = viewModelFactory {
            initializer { resolver.resolve<ContactViewModel>() }
        }
    }
}
