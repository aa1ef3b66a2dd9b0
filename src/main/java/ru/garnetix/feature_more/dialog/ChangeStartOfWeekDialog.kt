/*
 * Lets the user pick the first day of the week from three check boxes that act as one choice.
 * onViewCreated makes this class the listener of all three boxes and checks the box that matches
 * DataRepository's startDayOfWeek. onCheckedChanged unchecks the other two boxes when one is
 * checked, derives a day number and writes it to preferences under PREF_KEY_START_DAY_OF_WEEK. The
 * mapping is choiceOne to 0, choiceThree to 1 and choiceTwo to 2.
 */
package ru.garnetix.feature_more.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView
import ru.garnetix.common.App
import ru.garnetix.common.core.BaseActivity
import ru.garnetix.common.core.BaseAppFragment
import ru.garnetix.common.core.BasePresenter
import ru.garnetix.common.data.DataRepository
import ru.garnetix.feature_more.R
import unnamed.ChoiceBinding
import unnamed.DialogPresenterFactory
import unnamed.ErrorReporter
import unnamed.PrefProvider
import unnamed.PrefUtils
import unnamed.SimplePresenter
import unnamed.ViewFinder

class ChangeStartOfWeekDialog : BaseAppFragment(), CompoundButton.OnCheckedChangeListener {

    var binding: ChoiceBinding? = null

    /**
     * Built lazily on first access and returned by getPresenter.
     */
    private val toolbarConfig: SimplePresenter by lazy { DialogPresenterFactory(19, this).invoke() as SimplePresenter }

    override fun getPresenter(): BasePresenter {
        return toolbarConfig
    }

    override fun onCreateView(inflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View? {
        val inflate = inflater.inflate(R.layout.dialog_2bottom_choice, viewGroup, false)
        // Six views are looked up in order, and the first one missing stops the chain and is the
        // one named in the report. For example, if title is absent, this holds R.id.title. Only
        // the layout and the three boxes go into the binding; title, titleSubtext and description
        // are merely required to exist.
        var missingId = R.id.choiceOne
        val choiceOne = ViewFinder.findChildViewById(inflate, R.id.choiceOne) as CheckBox?
        if (choiceOne != null) {
            missingId = R.id.choiceThree
            val choiceThree = ViewFinder.findChildViewById(inflate, R.id.choiceThree) as CheckBox?
            if (choiceThree != null) {
                missingId = R.id.choiceTwo
                val choiceTwo = ViewFinder.findChildViewById(inflate, R.id.choiceTwo) as CheckBox?
                if (choiceTwo != null) {
                    missingId = R.id.title
                    val title = ViewFinder.findChildViewById(inflate, R.id.title) as TextView?
                    if (title != null) {
                        missingId = R.id.titleSubtext
                        val titleSubtext = ViewFinder.findChildViewById(inflate, R.id.titleSubtext) as TextView?
                        if (titleSubtext != null) {
                            missingId = R.id.description
                            val description = ViewFinder.findChildViewById(inflate, R.id.description) as TextView?
                            if (description != null) {
                                this.binding = ChoiceBinding((inflate as LinearLayout), choiceOne, choiceThree, choiceTwo, 1)
                                return inflate
                            }
                        }
                    }
                }
            }
        }
        ErrorReporter.report("Missing required view with ID: ".plus(inflate.resources.getResourceName(missingId)))
        return null
    }

    public override fun onStart() {
        super.onStart()
        val baseActivity = activity as BaseActivity?
        baseActivity?.setTitle(R.string.start_dialog)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        val choiceBinding = binding
        if (choiceBinding != null) {
            val view3 = choiceBinding.choiceTwo as CheckBox
            // Listeners are attached before the stored day is applied below. Checking that box
            // therefore fires onCheckedChanged, which writes the same day back.
            view3.setOnCheckedChangeListener(this)
        }
        val choiceBinding2 = binding
        if (choiceBinding2 != null) {
            val view3 = choiceBinding2.choiceThree as CheckBox
            view3.setOnCheckedChangeListener(this)
        }
        val choiceBinding3 = binding
        if (choiceBinding3 != null) {
            val view3 = choiceBinding3.choiceOne as CheckBox
            view3.setOnCheckedChangeListener(this)
        }
        // Any stored value other than 0, 1 or 2 leaves every box unchecked.
        when (DataRepository.getInstance().startDayOfWeek.get()) {
            0 -> {
                binding?.let { it.choiceOne as CheckBox }?.let {
                    it.isChecked = true
                }
            }
            1 -> {
                binding?.let { it.choiceThree as CheckBox }?.let {
                    it.isChecked = true
                }
            }
            2 -> {
                binding?.let { it.choiceTwo as CheckBox }?.let {
                    it.isChecked = true
                }
            }
               else -> {}
        }
        binding?.let { it.choiceThree as CheckBox }?.findViewById<View?>(R.id.choiceThree)
        binding?.let { it.choiceTwo as CheckBox }?.findViewById<View?>(R.id.choiceTwo)
        binding?.let { it.choiceOne as CheckBox }?.findViewById<View?>(R.id.choiceOne)
    }

    /**
     * Runs for both checks and unchecks, including the ones this method makes itself. Example:
     * with choiceOne checked, the user checks choiceThree. The first block unchecks choiceOne,
     * which re-enters this method while only choiceThree is checked, and that call writes 1. The
     * outer call then also writes 1.
     */
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // Stays 0 when neither choiceThree nor choiceTwo is checked. So if the user unchecks the
        // only checked box, 0 is stored even though no box is selected.
        var startDay = 0
        if (buttonView == binding?.let { it.choiceThree as CheckBox } && buttonView.isChecked) {
            binding?.let { it.choiceTwo as CheckBox }?.let {
                it.isChecked = false
            }
            binding?.let { it.choiceOne as CheckBox }?.let {
                it.isChecked = false
            }
        }
        if (buttonView == binding?.let { it.choiceTwo as CheckBox } && buttonView.isChecked) {
            binding?.let { it.choiceThree as CheckBox }?.let {
                it.isChecked = false
            }
            binding?.let { it.choiceOne as CheckBox }?.let {
                it.isChecked = false
            }

        }
        if (buttonView == binding?.let { it.choiceOne as CheckBox } && buttonView.isChecked) {
            binding?.let { it.choiceThree as CheckBox }?.let {
                it.isChecked = false
            }
            binding?.let { it.choiceTwo as CheckBox }?.let {
                it.isChecked = false
            }
        }
        // choiceThree takes precedence and gives 1; otherwise choiceTwo gives 2; otherwise
        // startDay keeps its 0.
        val choiceThreeChecked = binding?.let { it.choiceThree as CheckBox }?.let { it.isChecked }
        if (choiceThreeChecked == true) {
            startDay = 1
        } else {
            val choiceTwoChecked = binding?.let { it.choiceTwo as CheckBox }?.let { it.isChecked }
            if (choiceTwoChecked == true) {
                startDay = 2
            } else {
                binding?.let { (it.choiceOne as CheckBox).isChecked }
            }

        }
        // Persist the selected first day of the week (0, 1 or 2)
        DataRepository.getInstance()
        PrefUtils.edit(PrefProvider.getPreferences(App.getContext()), "PREF_KEY_START_DAY_OF_WEEK").putInt(startDay)
    }
}
