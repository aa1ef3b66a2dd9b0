/*
 * Lets the user pick a language and country from a list and applies the choice to the whole app.
 * onCreateView inflates the layout and wraps its RecyclerView in a binding, and onViewCreated
 * attaches the adapter. A save item in the activity toolbar reads the adapter's current language
 * and country. Saving stores both in the repository settings, sets the JVM default locale and the
 * app resources' configuration, then finishes the host activity and starts it again with its own
 * intent. The binding exists only between onCreateView and onDestroyView.
 */
package ru.garnetix.feature_more.profile.lang

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import java.util.Locale
import ru.garnetix.common.AppResources
import ru.garnetix.common.core.BaseActivity
import ru.garnetix.common.core.BaseAppFragment
import ru.garnetix.common.core.BasePresenter
import ru.garnetix.common.data.DataRepository
import ru.garnetix.common.utils.DateUtils
import ru.garnetix.feature_more.R
import unnamed.ChangeLangAdapter
import unnamed.ChangeLangViewModel
import unnamed.ErrorReporter
import unnamed.FragmentChangeLangBinding
import unnamed.OnMenuItemClickListener
import unnamed.ViewFinder
import unnamed.defaultSettings

class ChangeLangFragment: BaseAppFragment(), OnMenuItemClickListener {

    val viewModel by lazy { ChangeLangViewModel() }
    val adapter by lazy { ChangeLangAdapter() }

    var binding: FragmentChangeLangBinding? = null

    override fun createPresenter(): BasePresenter {
        return viewModel
    }

    /**
     * Inflates the menu into the activity's toolbar rather than into the given menu, and routes
     * toolbar clicks to onMenuItemClick.
     */
    override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
        (activity as BaseActivity?)?.toolbar()?.inflateMenu(2131689474)
        (activity as BaseActivity?)?.toolbar()?.setOnMenuItemClickListener(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(2131558511, container, false)
        // The RecyclerView is required. If it is absent, the resource name of its ID is passed to
        // ErrorReporter and no binding is created.
        val recyclerView = ViewFinder.findChildViewById(view, 2131362904) as RecyclerView?
        if (recyclerView != null) {
            val layout = view as FrameLayout
            binding = FragmentChangeLangBinding(layout, recyclerView)
            return layout
        }
        ErrorReporter.throwNullPointer("Missing required view with ID: " + view.resources.getResourceName(2131362904))
        return null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops view references once the view is gone, so later safe calls on binding do nothing.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        (activity as BaseActivity?)?.setBackButtonVisible(true)
        (activity as BaseActivity?)?.setToolbarTitle(getString(R.string.title_change_lang))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.recyclerView?.defaultSettings()
        binding?.recyclerView?.adapter = adapter
    }

    /**
     * Returns true for every item, so clicks on any toolbar item are consumed, but only itemSave
     * has an effect.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        if (item.itemId == R.id.itemSave) {
            val language = adapter.language
            val country = adapter.country
            DataRepository.getInstance().settings.saveLanguage(language)
            // country must be non-null at this point, or !! throws.
            DataRepository.getInstance().settings.saveCountry(country!!)
            val locale = Locale(language, country)
            // Both the default locale and the resources configuration are changed before
            // restartApp, so the restarted activity is created after they are in place.
            Locale.setDefault(locale)

            val resources = AppResources.context().resources
            // Copies the current configuration, so the one passed to updateConfiguration differs
            // only in its locale.
            val configuration = Configuration(resources?.configuration)
            configuration.setLocale(locale)
            resources?.updateConfiguration(configuration, resources.displayMetrics)
            restartApp()
        }
        return true
    }


    private fun restartApp() {
        DateUtils.updateLocale()
        // The intent is read before finish() so that the same activity can be started again. With
        // no activity, nothing is restarted.
        val intent = (activity as BaseActivity?)?.intent
        (activity as BaseActivity?)?.finish()
        if (intent != null) {
            startActivity(intent)
        }
    }
}
