/*
 * Implements ImageChoose with an onChoose that ignores the id.
 */
package com.telsavio.screen.address

import com.app.mazade.ubuy.delegates.ImageChoose

class AddressDetailActivityIsValidChild3 : ImageChoose {
    override fun onChoose(id: Int) {
    }
}
