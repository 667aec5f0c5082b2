package app.ralvalor

import androidx.annotation.ColorInt
import com.lanrono.blinkandroid.core.ralvalor.prescriptions.CopyCta
import com.lanrono.blinkandroid.core.ralvalor.prescriptions.Icon

/** What a medication's status box shows. */
data class MedStatusModel(
    @ColorInt val backgroundColor: Int,
    val icon: Icon?,
    val header: String?,
    val pricingInfo: String?,
    val additionalInfo: String?,
    val actionCta: CopyCta?,
    val pricingCtas: List<CopyCta>?
)
