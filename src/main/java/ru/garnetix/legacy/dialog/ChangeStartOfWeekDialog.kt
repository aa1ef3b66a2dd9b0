/*
 * Lets the user choose the first day of the week with three check boxes that act as one exclusive
 * choice, and stores the choice at once in the RepositoryImpl singleton. The stored codes are 0
 * for the locale default, 1 for Monday and 2 for Sunday. restoreStatus reads the code into the
 * boxes, and onCheckedChanged writes it back. Despite the name, it is a full fragment that sets
 * the screen title on resume.
 */
package ru.garnetix.legacy.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.lifecycle.ViewModelProvider
import ru.garnetix.common.base.BlankViewModel
import ru.garnetix.common.core.BaseActivity
import ru.garnetix.common.core.BaseAppFragment
import ru.garnetix.common.data.RepositoryImpl
import ru.garnetix.legacy.R
import ru.garnetix.legacy.databinding.DialogChangeCalendarDayBinding

class ChangeStartOfWeekDialog : BaseAppFragment(), CompoundButton.OnCheckedChangeListener {

    companion object {
        fun newInstance(): ChangeStartOfWeekDialog {
            val args = Bundle()
            val fragment = ChangeStartOfWeekDialog()
            fragment.arguments = args
            return fragment
        }
    }

    private var binding: DialogChangeCalendarDayBinding? = null
    private val blankViewModel by lazy {
        ViewModelProvider(this)[BlankViewModel::class.java]
    }

    override val viewModel: BlankViewModel get() = blankViewModel

    override fun onResume() {
        super.onResume()
        (context as? BaseActivity)?.setCurrentTitle(R.string.start_day_of_week_dialog_title)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DialogChangeCalendarDayBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.cbMenuSunday?.setOnCheckedChangeListener(this)
        binding?.cbMenuMonday?.setOnCheckedChangeListener(this)
        binding?.cbLocalDefault?.setOnCheckedChangeListener(this)

        // Runs after the listeners are attached, so checking the saved box fires onCheckedChanged,
        // which writes the same code back. An unknown code leaves every box unchecked.
        restoreStatus()

        binding?.cbMenuMonday?.findViewById<View>(R.id.cb_menu_monday)
        binding?.cbMenuSunday?.findViewById<View>(R.id.cb_menu_sunday)
        binding?.cbLocalDefault?.findViewById<View>(R.id.cb_local_default)
    }


    private fun restoreStatus() {
        when (RepositoryImpl.getInstance().currentStartDayOfWeek) {
            0 -> binding?.cbLocalDefault?.isChecked = true
            1 -> binding?.cbMenuMonday?.isChecked = true
            2 -> binding?.cbMenuSunday?.isChecked = true
        }
    }

    /**
     * Checking one box unchecks the other two, and each of those changes re-enters this method,
     * which recomputes and stores the code. Example: with Sunday checked, tapping Monday unchecks
     * Sunday, the nested call sees Monday checked and stores 1, then the outer call stores 1
     * again. Unchecking the only checked box leaves none checked and stores 0.
     */
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {

        when {
            (buttonView === binding?.cbMenuMonday) && buttonView.isChecked -> {
                binding?.cbMenuSunday?.isChecked = false
                binding?.cbLocalDefault?.isChecked = false
            }
        }
        when {
            (buttonView === binding?.cbMenuSunday) && buttonView.isChecked -> {
                binding?.cbMenuMonday?.isChecked = false
                binding?.cbLocalDefault?.isChecked = false
            }
        }
        when {
            (buttonView === binding?.cbLocalDefault) && buttonView.isChecked -> {
                binding?.cbMenuMonday?.isChecked = false
                binding?.cbMenuSunday?.isChecked = false
            }
        }

        val startDay = when {
            binding?.cbMenuMonday?.isChecked == true -> 1
            binding?.cbMenuSunday?.isChecked == true -> 2
            binding?.cbLocalDefault?.isChecked == true -> 0
            else -> 0
        }
        RepositoryImpl.getInstance().setStartDayOfWeek(startDay)
    }
}
