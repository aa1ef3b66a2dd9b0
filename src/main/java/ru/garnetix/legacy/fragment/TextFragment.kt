/*
 * Shows a single block of text passed in through the arguments, setting the screen title and
 * sending an analytics view on every resume.
 */
package ru.garnetix.legacy.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import kotlin.jvm.JvmStatic
import ru.garnetix.common.Garnetix
import ru.garnetix.common.base.BlankViewModel
import ru.garnetix.common.core.BaseAppFragment
import ru.garnetix.common.utils.AnalyticsHelper
import ru.garnetix.legacy.R
import ru.garnetix.legacy.databinding.FragmentTextBinding

class TextFragment : BaseAppFragment() {

    override val viewModel: BlankViewModel by lazy {
        ViewModelProvider(this).get(
            BlankViewModel::class.java
        )
    }

    private var binding: FragmentTextBinding? = null

    override fun onResume() {
        super.onResume()
        // Sent in onResume, so returning to this screen counts as another view.
        AnalyticsHelper.sendView("Описание", this)
        context?.setCurrentTitle(Garnetix.getStr(R.string.full_description))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentTextBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing argument gives null, which leaves the text view empty.
        val text = arguments?.getString("text")
        binding?.text?.text = text
    }

    companion object {
        @JvmStatic
        fun newInstance(description: String): TextFragment {
            val fragment = TextFragment()
            val bundle = Bundle()
            // Stored under the same text key that onViewCreated reads.
            bundle.putString("text", description)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped after the view is destroyed so the fragment does not hold on to the old view
        // hierarchy.
        binding = null
    }
}
