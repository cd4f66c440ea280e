/*
 * Holds the fields for one spend request awaiting approval: dates, payment type, account and
 * transaction references, company, billing currency and amount, owner name, and flags for policy
 * alerts, attached images and provided information.
 */
package com.pelvinex.sce.approvals.shared.model

import java.util.Date

/**
 * Only owner forename, owner surname and workflow status are nullable, so code reading an item
 * must handle their absence.
 */
data class SpendRequestApprovalListItem(
        val creationDate : Date,
        val reqClosureDate : Date,
        val paymentType : RequestPaymentType,
        val accountNum : String,
        val transactionRef : String,
        val transactionSequenceReference: String,
        val transactionDate : Date,
        val companyId : Int,
        val billingCurrencyId : Int,
        val billingCurrencyCode : String,
        val billingAmount : Double,
        val ownerForename : String?,
        val ownerSurname : String?,
        val hasPolicyAlerts : Boolean,
        val imagesAttached : Boolean,
        val infoProvided : Boolean,
        val workflowStatus : WorkflowStatus?
)
