/*
 * Shows the user's Blink card on a walkthrough page. onCreateView inflates the page layout,
 * onViewCreated subscribes to the view model's card, and handleBlinkCard passes each card it
 * receives to the BlinkCardView in that layout.
 */
package com.lanrono.blinkandroid.ecomm.checkout.walkthrough

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.lanrono.blinkandroid.R.id as ViewIds
import com.lanrono.blinkandroid.bpp.R
import com.lanrono.blinkandroid.ecomm.pharmacy.BlinkCardView
import dagger.hilt.android.AndroidEntryPoint
import extensions.observe
import user.BlinkCard

@AndroidEntryPoint(Fragment::class)
class BlinkCardPageFragment : Hilt_BlinkCardPageFragment() {

    private val viewModel by viewModels<BlinkCardPageViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_blink_card_page, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observe(viewModel.blinkCard, this::handleBlinkCard)
    }

    private fun handleBlinkCard(blinkCard: BlinkCard) {
        // requireView throws when the fragment has no view, so cards must only be delivered
        // between onViewCreated and the view's destruction.
        with(requireView()) {
            findViewById<BlinkCardView>(ViewIds.blink_card_view).setBlinkCard(blinkCard)
        }
    }
}
