/*
 * Confirms a city choice: it reads city, country_code and country from the bundle g, shows them as
 * "country, city", and offers two actions. tv_specify calls E0(false, false). tv_save saves the
 * city through the RequestViewModel, which getRequestViewModel also exposes to BaseAlertDialog,
 * and calls E0(false, false) only on success.
 */
package ru.garnetix.feature_city.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider

import ru.garnetix.common.core.BaseAlertDialog
import ru.garnetix.common.data.DataRepository
import ru.garnetix.common.entity.retrofit.request.SearchCityRequest
import ru.garnetix.feature_city.R

import unnamed.RequestViewModel

class SpecifyCityDialog : BaseAlertDialog(), View.OnClickListener {

    /**
     * Kept in fields because onClick and loadCityModel read them later; both must be non-null by
     * then, or the !! operators throw NullPointerException.
     */
    private var city: String? = null
    private var countryCode: String? = null
    private val viewModel: RequestViewModel by lazy {
        ViewModelProvider(this)[RequestViewModel::class.java]
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialogView = LayoutInflater.from(B())
                .inflate(
                        R.layout.dialog_specify_city,
                        null)
        val builder = AlertDialog.Builder(B()).setView(dialogView)
        city = g?.getString("city")
        countryCode = g?.getString("country_code")
        val country = g?.getString("country")

        // String.format renders a missing value as the text null; for example, a country of A with
        // no city gives "A, null".
        dialogView.findViewById<TextView>(R.id.tv_country_and_city).text =
                String.format("%s, %s", country, city)

        dialogView.findViewById<View>(R.id.tv_specify).setOnClickListener(this)
        dialogView.findViewById<View>(R.id.tv_save).setOnClickListener(this)

        return builder.create().apply {
            setCanceledOnTouchOutside(true)
            window?.setBackgroundDrawable(ColorDrawable(0))
            window?.setBackgroundDrawableResource(R.drawable.rounded_corners_white_fp)
        }
    }

    override fun getRequestViewModel(): RequestViewModel = viewModel


    override fun onClick(v: View) {
        if (v.id == R.id.tv_specify) {
            E0(false, false)
        }
        if (v.id == R.id.tv_save) {
            // The three lambdas are the request, the success handler and the failure handler.
            // Failures are ignored, so the dialog stays open.
            viewModel.execute(
                    { DataRepository.getInstance().saveCity(city!!, countryCode!!) },
                    { success ->
                        E0(false, false)
                    },
                    { _ -> }
            )
        }
    }

    /**
     * Returns a suspend lambda rather than a result; the search request runs only when that lambda
     * is invoked.
     */
    private fun loadCityModel() = suspend {
        DataRepository.getInstance().searchCity(SearchCityRequest(
            city!!,
            countryCode!!
        ))
    }

}
