/*
 * Hosts the filter screen: it inflates a layout that holds a Compose view, gives that view an
 * empty Compose content, and sets the screen title on each resume. The view model is created
 * lazily on first access.
 */
package ru.garnetix.module.navigation.deal.filter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProvider

import ru.garnetix.R
import ru.garnetix.common.core.BaseAppFragment
import ru.garnetix.databinding.FragmentComposeBinding

class FiltersFragment : BaseAppFragment() {


    override val viewModel: FiltersViewModel by lazy {
        ViewModelProvider(this).get(FiltersViewModel::class.java)
    }

    override fun onResume() {
        super.onResume()
        context?.setCurrentTitle(R.string.setting_filter)

    }

    /**
     * Non-null only from onCreateView until onDestroyView.
     */
    private var binding: FragmentComposeBinding? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {

        binding = FragmentComposeBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The compose view gets an empty composition, so nothing is drawn in it yet.
        binding?.compose?.let{
            it.setContent {
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment holds no reference to the view once it is destroyed.
        binding = null
    }
    companion object {
        /**
         * Builds the fragment with an empty arguments Bundle.
         */
        fun newInstance(): FiltersFragment {
            val args = Bundle()
            val fragment = FiltersFragment()
            fragment.arguments = args

            return fragment
        }
    }
}
