package com.pelvinex.mobileFoundation.dataProvider

/**
 * The headers of a request or response: name-value pairs in the order they were added, a name
 * standing once for each of its values.
 */
class Headers private constructor(private val namesAndValues: List<Pair<String, String>>) {

    /** Every value of each name, names in the order first added. */
    fun toMultimap(): Map<String, List<String>> =
        namesAndValues.groupBy({ it.first }, { it.second })

    /** The last value of [name], ignoring case, or null. */
    operator fun get(name: String): String? =
        namesAndValues.lastOrNull { it.first.equals(name, ignoreCase = true) }?.second

    fun newBuilder(): Builder = Builder().also { builder ->
        namesAndValues.forEach { (name, value) -> builder.add(name, value) }
    }

    class Builder {
        private val namesAndValues = mutableListOf<Pair<String, String>>()

        fun add(name: String, value: String): Builder {
            namesAndValues.add(name to value)
            return this
        }

        fun build(): Headers = Headers(namesAndValues.toList())
    }
}
