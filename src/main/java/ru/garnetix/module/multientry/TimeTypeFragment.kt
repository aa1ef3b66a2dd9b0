/*
 * Hosts one of two child time pickers and switches between them. Mode 1 shows
 * OneTimeSliderFragment and mode 2 shows DiffTimeSliderFragment in R.id.container. Each user
 * switch swaps the child, restyles the two tab labels, then calls clearState and setMode on the
 * parent CreateEntryContainer, in that order. When the parent has exactly one source, mode 2 is
 * forced and the switch area is hidden. All view access goes through the nullable binding, so
 * calls made after onDestroyView do nothing.
 */
package ru.garnetix.module.multientry

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import ru.garnetix.R
import ru.garnetix.activity.EntryActivity
import ru.garnetix.common.Garnetix
import ru.garnetix.common.base.BlankViewModel
import ru.garnetix.common.core.BaseAppFragment
import ru.garnetix.common.data.RepositoryImpl
import ru.garnetix.databinding.FragmentTimeTypeBinding

class TimeTypeFragment : BaseAppFragment(), View.OnClickListener {
    private var binding: FragmentTimeTypeBinding? = null
    /**
     * The mode is also the key into fragments: 1 is the one-time slider and 2 is the
     * different-time slider.
     */
    private var mode: Int = 1
    override val viewModel: BlankViewModel by lazy {
        ViewModelProvider(this).get(
            BlankViewModel::class.java
        )
    }

    /**
     * Both children are built once in onCreate and reused, so switching back replaces the
     * container with the same instance instead of a fresh one.
     */
    private val fragments = HashMap<Int, Fragment>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fragments[1] = OneTimeSliderFragment()
        fragments[2] = DiffTimeSliderFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentTimeTypeBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onClick(view: View) {
        // The mode check makes a tap on the already selected tab a no-op, so the parent state is
        // not cleared needlessly.
        if (view.id == R.id.different_time_button && mode != 2) {
            diffClick()
        }
        if (view.id == R.id.one_time_button && mode != 1) {
            oneClick()
        }
    }

    private fun diffClick() {
        mode = 2
        setFragment(2)
        setupButtons()
        // The parent is cleared and then told the new mode only after the child fragment has been
        // swapped.
        wrapper?.clearState()
        wrapper?.setMode(mode)
    }

    private fun oneClick() {
        mode = 1
        setFragment(1)
        setupButtons()
        wrapper?.clearState()
        wrapper?.setMode(mode)
    }

    /**
     * The selected label gets the accent colour and a visible underline. The other label is white
     * in dark theme and black otherwise, and its underline is set to GONE.
     */
    private fun setupButtons() {
        if (mode == 1) {
            binding?.oneTimeBottom?.visibility = View.VISIBLE
            binding?.differentTimeBottom?.visibility = View.GONE
            binding?.oneTime?.setTextColor(Garnetix.getClr(R.color.colorAccent))
            binding?.differentTime?.setTextColor(if (RepositoryImpl.getInstance().isDarkTheme()) Garnetix.getClr(R.color.white)
            else Garnetix.getClr(R.color.black))
        } else {
            binding?.oneTimeBottom?.visibility = View.GONE
            binding?.differentTimeBottom?.visibility = View.VISIBLE
            binding?.oneTime?.setTextColor(if (RepositoryImpl.getInstance().isDarkTheme()) Garnetix.getClr(R.color.white)
            else Garnetix.getClr(R.color.black))
            binding?.differentTime?.setTextColor(Garnetix.getClr(R.color.colorAccent))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.differentTimeButton?.setOnClickListener(this)
        binding?.oneTimeButton?.setOnClickListener(this)

        // If sources is null, the mode stays as it was (1 by default). With one source only, mode
        // 2 is offered.
        wrapper?.sources?.let { sources ->
            if (sources.size == 1) {
                mode = 2
                wrapper?.setMode(mode)
                binding?.modesArea?.visibility = View.GONE
            }
        }

        setupButtons()
        // This runs after the sources check, so a forced mode 2 picks the different-time child.
        setFragment(mode)
    }

    /**
     * This also sets mode. Codes other than 1 or 2 throw on the !! lookup. commitAllowingStateLoss
     * lets the swap run even after the state is saved.
     */
    fun setFragment(fragmentCode: Int) {
        mode = fragmentCode
        childFragmentManager.beginTransaction()
            .replace(R.id.container, fragments[fragmentCode]!!)
            .commitAllowingStateLoss()
    }

    /**
     * The context is narrowed to EntryActivity by casting the host activity.
     */
    override fun getContext(): EntryActivity {
        return activity as EntryActivity
    }

    val wrapper: CreateEntryContainer?
        get() = parentFragment as CreateEntryContainer?

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding frees the views; later binding?. calls become no-ops.
        binding = null
    }
}
