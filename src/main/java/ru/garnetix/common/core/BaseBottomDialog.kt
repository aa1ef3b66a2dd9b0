/*
 * Base class for bottom-sheet dialogs. It binds a view model to the dialog as its view, forwards
 * start and stop to that model, and sends progress and toast calls to the host activity, with
 * snack calls going to a snack helper built in onViewCreated. Child fragments are swapped inside
 * R.id.fragment_container, and back presses go to them first. The sheet's state is saved into
 * currentState on pause and applied again each time the dialog window is shown. Flags such as
 * disableScrollView, keyboardEnabled and isTransparent are read in onViewCreated, so a subclass
 * must set them before then.
 */
package ru.garnetix.common.core

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.transition.MaterialContainerTransform

import ru.garnetix.common.Garnetix
import ru.garnetix.common.R
import ru.garnetix.common.core.error.RestError
import ru.garnetix.migration.common.core.snack.SnackBehavior
import ru.garnetix.common.core.snack.SnackBehaviorInterface
import ru.garnetix.common.utils.KeyboardUtil

@Suppress("UNUSED")
abstract class BaseBottomDialog : BottomSheetDialogFragment(), BaseDialogView {

    /**
     * Set only when disableScrollView is false; the content root must then be a NestedScrollView
     * or the cast fails. It is cleared in onDestroy.
     */
    private var rootView: NestedScrollView? = null
    var disableScrollView = false
    private var snack: SnackBehaviorInterface? = null
    var toolbar: Toolbar? = null

    var keyboardEnabled = true
    var isTransparent = false
    /**
     * Starts expanded. It is updated in onPause and by the show listener, and applied on each
     * show.
     */
    var currentState = BottomSheetBehavior.STATE_EXPANDED
    /**
     * Read only in onCreateDialog, so changing it after the dialog exists has no effect.
     */
    var isCanceledOnTouchOutside = true

    abstract val title: String?

    abstract val viewModel: BaseViewModel<*>

    /**
     * When true, the layout is expected to hold R.id.toolbar_actionbar; if it is missing, the
     * toolbar stays null and the title and navigation setup are skipped.
     */
    abstract var isToolbar: Boolean


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        // `context` resolves to the getContext override, which casts the activity to BaseActivity
        // and throws if the host is another type.
        val dialog = BottomSheetDialog(context, R.style.AppBottomSheetDialogTheme)
        dialog.setOnShowListener {
            // The sheet container can be looked up only once the dialog shows, which is why this
            // runs in the show listener.
            val view = dialog.findViewById<View>(ru.garnetix.common.R.id.design_bottom_sheet) as FrameLayout
            val behaviour = BottomSheetBehavior.from(view)
            behaviour.setState(currentState)
            // Reads the state back so currentState holds what the behavior actually applied.
            currentState = behaviour.state
        }

        dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside)

        return dialog
    }


    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)

        if (keyboardEnabled) {
            KeyboardUtil.showKeyboardFromDialog(dialog)
        }

        if (isTransparent) {
            (view?.parent as View?)?.setBackgroundColor(Garnetix.getClr(android.R.color.transparent))
            view?.setBackgroundColor(Garnetix.getClr(android.R.color.transparent))
        }

        if (!disableScrollView)
            rootView = v as NestedScrollView

        // The snack is anchored to the scroll view if there is one, otherwise to the raw content
        // view.
        snack = SnackBehavior(rootView ?: v)

        if (isToolbar) {
            toolbar = requireView().findViewById<View>(R.id.toolbar_actionbar) as Toolbar?

            toolbar?.let {
                it.setNavigationOnClickListener {
                    closeDialog()
                }
            }

            toolbar?.run {
                setTitle(this@BaseBottomDialog.title)
            }
        }

        (viewModel as BaseViewModel<BaseView>).apply {
            // The view is assigned before init(), so init can already call back into this dialog.
            root = this@BaseBottomDialog.context as Root
            view = this@BaseBottomDialog
            init()
        }


    }

    open val parent: BaseAppFragment? get() {
        // Takes the grandparent fragment. The result is null if there is none, and the cast throws
        // if that fragment is not a BaseAppFragment.
        return parentFragment?.parentFragment as BaseAppFragment?
    }

    override fun onStart() {
        super.onStart()
        viewModel.onStart()
    }

    override fun onStop() {
        super.onStop()
        viewModel.onStop()
    }

    override fun onPause() {
        super.onPause()
        // The dialog may be null here, so the state is saved only when the sheet container is
        // found.
        val layout: FrameLayout? = dialog?.findViewById(ru.garnetix.common.R.id.design_bottom_sheet)
        if (layout != null) {
            var behaviour = BottomSheetBehavior.from(layout)

            with(behaviour) {
                currentState = this.state
            }
        }

    }


    override fun onDestroy() {
        super.onDestroy()
        rootView = null
        snack = null
        toolbar = null
    }

    /**
     * Every method that reads context here gets the activity cast to BaseActivity.
     */
    override fun getContext() = activity as BaseActivity

    override fun hideProgressBar() {
        if (activity != null && activity is BaseActivity) {
            (activity as Root).hideProgressBar()
        }
    }

    override fun showProgressBar() {
        if (activity != null && activity is BaseActivity) {
            (activity as Root).showProgressBar()
        }
    }


    override fun showProgressDialog() {
        if (activity != null && activity is BaseActivity) {
            (activity as Root).showProgressDialog()
        }
    }

    override fun hideProgressDialog() {
        if (activity != null && activity is BaseActivity) {
            (activity as Root).hideProgressDialog()
        }
    }

    override fun showSnack(message: Int) {
        // Does nothing before onViewCreated or after onDestroy, because snack is null then.
        if (activity != null && activity is BaseActivity) {
            snack?.showSnack(message)
        }
    }


    override fun showSnack(message: String?, button: String, callback: View.OnClickListener) {
        if (activity != null && activity is BaseActivity) {
            snack?.showSnack(message, button, callback)
        }
    }


    override fun sendSignal(signal: String, args: Bundle, dismiss: Boolean) {
        // Posts args as a fragment result under the key `signal` on the activity's manager;
        // listeners registered there for the same key receive it.
        requireActivity().supportFragmentManager.setFragmentResult(
            signal, args
        )
        if (dismiss) {
            dismiss()
        }
    }

    override fun showSnack(message: String) {
        if (activity != null && activity is BaseActivity) {
            snack?.showSnack(message)
        }
    }

    override fun showDialog(fragment: DialogFragment) {
        // The tag is always the simple name of DialogFragment, whatever the fragment's type.
        fragment.show(childFragmentManager, DialogFragment::class.java.simpleName)
    }

    override fun showMessage(message: Int) {
        showMessage(Garnetix.getStr(message))
    }

    override fun showMessage(message: String) {
        Garnetix.showToast(message)
    }

    override fun replaceFragmentWithTransition(fragment: Fragment, transitionView: View) {
        replaceFragmentWithTransition(fragment, listOf(transitionView))
    }

    override fun replaceFragmentWithTransition(
        fragment: Fragment,
        transitionListView: List<View>
    ) {
        // Each shared view is mapped under its own transitionName, so the target fragment must use
        // the same names.
        fragment.sharedElementEnterTransition = MaterialContainerTransform()

        val ft = childFragmentManager.beginTransaction()

        for (transitionView in transitionListView) {
            ft.addSharedElement(transitionView, transitionView.transitionName)
        }
        ft.replace(R.id.fragment_container, fragment, fragment.javaClass.name)
        ft.addToBackStack(fragment.javaClass.name)
        ft.commitAllowingStateLoss()
    }

    override fun replaceFragment(fragment: Fragment, animate: Boolean) {
        childFragmentManager.beginTransaction().apply {
            // Animations apply only when the back stack is not empty: with a count of 0, the first
            // fragment appears without animation; with a count of 1 and animate true, all four
            // animations are set.
            if (childFragmentManager.backStackEntryCount >= 1 && animate) {
                setCustomAnimations(
                    R.anim.tr_child_up,
                    R.anim.tr_exit_left,
                    R.anim.tr_parent_back,
                    R.anim.tr_child_back,
                )
            }
            replace(R.id.fragment_container, fragment, fragment.javaClass.name)
            addToBackStack(fragment.javaClass.name)
            commitAllowingStateLoss()
        }
    }

    override fun replaceFragment(fragment: Fragment) {
        replaceFragment(fragment, true)
    }

    override fun closeDialog() {
        dismiss()
    }

    override fun showError(error: RestError) {
        Garnetix.showToast(error.message)
    }

    override fun showErrorView() {
        // STUB
    }

    override fun hideErrorView() {
        // STUB
    }

    override fun showGlobalError(restError: RestError) {

    }

    open fun show(fragmentManager: FragmentManager) {
        show(fragmentManager, javaClass.simpleName)
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            // Sets DialogFragment's private dismissed and shown flags as the normal show would,
            // then adds itself while allowing state loss. If a field lookup fails, the stack trace
            // is printed and the dialog is not added.
            val dismissed =
                DialogFragment::class.java.getDeclaredField("mDismissed")
            val shown = DialogFragment::class.java.getDeclaredField("mShownByMe")
            dismissed.isAccessible = true
            shown.isAccessible = true
            dismissed.setBoolean(this, false)
            shown.setBoolean(this, true)
            val ft = manager.beginTransaction()
            ft.add(this, tag)
            ft.commitAllowingStateLoss()
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
    }

    open fun onBackPressed(): Boolean {
        // Visible child fragments get the first chance; only after that is this dialog's own back
        // stack popped, and only while it is resumed.
        return if (handleBackPressed(childFragmentManager)) true else if (isUserVisible() && childFragmentManager.backStackEntryCount > 0) {
            childFragmentManager.popBackStack()
            true
        } else {
            false
        }
    }

    fun handleBackPressed(manager: FragmentManager): Boolean {
        for (fragment in manager.fragments) {
            // Hidden or not-yet-added fragments are skipped, so only what the user sees can handle
            // the press.
            if (fragment == null || !fragment.isVisible) continue
            if ((fragment is BaseBottomDialog) && fragment.onBackPressed()) {
                return true
            } else if ((fragment is BaseAppFragment) && fragment.onBackPressed()) {
                return true
            }
        }
        return false
    }

    fun isUserVisible(): Boolean {
        return lifecycle.currentState === Lifecycle.State.RESUMED
    }

    override fun mviBack(resultCode: String?, bundle: Bundle?, dismiss: Boolean) {

        // The signal is sent only when both the code and the bundle are present. It is sent
        // without dismissing so that dismissal is decided just below, once.
        if (resultCode != null && bundle != null) {
            sendSignal(resultCode, bundle, false)
        }

        if (dismiss) {
            dismiss()
        }

    }

}
