/*
 * Lets the user pick an app language and region, then applies the choice from a toolbar menu
 * action. LangAdapter keeps the pending selection as the user taps rows; the fragment reads its
 * currentLang and currentRegion only when the menu item is pressed. Applying writes both values to
 * the repository singleton, sets the default Locale, updates the application resources'
 * configuration and calls DateUtil.updateResources. It then finishes the activity and starts it
 * again with the same intent.
 */
package ru.garnetix.migration.module.auth.lang

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import java.util.Locale

import ru.garnetix.R
import ru.garnetix.common.Garnetix
import ru.garnetix.common.base.BlankViewModel
import ru.garnetix.common.core.BaseAppFragment
import ru.garnetix.common.data.RepositoryImpl
import ru.garnetix.common.utils.DateUtil
import ru.garnetix.databinding.FragmentChangeLangBinding

class ChangeLangFragment : BaseAppFragment(), Toolbar.OnMenuItemClickListener {

    private var binding: FragmentChangeLangBinding? = null

    override val viewModel: BlankViewModel by lazy {
        ViewModelProvider(this).get(BlankViewModel::class.java)
    }

    /**
     * Lazy so the repository is read on first use; the non-null assertion throws if appLang is
     * still unset at that point.
     */
    private val langAdapter: LangAdapter by lazy {
        LangAdapter(
            RepositoryImpl.getInstance().appLang!!,
            RepositoryImpl.getInstance().region
        )
    }

    override fun onResume() {
        super.onResume()
        context?.showToolbar()
        context?.setCurrentTitle(getString(R.string.app_lang_title))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(
        menu: Menu,
        inflater: MenuInflater
    ) {
        super.onCreateOptionsMenu(menu, inflater)

        // The menu is inflated into the activity's toolbar rather than the passed Menu, and this
        // fragment handles its clicks.
        context?.toolbar?.inflateMenu(R.menu.change_lang_menu)
        context?.toolbar?.setOnMenuItemClickListener(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        binding = FragmentChangeLangBinding.inflate(inflater, container, false)

        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.rvLangs?.adapter = langAdapter
    }

    override fun onMenuItemClick(menuItem: MenuItem): Boolean {
        // Only menu_change_lang does anything, but returning true marks every click as handled.
        when (menuItem.itemId) {
            R.id.menu_change_lang -> {

                changeAppLang(langAdapter.currentLang, langAdapter.currentRegion)
                DateUtil.updateResources()

                // Restart the activity so the new locale is applied
                val intent = context?.intent
                context?.finish()
                intent?.let {
                    startActivity(it)
                }
            }
        }
        return true
    }

    private fun changeAppLang(lang: String, region: String) {
        RepositoryImpl.getInstance().appLang = lang
        RepositoryImpl.getInstance().region = region
        // For example, lang "en" and region "US" give the locale en_US.
        val locale = Locale(lang, region)
        Locale.setDefault(locale)
        val resources = Garnetix.appResources
        // The current configuration is copied, changed, and then passed to updateConfiguration.
        val configuration = Configuration(resources?.configuration)
        configuration.setLocale(locale)
        resources?.updateConfiguration(configuration, resources.displayMetrics)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    companion object {
        /**
         * Always attaches an empty arguments bundle.
         */
        fun newInstance(): Fragment {
            val fragment = ChangeLangFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }
}
