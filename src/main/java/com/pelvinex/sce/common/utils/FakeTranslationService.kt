package com.pelvinex.sce.common.utils

import com.pelvinex.sce.common.interfaces.TranslationService

class FakeTranslationService : TranslationService {
    override fun Translate(
        key: String,
        args: Map<String, String>?,
        defaultValue: String): String {
        // Ignores key and args, so the result depends only on defaultValue.
        return defaultValue;
    }

}
