/*
 * Bundles a media Uri with its File and MediaType, with no serialization annotations.
 */
package com.telsavio.api.model.reviewdata

import android.net.Uri
import java.io.File

data class ReviewMediaItem(
    val mediaUri: Uri,
    val file: File,
    val type: MediaType
)
