package com.pelvinex.sce.common.interfaces

interface TranslationService {
    /**
     * Default args is an empty map; defaultValue has no default and must always be passed.
     */
    fun Translate(key: String, args: Map<String, String>? = mutableMapOf(), defaultValue: String): String
}
