package ru.garnetix.adapter.multientry

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import kotlinx.android.synthetic.main.list_item_progress_entry.view.*

import ru.garnetix.Garnetix
import ru.garnetix.R
import ru.garnetix.listener.StepClickListener
import ru.garnetix.migration.common.BaseViewHolder
import ru.garnetix.model.sequence.Step
import ru.garnetix.model.sequence.StepSequence

/**
 * Step indicator. Positions before step are past, step itself is current, and later ones are
 * future. For example, with 4 steps and step = 2, positions 0 and 1 show as completed, 2 is
 * current and labelled "3", and 3 is future and labelled "4".
 */
class ProgressEntryAdapter(private val listener: StepClickListener) :
        RecyclerView.Adapter<BaseViewHolder>() {

    /**
     * step is the furthest step reached. selectedStep is the one being viewed and can be lower
     * than step.
     */
    private var step = 0
    private var selectedStep = 0
    var steps = arrayListOf<Step>()
    set(value) {
        field = value
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.list_item_progress_entry, parent, false)
        return ViewHolderProgress(v)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) = holder.render(position)

    override fun getItemCount(): Int = steps.size

    fun setStep(step: Int) {
        this.step = step
        notifyDataSetChanged()
    }

    fun setSelectedStep(selectedStep: Int) {
        this.selectedStep = selectedStep
        notifyDataSetChanged()
    }

    inner class ViewHolderProgress(override val containerView: View) : BaseViewHolder(containerView), View.OnClickListener {

        init {
            itemView.setOnClickListener(this@ViewHolderProgress)
        }

        override fun onClick(v: View) {
            val pos = adapterPosition
            // Only the current and past steps react to taps; taps on future steps are ignored.
            if (pos <= step) {
                listener.onStepClickListener(pos, steps[pos].fragmentID)
            }
        }

        override fun render(position: Int) {
            // The first step has no left connector and the last has no right one, so a single step
            // shows neither. INVISIBLE keeps the number in the same place on every row.
            containerView.left_indicator.visibility = when {
                position != 0 -> View.VISIBLE
                else -> View.INVISIBLE
            }


            containerView.right_indicator.visibility = when {
                position != steps.size - 1 -> View.VISIBLE
                else -> View.INVISIBLE
            }

            when {
                step == position -> setupCurrentStep(position)
                step < position -> setupFutureStep(position)
                else -> setupPastStep(position)
            }
            containerView.step_label.text = steps[position].label
        }

        private fun setupCurrentStep(position: Int) {

            // Step numbers are 1-based.
            containerView.step_number.text = (position + 1).toString()

            // When an earlier step is being viewed, the current step drops the accent background
            // and accent label. The viewed past step is marked in setupPastStep instead.
            if (selectedStep < step) {
                containerView.step_number.background = Garnetix.getImage(R.drawable.background_circle_step_current)
                containerView.step_number.setTextColor(Garnetix.getClr(R.color.theme_accent_2))
                containerView.step_label.setTextColor(Garnetix.getClr(R.color.body_text_1))
            } else {//если выбранный текущий
                containerView.step_number.background = Garnetix.getImage(R.drawable.background_round_accent)
                containerView.step_number.setTextColor(Garnetix.getClr(R.color.white))
                containerView.step_label.setTextColor(Garnetix.getClr(R.color.theme_accent_2))
            }
        }

        private fun setupFutureStep(position: Int) {
            containerView.step_number.text = (position + 1).toString()

            containerView.step_number.background = Garnetix.getImage(R.drawable.background_circle_step_future)
            containerView.step_number.setTextColor(Garnetix.getClr(R.color.process_disabled_color))
            containerView.step_label.setTextColor(Garnetix.getClr(R.color.process_disabled_color))
        }

        private fun setupPastStep(position: Int) {
            // Past steps show an icon instead of a number. The viewed one gets ic_ok_step and the
            // others get icon_completed_step.
            containerView.step_number.text = ""
            containerView.step_number.background = when (selectedStep) {
                position -> Garnetix.getImage(R.drawable.ic_ok_step)
                else -> Garnetix.getImage(R.drawable.icon_completed_step)
            }

            containerView.step_label.setTextColor(Garnetix.getClr(R.color.body_text_1))
        }
    }

    /**
     * Replaces the whole step list. step and selectedStep keep their old values.
     */
    fun setSequence(stepSequence: StepSequence) {
        steps = stepSequence.steps
        notifyDataSetChanged()
    }
}
