/*
 * Loads the invite code copy and the invite stats once, when the view model is created, and
 * exposes them as LiveData beside the repository's current user. Both requests are zipped, so
 * neither LiveData gets a value until both succeed. If either request fails, the error is only
 * logged and neither value is set. The subscription is kept in disposables and ended in onCleared.
 */
package com.lanrono.blinkandroid.ecomm.share

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import dagger.hilt.android.lifecycle.HiltViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import javax.inject.Inject

import com.lanrono.blinkandroid.network.models.account.GetInviteCodeCopyResponse
import com.lanrono.blinkandroid.network.models.account.InviteStatsResponse

import account.AccountRepository
import logging.Logger

import io.reactivex.Single

@HiltViewModel
class ShareViewModel @Inject constructor(
    private val accountRepository: AccountRepository
) : ViewModel() {

    private val disposables = CompositeDisposable()

    val currentUser = accountRepository.getCurrentUser()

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
            Single.zip(codeObservable, statsObservable, BiFunction { codeCopy: GetInviteCodeCopyResponse, stats: InviteStatsResponse ->
                Pair(codeCopy, stats)
            })
                .observeOn(AndroidSchedulers.mainThread())

        // Setting value directly requires the main thread, which the observeOn above provides.
        // Code copy is set before stats within the same callback.
        disposables += zipped.subscribeBy(onError = { Logger.logError(it) }, onSuccess = { it: Pair<GetInviteCodeCopyResponse, InviteStatsResponse> ->
            codeCopyData.value = it.first
            statsData.value = it.second
        })
    }

    override fun onCleared() {
        // Disposing ends a zip that is still pending, so no callback writes LiveData after the
        // view model is cleared.
        disposables.dispose()
        super.onCleared()
    }
}
