/*
 * Asks the user to confirm a city and, on "yes", resolves it to a City through two chained server
 * calls. onCreateDialog reads the city and country code from the arguments into fields, which the
 * click handlers depend on later. The first request checks how many matches exist. The second
 * fetches the matches, stores the first in the repository and passes it to the parent fragment
 * with CITY_CODE. No match opens NoCityDialog, and a failed request dismisses this dialog.
 */
package ru.garnetix.legacy.dialog

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider

import ru.garnetix.common.base.BlankViewModel
import ru.garnetix.common.core.BaseAlertDialog
import ru.garnetix.common.data.RepositoryImpl
import ru.garnetix.common.entity.City
import ru.garnetix.common.entity.retrofit.request.SearchCityRequest
import ru.garnetix.dialog.NoCityDialog
import ru.garnetix.legacy.R

class SpecifyCityDialog : BaseAlertDialog(), View.OnClickListener {

    override val viewModel: BlankViewModel by lazy {
        ViewModelProvider(this).get(BlankViewModel::class.java)
    }

    private var city: String? = null
    private var countryCode: String? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val mInflater = LayoutInflater.from(activity)
        val mView = mInflater.inflate(R.layout.dialog_specified_city, null)
        val mBuilder = AlertDialog.Builder(activity).setView(mView)

        city = arguments?.getString("city")
        countryCode = arguments?.getString("country_code")
        val country = arguments?.getString("country")

        val cityText = mView.findViewById<TextView>(R.id.city)
        // Shown as "country, city", e.g. "Russia" and "Kazan" give "Russia, Kazan"; a missing
        // argument is formatted as "null".
        cityText.text = String.format("%s, %s", country, city)

        mView.findViewById<View>(R.id.no_button).setOnClickListener(this)
        mView.findViewById<View>(R.id.yes_button).setOnClickListener(this)

        val dialog = mBuilder.create()
        dialog.setCanceledOnTouchOutside(true)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.setBackgroundDrawableResource(R.drawable.background_rounded_corners_dialog)
        return dialog
    }

    override fun onClick(v: View) {
        if (v.id == R.id.no_button) dismiss()
        if (v.id == R.id.yes_button) {
            // Both "city" and "country_code" arguments are required here; the !! throws if either
            // was absent. The last callback, on failure, only dismisses the dialog.
            viewModel.executeQuery(RepositoryImpl.getInstance().apiCheckCity(city!!, countryCode!!),
                    {
                        // A count of zero means the server knows no such city, so the search step
                        // is skipped.
                        if (it.data.count > 0) {
                            loadCityModel();
                        } else {
                            showError()
                        }
                    }, { dismissAllowingStateLoss() })
        }
    }

    private fun loadCityModel() {
        viewModel.executeQuery(RepositoryImpl.getInstance().apiSearchCity(SearchCityRequest(city!!, countryCode!!)),
                {
                    if (it.data.isNotEmpty()) {
                        // Only the first search result is used; any further matches are ignored.
                        val city: City = it.data[0]
                        // The repository is updated before the parent check, so the city is stored
                        // even when no parent fragment receives the result.
                        RepositoryImpl.getInstance().setCity(city)
                        val intent = Intent()
                        intent.putExtra("city", city)
                        intent.putExtra("country_code", countryCode)
                        // Without a parent fragment the result has nowhere to go, and this branch
                        // returns without dismissing.
                        if (parentFragment == null) return@executeQuery
                        parentFragment?.onActivityResult(CITY_CODE, Activity.RESULT_OK, intent)
                        dismissAllowingStateLoss()
                    } else showError()
                }, { dismissAllowingStateLoss() })
    }

    private fun showError() {
        NoCityDialog().show(context.supportFragmentManager, "NoCityDialog")
    }

    /**
     * The code is ignored and the call goes to the no-argument closeDialog.
     */
    override fun closeDialog(code: Int) = closeDialog()

    companion object {
        const val CITY_CODE = 3123123
    }
}
