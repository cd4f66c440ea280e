/*
 * Enumerates the tracked event names: mostly errors from specific screens, repositories or
 * services, plus app exit and rooted-device detection. LogService.TrackEventAndProperty takes a
 * String, so a value must be converted before it is passed.
 */
package com.pelvinex.sce.common.enum_

enum class TrackingEvent {
    AccountsRepositoryError,
    AccountsListError,
    PhysicalCardRepositoryError,
    PhysicalCardDetailError,
    VirtualCardRepositoryError,
    VirtualCardDetailError,
    SpendRequestApprovalListError,
    ExpenseApprovalListError,
    ExpenseApprovalDetailError,
    ExpenseApprovalRepositoryError,
    QueuedJobPollingServiceError,
    NavigationExitingApp,
    CreditLimitApprovalListError,
    CreditLimitApprovalDetailError,
    ApprovalListsToDoCountError,
    SpendRequestApprovalDetailError,
    RootedDeviceDetected
}
