/*
 * Dialog screens bind a view model to themselves once the view exists and route its navigation and
 * message requests. onViewCreated gives the model the hosting Root and this dialog before calling
 * init, so what the model does afterwards goes through the overrides below. Results go to the
 * activity's fragment manager and child screens go into this dialog's own container. Dialogs go
 * into the parent fragment's manager, and messages become toasts or the activity's snackbar.
 */
package ru.garnetix.common.core

import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import ru.garnetix.common.Garnetix
import ru.garnetix.common.R
import ru.garnetix.common.core.error.RestError

abstract class BaseAlertDialog: BaseDialog(), BaseDialogView {
    abstract val viewModel: BaseViewModel<*>

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)
        (viewModel as BaseViewModel<BaseView>).let {
            it.root = context as Root
            it.view = this
            it.init()
        }
    }

    override fun closeDialog() {
        dismiss()
    }

    override fun mviBack(resultCode: String?, bundle: Bundle?, dismiss: Boolean) {
        // A result is posted only when both code and bundle are present; sendSignal always gets
        // false here, so closing depends on the dismiss flag alone.
        if (resultCode != null && bundle != null) sendSignal(resultCode, bundle, false)
        if (dismiss) dismiss()
    }

    override fun replaceFragment(fragment: Fragment) { replaceFragment(fragment, true) }

    override fun replaceFragmentWithTransition(fragment: Fragment, transitionView: View) {}
    override fun replaceFragmentWithTransition(fragment: Fragment, transitionListView: List<View>) {}


    override fun showDialog(fragment: DialogFragment) {
        parent?.let {
            val fm = it.childFragmentManager
            fm?.let { f ->
                fragment.show(f, DialogFragment::class.java.simpleName)
            }

        }
    }

    override fun sendSignal(signal: String, args: Bundle, dismiss: Boolean) {
        requireActivity().supportFragmentManager.setFragmentResult(signal, args)
        if (dismiss) dismiss()
    }

    override fun replaceFragment(fragment: Fragment, animate: Boolean) {
        val tr = childFragmentManager.beginTransaction()
        // With an empty back stack the first child appears without animation; later ones slide in
        // when animate is true.
        if (childFragmentManager.backStackEntryCount >= 1) {
            if (animate) {
                tr.setCustomAnimations(R.anim.tr_child_up, R.anim.tr_exit_left,
                    R.anim.tr_parent_back, R.anim.tr_child_back)
            }
        }
        // The tag and back stack name use the full class name, not the simple name that
        // BaseAppFragment uses.
        tr.replace(R.id.fragment_container, fragment, fragment::class.java.name)
        tr.addToBackStack(fragment::class.java.name)
        tr.commitAllowingStateLoss()
    }

    override fun showGlobalError(restError: RestError) {}
    override fun showError(error: RestError) { Garnetix.showToast(error.message) }
    override fun showMessage(message: String) { Garnetix.showToast(message)}
    override fun showMessage(message: Int) { showMessage(Garnetix.getStr(message))}

    override fun showSnack(message: String) {
        if (activity != null && activity is BaseActivity) (activity as Root?)?.showSnack(message)}

    override fun showSnack(message: String?, button: String, callback: View.OnClickListener) {
        if (activity != null && activity is BaseActivity) (activity as Root?)?.showSnack(message, button, callback)}
    override fun showSnack(message: Int) {
        if (activity != null && activity is BaseActivity) (activity as Root?)?.showSnack(message)}
}
