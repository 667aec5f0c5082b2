/*
 * Hilt module that binds each repository interface to its Impl class in the singleton component.
 * Injecting AccountRepository, PaymentRepository, RalvalorRepository or MedicationRepository
 * yields the matching Impl. The @Binds methods add no scope, so whether an instance is shared
 * depends on the Impl's own scope annotation.
 */
package com.lanrono.blinkandroid.di

import account.AccountRepository
import account.AccountRepositoryImpl
import account.PaymentRepository
import account.PaymentRepositoryImpl
import app.ralvalor.RalvalorRepository
import app.ralvalor.RalvalorRepositoryImpl
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import medication.MedicationRepository
import medication.MedicationRepositoryImpl

@Module
@InstallIn(SingletonComponent::class)
abstract class RepositoryModule {

    @Binds
    abstract fun accountRepository(impl: AccountRepositoryImpl): AccountRepository

    @Binds
    abstract fun paymentRepository(impl: PaymentRepositoryImpl): PaymentRepository

    @Binds
    abstract fun ralvalorRepository(impl: RalvalorRepositoryImpl): RalvalorRepository

    @Binds
    abstract fun medicationRepository(impl: MedicationRepositoryImpl): MedicationRepository
}
