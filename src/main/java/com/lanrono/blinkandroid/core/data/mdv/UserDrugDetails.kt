package com.lanrono.blinkandroid.core.data.mdv

import com.squareup.moshi.JsonClass

/**
 * Payload of GET v2/user/drugs/detail/{slug}. No caller reads a field yet.
 */
@JsonClass(generateAdapter = true)
class UserDrugDetails
