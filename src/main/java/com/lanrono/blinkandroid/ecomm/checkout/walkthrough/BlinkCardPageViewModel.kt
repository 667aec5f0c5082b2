package com.lanrono.blinkandroid.ecomm.checkout.walkthrough

import account.AccountRepository
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import user.BlinkCard

@HiltViewModel
class BlinkCardPageViewModel @Inject constructor(accountRepository: AccountRepository) : ViewModel() {

    private val _blinkCard = MutableLiveData<BlinkCard>()
    val blinkCard: LiveData<BlinkCard> = _blinkCard

    init {
        // getBlinkCard() may return null. Then nothing is posted, blinkCard never emits, and the
        // page shows no card. postValue hands the value to the main thread, so the card arrives
        // after init returns.
        accountRepository.getBlinkCard()?.let { _blinkCard.postValue(it) }
    }
}
