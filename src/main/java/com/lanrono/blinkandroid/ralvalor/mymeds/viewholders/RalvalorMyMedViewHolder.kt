/*
 * Renders one medication row and turns its taps into RalvalorListAction events for the listener.
 * bind fills the row from a MyMedItem, and the click handlers read the medication id, cart flag
 * and shown options it stores. Price options are rebuilt as child rows of priceLayout. Two indices
 * track the highlighted row and the row last reported to the listener, and together they decide
 * the cart button's state and whether a cart tap is accepted. An optional error banner hides
 * itself after two seconds, and system message actions arrive through SystemMessageListener.
 */
package com.lanrono.blinkandroid.ralvalor.mymeds.viewholders

import android.animation.LayoutTransition
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import databinding.ViewholderPriceOptionBinding
import databinding.ViewholderReverieMyMedBinding
import ralvalor.RalvalorListItem.MyMedItem
import app.ui.helpers.hide
import app.ui.helpers.show
import com.lanrono.blinkandroid.bpp.R
import com.lanrono.blinkandroid.core.ralvalor.prescriptions.PurchaseOption
import com.lanrono.blinkandroid.ralvalor.mymeds.RalvalorListAction
import systemmessage.SystemMessageAction
import systemmessage.SystemMessageListener
import cart.CartButtonState
import logging.Logger
import extensions.CountFormatter
import cta.CtaAction as CtaType

