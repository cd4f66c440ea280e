package com.pelvinex.mobileEnablement.displayCard.model

/** A card's details as they are shown, with the token of the session that fetched them. */
data class AccessSession(val accessToken: String, val cardDetails: Map<String, String>)
