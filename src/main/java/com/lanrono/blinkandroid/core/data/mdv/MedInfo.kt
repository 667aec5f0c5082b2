package com.lanrono.blinkandroid.core.data.mdv

import com.squareup.moshi.JsonClass

/**
 * Payload of GET /api/directory/{slug}. No caller reads a field yet.
 */
@JsonClass(generateAdapter = true)
class MedInfo
