/*
 * Lists three marker kinds; no behaviour is attached here.
 */
package com.pelvinex.sce.mileage.viewmodel

enum class MapMarkerType {
    NONE,
    NUMBER,
    CIRCLE
}
