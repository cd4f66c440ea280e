/*
 * Holds the single shared manager instance that the provider and LocaleUtils read from.
 */
@file:JvmName("MepLocaleManagerImplKt")

package com.pelvinex.meplocale.impl

import com.pelvinex.meplocale.MepLocaleManager

val mepLocaleManager: MepLocaleManager = MepLocaleManagerImpl()
