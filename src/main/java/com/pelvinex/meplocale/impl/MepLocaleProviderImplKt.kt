/*
 * Holds the single shared provider instance that MepLocaleActivity reads the current locale from.
 */
@file:JvmName("MepLocaleProviderImplKt")

package com.pelvinex.meplocale.impl

import com.pelvinex.meplocale.MepLocaleProvider

val mepLocaleProvider: MepLocaleProvider = MepLocaleProviderImpl()
