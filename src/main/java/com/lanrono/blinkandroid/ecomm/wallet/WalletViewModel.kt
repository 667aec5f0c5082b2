/*
 * Loads the wallet balance and wallet activity as two independent requests when created. It
 * exposes the balance string, the activity mapped into display rows, and an error message resource
 * id. Both loads post to the same errorData, so a later failure replaces an earlier one, and one
 * failing does not stop the other. Both subscriptions live in disposables until onCleared.
 */
package com.lanrono.blinkandroid.ecomm.wallet

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel


import account.AccountRepository

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import m4.WalletActivity
import m4.WalletBalance

import errors.ErrorMapper

import wallet.ui.WalletTransaction

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class WalletViewModel @Inject constructor(private val accountRepository: AccountRepository) : ViewModel() {

    private val balanceData = MutableLiveData<String>()
    val balance: LiveData<String> = balanceData

    private val walletItemsData = MutableLiveData<List<WalletTransaction>>()
    val walletItems: LiveData<List<WalletTransaction>> = walletItemsData

    private val errorData = MutableLiveData<Int>()
    val error: LiveData<Int> = errorData

    private val disposables = CompositeDisposable()

    /**
     * Count and order are kept. Each row's text colour depends on isSuccess: success_v100 when
     * true, tertiary_v100 otherwise.
     */
    private fun toWalletRows(items: List<WalletActivity>) = items.map {
        WalletTransaction(
            name = it.name,
            date = it.date,
            amount = it.amount,
            textColor = if (it.isSuccess) {
                com.lanrono.blinkandroid.bpp.R.color.success_v100
            } else {
                com.lanrono.blinkandroid.bpp.R.color.tertiary_v100
            }
        )
    }

    private fun loadWalletItems() {
        disposables.add(
            accountRepository.getWalletActivity().subscribeBy(
                { it: Throwable ->
                    errorData.postValue(ErrorMapper.toMessageRes(it))
                },
                { it: List<WalletActivity> ->
                    walletItemsData.postValue(toWalletRows(it))
                }
            )
        )
    }

    /**
     * Properties initialize in declaration order, so this init must stay below the LiveData fields
     * and disposables that the loads use.
     */
    init {
        loadBalance()
        loadWalletItems()
    }

    private fun loadBalance() {
        disposables.add(
            accountRepository.getWalletBalance().subscribeBy(
                { it: Throwable ->
                    errorData.postValue(ErrorMapper.toMessageRes(it))
                },
                { walletBalance: WalletBalance ->
                    walletBalance.balance?.let { balance ->
                        balanceData.postValue(balance)
                    }
                }
            )
        )
    }

    override fun onCleared() {
        // Disposing stops both pending requests from posting after the view model is cleared.
        disposables.dispose()
        super.onCleared()
    }
}
