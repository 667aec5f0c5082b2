/*
 * Builds every order summary row in code. There is one view type, a bare vertical LinearLayout,
 * filled on each bind according to the OrderSummaryItem at that position. Taps, checks, signing
 * and card entry become OrderSummaryListAction values passed to onAction, which leaves every
 * decision to the caller. setItems replaces the whole list, while markPaymentEntryAsInvalid
 * rebinds only the payment entry row to show the card error.
 */
package com.lanrono.blinkandroid.ralvalor.checkout.ordersummary

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanrono.blinkandroid.bpp.R
import com.stripe.android.model.CardParams
import extensions.formatAsDollars
import java.io.File
import widgets.AttestationView
import widgets.SignatureView

/** The order summary rows; each row's taps become OrderSummaryListActions. */
class OrderSummaryAdapter(private val onAction: (OrderSummaryListAction) -> Unit) :
    RecyclerView.Adapter<OrderSummaryAdapter.RowHolder>() {

    private var items: List<OrderSummaryItem> = emptyList()
    /**
     * Adds the card error text under the payment entry row; any new item list clears it.
     */
    private var paymentEntryInvalid = false

    class RowHolder(val row: LinearLayout) : RecyclerView.ViewHolder(row)

    fun setItems(items: List<OrderSummaryItem>) {
        this.items = items
        paymentEntryInvalid = false
        notifyDataSetChanged()
    }

    fun markPaymentEntryAsInvalid() {
        paymentEntryInvalid = true
        // indexOfFirst gives -1 when there is no payment entry row, and then nothing is rebound.
        items.indexOfFirst { it is OrderSummaryItem.PaymentEntryItem }.takeIf { it >= 0 }?.let(::notifyItemChanged)
    }

    override fun getItemCount() = items.size

    /**
     * Rows hold no content when created; everything is added in onBindViewHolder, so any holder
     * fits any item.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = RowHolder(LinearLayout(parent.context).apply {
        orientation = LinearLayout.VERTICAL
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setPadding(24, 16, 24, 16)
    })

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        // A recycled row keeps the previous item's children and listener. setOnClickListener makes
        // a view clickable even when given null, so clickability is reset after it.
        val row = holder.row.apply { removeAllViews(); setOnClickListener(null); isClickable = false }
        val context = row.context
        // Creates a TextView, appends it to the row and returns it; bindSignature and
        // bindPaymentEntry receive it as a function reference.
        fun text(value: CharSequence?, id: Int = View.NO_ID) = TextView(context).also { it.text = value; it.id = id; row.addView(it) }
        fun clickable(action: OrderSummaryListAction) = row.setOnClickListener { onAction(action) }
        when (val item = items[position]) {
            is OrderSummaryItem.AttestationItem -> row.addView(LinearLayout(context).apply {
                id = R.id.attestation_holder
                orientation = LinearLayout.VERTICAL
                item.attestations.forEach { attestation ->
                    addView(AttestationView(context).apply {
                        bind(attestation)
                        // The title opens the terms, while acceptance sends whatever the view's
                        // own agreement callback passes.
                        titleText.setOnClickListener { onAction(OrderSummaryListAction.OnTermsClicked(attestation)) }
                        onAgreedChanged = { onAction(OrderSummaryListAction.OnTermsAccepted(it)) }
                    })
                }
            })
            is OrderSummaryItem.SignatureItem -> bindSignature(row, item, ::text)
            OrderSummaryItem.AutoRefillHeader -> text(context.getString(R.string.order_summary_auto_refill_header))
            is OrderSummaryItem.AutoRefillItem -> row.addView(CheckBox(context).apply {
                text = item.name
                isChecked = item.isCartAutoRefillChecked
                // The listener is set after isChecked, so putting the bound state on the box sends
                // no toggle. With no prescription id a tap changes the box but sends nothing.
                setOnCheckedChangeListener { _, checked ->
                    item.rxOsPrescriptionId?.let { onAction(OrderSummaryListAction.OnAutoRefillToggle(it, checked)) }
                }
            })
            is OrderSummaryItem.HeaderItem -> text(context.getString(item.title))
            is OrderSummaryItem.OrderItem -> text("${item.name}  ${((item.price ?: 0) / 100.0).formatAsDollars()}\n${item.description}")
            is OrderSummaryItem.TotalSectionItem -> text(context.getString(R.string.order_summary_total, item.total), R.id.orderTotalText)
            is OrderSummaryItem.PaymentEntryItem -> bindPaymentEntry(row, context, ::text)
            is OrderSummaryItem.PharmacyItem -> text(listOfNotNull(item.name, item.address, item.phoneNumber).joinToString("\n"))
            is OrderSummaryItem.DeliveryItem -> {
                text(item.address, R.id.deliveryAddressText)
                // Only editable delivery rows react to taps; the others stay unclickable from the
                // reset above.
                if (item.isEditable) clickable(OrderSummaryListAction.DeliveryAddressClicked)
            }
            is OrderSummaryItem.FulfillmentTypeItem -> {
                text(context.getString(R.string.order_summary_fulfillment, item.type.name.lowercase()))
                clickable(OrderSummaryListAction.SwitchFulfillmentTypeClicked)
            }
            is OrderSummaryItem.PaymentItem -> {
                text("${item.lastFourDigits}  ${item.expiryDate}", R.id.paymentText)
                clickable(OrderSummaryListAction.PaymentItemClicked)
            }
            OrderSummaryItem.PatientInfoItem -> {
                text(context.getString(R.string.order_summary_patient_info))
                clickable(OrderSummaryListAction.PatientInfoClicked)
            }
            is OrderSummaryItem.SurveyItem -> {
                text(item.title)
                clickable(OrderSummaryListAction.OnSurveyItemClicked(item.id))
            }
            is OrderSummaryItem.AutoRefillDisclaimer -> text(item.text)
            is OrderSummaryItem.InfoItem -> text(item.text)
        }
    }

    private fun bindSignature(row: LinearLayout, item: OrderSummaryItem.SignatureItem, text: (CharSequence?, Int) -> TextView) {
        val context = row.context
        text(item.name, View.NO_ID)
        // A saved signature shows only the name and a saved note, with no pad or button.
        if (item.signatureSaved) {
            text(context.getString(R.string.order_summary_signature_saved), R.id.signatureSavedText)
            return
        }
        val pad = SignatureView(context).apply {
            id = R.id.signaturePad
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200)
            // Signing sends SignatureFocused first, then SignatureSigned carrying the pad view
            // itself.
            onSigned = {
                onAction(OrderSummaryListAction.SignatureFocused)
                onAction(OrderSummaryListAction.SignatureSigned(this))
            }
        }
        row.addView(pad)
        row.addView(Button(context).apply {
            id = R.id.saveSignatureButton
            setText(R.string.order_summary_save_signature)
            setOnClickListener {
                // An unsigned pad sends a null file. A signed one is written to signature.png in
                // the cache directory, and the result of saveTo is sent.
                val file = if (pad.isSigned) pad.saveTo(File(context.cacheDir, "signature.png")) else null
                onAction(OrderSummaryListAction.SaveSignatureClicked(file, item.signatureInfo, item))
            }
        })
    }

    private fun bindPaymentEntry(row: LinearLayout, context: Context, text: (CharSequence?, Int) -> TextView) {
        // Each bind creates new empty fields, so any rebind, including the one
        // markPaymentEntryAsInvalid triggers, starts them blank.
        fun field(id: Int, hint: Int) = EditText(context).also { it.id = id; it.setHint(hint); row.addView(it) }
        val number = field(R.id.cardNumberInput, R.string.card_number_hint)
        val month = field(R.id.expMonthInput, R.string.card_exp_month_hint)
        val year = field(R.id.expYearInput, R.string.card_exp_year_hint)
        val cvc = field(R.id.cvcInput, R.string.card_cvc_hint)
        if (paymentEntryInvalid) text(context.getString(R.string.order_summary_card_error), R.id.cardEntryError)
        row.addView(Button(context).apply {
            id = R.id.useCardButton
            setText(R.string.payment_save_card)
            setOnClickListener {
                // Month or year text that is not a number is sent as 0, so "ab" becomes 0. The
                // card number and CVC go as typed.
                onAction(OrderSummaryListAction.OnCardValidationChange(CardParams(number.text.toString(),
                    month.text.toString().toIntOrNull() ?: 0, year.text.toString().toIntOrNull() ?: 0, cvc.text.toString())))
            }
        })
    }
}
