package com.lanrono.blinkandroid.shared.funding

import account.AccountRepository
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import bi.b_2
import com.lanrono.blinkandroid.network.models.account.InviteStatsResponse
import dagger.hilt.android.lifecycle.HiltViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject
import wi.a
import wi.g

@HiltViewModel
class ReferralCreditViewModel @Inject constructor(private val accountRepo: AccountRepository) : ViewModel() {
    private val disposables = b_2()

    val invitedCount: MutableLiveData<Int> = MutableLiveData<Int>()
    val shareCode: MutableLiveData<String> = MutableLiveData<String>()
    val creditsText: MutableLiveData<String> = MutableLiveData<String>()
    val inviteLink: MutableLiveData<String> = MutableLiveData<String>()
    val creditsCount: MutableLiveData<Int> = MutableLiveData<Int>()

    /**
     * Stats are loaded once per view model, when it is created, and are not refreshed later.
     */
    init {
        loadInviteStats()
    }

    private fun loadInviteStats() {
        disposables.a(
            accountRepo.inviteStats()
                .observeOn(AndroidSchedulers.mainThread())
                .g(::onLoadError, ::applyStats)
        )
    }

    /**
     * Failures are dropped, so every field stays unset when the load fails.
     */
    private fun onLoadError(throwable: Throwable) {}

    private fun applyStats(stats: InviteStatsResponse) {
        // Null fields in the response are skipped rather than posted.
        stats.invitedCount?.let { invitedCount.postValue(it) }
        stats.inviteLink?.let { inviteLink.postValue(it) }
        // Unlike the postValue calls around it, assigning value must happen on the main thread.
        creditsText.value = stats.credits.toString()
        stats.shareCode?.let { shareCode.postValue(it) }
        stats.creditsCount?.let { creditsCount.postValue(it) }
    }

    override fun onCleared() {
        disposables.d()
        super.onCleared()
    }
}
