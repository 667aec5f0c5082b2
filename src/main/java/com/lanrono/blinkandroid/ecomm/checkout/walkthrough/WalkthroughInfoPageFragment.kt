/*
 * Shows one explanation page of the checkout walkthrough. newInstance stores the page as its enum
 * name in the arguments, and onViewCreated reads that name back to choose the title and text
 * strings. The pager adapter creates this fragment only for SHOW_CARD and PHARMACY.
 */
package com.lanrono.blinkandroid.ecomm.checkout.walkthrough

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.lanrono.blinkandroid.bpp.R

/** A walkthrough page with a title and a text: how to show the card, and where it works. */
class WalkthroughInfoPageFragment : Fragment() {

    companion object {
        private const val PAGE = "page"
        /**
         * Storing the enum's name keeps the Bundle to a plain string, and since arguments are
         * restored with the fragment, the chosen page survives recreation.
         */
        fun newInstance(page: WalkthroughPage) = WalkthroughInfoPageFragment().apply { arguments = bundleOf(PAGE to page.name) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_walkthrough_page, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Any stored name other than SHOW_CARD's, including an absent one, gets the pharmacy
        // strings.
        val showCard = requireArguments().getString(PAGE) == WalkthroughPage.SHOW_CARD.name
        view.findViewById<TextView>(R.id.walkthroughPageTitle)
            .setText(if (showCard) R.string.walkthrough_show_card_title else R.string.walkthrough_pharmacy_title)
        view.findViewById<TextView>(R.id.walkthroughPageText)
            .setText(if (showCard) R.string.walkthrough_show_card_text else R.string.walkthrough_pharmacy_text)
    }
}
