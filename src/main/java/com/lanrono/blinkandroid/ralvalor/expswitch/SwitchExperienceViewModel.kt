/*
 * Gives the switch dialogs a Hilt-injected ViewModel, where each method passes a fixed flag to
 * AccountRepository.switchExperience and returns whatever that call returns.
 */
package com.lanrono.blinkandroid.ralvalor.expswitch

import account.AccountRepository
import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class SwitchExperienceViewModel @Inject constructor(private val accountRepository: AccountRepository) : ViewModel() {

  /**
   * Ecomm passes true to switchExperience and Ralvalor passes false.
   */
  fun switchAccountToEcommExp() = accountRepository.switchExperience(true)
  fun switchAccountToRalvalorExp() = accountRepository.switchExperience(false)
}