internal class RalvalorMyMedViewHolder(
    private val binding: ViewholderReverieMyMedBinding,
    private val listener: (RalvalorListAction) -> Unit
) : RecyclerView.ViewHolder(binding.root), SystemMessageListener {

    private var item: MyMedItem? = null
    private var currentMedId: String? = null
    private var isInCart = false
    private var options: List<PurchaseOption>? = null
    private var errorDismissTimer: CountDownTimer? = null

    /**
     * savedPriceIndex is the row last reported to the listener or loaded from the item,
     * unsavedPriceIndex is the row currently highlighted, and -1 means no row.
     */
    private var savedPriceIndex = 0
    private var unsavedPriceIndex = -1

    init {
        binding.cartButton.setOnClickListener {
            // Cart taps are ignored while the highlighted price differs from the saved one, which
            // only happens while the medication is in the cart. Without a medication id the action
            // carries "-1".
            if (savedPriceIndex == unsavedPriceIndex) {
                listener(RalvalorListAction.CartButtonClicked(!isInCart, currentMedId ?: "-1"))
                // The button stays in the loading state until a later bind sets it again.
                binding.cartButton.setState(CartButtonState.LOADING)
            }
        }

        binding.root.setOnClickListener {
            listener(RalvalorListAction.MedicationClicked(currentMedId ?: "-1"))
        }

        (binding.root as ViewGroup).layoutTransition = LayoutTransition()
    }

    /**
     * Example: in the cart with saved index 0, tapping row 1 highlights it but reports nothing, so
     * the indices differ and the button turns DISABLED. Tapping row 0 again restores CARTED. Out
     * of the cart, every tap is reported and committed at once.
     */
    private fun handleSelection(view: View) {
        val group = binding.priceLayout
        val numChildren = group.childCount

        for (i in 0 until numChildren) {
            val child = group.getChildAt(i)
            child.isSelected = child == view
            if (child.isSelected) {
                unsavedPriceIndex = binding.priceLayout.indexOfChild(child)
                Logger.debug("PRICE_TEST :: handleSelection :: unsavedPriceIndex $unsavedPriceIndex")
            }

            if (child.isSelected && !isInCart) {
                options?.let {
                    // An option with a null id is committed without notifying the listener.
                    it[unsavedPriceIndex].id?.let { id ->
                        listener(RalvalorListAction.PriceOptionSelected(currentMedId, id))
                    }
                }

                savedPriceIndex = unsavedPriceIndex
            }
        }

        updateCartButton()
    }

    private fun populatePrice(option: PurchaseOption) {
        binding.apply {
            val price = ViewholderPriceOptionBinding.inflate(
                LayoutInflater.from(root.context),
                priceLayout,
                false
            )

            price.title = option.display.title
            price.price = option.display.priceText ?: binding.root.context.getString(R.string.pricing_options_no_price)
            price.subtitle = option.display.subtitle
            price.footnote = option.display.footnote
            // Positions count the shown (not preferred) options, as priceLayout holds them.
            if (options?.indexOf(option) == savedPriceIndex) {
                price.root.isSelected = true
            }

            // Rows that are not selectable get no click handler, so a tap cannot highlight them.
            if (option.display.isSelectable) {
                price.root.setOnClickListener {
                    handleSelection(it)
                }
            }
            priceLayout.addView(price.root)
        }
    }

    /**
     * Reads this.options, so bind must set the filtered list first. If the item's selected option
     * is missing or is not among the shown ones, both indices stay at -1 and no row is
     * highlighted.
     */
    private fun populatePrices(options: List<PurchaseOption>, selectedOption: PurchaseOption?) {
        binding.priceLayout.removeAllViews()

        val shownOptions = this.options.orEmpty()
        val knownSelectedOption = shownOptions.find { it.id == selectedOption?.id }
        unsavedPriceIndex = knownSelectedOption?.let {
            shownOptions.indexOf(it)
        } ?: -1
        savedPriceIndex = unsavedPriceIndex

        // When the item's selection is a preferred option and the medication is not in the cart,
        // the default option's id is reported as the selection instead, and that id may be null.
        if (selectedOption?.isPreferred == true && !isInCart) {
            val defaultChoice = options.find { it.isDefault == true }
            listener(RalvalorListAction.PriceOptionSelected(currentMedId, defaultChoice?.id))
        }

        // Preferred options are not shown as selectable prices
        options.forEach { option ->
            if (option.isPreferred != true) {
                populatePrice(option)
            }
        }
    }

    /**
     * In the cart, the button shows CARTED only while the highlighted price matches the saved one,
     * and DISABLED otherwise. Out of the cart it shows ADD.
     */
    private fun updateCartButton() {
        if (isInCart && savedPriceIndex == unsavedPriceIndex) {
            binding.cartButton.setState(CartButtonState.CARTED)
        } else if (isInCart) {
            binding.cartButton.setState(CartButtonState.DISABLED)
        } else {
            binding.cartButton.setState(CartButtonState.ADD)
        }
    }

    fun bind(myMed: MyMedItem) {
        item = myMed

        myMed.systemMessage?.let {
            binding.systemMessageView.show()
            binding.systemMessageView.setSystemMessage(myMed.systemMessage)
            binding.systemMessageView.setListener(this)
        } ?: run {
            binding.systemMessageView.hide()
            binding.systemMessageView.setListener(null)
        }

        currentMedId = item?.medId
        isInCart = item?.inCart == true
        binding.cartButton.setState(if (isInCart) CartButtonState.CARTED else CartButtonState.ADD)
        // The options priceLayout shows, so a tapped row's position finds its option.
        options = item?.options?.filter { it.isPreferred != true }

        binding.boxWarning.setWarning(item?.boxWarning)
        binding.medName.text = item?.medName
        binding.subtitle.text = item?.subtitle
        if (item?.autoRefill == true) {
            binding.autoRefillIcon.show()
        } else {
            binding.autoRefillIcon.hide()
        }
        item?.refillsRemaining?.let {
            binding.refillsRemaining.show()
            val context = binding.root.context
            binding.refillsRemaining.text = context.getString(
                R.string.refills_remaining_colon,
                CountFormatter.format(it.toDouble())
            )
        } ?: run {
            binding.refillsRemaining.hide()
        }

        // With no price rows the two indices are made equal, so the cart button is not disabled
        // and cart taps go through.
        if (item?.hasPayment != true || item?.hasPriceOptions != true) {
            unsavedPriceIndex = savedPriceIndex
            binding.priceLayout.removeAllViews()
        } else {
            populatePrices(item!!.options, item!!.selectedOption)
        }

        if (item?.hasPayment == true) {
            binding.paymentGroup.show()
            binding.paymentText.text = item!!.paymentText
        } else {
            binding.paymentGroup.hide()
        }

        // Cancels the timer from a previous bind so that it cannot hide the error view shown for
        // this item.
        errorDismissTimer?.cancel()
        val showError = item != null && item?.errorCode != null
        errorDismissTimer = if (showError) {
            val errorCodeText = item!!.errorCode!!
            binding.errorView.show()
            binding.errorView.setText(errorCodeText)
            // Fires once after 2000 ms. It then hides the banner, clears errorCode on the item
            // object itself and sends ResetErrors.
            object : CountDownTimer(2000, 1) {
                override fun onTick(millisUntilFinished: Long) {
                }

                override fun onFinish() {
                    binding.errorView.hide()
                    myMed.errorCode = null
                    listener(RalvalorListAction.ResetErrors)
                }
            }.start()
        } else {
            null
        }
        if (errorDismissTimer == null) {
            binding.errorView.hide()
        }

        // Only these CTA types produce actions, and manage-refills is dropped when the medication
        // id is null.
        binding.medStatusView.bindData(item?.medStatus) { cta ->
            when (cta.type) {
                CtaType.MANAGE_REFILLS -> {
                    item?.let {
                        it.medId?.let { medId ->
                            listener(RalvalorListAction.ManageAutoRefillClicked(medId))
                        }
                    }
                }
                CtaType.REQUEST_TYPE -> listener(RalvalorListAction.RequestPrice(item!!.priceRequestId))
                CtaType.CALL_SUPPORT -> listener(RalvalorListAction.CallSupport)
                CtaType.OPEN_URL -> listener(RalvalorListAction.OpenUrl(item?.medStatus?.actionCta?.url))
                else -> {}
            }
        }

        // Runs after the price indices are settled and replaces the plain CARTED or ADD state set
        // earlier in bind.
        updateCartButton()
    }

    /**
     * Every action other than the four listed is sent as a dismissal of the bound item's system
     * message.
     */
    override fun handleAction(action: SystemMessageAction) {
        listener(
            when {
                action == SystemMessageAction.CallSupport -> RalvalorListAction.CallSupport
                action is SystemMessageAction.RequestRx -> RalvalorListAction.RequestRx(action.id)
                action == SystemMessageAction.Collapse -> RalvalorListAction.Collapse
                action == SystemMessageAction.Expand -> RalvalorListAction.Expand
                else -> RalvalorListAction.DismissSystemMessageClicked(item?.systemMessage?.id ?: "")
            }
        )
    }

    companion object {
        /**
         * The layout id also serves as the adapter view type for this row.
         */
        val type = R.layout.viewholder_ralvalor_my_med

        fun getInstance(
            parent: ViewGroup,
            listener: (RalvalorListAction) -> Unit
        ): RalvalorMyMedViewHolder {
            return RalvalorMyMedViewHolder(
                ViewholderReverieMyMedBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                listener
            )
        }
    }
}
