package com.lanrono.blinkandroid.core.data.mdv

import com.squareup.moshi.JsonClass

/**
 * Payload of GET v2/content/mdv. No caller reads a field yet.
 */
@JsonClass(generateAdapter = true)
class MdvDetailsResult
