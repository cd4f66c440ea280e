/*
 * Lists four named badge colors as enum constants.
 */
package com.pelvinex.sce.mobiledesignsystem.components.mdsbadge

enum class BadgeColor { GREEN, RED, ORANGE, GRAY }
