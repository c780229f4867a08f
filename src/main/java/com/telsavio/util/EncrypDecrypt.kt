/*
 * Encrypts and decrypts text with AES in two schemes and builds the encrypted query string sent
 * with requests. aesEcbCrypt turns a key string into 16 bytes, the first 16 hex characters of its
 * MD5, and pads input itself with pkcs7Pad; both directions use Base64 text. aesCbcCrypt uses key
 * and IV strings as raw UTF-8 bytes and lets the cipher pad. encryptDecrypt drives the ECB scheme
 * with a stored or built-in key, and php8EncryptDecrypt drives the CBC scheme with a
 * SHA-256-derived key. buildQueryString encrypts through NativeUtils.encryptPayload, not through
 * these helpers.
 */
package com.telsavio.util

import android.app.Activity
import android.content.Context
import android.os.Build
import android.util.Base64
import android.util.Log
import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.LOG
import com.app.mazade.ubuy.utils.NativeUtils
import com.app.mazade.ubuy.utils.PreferenceConnector
import ubuy.mazade.app.com.scandis.PreferenceHelper
import java.net.URLEncoder
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

abstract class EncrypDecrypt {
    companion object {

        /**
         * IV for php8EncryptDecrypt: its 16 ASCII characters become the 16 IV bytes unchanged.
         */
        private const val iv = "b4228d3780436ce2"
        /**
         * Hashed by sha256Key into 32 hex characters, which become the 32-byte CBC key.
         */
        private const val sk = "YOUR_PHP8_SECRET_KEY"
        /**
         * ECB key used when no stored key exists, or when the stored-key attempt throws.
         */
        private const val secretKey = "YOUR_SECRET_KEY"
        private const val cipherAlgo = "AES"
        private const val cipherAlgoMode = "$cipherAlgo/CBC/PKCS5Padding"

        /**
         * Gives 32 lowercase hex characters, two per digest byte; %02x prints negative bytes
         * unsigned, so -1 gives "ff". Returns null if hashing throws.
         */
        fun md5Hex(input: String): String? {
            return try {
                val md = MessageDigest.getInstance("MD5")
                val digest = md.digest(input.toByteArray(charset("UTF-8")))
                val sb = StringBuilder()
                for (b in digest) {
                    sb.append(String.format("%02x", b))
                }
                sb.toString()
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        /**
         * Returns the 64-character hex SHA-256 cut to keyLength. For keyLength 32 that is the
         * first 32 characters; a keyLength over 64 keeps all 64; a negative one makes substring
         * throw.
         */
        fun sha256Key(sk: String, keyLength: Int):String {
            val digest = MessageDigest.getInstance("SHA-256")
            digest.update(sk.toByteArray(Charset.forName("UTF-8")))
            val hashBytes = digest.digest()
            val hexString = StringBuilder().apply {
                for (byte in hashBytes) {
                    append(String.format("%02x", byte))
                }
            }
            val key = if(keyLength > hexString.length) hexString.toString() else hexString.substring(0, keyLength)
            return key
        }


        /**
         * Always adds 1 to 16 bytes, each holding the pad count. For example, 20 bytes get 12
         * bytes of value 12, giving 32 bytes, while 16 bytes get a full block of sixteen 16s.
         * aesEcbCrypt needs this because its cipher uses NoPadding.
         */
        fun pkcs7Pad(data: ByteArray): ByteArray {
            val blockSize = 16
            val padding = blockSize - (data.size % blockSize)
            val paddedData = ByteArray(data.size + padding)
            System.arraycopy(data, 0, paddedData, 0, data.size)
            for (i in data.size until paddedData.size) {
                paddedData[i] = padding.toByte()
            }
            return paddedData
        }
        /**
         * Encodes the UTM source for the app_utm_source parameter in buildQueryString.
         */
        fun base64Encode(input: String): String {
            val inputBytes = input.toByteArray(StandardCharsets.UTF_8)
            // One line: the value goes into a URL's query (Base64.DEFAULT ends it with a line break).
            return Base64.encodeToString(inputBytes, Base64.NO_WRAP)
        }

        /**
         * A null from aesEcbCrypt is returned as is, since that method catches its own errors.
         * Only an exception thrown outside it, such as from getKe or logging, triggers the retry
         * with the built-in key.
         */
        fun encryptDecrypt(data: String, isEncrypt: Boolean): String? {
            return try {
                val r_key = PreferenceHelper.getKe()
                val value = aesEcbCrypt(data, isEncrypt, r_key ?: secretKey)
                LOG.logMessageWithTag("ende", "encryptDecrypt Data: $value")
                value
            } catch (e: Exception) {
                e.printStackTrace()
                aesEcbCrypt(data, isEncrypt, secretKey)
            }
        }

        /**
         * Encrypting returns raw ciphertext bytes, not Base64. Decrypting expects Base64 text and
         * returns plaintext bytes.
         */
        fun aesCbcCrypt(data: String, secretKey: String, isEncrypt: Boolean, ivk: String): ByteArray {
            val cipher = Cipher.getInstance(cipherAlgoMode)

            // Keys shorter than 32 bytes leave the remaining bytes zero, and longer keys are cut
            // to 32. A 20-byte key gives bytes 20 to 31 as 0, so the AES key length stays valid.
            val keyBytes = ByteArray(32) // AES-256
            val ivBytes = ByteArray(16)
            val keyLength = if (secretKey.toByteArray(Charset.forName("UTF-8")).size > keyBytes.size) 32 else secretKey.toByteArray(Charset.forName("UTF-8")).size
            val ivLength = if (ivk.toByteArray(Charset.forName("UTF-8")).size > ivBytes.size) 16 else ivk.toByteArray(Charset.forName("UTF-8")).size

            System.arraycopy(secretKey.toByteArray(Charset.forName("UTF-8")), 0, keyBytes, 0, keyLength)
            System.arraycopy(ivk.toByteArray(Charset.forName("UTF-8")), 0, ivBytes, 0, ivLength)

            val keySpec = SecretKeySpec(keyBytes, cipherAlgo)
            val ivSpec = IvParameterSpec(ivBytes)

            return if (isEncrypt) {
                cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec)
                cipher.doFinal(data.toByteArray(Charset.forName("UTF-8")))
            } else {
                cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec)
                // On API 26 and up the basic java.util decoder rejects line breaks, while android
                // Base64.DEFAULT accepts them.
                val input = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    java.util.Base64.getDecoder().decode(data.toByteArray())
                } else {
                    Base64.decode(data, Base64.DEFAULT)
                }
                cipher.doFinal(input)
            }
        }
        /**
         * The 16 ASCII hex characters make a 128-bit key. Any exception, including a null MD5
         * hitting !!, ends in null. On pre-26 devices the encrypted Base64 uses DEFAULT, which
         * inserts line breaks.
         */
        fun aesEcbCrypt(str: String, isEncrypt: Boolean,secretKey: String): String? {
            try {
                val md5Sec = md5Hex(secretKey)
                var key = md5Sec!!.substring(0, 16)
                val secretKeySpec = SecretKeySpec(key.toByteArray(charset("UTF-8")), "AES")
                val cipher = Cipher.getInstance("AES/ECB/NoPadding")
                return if (isEncrypt) {
                    cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec)
                    val encryptedBytes = cipher.doFinal(pkcs7Pad(str.toByteArray(charset("UTF-8"))))
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        java.util.Base64.getEncoder().encodeToString(encryptedBytes)
                    } else {
                        android.util.Base64.encodeToString(encryptedBytes, android.util.Base64.DEFAULT)
                    }
                } else {
                    cipher.init(Cipher.DECRYPT_MODE, secretKeySpec)
                    var decryptedBytes:ByteArray? = null
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        decryptedBytes = cipher.doFinal(java.util.Base64.getDecoder().decode(str))
                    } else {
                        decryptedBytes = cipher.doFinal(android.util.Base64.decode(str, android.util.Base64.DEFAULT))
                    }
                    // the last byte holds the PKCS#7 padding length
                    val padLength = decryptedBytes!![decryptedBytes.size - 1].toInt()
                    // For a 32-byte result ending in 12, the first 20 bytes are decoded. A pad
                    // value that is negative or larger than the array makes this throw, and the
                    // catch returns null.
                    String(decryptedBytes, 0, decryptedBytes.size - padLength, charset("UTF-8"))
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }

        /**
         * Exceptions are not caught here. When decrypting, the plaintext bytes are Base64-encoded
         * and then decoded straight back, so the result is the plaintext as a string. When
         * encrypting, the result is the Base64 ciphertext.
         */
        fun php8EncryptDecrypt(data: String, isEncrypt: Boolean, context: Context): String {
            val cryptJsCompatible = aesCbcCrypt(data, sha256Key(sk,32), isEncrypt,iv)
            val ed_data = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                java.util.Base64.getEncoder().encodeToString(cryptJsCompatible)
            } else {
                Base64.encodeToString(cryptJsCompatible, Base64.DEFAULT)
            }
            if (!isEncrypt){
                return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ) {
                    String(java.util.Base64.getDecoder().decode(ed_data))
                } else {
                    val decryptedBytes = Base64.decode(ed_data, Base64.DEFAULT)
                    String(decryptedBytes, StandardCharsets.UTF_8)
                }
            }else{
                // Logs the ciphertext only on devices that Utils.isDebugDeviceAllowed accepts.
                if(Utils.isDebugDeviceAllowed(context)) {
                    Log.i("ed_data","php8EncryptDecrpyt > $ed_data")
                }
                return ed_data
            }
        }

        /**
         * Builds plain key=value pairs joined by &, then encrypts them with
         * NativeUtils.encryptPayload. The result starts with "?". It takes one of three shapes,
         * chosen by Constants.showPrices and the debug-device check.
         */
        fun buildQueryString(context: Context): String {
            val sb = StringBuilder()
                val un = PreferenceConnector.getUserId(context)
                // A null or empty user id falls back to quote_id, holding the stored user country.
                if (un == null || un.isEmpty()) {
                    sb.append("quote_id=${PreferenceConnector.getUserCountry(context)}")
                } else {
                    sb.append("userid=$un")
                }

                sb.append("&amazon_store=${PreferenceConnector.getAmazonStore(context)}")
                sb.append("&website_id=${PreferenceConnector.getString2(context, "website_id", "")}")
                sb.append("&referrer_name=android")
                sb.append("&app_version=10.8.3")
                sb.append("&mode=${if (com.app.mazade.ubuy.utils.Utils.isDarkModeEnabled(context)) "dark" else "light"}")
                // Casts context to Activity, so a caller passing any other Context gets a
                // ClassCastException.
                sb.append("&install_referrer_time=${PreferenceConnector.getInstallReferrerTimeGmt(context as Activity)}")


                // A referrer containing "gclid" is replaced by a fixed utm_source value. Otherwise
                // the referrer is read again and passed through whole.
                val utmSource = PreferenceConnector.getCombinedReferrer(context).let {
                    if (it.contains("gclid")) "utm_source=google_ads" else
                        PreferenceConnector.getCombinedReferrer(context)
                }

                // php_version=8 is sent only when prices are shown, and store_id only on debug
                // devices in that case.
                if (Constants.showPrices){
                    if (Utils.isDebugDeviceAllowed(context)){
                        // URL-encoded so the encrypted value stays a single query parameter.
                        val ecode = URLEncoder.encode(NativeUtils.encryptPayload(context, sb.toString(),1), "UTF-8")
                        val storeId = PreferenceConnector.getString2(context, "storeid", "1")
                        return "?data=$ecode&store_id=$storeId&app_utm_source=${base64Encode(utmSource)}&php_version=8"
                    }else{
                        val ecode = URLEncoder.encode(NativeUtils.encryptPayload(context, sb.toString(),1), "UTF-8")
                        return "?data=$ecode&app_utm_source=${base64Encode(utmSource)}&php_version=8"
                    }
                }else{
                    val ecode = URLEncoder.encode(NativeUtils.encryptPayload(context, sb.toString(),1), "UTF-8")
                    return "?data=$ecode&app_utm_source=${base64Encode(utmSource)}"
                }
        }

    }
}
