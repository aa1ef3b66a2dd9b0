/*
 * Shows the help screen: it sets the help title on each resume, inflates the layout, and wires a
 * button that asks the system to open a mail composer for the support address. If no installed app
 * can handle the mail link, a toast reports it instead.
 */
package ru.garnetix.legacy.fragment

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import ru.garnetix.common.Garnetix
import ru.garnetix.common.base.BlankViewModel
import ru.garnetix.common.core.BaseAppFragment
import ru.garnetix.common.utils.AnalyticsHelper
import ru.garnetix.legacy.R
import ru.garnetix.legacy.databinding.FragmentHelpBinding

class HelpFragment : BaseAppFragment() {
    override val viewModel: BlankViewModel by lazy {
        ViewModelProvider(this).get(BlankViewModel::class.java)
    }

    /**
     * Valid only between onCreateView and onDestroyView; the click handler is attached in
     * onViewCreated, inside that window.
     */
    private var binding: FragmentHelpBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onResume() {
        super.onResume()
        context?.setCurrentTitle(Garnetix.getStr(R.string.help))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        AnalyticsHelper.sendView("Помощь", this)

        binding = FragmentHelpBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Builds an ACTION_VIEW intent with a mailto URI that has an empty subject and body;
        // startActivity throws ActivityNotFoundException when nothing can handle it, and that is
        // caught so the user sees a toast instead of a crash.
        binding?.sendEmailButton?.setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse("mailto:?subject=&body=&to=support@mail.example")
            try {
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Garnetix.showToast(Garnetix.getStr(R.string.no_email_apps_found))
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    companion object {
        /**
         * Attaches an empty Bundle, so arguments is non-null but holds no keys.
         */
        fun newInstance(): HelpFragment {
            val args = Bundle()
            val fragment = HelpFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
