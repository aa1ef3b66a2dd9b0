/*
 * Confirmation dialog for deactivating the account. The positive button runs the repository's
 * deactivation request on an IO thread. On success, back on the main thread, it posts an empty
 * DELETE_ACCOUNT result to the activity's fragment manager, logs out through BaseActivity and
 * dismisses. Cancel only dismisses. The subscription lives in a CompositeDisposable that is
 * cleared in onDestroy.
 */
package ru.garnetix.migration.module.navigation.more.profile.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import ru.garnetix.R
import ru.garnetix.common.core.BaseActivity
import ru.garnetix.common.core.BaseDialog
import ru.garnetix.common.data.RepositoryImpl

class DeleteProfileDialog : BaseDialog() {

    /**
     * Holds the pending deactivation request so onDestroy can drop it and its callbacks.
     */
    private val disposables = CompositeDisposable()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val rootView = LayoutInflater.from(activity).inflate(R.layout.dialog_delete_account, null)
        val builder = AlertDialog.Builder(activity).setView(rootView)
        rootView.findViewById<View>(R.id.positive_button)?.setOnClickListener {
            disposables.add(RepositoryImpl.instance.apiDeactivation()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The result goes to the activity's fragment manager, not this dialog's, so
                    // only listeners registered there receive it, and before logout runs.
                    requireActivity().supportFragmentManager.setFragmentResult(
                        DELETE_ACCOUNT, Bundle()
                    )
                    (activity as BaseActivity).logout()
                    // The allowing-state-loss variant avoids an exception if the response arrives
                    // after the activity saved its state.
                    dismissAllowingStateLoss()
                }, {}))
        }
        rootView.findViewById<View>(R.id.cancel_button)?.setOnClickListener { dismissAllowingStateLoss() }
        return builder.create().apply {
            setCanceledOnTouchOutside(true)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window?.setBackgroundDrawableResource(R.drawable.background_rounded_corners_dialog)
        }
    }

    override fun onDestroy() {
        // Disposes an unfinished request so its success callback cannot run after the dialog is
        // gone.
        disposables.clear()
        super.onDestroy()
    }

    companion object {
        fun newInstance(): DeleteProfileDialog = DeleteProfileDialog().apply {
            arguments = Bundle()
        }

        const val DELETE_ACCOUNT = "DELETE_ACCOUNT"
    }
}
