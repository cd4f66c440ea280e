package com.pelvinex.mobileFoundation.storage

/** Encrypts values before a store writes them and decrypts them when it reads them. */
interface EncryptionAdapter {
    fun encrypt(plainText: String): String
    fun decrypt(cipherText: String): String
}
