package com.lanrono.blinkandroid.ralvalor.expswitch

import account.AccountRepository
import androidx.lifecycle.ViewModel

class SwitchExperienceViewModel(private val accountRepository: AccountRepository) : ViewModel() {

  /**
   * Ecomm passes true to switchExperience and Ralvalor passes false.
   */
  fun switchAccountToEcommExp() = accountRepository.switchExperience(true)
  fun switchAccountToRalvalorExp() = accountRepository.switchExperience(false)
}
