/*
 * Records page views and single event–property–value triples, all passed as strings.
 */
package com.pelvinex.sce.common.interfaces

interface LogService {
    fun TrackPage (pageName: String)
    fun TrackEventAndProperty (trackingEvent: String, trackingProperty: String, propertyValue: String)
}
