/*
 * Two error kinds for an address entry: missing versus invalid.
 */
package com.pelvinex.sce.mileage.viewmodel

enum class AddressErrorType{
    MISSING_ADDRESS,
    INVALID_ADDRESS
}
