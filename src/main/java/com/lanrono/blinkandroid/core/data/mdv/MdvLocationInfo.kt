package com.lanrono.blinkandroid.core.data.mdv

import com.squareup.moshi.JsonClass

/**
 * Payload of the /api/v2/user/location routes. No caller reads a field yet.
 */
@JsonClass(generateAdapter = true)
class MdvLocationInfo
