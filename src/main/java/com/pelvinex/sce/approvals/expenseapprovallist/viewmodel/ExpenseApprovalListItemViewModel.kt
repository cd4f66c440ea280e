/*
 * Holds one row of an expense approval list as display-ready values. The amount, date and card
 * digits are already strings, so a view can show them as they are. The mapping functions in this
 * package build it from a transaction approval item.
 */
package com.pelvinex.sce.approvals.expenseapprovallist.viewmodel

import com.pelvinex.sce.approvals.shared.model.IssuerTypeProgram
import com.pelvinex.sce.approvals.shared.model.WorkflowStatus

/**
 * The three trailing flags are var and can change after construction. As data-class properties
 * they count in equals and hashCode, so changing one changes how the instance compares.
 */
data class ExpenseApprovalListItemViewModel(val accountNum: String,
                                            val employeeForename: String,
                                            val employeeSurname: String,
                                            val issuerTypeProgram: IssuerTypeProgram,
                                            val bankShortName: String,
                                            val approvalTitle: String,
                                            val merchantCategoryGroupIcon: String,
                                            val merchantCategoryGroupDescription: String,
                                            val creationDate: String,
                                            val accountLastFourDigits: String,
                                            val approvalAmount: String,
                                            val currencyCode: String,
                                            val workflowStatus: WorkflowStatus?,
                                            val isResponseProvided: Boolean,
                                            var imagesAttached: Boolean,
                                            var hasPolicyAlerts: Boolean,
                                            var isDisputed: Boolean)
