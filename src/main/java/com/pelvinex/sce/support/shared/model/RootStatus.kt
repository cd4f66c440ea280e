/*
 * The result of a root check: the single NotRooted object, or Rooted with a reason text.
 */
package com.pelvinex.sce.support.shared.model

sealed class RootStatus {
    object NotRooted : RootStatus()
    data class Rooted(val reason: String) : RootStatus()
}
