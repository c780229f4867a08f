/*
 * Adapts an Android IsoDep tag to the EMV parser's IProvider, so the parser can send commands and
 * read the card's answer bytes. setmTagCom must be called first, as the lateinit tag otherwise
 * throws on access.
 */
package com.cybefen.sdk.utils.nfc

import android.nfc.tech.IsoDep
import com.github.devnied.emvnfccard.exception.CommunicationException
import com.github.devnied.emvnfccard.parser.IProvider
import java.io.IOException

class PcscProvider : IProvider {
    private lateinit var mTagCom: IsoDep

    fun setmTagCom(mTagCom: IsoDep) {
        this.mTagCom = mTagCom
    }

    @Throws(CommunicationException::class)
    override fun transceive(command: ByteArray): ByteArray? {
        try {
            // send command to emv card
            if (mTagCom.isConnected) {
                // Returns null without sending when the tag is disconnected, and IOException
                // becomes CommunicationException with the same message.
                return mTagCom.transceive(command)
            }
        } catch (e: IOException) {
            throw CommunicationException(e.message)
        }
        return null
    }

    override fun getAt(): ByteArray? {
        var historicalBytes: ByteArray? = mTagCom.historicalBytes
        if (historicalBytes == null) {
            // IsoDep gives historical bytes for type A tags and a higher-layer response for type B
            // tags, so this fallback covers both and may still return null.
            historicalBytes = mTagCom.hiLayerResponse
        }
        return historicalBytes
    }
}
