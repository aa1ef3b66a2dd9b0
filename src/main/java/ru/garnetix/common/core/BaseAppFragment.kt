/*
 * Full-screen fragments host nested screens in their own child fragment container and drive a view
 * model through the lifecycle. onCreate restores the model from saved state, onViewCreated binds
 * it to the host Root and this fragment before init, and onStart, onStop and onSaveInstanceState
 * forward to it. Child screens are swapped into R.id.fragment_container and named by their simple
 * class name, which the class-based pop helpers rely on. Back presses go to visible children
 * first, then pop this fragment's own stack. Activity results can be routed down the child tree by
 * class, by name or to every descendant.
 */
package ru.garnetix.common.core

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.android.material.transition.MaterialContainerTransform
import ru.garnetix.common.Garnetix
import ru.garnetix.common.R
import ru.garnetix.common.base.ErrorView
import ru.garnetix.common.core.error.RestError
import ru.garnetix.common.core.error.RestErrorFactory
import ru.garnetix.common.data.Api
import ru.garnetix.common.data.RepositoryImpl
import ru.garnetix.common.data.network.RetrofitManager
import ru.garnetix.common.data.remote.RemoteConfig

abstract class BaseAppFragment : BaseFragment(), BaseView {
    abstract val viewModel: BaseViewModel<*>

    /** Set by screens that read the company from the full preferences, not only the service info. */
    var useOnlyServiceInfoPref = true

