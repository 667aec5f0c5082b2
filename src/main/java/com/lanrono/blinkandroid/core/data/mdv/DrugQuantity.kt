package com.lanrono.blinkandroid.core.data.mdv

import com.squareup.moshi.JsonClass

/**
 * Payload of PUT v2/user/drugs/detail/{slug}/dosage/{dosage_id}/quantity/{quantity} (MdvApi and
 * MedicationApi). No caller reads a field yet.
 */
@JsonClass(generateAdapter = true)
class DrugQuantity
