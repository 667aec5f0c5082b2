package com.lanrono.blinkandroid.util

import android.content.Context
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import com.lanrono.blinkandroid.bpp.R
import extensions.observe as observeOn

/** Calls handler with each value of liveData while owner is active. */
fun <T> observe(owner: LifecycleOwner, liveData: LiveData<T>, handler: (T) -> Unit) = owner.observeOn(liveData, handler)

/** A titled alert with a positive button (OK unless given) and, when its label is given, a negative one. */
fun Context.showDialog(
    @StringRes titleRes: Int,
    cancelable: Boolean = true,
    @StringRes positiveTextRes: Int = R.string.ok,
    positiveClickListener: (() -> Unit)? = null,
    @StringRes negativeTextRes: Int? = null,
    negativeClickListener: (() -> Unit)? = null
): AlertDialog = AlertDialog.Builder(this).apply {
    setTitle(titleRes)
    setCancelable(cancelable)
    setPositiveButton(positiveTextRes) { _, _ -> positiveClickListener?.invoke() }
    negativeTextRes?.let { setNegativeButton(it) { _, _ -> negativeClickListener?.invoke() } }
}.show()
