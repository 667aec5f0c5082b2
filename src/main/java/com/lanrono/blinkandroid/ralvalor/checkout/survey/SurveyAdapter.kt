/*
 * Draws a list of survey items as RecyclerView rows made in code, with one view type each for the
 * header, yes/no questions, text questions and submit. Listeners are attached once per holder and
 * read holder.questionId when they fire, so one holder can serve any question. Input goes out as
 * SurveyEvent, the view model answers with a new list, and setItems diffs it against the old one.
 */
package com.lanrono.blinkandroid.ralvalor.checkout.survey

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.lanrono.blinkandroid.bpp.R
import models.SurveyItem
import surveys.QuestionType

/**
 * The survey's rows: title, questions (yes/no choices or a text field) and submit. Rows are
 * updated in place, so a text field keeps its focus while the patient types.
 */
class SurveyAdapter(private val onEvent: (SurveyEvent) -> Unit) : RecyclerView.Adapter<SurveyAdapter.Holder>() {

    private var items: List<SurveyItem> = emptyList()

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        // Null while binding and for rows that are not questions; listeners drop events then.
        var questionId: String? = null
    }

    fun setItems(newItems: List<SurveyItem>) {
        val old = items
        items = newItems
        DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize() = old.size
            override fun getNewListSize() = newItems.size
            // Questions match by id and the header and submit rows by class, so any header matches
            // any header.
            override fun areItemsTheSame(o: Int, n: Int) = key(old[o]) == key(newItems[n])
            override fun areContentsTheSame(o: Int, n: Int) = old[o] == newItems[n]
            // A non-null payload lets the default item animator rebind the same holder instead of
            // swapping in a new view, which is what keeps a text field's focus.
            override fun getChangePayload(o: Int, n: Int): Any = Unit
        }).dispatchUpdatesTo(this)
    }

    private fun key(item: SurveyItem): Any = (item as? SurveyItem.Question)?.id ?: item::class

    override fun getItemCount() = items.size

    /**
     * Only BOOLEAN questions get yes/no buttons; every other type becomes a text field.
     */
    override fun getItemViewType(position: Int) = when (val item = items[position]) {
        is SurveyItem.Header -> HEADER
        is SurveyItem.Question -> if (item.type == QuestionType.BOOLEAN) YES_NO else TEXT
        is SurveyItem.Submit -> SUBMIT
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val context = parent.context
        val view: View = when (viewType) {
            HEADER -> TextView(context).apply { textSize = 20f }
            SUBMIT -> Button(context).apply { setText(R.string.submit) }
            else -> LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                // The label is child 0 and the input child 1; listen and onBindViewHolder find
                // them by these positions.
                addView(TextView(context))
                addView(if (viewType == YES_NO) RadioGroup(context).apply {
                    orientation = RadioGroup.HORIZONTAL
                    addView(RadioButton(context).apply { id = R.id.surveyYes; setText(R.string.survey_yes) })
                    addView(RadioButton(context).apply { id = R.id.surveyNo; setText(R.string.survey_no) })
                } else EditText(context))
            }
        }
        view.setPadding(24, 24, 24, 24)
        view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return Holder(view).also { holder -> listen(holder, viewType) }
    }

    private fun listen(holder: Holder, viewType: Int) {
        // Reads questionId when the event fires, so the answer goes to whichever question the
        // holder is bound to at that moment.
        val answer = { value: String -> holder.questionId?.let { onEvent(SurveyEvent.Answered(it, value)) } }
        when (viewType) {
            SUBMIT -> holder.itemView.setOnClickListener { onEvent(SurveyEvent.SubmitClicked) }
            // A cleared group reports neither id, so no answer is sent.
            YES_NO -> ((holder.itemView as ViewGroup).getChildAt(1) as RadioGroup).setOnCheckedChangeListener { _, id ->
                if (id == R.id.surveyYes) answer(QuestionType.YES) else if (id == R.id.surveyNo) answer(QuestionType.NO)
            }
            TEXT -> ((holder.itemView as ViewGroup).getChildAt(1) as EditText).addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
                // Fires on every keystroke, sending the field's whole text as the answer.
                override fun afterTextChanged(s: Editable) { answer(s.toString()) }
            })
        }
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        when (val item = items[position]) {
            is SurveyItem.Header -> (holder.itemView as TextView).text = item.title
            is SurveyItem.Submit -> holder.itemView.isEnabled = item.enabled
            is SurveyItem.Question -> {
                // Clearing the id before setting the views keeps the check and setText below from
                // echoing back as answers.
                holder.questionId = null
                val row = holder.itemView as ViewGroup
                (row.getChildAt(0) as TextView).text = item.text
                // An answer other than yes or no leaves the group unchecked. setText moves the
                // cursor, so it runs only when the text differs: typed "ab" echoed back as "ab"
                // leaves the field alone, and a null answer matches an empty field.
                when (val input = row.getChildAt(1)) {
                    is RadioGroup -> input.check(when (item.answer) {
                        QuestionType.YES -> R.id.surveyYes
                        QuestionType.NO -> R.id.surveyNo
                        else -> View.NO_ID
                    })
                    is EditText -> if (input.text.toString() != item.answer.orEmpty()) input.setText(item.answer)
                }
                holder.questionId = item.id
            }
        }
    }

    private companion object {
        const val HEADER = 0
        const val YES_NO = 1
        const val TEXT = 2
        const val SUBMIT = 3
    }
}
