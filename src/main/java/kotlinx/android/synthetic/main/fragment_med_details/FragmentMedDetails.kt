// The views of fragment_med_details, as the removed Kotlin synthetics plugin gave them.
package kotlinx.android.synthetic.main.fragment_med_details

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.lanrono.blinkandroid.bpp.R
import com.lanrono.blinkandroid.widgets.ralvalor.BlackBoxView
import com.lanrono.blinkandroid.widgets.ralvalor.MedStatusView
import com.lanrono.blinkandroid.widgets.ralvalor.systemmessage.SystemMessageView
import com.lanrono.blinkandroid.widgets.views.CartButton

/**
 * Each getter below calls requireView() on every read, so it throws IllegalStateException when the
 * fragment has no view, before onCreateView returns or after onDestroyView. Nothing is cached, so
 * findViewById walks the view tree each time; hold the view in a local when it is used several
 * times in a row.
 */
val Fragment.cart: View get() = requireView().findViewById(R.id.cart)
/**
 * The declared type fixes the cast findViewById makes. If R.id.cartButton is another view class,
 * the read fails with ClassCastException. If the id is missing from the current view, the non-null
 * type makes it fail with a NullPointerException.
 */
val Fragment.cartButton: CartButton get() = requireView().findViewById(R.id.cartButton)
val Fragment.medName: TextView get() = requireView().findViewById(R.id.medName)
val Fragment.medDescription: TextView get() = requireView().findViewById(R.id.medDescription)
val Fragment.checkout: Button get() = requireView().findViewById(R.id.checkout)
val Fragment.totalPriceText: TextView get() = requireView().findViewById(R.id.totalPriceText)
val Fragment.totalCountText: TextView get() = requireView().findViewById(R.id.totalCountText)
val Fragment.cancellationText: TextView get() = requireView().findViewById(R.id.cancellationText)
val Fragment.detailSystemMessage: SystemMessageView get() = requireView().findViewById(R.id.detailSystemMessage)
val Fragment.scrollViewContainer: View get() = requireView().findViewById(R.id.scrollViewContainer)
/**
 * The widget types here must match the classes named in the layout, or the read fails at run time,
 * not at compile time.
 */
val Fragment.modFlag: BlackBoxView get() = requireView().findViewById(R.id.modFlag)
val Fragment.instructions: TextView get() = requireView().findViewById(R.id.instructions)
val Fragment.filledDate: TextView get() = requireView().findViewById(R.id.filledDate)
val Fragment.writtenDate: TextView get() = requireView().findViewById(R.id.writtenDate)
val Fragment.statusView: MedStatusView get() = requireView().findViewById(R.id.statusView)
val Fragment.medImageUrl: TextView get() = requireView().findViewById(R.id.medImageUrl)
val Fragment.paymentGroup: View get() = requireView().findViewById(R.id.paymentGroup)
val Fragment.pricingOptionsFetchedTextView: TextView get() = requireView().findViewById(R.id.pricingOptionsFetchedTextView)
val Fragment.autoRefillImageView: ImageView get() = requireView().findViewById(R.id.autoRefillImageView)
val Fragment.medDetailsRefillsGroup: View get() = requireView().findViewById(R.id.medDetailsRefillsGroup)
val Fragment.refillsRemaining: TextView get() = requireView().findViewById(R.id.refillsRemaining)
/**
 * These are extensions on every Fragment that imports this package, not only the med details
 * screen. Importing another synthetic package that declares the same property name makes the
 * reference ambiguous.
 */
val Fragment.pricingOptions: RecyclerView get() = requireView().findViewById(R.id.pricingOptions)
