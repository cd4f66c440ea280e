/*
 * Sets up the analytics engine and gathers basic identity data about the host app for it. init
 * resolves the environment, builds a RuntimeContext from the HTTP and analytics configurations,
 * pairs a crash engine and an analytics engine each with its own storage, and starts
 * MepAnalyticsEngine with them and an AppCredentials record. createAppInfo reads the package
 * record through the platform API on API 33 and later, and below that through reflection on class,
 * method and field names produced by decodeString. decodeString and advance call helper methods
 * loaded through PayloadLoader and cached in its methodCache under fixed integer keys. Any failure
 * inside unwrapping is rethrown as its cause, which lets the NameNotFoundException handlers see
 * reflective failures.
 */
package com.pelvinex.mobileEnablement.mepAnalytics

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Process
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView

import com.pelvinex.mobileEnablement.displayCard.analytics.ComponentAnalytics
import com.pelvinex.mobileEnablement.displayCard.decoding.DecodeState
import com.pelvinex.mobileEnablement.displayCard.model.AppCredentials
import com.pelvinex.mobileEnablement.displayCard.model.RuntimeContext
import com.pelvinex.mobileEnablement.displayCard.reflect.PayloadLoader
import com.pelvinex.mobileEnablement.displayCard.storage.EnvironmentHolder
import com.pelvinex.mobileEnablement.mepAnalytics.engines.MepAnalyticsEngine
import com.pelvinex.mobileEnablement.mepAnalytics.engines.AnalyticsEngine
import com.pelvinex.mobileEnablement.mepAnalytics.engines.CrashlyticsEngine
import com.pelvinex.mobileEnablement.mepAnalytics.environment.EnvironmentResolver
import com.pelvinex.mobileEnablement.mepAnalytics.storages.AnalyticsStorage
import com.pelvinex.mobileEnablement.mepAnalytics.storages.CrashlyticsStorage
import com.pelvinex.mobileFoundation.dataProvider.HttpConfiguration

import java.lang.reflect.Method

/**
 * A singleton, so the user property map and the encoded tables are shared by every caller in the
 * process.
 */
object MepAnalyticsGateway {

    // Byte table used to build the names of the run-time helper methods
    @JvmField
    var encodedNameBytes: ByteArray? = byteArrayOf()

    // Encoded character table and key for the protected strings
    private var encodedChars = charArrayOf()
    /**
     * Read fresh for every character in decodeString and passed unchanged to the second helper as
     * its key argument.
     */
    private var decodeKey = 5346052960094313763L

    /**
     * Filled by setUserProperty, where a repeated key replaces the earlier value; being internal,
     * it can be read anywhere in the module.
     */
    internal var globalUserProperties = mutableMapOf<String, Any>()

    /**
     * Each call builds a new ComponentAnalytics, tagged with the given id or with null when none
     * is passed.
     */
    @Suppress("unused")
    fun createInstance(componentId: String? = null): IMepAnalytics {
        return ComponentAnalytics(componentId)
    }

    suspend fun init(
        context: Context,
        httpConfig: HttpConfiguration,
        analyticsConfig: MepAnalyticsConfiguration
    ) {

        // The environment resolution and the app info use the application context, while both
        // storages receive the caller's context as passed.
        val applicationContext = context.applicationContext

        val runtimeContext = createRuntimeContext(httpConfig, analyticsConfig)

        // linkedMapOf keeps CRASHLYTICS ahead of ANALYTICS in iteration order; each event type
        // maps to an engine paired with the storage it writes to.
        MepAnalyticsEngine.start(
            eventStorages = linkedMapOf(
                EventType.CRASHLYTICS to (CrashlyticsEngine() to CrashlyticsStorage(context, analyticsConfig)),
                EventType.ANALYTICS to (AnalyticsEngine() to AnalyticsStorage(context, analyticsConfig))
            ),
            runtimeContext,
            EnvironmentHolder.environment.resolve(applicationContext),
            createAppInfo(applicationContext)
        )
    }

    fun setUserProperty(key: String, value: Any) {
        globalUserProperties[key] = value
    }

    fun onForeground(isForeground: Boolean) {
        // The flag passes straight through, so the engine is enabled in the foreground and
        // disabled when the app leaves it.
        MepAnalyticsEngine.setEnabled(isForeground)
    }

    private fun createRuntimeContext(
        httpConfig: HttpConfiguration,
        analyticsConfig: MepAnalyticsConfiguration
    ): RuntimeContext {

        // The environment named in the analytics configuration is resolved first, then bundled
        // with both configurations.
        val resolvedEnvironment = EnvironmentResolver.resolver.resolve(
            analyticsConfig.environment
        )

        return RuntimeContext(
            environmentConfiguration = resolvedEnvironment,
            httpConfiguration = httpConfig,
            configuration = analyticsConfig
        )
    }

