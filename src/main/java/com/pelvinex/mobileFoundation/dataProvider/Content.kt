package com.pelvinex.mobileFoundation.dataProvider

/** A request body: its media type and text. */
class Content(val mediaType: String, val body: String)
