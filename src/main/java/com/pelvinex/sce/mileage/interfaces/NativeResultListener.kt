/*
 * Callback that receives a result code and a string payload from a native view.
 */
package com.pelvinex.sce.mileage.interfaces

interface NativeResultListener {
    fun onResultFromNativeView(resultCode: String, data: String)
}
