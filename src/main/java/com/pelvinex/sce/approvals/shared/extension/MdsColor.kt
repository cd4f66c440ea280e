/*
 * Adds four fixed badge colours to MdsColor as extension properties; each read builds a new Color
 * from its constant ARGB value.
 */
package com.pelvinex.sce.approvals.shared.extension

import androidx.compose.ui.graphics.Color

import com.pelvinex.sce.mobiledesignsystem.theme.MdsColor

val MdsColor.paymentTypeBadge: Color
  get() = Color(0xFF764501)

val MdsColor.cardExpenseBadge: Color
  get() = Color(0xFF28479D)

val MdsColor.cashExpenseBadge: Color
  get() = Color(0xFF35818A)

val MdsColor.creditLimitBadge: Color
  get() = Color(0xFF3B827A)
