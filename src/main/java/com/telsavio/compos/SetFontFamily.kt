/*
 * Builds a single-font Compose FontFamily from the app language and a weight flag. Non-Arabic
 * settings get Poppins and Arabic gets Droid Kufi, each in bold or regular.
 */
package com.telsavio.compos

import android.content.Context
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import com.app.mazade.ubuy.utils.Utils
import com.telsavio.R

object SetFontFamily {

    fun createFontFamily(isMedium: Boolean, context: Context): FontFamily {

        // When isMedium is true, the bold font file is used, not a medium weight.
        if (Utils.isNotArabic(context)) {
            return if (isMedium){
                FontFamily(
                    Font(R.font.poppins_bold))
            }else{
                FontFamily(
                    Font(R.font.poppins_regular))
            }
        } else {
            return if (isMedium){
                FontFamily(
                        Font(R.font.droid_kufi_bold)

                )

            }else{
                FontFamily(
                    Font(R.font.droid_kufi_regular)
                )
            }
        }
    }
}
