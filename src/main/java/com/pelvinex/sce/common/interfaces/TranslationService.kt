package com.pelvinex.sce.common.interfaces

interface TranslationService {
    /**
     * Default args is an empty map; testValue has no default and must always be passed.
     */
    fun Translate(key: String, args: Map<String, String> = mutableMapOf(), testValue: String): String
}
