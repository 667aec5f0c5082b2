package com.lanrono.blinkandroid.ecomm.share

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import bi.b_2

import com.lanrono.blinkandroid.network.models.account.GetInviteCodeCopyResponse
import com.lanrono.blinkandroid.network.models.account.InviteStatsResponse

import account.AccountRepository

import io.reactivex.x_2

/**
 * Both requests start once per ViewModel instance, from init, however many observers attach.
 */
class ShareViewModel(
    private val accountRepository: AccountRepository
) : ViewModel() {

    private val disposables = b_2()

    val shareHelper = accountRepository.getUser()

    private val statsData = MutableLiveData<InviteStatsResponse>()
    val stats: LiveData<InviteStatsResponse> = statsData

    private val codeCopyData = MutableLiveData<GetInviteCodeCopyResponse>()
    val codeCopy: LiveData<GetInviteCodeCopyResponse> = codeCopyData

    init {
        val codeObservable =
            accountRepository
                .getInviteCodeCopy("me")
        val statsObservable =
            accountRepository
                .getInviteStats()

        // Combine both responses and deliver them on the main thread
        val zipped =
            x_2.x(codeObservable, statsObservable) { codeCopy: GetInviteCodeCopyResponse, stats: InviteStatsResponse ->
                Pair(codeCopy, stats)
            }
                .n(ai.a_2.a())

        // Both LiveData values come from one combined pair, so observers never see a code copy and
        // stats from different results.
        wi.a_2.a(
            disposables,
            wi.b_2.k(
                zipped,
                null,
                { it: Pair<GetInviteCodeCopyResponse, InviteStatsResponse> ->
                    codeCopyData.value = it.first
                    // codeCopy is set first, so an observer of stats that reads codeCopy.value
                    // already finds it current.
                    statsData.value = it.second
                },
                1,
                null
            )
        )
    }

    override fun onCleared() {
        disposables.d()
        super.onCleared()
    }
}
