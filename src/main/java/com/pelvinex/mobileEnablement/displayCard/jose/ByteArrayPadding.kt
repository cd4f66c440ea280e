package com.pelvinex.mobileEnablement.displayCard.jose

/** Left-pads a big-endian number's bytes to a length (a longer array keeps its last bytes). */
object ByteArrayPadding {
    fun pad(bytes: ByteArray, length: Int, fill: Byte): ByteArray {
        if (bytes.size >= length) return bytes.copyOfRange(bytes.size - length, bytes.size)
        return ByteArray(length - bytes.size) { fill } + bytes
    }
}
