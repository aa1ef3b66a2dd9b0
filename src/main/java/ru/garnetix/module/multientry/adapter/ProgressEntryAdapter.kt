/*
 * Draws a row of booking steps as a progress bar and lets the user jump back to any step up to the
 * current one. render compares each position with step to pick current, future or past styling,
 * and selectedStep changes how the current and past steps look. Connector lines are drawn on both
 * sides of every step except the outer ends. setSequence supplies the steps and the company
 * titles, which labelAt prefers over each step's own label. Every setter calls
 * notifyDataSetChanged, so any change redraws all rows.
 */
package ru.garnetix.module.multientry.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import ru.garnetix.R
import ru.garnetix.common.Garnetix
import ru.garnetix.common.base.BaseViewHolder
import ru.garnetix.common.entity.Company
import ru.garnetix.databinding.ListItemProgressEntryBinding
import ru.garnetix.legacy.listener.StepClickListener
import ru.garnetix.module.multientry.sequence.Step
import ru.garnetix.module.multientry.sequence.StepSequence

class ProgressEntryAdapter(private val listener: StepClickListener) :
        RecyclerView.Adapter<BaseViewHolder>() {

    /**
     * Rows before this index are drawn as done and rows after it as disabled; taps count only up
     * to and including it.
     */
    private var step = 0
    /**
     * Below step, it gives the current step the outlined style; otherwise the current step gets a
     * filled accent circle. The past row equal to it gets ic_ok_step.
     */
    private var selectedStep = 0
    private var titles: Company.Titles? = null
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

    /**
     * The company's own names for services and workers replace the default labels of those steps.
     * A worker step after the first one picks a single worker.
     */
    private fun labelAt(position: Int): String {
        val item = steps[position]
        val title = when (item.fragmentID) {
            Step.CHOOSE_SERVICES, Step.SERVICES_MULTIPLE -> titles?.services
            Step.WORKERS_MULTIPLE -> titles?.resources
            Step.WORKERS_SINGLE -> titles?.resource
            Step.CHOOSE_WORKERS -> if (position == 0) titles?.resources else titles?.resource
            else -> null
        }
        // With no titles yet, or when the company's field is null, the step's own label is shown.
        return title ?: item.label
    }

    inner class ViewHolderProgress(override val containerView: View) : BaseViewHolder(containerView), View.OnClickListener {

        private val binding = ListItemProgressEntryBinding.bind(containerView)

        init {
            itemView.setOnClickListener(this@ViewHolderProgress)
        }

        override fun onClick(v: View) {
            val pos = adapterPosition
            // Example: with step 2, taps on rows 0, 1 and 2 reach the listener and a tap on row 3
            // does nothing; NO_POSITION means the row has no adapter position.
            if (pos != RecyclerView.NO_POSITION && pos <= step) {
                listener.onStepClickListener(pos, steps[pos].fragmentID)
            }
        }

        override fun render(pos: Int) {
            // The first row hides its left connector and the last hides its right one; a one-step
            // list hides both.
            binding.leftIndicator.visibility = when {
                pos != 0 -> View.VISIBLE
                else -> View.INVISIBLE
            }


            binding.rightIndicator.visibility = when {
                pos != steps.size - 1 -> View.VISIBLE
                else -> View.INVISIBLE
            }

            when {
                // Example: four steps, step 2 and selectedStep 1 give rows 0 and 1 past (row 1
                // with the ok icon), row 2 current and outlined, and row 3 future.
                step == pos -> setupCurrentStep(pos)
                step < pos -> setupFutureStep(pos)
                else -> setupPastStep(pos)
            }
            binding.stepLabel.text = labelAt(pos)
        }

        private fun setupCurrentStep(position: Int) {

            binding.stepNumber.text = (position + 1).toString()

            if (selectedStep < step) {
                binding.stepNumber.background = Garnetix.getImage(R.drawable.background_circle_step_current)
                binding.stepNumber.setTextColor(Garnetix.getClr(R.color.theme_accent_2))
                binding.stepLabel.setTextColor(Garnetix.getClr(R.color.body_text_1))
            } else {//если выбранный текущий
                binding.stepNumber.background = Garnetix.getImage(R.drawable.background_round_accent)
                binding.stepNumber.setTextColor(Garnetix.getClr(R.color.white))
                binding.stepLabel.setTextColor(Garnetix.getClr(R.color.theme_accent_2))
            }
        }

        private fun setupFutureStep(position: Int) {
            binding.stepNumber.text = (position + 1).toString()

            binding.stepNumber.background = Garnetix.getImage(R.drawable.background_circle_step_future)
            binding.stepNumber.setTextColor(Garnetix.getClr(R.color.process_disabled_color))
            binding.stepLabel.setTextColor(Garnetix.getClr(R.color.process_disabled_color))
        }

        private fun setupPastStep(position: Int) {
            // The number is cleared so that only the done-step drawable shows in the circle.
            binding.stepNumber.text = ""
            binding.stepNumber.background = when (selectedStep) {
                position -> Garnetix.getImage(R.drawable.ic_ok_step)
                else -> Garnetix.getImage(R.drawable.icon_completed_step)
            }

            binding.stepLabel.setTextColor(Garnetix.getClr(R.color.body_text_1))
        }
    }

    /**
     * Replaces the whole step list and takes the sequence's titles. step and selectedStep keep
     * their old values.
     */
    fun setSequence(stepSequence: StepSequence) {
        titles = stepSequence.titles
        steps = stepSequence.steps
        notifyDataSetChanged()
    }
}