    private fun createAppInfo(context: Context): AppCredentials {
        val applicationInfo = context.applicationInfo

        // Typed Any? because the reflective branch yields a plain Object. Only
        // NameNotFoundException is caught, turning packageInfo into null; since unwrapping
        // rethrows the cause of a failed invoke, a NameNotFoundException raised inside the
        // reflective call is caught here as well.
        val packageInfo: Any? = try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // The flags value 0 requests the package record with no optional sections.
                context.packageManager.getPackageInfo(context.packageName, PackageManager.PackageInfoFlags.of(0))
            } else {
                val packageManager = context.packageManager
                val packageName = context.packageName
                // Below API 33 the lookup goes through class and method names decoded at run time
                unwrapping {
                    // The class and method are looked up again on every call; the method takes a
                    // String and an int and is invoked on the package manager with the package
                    // name and 0.
                    val managerClass = Class.forName(
                        decodeString(
                            ViewConfiguration.getLongPressTimeout() shr 16,
                            (AndroidCharacter.getMirror('0').code + 24095).toChar(),
                            KeyEvent.getDeadChar(0, 0) + 33
                        ).intern()
                    )
                    managerClass.getMethod(
                        decodeString(
                            TextUtils.getTrimmedLength("") + 33,
                            (-1 - ImageFormat.getBitsPerPixel(0)).toChar(),
                            14 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)
                        ).intern(),
                        String::class.java,
                        Int::class.javaPrimitiveType
                    ).invoke(packageManager, packageName, 0)
                }
            }
        } catch (nnfe: PackageManager.NameNotFoundException) {
            null
        }

        val packageInstaller = try {
            val packageManager = context.packageManager
            // A String field read by a decoded name from packageInfo supplies the name to look up;
            // when packageInfo is null the lookup runs with an empty string instead.
            val lookupName = if (packageInfo != null) {
                val threadTime = SystemClock.currentThreadTimeMillis()
                val infoClass = Class.forName(
                    decodeString(
                        48 - (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1),
                        Color.argb(0, 0, 0, 0).toChar(),
                        30 - View.resolveSizeAndState(0, 0, 0)
                    ).intern()
                )
                infoClass.getField(
                    decodeString(
                        77 - KeyEvent.keyCodeFromString(""),
                        (65470 - View.MeasureSpec.getMode(0)).toChar(),
                        11 - Drawable.resolveOpacity(0, 0)
                    ).intern()
                ).get(packageInfo) as String?
            } else {
                null
            }
            // If the installer lookup throws NameNotFoundException, packageInstaller becomes null
            // and is turned into an empty string further down.
            packageManager.getInstallSourceInfo(lookupName ?: "").installingPackageName
        } catch (nnfe: PackageManager.NameNotFoundException) {
            null
        }

        // A labelRes of 0 means there is no label resource, so the non-localized label is used
        // instead of a string lookup.
        val appName = if (applicationInfo.labelRes == 0)
            applicationInfo.nonLocalizedLabel.toString()
        else
            context.getString(applicationInfo.labelRes)

        // Falls back to an empty string when packageInfo is null or the field holds null.
        val versionName = (if (packageInfo != null) {
            val elapsedNanos = SystemClock.elapsedRealtimeNanos()
            val infoClass = Class.forName(
                decodeString(
                    TextUtils.indexOf("", '0', 0, 0) + 48,
                    (1 - (if (elapsedNanos < 0L) -1 else if (elapsedNanos == 0L) 0 else 1)).toChar(),
                    30 - Color.alpha(0)
                ).intern()
            )
            infoClass.getField(
                decodeString(
                    View.resolveSizeAndState(0, 0, 0) + 88,
                    (37912 - (ViewConfiguration.getScrollBarSize() shr 8)).toChar(),
                    11 - Drawable.resolveOpacity(0, 0)
                ).intern()
            ).get(packageInfo) as String?
        } else {
            null
        }) ?: ""

        // Unlike versionName this has no empty-string fallback, so it stays null when packageInfo
        // is null or the field holds null.
        val versionCode = if (packageInfo != null) {
            val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
            val infoClass = Class.forName(
                decodeString(
                    47 - (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1),
                    (ViewConfiguration.getDoubleTapTimeout() shr 16).toChar(),
                    30 - (ViewConfiguration.getJumpTapTimeout() shr 16)
                ).intern()
            )
            val elapsed = SystemClock.elapsedRealtime()
            infoClass.getField(
                decodeString(
                    View.MeasureSpec.getMode(0) + 77,
                    (View.getDefaultSize(0, 0) + 65470).toChar(),
                    12 - (if (elapsed < 0L) -1 else if (elapsed == 0L) 0 else 1)
                ).intern()
            ).get(packageInfo) as String?
        } else {
            null
        }

        // A null installer and an empty one both end up as "", so installerPackageName is never
        // null.
        val finalPackage = if (packageInstaller.isNullOrEmpty()) "" else packageInstaller

        return AppCredentials(
            appName = appName,
            versionName = versionName,
            versionCode = versionCode,
            installerPackageName = finalPackage
        )
    }

    // Rebuilds a protected string from the encoded table with helpers resolved at run time
    private fun decodeString(offset: Int, salt: Char, length: Int): String {
        // state.position drives both loops, and only advance moves it on.
        val state = DecodeState()
        // One Long per output character; the first pass fills them and the second narrows them to
        // characters.
        val values = LongArray(length)
        state.position = 0
        while (state.position < length) {
            val index = state.position
            // Reads the table at offset plus position, so offset + length must stay within
            // encodedChars.
            val encoded = encodedChars[offset + state.position]
            val charValue = unwrapping {
                // The helper Method is looked up once and then served from the cache under this
                // key; it maps the character code to a Long.
                helperMethod(1714484225) {
                    val helperClass = PayloadLoader.loadClass(
                        47 - TextUtils.getOffsetAfter("", 0),
                        TextUtils.indexOf("", "", 0, 0).toChar(),
                        756 - View.resolveSizeAndState(0, 0, 0)
                    ) as Class<*>
                    helperClass.getMethod(decodeName(0, 1, 0), Int::class.javaPrimitiveType)
                }.invoke(null, encoded.code) as Long
            }
            val position = state.position.toLong()
            val key = decodeKey
            values[index] = unwrapping {
                // Combines the first helper's value with the position, decodeKey and the salt's
                // code to give the final value for this position.
                helperMethod(2142154021) {
                    val helperClass = PayloadLoader.loadClass(
                        ExpandableListView.getPackedPositionGroup(0L) + 46,
                        (57932 - (ViewConfiguration.getKeyRepeatTimeout() shr 16)).toChar(),
                        TextUtils.indexOf("", "", 0, 0) + 2226
                    ) as Class<*>
                    helperClass.getMethod(
                        "",
                        Long::class.javaPrimitiveType,
                        Long::class.javaPrimitiveType,
                        Long::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType
                    )
                }.invoke(null, charValue, position, key, salt.code) as Long
            }
            // Without this step position would never change and the loop would not end.
            advance(state)
        }
        val chars = CharArray(length)
        state.position = 0
        while (state.position < length) {
            // toInt().toChar() keeps the low 16 bits, so a value of 0x10041 becomes 65601 and then
            // the character with code 0x0041.
            chars[state.position] = values[state.position].toInt().toChar()
            advance(state)
        }
        return String(chars)
    }

    // The resolved helper moves the decode state on to its next position
    private fun advance(state: DecodeState) {
        unwrapping {
            helperMethod(-608734725) {
                val helperClass = PayloadLoader.loadClass(
                    (Process.myTid() shr 22) + 47,
                    (20770 - KeyEvent.getDeadChar(0, 0)).toChar(),
                    1379 - TextUtils.indexOf("", '0', 0)
                ) as Class<*>
                // Called with the same state object as both arguments.
                helperClass.getMethod(decodeName(0, 0, 0), Any::class.java, Any::class.java)
            }.invoke(null, state, state)
        }
    }

    private inline fun helperMethod(cacheKey: Int, lookup: () -> Method): Method {
        // On a miss the lookup runs and its result is stored, so later calls with the same key
        // skip the reflective search.
        var method = PayloadLoader.methodCache.get(cacheKey)
        if (method == null) {
            method = lookup()
            PayloadLoader.methodCache.put(cacheKey, method)
        }
        return method as Method
    }

    // Rethrows the cause of a failed reflective call when there is one
    private inline fun <T> unwrapping(block: () -> T): T =
        try {
            block()
        } catch (error: Throwable) {
            // Any Throwable that has a cause is replaced by that cause, not only reflective
            // wrappers; one with no cause is rethrown as is.
            throw error.cause ?: error
        }

    private fun decodeName(first: Int, second: Int, third: Int): String {
        // With third 0, as in every call shown, length is 1, so the loop returns after writing the
        // starting value and never reads the table.
        var current = second + 114
        val table = encodedNameBytes
        var source = 3 - first * 2
        val length = 1 - third * 4
        val result = ByteArray(length)
        var written = 0
        // A null table only changes the starting value; table!! would throw only if the loop went
        // on past the first byte.
        if (table == null) {
            current = source + length
        }
        while (true) {
            source++
            result[written] = current.toByte()
            if (++written == length) {
                // Masking with 0xFF maps negative bytes to codes 128 to 255 instead of
                // sign-extending them.
                return String(CharArray(length) { (result[it].toInt() and 0xFF).toChar() })
            }
            // Each next value is the previous one plus the next table byte, read as signed, and it
            // is cut to a byte when stored.
            current = table!![source] + current
        }
    }
}