    /**
     * This runs on every resume, so a theme change is picked up when the screen comes back.
     */
    override fun onResume() {
        super.onResume()
        if (RepositoryImpl.getInstance().isDarkTheme) {
            setNavigationIcon(Garnetix.getDrwbl(R.drawable.ic_arrow_back_white_24dp))
        } else {
            setNavigationIcon(Garnetix.getDrwbl(R.drawable.ic_arrow_back_black_24dp))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // State is restored here, before any view exists, so viewModel must already be usable in
        // onCreate.
        savedInstanceState?.let { onRestoreState(it) }
        setHasOptionsMenu(true)
        setBottomNavigationEnabled(false)
        setToolbarEnabled(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (viewModel as BaseViewModel<BaseView>).let {
            (context as BaseActivity?)?.let { _ -> it.root = context as Root }
            it.view = this
            it.init()
        }
    }

    /**
     * Returns true when the press was consumed. A visible child BaseAppFragment gets it first, and
     * only then does this fragment pop one entry off its own child stack.
     */
    open fun onBackPressed(): Boolean {
        var ret: Boolean
        val fm = childFragmentManager
        ret = handleBackPressed(fm)
        if (!ret) {
            if (isUserVisible && fm.backStackEntryCount > 0) {
                fm.popBackStack()
                ret = true
            }
        }
        return ret
    }

    /**
     * Fetches a new DNS through RemoteConfig while the progress bar shows. On success the API
     * default and Retrofit clients are rebuilt and a screen that is an ErrorView.ErrorListener
     * reloads. On failure the activity's error view shows a DNS error.
     */
    fun onGetNewDns() {
        showProgressBar()
        (context as BaseActivity?)
            ?.let { RemoteConfig.getInstance(it) }
            ?.run(object : RemoteConfig.DnsCallback {
                override fun onResult(success: Boolean) {
                    hideProgressBar()
                    if (success) {
                        Api.updateDefault(RepositoryImpl.getInstance().getDns())
                        RetrofitManager.initClients()
                        if (this@BaseAppFragment is ErrorView.ErrorListener) {
                            this@BaseAppFragment.onReloadView()
                        }
                    } else showGlobalError(RestErrorFactory().createDnsError(true))
                }
            })
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val fragments = (activity as BaseActivity).getFragments(
            childFragmentManager
        )
        viewModel.onSaveState(outState)
        // Each child is stored under its simple class name, so two children of one class share a
        // key and the later one wins.
        for (fragment in fragments.filterNotNull()) {
            childFragmentManager.putFragment(outState, fragment::class.java.simpleName, fragment)
        }
    }

    /**
     * Dialogs go into the parent's child fragment manager under one fixed tag; a fragment with no
     * parent fragment shows nothing.
     */
    override fun showDialog(fragment: DialogFragment) {
        parent?.let {
            val fm = it.childFragmentManager
            fm?.let { f ->
                fragment.show(f, DialogFragment::class.java.simpleName)
            }
        }
    }

    open fun onRestoreState(savedState: Bundle) {
        viewModel.restore(savedState)

    }

    /**
     * Posts the result when both code and bundle exist, then the parent pops its top child entry;
     * the dismiss flag is not used here.
     */
    override fun mviBack(resultCode: String?, bundle: Bundle?, dismiss: Boolean) {
        if (resultCode != null && bundle != null) sendSignal(resultCode, bundle)
        parent?.popBackStack()
    }

    /**
     * Listeners registered on the activity's fragment manager under the matching key receive args;
     * dismiss is ignored.
     */
    override fun sendSignal(signal: String, args: Bundle, dismiss: Boolean) {
        requireActivity().supportFragmentManager.setFragmentResult(signal, args)
    }

    override fun onStart() {
        super.onStart()
        viewModel.onStart()
    }

    override fun onStop() {
        super.onStop()
        viewModel.onStop()
    }

    /**
     * The fragment is not added to the back stack, so back won't return to the fragment it
     * replaces.
     */
    open fun replaceFragmentWithoutStack(fragment: Fragment) {
        val tr = childFragmentManager.beginTransaction()
        tr.replace(R.id.fragment_container, fragment,
            fragment::class.java.simpleName).commitAllowingStateLoss()
    }

    override fun replaceFragment(fragment: Fragment) { replaceFragment(fragment, true) }

    override fun replaceFragmentWithTransition(fragment: Fragment, transitionView: View) {
        replaceFragmentWithTransition(fragment, listOf(transitionView))
    }

    /**
     * Each view is matched by its transitionName, and the incoming fragment morphs from it through
     * MaterialContainerTransform.
     */
    override fun replaceFragmentWithTransition(fragment: Fragment, transitionListView: List<View>) {
        fragment.sharedElementEnterTransition = MaterialContainerTransform()

        val tr = childFragmentManager.beginTransaction()
        for (view in transitionListView) tr.addSharedElement(view, view.transitionName)
        tr.replace(R.id.fragment_container, fragment, fragment::class.java.simpleName)
        tr.addToBackStack(fragment::class.java.simpleName)
        tr.commitAllowingStateLoss()
    }

    override fun replaceFragment(fragment: Fragment, animate: Boolean) {
        val tr = childFragmentManager.beginTransaction()
        // A back stack count is never negative, so the animations depend only on animate,
        // including for the first child.
        if (childFragmentManager.backStackEntryCount >= 0) {
            if (animate) {
                tr.setCustomAnimations(R.anim.tr_child_up, R.anim.tr_exit_left,
                    R.anim.tr_parent_back, R.anim.tr_child_back)
            }
        }
        tr.replace(R.id.fragment_container, fragment, fragment::class.java.simpleName)
        tr.addToBackStack(fragment::class.java.simpleName)
        tr.commitAllowingStateLoss()
    }

    override fun showError(error: RestError) { Garnetix.showToast(error.message) }

    /**
     * Does nothing unless the activity is a BaseActivity with an ErrorView under view_error.
     */
    override fun showGlobalError(restError: RestError) {
        if (activity != null && activity is BaseActivity) {
            (context as BaseActivity?)?.findViewById<ErrorView?>(R.id.view_error)?.setError(restError)
        }
    }

    override fun showMessage(message: String) { Garnetix.showToast(message)}
    override fun showMessage(message: Int) { showMessage(Garnetix.getStr(message))}

    override fun showSnack(message: String) {
        if (activity != null && activity is BaseActivity) (activity as Root?)?.showSnack(message)
    }
    override fun showSnack(message: Int) { showSnack(Garnetix.getStr(message)) }

    override fun showSnack(message: String?, button: String, callback: View.OnClickListener) {
        if (activity != null && activity is BaseActivity) (activity as Root?)?.showSnack(message,
            button, callback)
    }

    /**
     * This is null for a fragment that has no parent fragment.
     */
    open val parent: BaseAppFragment?
        get() = parentFragment as BaseAppFragment?

    open fun clearBackStack() {
        // Pops down to and including the bottom entry by its name; an IllegalStateException from
        // the manager is printed instead of thrown.
        try {
            if (childFragmentManager.backStackEntryCount != 0) {
                val name: String? = childFragmentManager.getBackStackEntryAt(0).name
                childFragmentManager.popBackStackImmediate(name, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            }
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }

    fun popBackStackInclusive(name: String) {
        // Removes the named entry and everything above it, while popBackStack(name) keeps the
        // named entry.
        childFragmentManager.popBackStack(name, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    fun popBackStackInclusive(className: Class<*>) {
        // The simple class name matches the names this class gives its back stack entries.
        popBackStackInclusive(className.simpleName)
    }


    fun popBackStack(name: String) {
        childFragmentManager.popBackStack(name, 0)
    }

    fun popBackStack() {
        childFragmentManager.popBackStack()
    }

    fun popBackStack(className: Class<*>) {
        popBackStack(className.simpleName)
    }

    /**
     * Searches this fragment's children depth-first and calls onActivityResult on the fragment
     * whose class equals target.
     */
    fun sendResultToTarget(target: Class<*>, request: Int, result: Int, data: Intent?) {
        sendResultToTarget(target, null, request, result, data)
    }

    fun sendResultToTarget(target: String, request: Int, result: Int, data: Intent?) {
        sendResultToTarget(target, null, request, result, data)
    }

    /**
     * Stops at the first visible BaseAppFragment that consumes the press; invisible fragments and
     * other types are skipped.
     */
    fun handleBackPressed(manager: FragmentManager): Boolean {
        var ret = false
        val fragments = manager.fragments
        for (fragment in fragments) {
            if (fragment != null && fragment.isVisible && fragment is BaseAppFragment) {
                if (fragment.onBackPressed()) {
                    ret = true
                    break
                }
            }
        }
        return ret
    }

    // Walks the child fragment tree depth-first until a fragment of the target class is found
    private fun sendResultToTarget(
        target: Class<*>,
        root: Fragment?,
        request: Int,
        result: Int,
        data: Intent?
    ) {
        // Without a BaseActivity context there is nothing to search; a null root means the walk
        // starts from this fragment's own children.
        val fragments: List<Fragment?>? =
            if ((context as BaseActivity?) == null) null else (context as BaseActivity?)!!.getFragments(
                if (root == null) this@BaseAppFragment.childFragmentManager else root.childFragmentManager
            )
        if (fragments != null) for (fragment in fragments) {
            if (fragment != null) {
                // A matching fragment's children are not searched, and break ends only this level.
                // Matches under later siblings of an ancestor therefore also get the result.
                if (fragment::class.java == target) {
                    fragment.onActivityResult(request, result, data)
                    break
                } else sendResultToTarget(target, fragment, request, result, data)
            }
        }
    }

    private fun sendResultToTarget(
        target: String?,
        root: Fragment?,
        request: Int,
        result: Int,
        data: Intent?
    ) {
        val fragments: List<Fragment?>? =
            if ((context as BaseActivity?) == null) null else (context as BaseActivity?)!!.getFragments(
                if (root == null) this@BaseAppFragment.childFragmentManager else root.childFragmentManager
            )
        if (fragments != null) for (fragment in fragments) {
            if (fragment != null) {
                // This walk is keyed by simple class name, so classes with equal simple names in
                // different packages both match.
                if (fragment::class.java.simpleName == target) {
                    fragment.onActivityResult(request, result, data)
                    break
                } else sendResultToTarget(target, fragment, request, result, data)
            }
        }
    }

    /**
     * Delivers the result to every descendant, each parent before its children.
     */
    open fun sendResultToChilds(requestCode: Int, resultCode: Int, data: Intent?) {
        sendResultToChilds(null, requestCode, resultCode, data)
    }

    private fun sendResultToChilds(
        curFragment: Fragment?,
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        val fragments = mutableListOf<Fragment>()
        (activity as BaseActivity?)?.getFragments(
            if (curFragment == null) this@BaseAppFragment.childFragmentManager
            else curFragment.childFragmentManager)
            ?.toList()
            ?.let { fragments.addAll(it) }
        for (fragment in fragments) {
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data)
                sendResultToChilds(fragment, requestCode, resultCode, data)
            }
        }
    }
}
