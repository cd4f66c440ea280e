package com.pelvinex.mobileEnablement.mepAnalytics.engines

/** The engine side of an event type, paired with its storage in MepAnalyticsEngine. */
interface EventProcessor

/** Processes analytics events. */
class AnalyticsEngine : EventProcessor

/** Processes crash records. */
class CrashlyticsEngine : EventProcessor
