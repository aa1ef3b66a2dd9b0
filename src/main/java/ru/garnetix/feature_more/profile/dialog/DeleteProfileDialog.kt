/*
 * Confirmation dialog for deleting the user. One button runs the delete request through ApiCall in
 * the dialog's lifecycle scope, and its second callback posts DELETE_SIGNAL on the activity's
 * fragment manager, where ProfileFragment finishes the activity. The other button only closes the
 * dialog.
 */
package ru.garnetix.feature_more.profile.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import ru.garnetix.common.core.BaseDialog
import ru.garnetix.common.data.DataRepository
import unnamed.ApiCall

class DeleteProfileDialog : BaseDialog() {
    val apiCall = ApiCall()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = LayoutInflater.from(activity).inflate(2131558470, null)
        val dialogBuilder = AlertDialog.Builder(activity).setView(view)
        view.findViewById<View?>(2131362802)?.setOnClickListener {
            // Launched in lifecycleScope, so the request is cancelled if the dialog's lifecycle is
            // destroyed before it completes.
            lifecycleScope.launch {
                apiCall.execute(
                    { DataRepository.getInstance().deleteUser() },
                    {
                        requireActivity().supportFragmentManager.setFragmentResult("DELETE_SIGNAL", Bundle())
                        dismiss()
                    },
                    { }
                )
            }
        }
        view.findViewById<View?>(2131362057)?.setOnClickListener {
            dialog?.dismiss()
        }
        return dialogBuilder.create().apply {
            setCanceledOnTouchOutside(true)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Replaces the transparent drawable set on the line above, so the resource background
            // is the one that shows.
            window?.setBackgroundDrawableResource(2131230991)
        }
    }
}
