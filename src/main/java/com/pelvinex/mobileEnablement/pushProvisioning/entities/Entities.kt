package com.pelvinex.mobileEnablement.pushProvisioning.entities

import com.pelvinex.mobileEnablement.pushProvisioning.provision.ProvisionInfo

/** Identifies a token: by the wallet account id (Google Pay) or by its last four digits (Samsung Pay). */
class TokenIdentity(val clientWalletAccountId: String?, val tokenLast4: String?)

/** A token-details request: the provisioning session's reference id and the token. */
class ProvisionRequest(val referenceId: String, val tokenIdentity: TokenIdentity)

typealias ErrorResult = com.pelvinex.mobileEnablement.pushProvisioning.result.ErrorResult

/** The tokens a token-details request found. */
class TokenEntryList(entries: List<ProvisionInfo>) : List<ProvisionInfo> by entries
