/*
 * Lets the patient pick a new refill date from a DatePicker. The picker opens on the stored next
 * refill date and is bounded from tomorrow to the expiration date. On continue, the fragment
 * writes the chosen day into the shared AutoRefillDataStore in both display and raw form, then
 * moves on to the submit screen, which reads those values.
 */
package com.lanrono.blinkandroid.ralvalor.autorefill.changedate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.lanrono.blinkandroid.bpp.R
import com.lanrono.blinkandroid.ralvalor.autorefill.AutoRefillDataStore
import com.lanrono.blinkandroid.ralvalor.autorefill.AutoRefillNavigationController
import com.lanrono.blinkandroid.ralvalor.autorefill.RalvalorManageAutoRefillTracker
import dagger.hilt.android.AndroidEntryPoint
import date.DateParser
import date.DateUtils
import java.time.LocalDate
import java.time.ZoneId
import javax.inject.Inject

/**
 * The select-date screen: a date from tomorrow up to the prescription's expiration becomes the new
 * refill date, then the reason is asked for.
 */
@AndroidEntryPoint(Fragment::class)
class ChangeRefillDateFragment : Hilt_ChangeRefillDateFragment() {

    /**
     * Shared with the other auto-refill screens; the submit screen reads the date written here.
     */
    @Inject
    lateinit var dataStore: AutoRefillDataStore

    @Inject
    lateinit var navigationController: AutoRefillNavigationController

    @Inject
    lateinit var dateParser: DateParser

    @Inject
    lateinit var tracker: RalvalorManageAutoRefillTracker

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_change_refill_date, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tracker.trackChangeRefillDateScreen()
        view.findViewById<TextView>(R.id.toolbarTitle).setText(R.string.change_order_date_title)
        view.findViewById<View>(R.id.backButton).setOnClickListener { requireActivity().onBackPressed() }
        val picker = view.findViewById<DatePicker>(R.id.datePicker)
        // Falls back to today when no next refill date is stored or it does not parse.
        val start = dateParser.parseDate(dataStore.nextRefillDate) ?: dateParser.today()
        // Tomorrow at local midnight is the earliest pickable day, so the current date cannot be
        // chosen.
        picker.minDate = millis(dateParser.today().plusDays(1))
        // The upper bound is set only when an expiration date parses; otherwise the picker keeps
        // its default maximum.
        dateParser.parseDate(dataStore.expiration)?.let { picker.maxDate = millis(it) }
        // DatePicker months are zero-based while LocalDate months run 1 to 12. For example, a
        // start in March (monthValue 3) is passed as 2.
        picker.updateDate(start.year, start.monthValue - 1, start.dayOfMonth)
        view.findViewById<View>(R.id.continueButton).setOnClickListener {
            // Converts back to 1-based, so picker.month 0 becomes January.
            val chosen = LocalDate.of(picker.year, picker.month + 1, picker.dayOfMonth)
            // Both forms are stored before navigating, because the submit screen's
            // requireRawNewDate throws if rawNewDate is still null.
            dataStore.newDate = DateUtils.format(chosen)
            dataStore.rawNewDate = DateUtils.formatRaw(chosen)
            navigationController.navigateFromSelectDateToSubmitChange()
        }
    }

    /**
     * DatePicker bounds are epoch milliseconds, so a day is turned into its local midnight in the
     * device's default zone.
     */
    private fun millis(date: LocalDate) = date.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
}
