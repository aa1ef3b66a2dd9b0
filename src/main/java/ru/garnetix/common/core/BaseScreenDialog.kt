/*
 * Base for a full-screen dialog that hosts its own child fragment stack and drives a BaseViewModel
 * as that model's view. onCreateDialog builds the window first: transparent, title-less, full
 * size, and not cancelled by outside touches. onViewCreated then wires the snack helper and the
 * toolbar, gives the view model its root and view, and only after that calls init. onStart and
 * onStop are forwarded to the view model. Child screens are swapped into R.id.fragment_container
 * under back stack names equal to their class names, which popBackStackInclusive relies on, while
 * results leave through the activity's fragment manager.
 */
package ru.garnetix.common.core

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.annotation.NonNull
import androidx.annotation.Nullable
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import ru.garnetix.common.Garnetix
import ru.garnetix.common.R
import ru.garnetix.common.base.ErrorView
import ru.garnetix.common.base.changeStatusBarColor
import ru.garnetix.common.core.error.RestError
import ru.garnetix.migration.common.core.snack.SnackBehavior
import ru.garnetix.common.core.snack.SnackBehaviorInterface

abstract class BaseScreenDialog : BaseDialog(), BaseDialogView {

    abstract val title: String
    var toolbar: Toolbar? = null
    @Nullable
    private var snack: SnackBehaviorInterface? = null

    abstract val viewModel: BaseViewModel<*>

    override fun onViewCreated(v: View, @Nullable savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)
        // The snack helper is bound to this dialog's root view, so snacks appear inside the dialog
        // rather than over the activity.
        snack = SnackBehavior(requireView())
        // The toolbar may be absent from the layout, so the lookup can yield null; when found, its
        // navigation icon closes the dialog and its title comes from the abstract title.
        toolbar = requireView().findViewById(R.id.toolbar_actionbar)
        if(toolbar!=null)
        toolbar?.setNavigationOnClickListener {closeDialog()}
        toolbar?.title = title
        // The host activity must be a BaseActivity; the cast throws if it is anything else or
        // null.
        viewModel.root = activity as BaseActivity
        // The unchecked cast lets this dialog be stored as the view whatever V the concrete model
        // declares.
        @Suppress("UNCHECKED_CAST")
        (viewModel as BaseViewModel<BaseView>).view = this
        // init runs only after root and view are assigned, so anything it triggers through them
        // reaches this dialog; the status bar color is then set with the inverse of the
        // repository's dark-theme flag.
        viewModel.init()
        (context as Activity).changeStatusBarColor(R.color.color_toolbar, viewModel.repository.isDarkTheme.not())
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val rl = RelativeLayout(activity)
        rl.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )
        val dialog = Dialog(requireContext(), R.style.Theme)
        dialog.requestWindowFeature(STYLE_NO_TITLE)
        dialog.setContentView(rl)
        // The transparent window background and MATCH_PARENT layout make the dialog cover the
        // whole screen with only its own content visible.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // Only outside touches are blocked; the dialog stays cancelable through other means such
        // as the back key.
        dialog.setCanceledOnTouchOutside(false)

        return dialog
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
     * With the interface defaults (all null, dismiss false), a bare mviBack() neither sends a
     * result nor closes the dialog.
     */
    override fun mviBack(
        resultCode: String?,
        bundle: Bundle?,
        dismiss: Boolean
    ) {
        if (resultCode != null && bundle != null)
            // This call passes dismiss = false, so closing is left to the dismiss flag below. The
            // signal is only sent when both the code and the bundle are present.
            sendSignal(resultCode, bundle, false)
        if (dismiss)
            dismiss()
    }

    override fun showDialog(@NonNull fragment: DialogFragment) {
        // The tag is the plain DialogFragment class name, so every dialog shown this way gets the
        // same tag.
        fragment.show(childFragmentManager, DialogFragment::class.java.simpleName)
    }

    override fun closeDialog() = dismiss()

    /**
     * The code argument is not used; it closes the dialog exactly like the no-argument overload.
     */
    override fun closeDialog(@NonNull code: Int) = dismiss()

    override fun replaceFragment(fragment: Fragment) = replaceFragment(fragment, true)

    override fun replaceFragment(fragment: Fragment, animate: Boolean) {
        val transition = childFragmentManager.beginTransaction()

        // Custom animations apply only when the stack already holds an entry and animate is true,
        // so the first screen (count 0) appears without animation.
        if (childFragmentManager.backStackEntryCount >= 1 && animate) {
            transition.setCustomAnimations(
                R.anim.tr_child_up,
                R.anim.tr_exit_left,
                R.anim.tr_parent_back,
                R.anim.tr_child_back
            )
        }
        // The tag and the back stack name are both the class name, which is what
        // popBackStackInclusive matches against.
        transition.replace(R.id.fragment_container, fragment, fragment.javaClass.name)
        transition.addToBackStack(fragment.javaClass.name)
        // commitAllowingStateLoss lets the replacement go through even after state is saved, at
        // the cost of it possibly not surviving a restore.
        transition.commitAllowingStateLoss()
    }

    override fun replaceFragmentWithTransition(
        fragment: Fragment,
        transitionView: View
    ) {
    }

    override fun replaceFragmentWithTransition(
        fragment: Fragment,
        transitionListView: List<View>
    ) {
    }


    override fun sendSignal(@NonNull signal: String, @NonNull args: Bundle, @NonNull dismiss: Boolean) {
        // The result goes to the activity's fragment manager, so listeners registered there under
        // the same signal key receive args.
        requireActivity().supportFragmentManager.setFragmentResult(signal, args)
        if (dismiss)
            dismiss()
    }

    @NonNull
    fun popBackStackInclusive(@NonNull className: Class<*>) {
        popBackStackInclusive(className.name)
    }

    /**
     * Removes back stack entries down to and including the one with this name; passing a class
     * matches entries added by replaceFragment.
     */
    @NonNull
    fun popBackStackInclusive(@NonNull name: String) =
        childFragmentManager.popBackStack(name, FragmentManager.POP_BACK_STACK_INCLUSIVE)

    override fun showMessage(message: String) = Garnetix.showToast(message)
    override fun showMessage(@StringRes message: Int) = showMessage(Garnetix.getStr(message))
    override fun showSnack(message: String) {
        // Snacks are only shown when the host is a BaseActivity; otherwise the call does nothing.
        if (activity is BaseActivity) snack?.showSnack(message)
    }
    override fun showSnack(@StringRes message: Int) = showSnack(Garnetix.getStr(message))
    override fun showSnack(@Nullable message: String?, @NonNull button: String, @NonNull callback: View.OnClickListener) {
        if (activity is BaseActivity) snack?.showSnack(message, button, callback)
    }
    override fun showError(@NonNull error: RestError) = Garnetix.showToast(error.message)
    override fun showGlobalError(@NonNull restError: RestError) {
        // The error is drawn in the activity's R.id.view_error; if that view is missing, nothing
        // is shown.
        if (activity is BaseActivity) {
            (activity as BaseActivity).findViewById<ErrorView>(R.id.view_error)?.setError(restError)
        }
    }


}
