/*
 * Binds one local-pickup section into an inflated row, and lays out the same views in one of two
 * ways depending on the section's isMagicCard flag. The init block attaches the click listeners
 * once per holder. Each listener reads the holder's mutable fields (price, priceCategory, zipCode,
 * pickupLabel) only when tapped, so every bind call changes what later taps report. bind fills the
 * section-specific views through bindSection, which calls either bindMagicCard or bindBrandImages.
 * It then stores the price and sets the price text and why-so-pricey views shared by both layouts.
 * bind must run before the add-to-cart button is tapped, because that listener reads lateinit
 * fields.
 */
package mdv.viewholders

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import helpers.AddressFormatter
import app.ui.helpers.hide
import app.ui.helpers.show

import com.lanrono.blinkandroid.R.id as ViewIds
import com.lanrono.blinkandroid.bpp.R
import com.lanrono.blinkandroid.core.data.pricing.NetworkBasePrice
import com.lanrono.blinkandroid.ecomm.mdv.MdvListing
import com.lanrono.blinkandroid.ecomm.mdv.MdvSection

import kotlinx.android.extensions.LayoutContainer

import pricing.PriceCategory

@Suppress("LongParameterList")
class LocalPickupViewHolder(
    override val containerView: View,
    onAddToCartClicked: (NetworkBasePrice, PriceCategory) -> Unit,
    onSignInClicked: () -> Unit,
    onSeeAllPharmaciesClicked: () -> Unit,
    onSelectedPharmacyClicked: (String) -> Unit,
    onWhySoPriceyClicked: () -> Unit,
    val onMoreInfoClicked: (String) -> Unit
) : RecyclerView.ViewHolder(containerView), LayoutContainer {

    /**
     * Passed to onAddToCartClicked together with priceCategory, and assigned in bind after
     * bindSection returns.
     */
    private lateinit var price: NetworkBasePrice
    /**
     * Assigned only in bindMagicCard when the section has a selected pharmacy. It takes the
     * address display text, or an empty string if there is none. On a reused holder it keeps its
     * earlier value when a later section has no selected pharmacy.
     */
    private lateinit var zipCode: String
    /**
     * MAGIC for magic-card sections and EDLP for all others; set at the end of bindSection.
     */
    private lateinit var priceCategory: PriceCategory
    private var quickSaveEnrolled = false
    /**
     * Both bind branches overwrite this, so the initial value only matters until the first bind.
     */
    private var pickupLabel = "local pharmacy pickup"

    companion object Factory {
        fun getLayoutId(): Int = R.layout.viewholder_mdv_local_pickup
        /**
         * Inflates with attachToRoot false, so the parent supplies layout params while
         * RecyclerView attaches the view itself.
         */
        fun create(
            context: Context,
            root: ViewGroup,
            onAddToCartClicked: (NetworkBasePrice, PriceCategory) -> Unit,
            onSignInClicked: () -> Unit,
            onSeeAllPharmaciesClicked: () -> Unit,
            onSelectedPharmacyClicked: (String) -> Unit,
            onWhySoPriceyClicked: () -> Unit,
            onMoreInfoClicked: (String) -> Unit
        ): LocalPickupViewHolder =
            LocalPickupViewHolder(
                LayoutInflater.from(context).inflate(getLayoutId(), root, false),
                onAddToCartClicked,
                onSignInClicked,
                onSeeAllPharmaciesClicked,
                onSelectedPharmacyClicked,
                onWhySoPriceyClicked,
                onMoreInfoClicked
            )
    }

    /**
     * These listeners are registered once per holder, not on each bind, so each lambda reads the
     * current field values at tap time.
     */
    init {
        with(containerView) {
            findViewById<Button>(ViewIds.addToCartButton).setOnClickListener {
                onAddToCartClicked(price, priceCategory)
            }
            findViewById<TextView>(ViewIds.whySoPricyText).setOnClickListener { onWhySoPriceyClicked() }
            findViewById<RelativeLayout>(ViewIds.selectedPharmacy).setOnClickListener {
                onSelectedPharmacyClicked(zipCode)
            }
            findViewById<TextView>(ViewIds.seeAllPharmaciesText).setOnClickListener {
                onSeeAllPharmaciesClicked()
            }
            findViewById<TextView>(ViewIds.signInText).setOnClickListener { onSignInClicked() }
        }
    }

    private fun bindSection(section: MdvSection.LocalPickup) {
        containerView.findViewById<TextView>(ViewIds.titleText).text = section.title
        containerView.findViewById<ImageView>(ViewIds.pickupIcon)
            .setImageResource(R.drawable.ic_ralvalor_pharmacy)
        containerView.findViewById<MdvListing>(ViewIds.mdvListing).setData(
            section.productId,
            section.variantId,
            section.quantity
        ) {
            // pickupLabel is read when this callback fires, not when setData runs, so the label
            // that bindMagicCard or bindBrandImages sets later still applies.
            onMoreInfoClicked(pickupLabel)
        }
        if (section.isMagicCard) {
            quickSaveEnrolled = false
            bindMagicCard(section)
            priceCategory = PriceCategory.MAGIC
        } else {
            quickSaveEnrolled = section.isQuickSaveEnrolled
            bindBrandImages(section)
            priceCategory = PriceCategory.EDLP
        }
    }

    /**
     * Shows the brand-image row, hides the selected-pharmacy views and resets the label. For the
     * logo, it sets a fixed drawable when the section's brand flag is true and clears it with a
     * null drawable otherwise, so a reused row never keeps an earlier logo. The enroll container
     * follows showEnrollOption.
     */
    private fun bindBrandImages(section: MdvSection.LocalPickup) = with(containerView) {
        findViewById<LinearLayout>(ViewIds.pharmacyBrandsImages).show()
        findViewById<TextView>(ViewIds.quickSaveAtSelectedText).hide()
        findViewById<RelativeLayout>(ViewIds.selectedPharmacy).hide()
        pickupLabel = "local pharmacy pickup"
        if (section.isCostco) {
            findViewById<ImageView>(ViewIds.brandLogoImage).setImageResource(R.drawable.logo_costco)
        } else {
            findViewById<ImageView>(ViewIds.brandLogoImage).setImageDrawable(null)
        }
        with(findViewById<LinearLayout>(ViewIds.enrollToQuickSaveContainer)) {
            if (section.showEnrollOption) {
                show()
            } else {
                hide()
            }
        }
    }

    /**
     * Sets the shared containers the opposite way from bindBrandImages. Pharmacy details are
     * filled only when selectedPharmacy is non-null; otherwise those views and zipCode stay as an
     * earlier bind left them.
     */
    private fun bindMagicCard(section: MdvSection.LocalPickup): Unit = with(containerView) {
        findViewById<LinearLayout>(ViewIds.enrollToQuickSaveContainer).hide()
        findViewById<LinearLayout>(ViewIds.pharmacyBrandsImages).hide()
        pickupLabel = "local pharmacy pickup with magic card"
        findViewById<TextView>(ViewIds.quickSaveAtSelectedText).show()
        section.selectedPharmacy?.let { pharmacy ->
            zipCode = pharmacy.address?.displayText ?: ""
            findViewById<RelativeLayout>(ViewIds.selectedPharmacy).show()
            findViewById<TextView>(ViewIds.pharmacyNameText)
                .text = pharmacy.name
            findViewById<TextView>(ViewIds.pharmacyAddressText)
                .text = AddressFormatter.format(pharmacy.address)
            findViewById<ImageView>(ViewIds.pharmacyLogoImage).apply {
                // Falls back to the generic pharmacy icon when the pharmacy has no image resource.
                setImageResource(pharmacy.imageRes ?: R.drawable.ic_ralvalor_pharmacy)
            }
        }
    }

    fun bind(section: MdvSection.LocalPickup) {
        bindSection(section)
        // Stored after bindSection runs. The add-to-cart listener reads it only when tapped, so
        // this order does not change what a tap sends.
        price = section.price
        containerView.findViewById<TextView>(ViewIds.priceText).text = section.price.displayPrice
        // Set on every bind so that a reused row never carries over the previous section's
        // visibility.
        with(containerView.findViewById<TextView>(ViewIds.whySoPricyText)) {
            if (section.showWhySoPricey) {
                show()
            } else {
                hide()
            }
        }
    }
}
