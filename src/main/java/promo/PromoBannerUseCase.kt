package promo

import android.content.Context
import com.lanrono.blinkandroid.bpp.R
import com.lanrono.blinkandroid.core.data.mdv.MdvLocationInfo
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

/**
 * The banner telling how many card pharmacies are near the user. There is none until the
 * location is known.
 */
class PromoBannerUseCase @Inject constructor(@ApplicationContext private val context: Context) {

    fun getBanner(insuranceLocationInfo: MdvLocationInfo? = null): PromoBanner? {
        val info = insuranceLocationInfo ?: return null
        val count = info.pharmacyCount ?: return null
        return PromoBanner(
            title = context.getString(R.string.promo_banner_title, info.displayText ?: info.zipCode ?: ""),
            subtitle = context.resources.getQuantityString(R.plurals.promo_banner_subtitle, count, count),
            count = count,
            maxCount = info.maxPharmacyCount,
            flag = count > 0
        )
    }
}
