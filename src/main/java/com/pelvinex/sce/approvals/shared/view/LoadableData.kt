/*
 * Four states of loaded data. With out T and Nothing, Idle, Loading and Error fit any
 * LoadableData<T>.
 */
package com.pelvinex.sce.approvals.shared.view

sealed class LoadableData<out T> {
    object Idle : LoadableData<Nothing>()
    object Loading : LoadableData<Nothing>()
    data class Success<out T>(val data: T) : LoadableData<T>()
    data class Error(val error: Throwable) : LoadableData<Nothing>()
}
