/*
 * One communication-history message held as plain strings; every field defaults to empty, so each
 * argument is optional.
 */
package com.pelvinex.sce.approvals.shared.model

data class CommunicationHistoryMessage(
        val messageTimestamp: String = "",
        val messageContent: String = "",
        val employeeNum: String = "",
        val employeeForename: String = "",
        val employeeSurname: String = "",
        val messageType: String = ""
)
