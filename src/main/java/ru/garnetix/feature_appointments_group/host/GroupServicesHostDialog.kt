/*
 * Hosts the group-services flow in a full-screen dialog with its own child fragment stack.
 * onCreate settles the route from the arguments, and onViewCreated adds that route's first
 * fragment into the container on first creation only. The back button and the toolbar navigation
 * icon both go through handleBack: the visible child screen gets the press first, then the child
 * back stack, and only then is the dialog dismissed. Child fragment lifecycle callbacks are
 * registered in onViewCreated and removed in onDestroyView, and they reset the shared toolbar each
 * time a child resumes.
 */
package ru.garnetix.feature_appointments_group.host

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.commit
import androidx.viewbinding.ViewBindings
import ru.garnetix.common.App
import ru.garnetix.common.core.BaseAppFragment
import ru.garnetix.common.core.BasePresenter
import ru.garnetix.common.core.BaseScreenDialog
import ru.garnetix.common.entity.Company
import ru.garnetix.feature_appointments_group.R
import ru.garnetix.feature_appointments_group.navigation.GroupServicesRoute
import ru.garnetix.feature_appointments_group.navigation.GroupServicesRoutes
import unnamed.BundleUtils
import unnamed.GroupServicesHostPresenter
import unnamed.PresenterHost

class GroupServicesHostDialog : BaseScreenDialog(), PresenterHost {

    /**
     * Stays a route built from null company and null ticket until onCreate replaces it from the
     * arguments.
     */
    var route: GroupServicesRoute = GroupServicesRoutes.create(null, null)

    /**
     * Each child that resumes starts with an empty toolbar menu, so menu items set by the previous
     * child do not carry over.
     */
    private val fragmentLifecycleCallbacks = object : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
            clearToolbar()
        }
    }

    /**
     * Falls back to the string resource when the route has no company or the company gives no
     * groups title.
     */
    override fun getTitle(): String =
        route.company?.titles?.groups ?: App.getString(R.string.menu_services_group)

    override fun createPresenter(): BasePresenter<*> = presenterLazy.value

    /**
     * Lazy, so every createPresenter call returns the same presenter instance.
     */
    private val presenterLazy = lazy { GroupServicesHostPresenter() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        // A parcelled route under "group_services_route" wins; if it is absent, a route is built
        // from the "beauty_shop" company and "season_ticket_id", and with no arguments at all this
        // gives create(null, null).
        route = args?.let {
            BundleUtils.getParcelableCompat(it, GroupServicesRoute::class.java, "group_services_route")
        } ?: run {
            val company = args?.let { BundleUtils.getParcelableCompat(it, Company::class.java, "beauty_shop") }
            GroupServicesRoutes.create(company, args?.getString("season_ticket_id"))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.dialog_group_services_host, container, false)
        // The layout must contain the fragment container, otherwise inflation fails with the
        // container's resource name in the message.
        if (ViewBindings.findChildViewById<FragmentContainerView>(view, R.id.groupServicesHostContainer) != null) {
            return view as LinearLayout
        }
        throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(R.id.groupServicesHostContainer)
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbar?.let {
            // Only the top padding follows the status bar inset, and the insets are returned
            // unconsumed so other views still receive them.
            ViewCompat.setOnApplyWindowInsetsListener(it) { v, insets ->
                val top = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
                v.setPadding(v.paddingLeft, top, v.paddingRight, v.paddingBottom)
                insets
            }
        }
        toolbar?.setNavigationOnClickListener { handleBack() }

        // Passing false limits the callbacks to direct children of this dialog.
        childFragmentManager.registerFragmentLifecycleCallbacks(fragmentLifecycleCallbacks, false)

        // After a restore the child FragmentManager brings the child back itself, and adding it
        // again would stack a duplicate.
        if (savedInstanceState == null) {
            val fragment = route.createFragment()
            // allowStateLoss lets the commit go through even if state has already been saved.
            childFragmentManager.commit(allowStateLoss = true) {
                add(R.id.groupServicesHostContainer, fragment, fragment.javaClass.name)
            }
        }
    }

    override fun onDestroyView() {
        childFragmentManager.unregisterFragmentLifecycleCallbacks(fragmentLifecycleCallbacks)
        // Clears the toolbar as the view goes away.
        clearToolbar()
        super.onDestroyView()
    }

    /**
     * Always returns true, so the dialog handles every back press itself.
     */
    override fun onBackPressed(): Boolean {
        handleBack()
        return true
    }

    fun handleBack() {
        // the first visible child screen may consume the back press itself
        val current = childFragmentManager.fragments.firstOrNull { it.isVisible && it is BaseAppFragment }
        if (current is BaseAppFragment && current.onBackPressed()) return

        // The first screen is added without addToBackStack, so with only that screen shown the
        // count is 0 and the dialog is dismissed.
        if (childFragmentManager.backStackEntryCount > 0) {
            childFragmentManager.popBackStack()
        } else {
            dismiss()
        }
    }

    /**
     * Removes the click listener along with the menu items.
     */
    fun clearToolbar() {
        toolbar?.menu?.clear()
        toolbar?.setOnMenuItemClickListener(null)
    }
}
