/*
 * Defines two screen actions, SAVE and ADD, which carry no data.
 */
package com.pelvinex.sce.mileage.viewmodel

enum class ScreenAction {
    SAVE,
    ADD
}
