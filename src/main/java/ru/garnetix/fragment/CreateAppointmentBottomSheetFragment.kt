/*
 * Bottom sheet offering three ways to start an appointment: by services, by specialists or by
 * group services. It reports the choice to a listener and then closes. If the Company passed under
 * "beauty_shop" has no titles, it first fetches full company data by id over HTTP and decodes it
 * with CompanyDeserializer, then runs setup. Otherwise setup runs at once. The listener is
 * assigned from outside after creation and cleared on dismiss.
 */
package ru.garnetix.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.GsonBuilder

import okhttp3.FormBody
import okhttp3.RequestBody

import org.json.JSONObject

import ru.garnetix.Garnetix
import ru.garnetix.R
import ru.garnetix.http.OkHttpQuery
import ru.garnetix.http.Queries
import ru.garnetix.http.json.JSON
import ru.garnetix.listener.HttpResponseListener
import ru.garnetix.migration.data.network.deserializer.CompanyDeserializer
import ru.garnetix.migration.entity.Company

class CreateAppointmentBottomSheetFragment: BottomSheetDialogFragment(), View.OnClickListener {

    var company: Company? = null
    var listener: AppointmentWaysSelectedListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_bottom_create_appointment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (view.parent as View).setBackgroundColor(Garnetix.getClr(android.R.color.transparent))
        view.setBackgroundColor(Garnetix.getClr(android.R.color.transparent))
        company = arguments?.getParcelable("beauty_shop")

        // A null company also has null titles, so it takes the fetch path too.
        if (company?.titles == null)
            execute()
        else setup()

    }

    private fun setup() {
        // Labels are filled only when titles are present; otherwise the layout's own text stays.
        company?.titles?.let {
            requireView().findViewById<TextView>(R.id.services).text = company?.titles?.services
            requireView().findViewById<TextView>(R.id.specialists).text = company?.titles?.resources
            requireView().findViewById<TextView>(R.id.groupServices).text = company?.titles?.getGroups()
        }
        // The group option shows only when the company enables group services. Otherwise the
        // option and its separator are both hidden.
        if (company?.isGroupServiceEnabled() == true) {
            requireView().findViewById<View>(R.id.groupServicesSeparator).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.groupServicesSeparator).visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.groupServices).visibility = View.GONE
            requireView().findViewById<View>(R.id.groupServicesSeparator).visibility = View.GONE
        }

        // For a company that is a master, the specialists option is hidden.
        if (company?.isMaster() == true) {
            requireView().findViewById<TextView>(R.id.specialists).visibility = View.GONE
        }

        // Click handlers are attached only in setup, so taps do nothing until the fetched data
        // arrives.
        requireView().findViewById<TextView>(R.id.cancel).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.services).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.specialists).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.groupServices).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Matches the clicked view against each option. Cancel matches none, so it only dismisses.
        when {
            v == requireView().findViewById<TextView>(R.id.services) -> {
                listener?.onServicesWaySelected()
            }
            v == requireView().findViewById<TextView>(R.id.specialists) -> {
                listener?.onSpecialistsWaySelected()
            }
            v == requireView().findViewById<TextView>(R.id.groupServices) -> {
                listener?.onGroupServicesWaySelected()
            }
        }
        dismiss()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Dropping the listener here means no callback can reach the caller once the sheet is
        // gone.
        listener = null

    }

    interface AppointmentWaysSelectedListener {
        fun onServicesWaySelected()
        fun onSpecialistsWaySelected()
        fun onGroupServicesWaySelected()
    }

    private fun execute() {
        OkHttpQuery(Queries.companyData(),
                createCompanyListener(),
                createPost(),
                view).execute()
    }

    private fun createPost(): RequestBody {
        val postBuilder = FormBody.Builder()
        // A null company or id becomes the text "null", since Kotlin's toString on null returns
        // that.
        postBuilder.add("company_id", company?.id.toString())
        return postBuilder.build()
    }

    private fun createCompanyListener(): HttpResponseListener {
        return object : HttpResponseListener {
            override fun onAnswerReceived(jsonObject: JSONObject) {
                // The answer can arrive after the fragment is detached. setup calls requireView,
                // which would throw in that case.
                if (!isAdded) return
                // Only the "data" object of the response is decoded into the Company.
                val json = JSON(jsonObject.getJSONObject("data"))
                company = GsonBuilder()
                        .registerTypeAdapter(Company::class.java, CompanyDeserializer())
                        .create()
                        .fromJson(json.toString(), Company::class.java)

                // The fetched company always has vip set to false.
                company?.vip = false

                setup()
            }

            /**
             * On error only a toast is shown. The sheet stays open with its default labels and no
             * click handlers.
             */
            override fun onError(error: String, code: Int) {
                Garnetix.showToast(error)
            }
        }
    }

    companion object {

        @JvmStatic
        fun newInstance(company: Company?): CreateAppointmentBottomSheetFragment {
            val fragment = CreateAppointmentBottomSheetFragment()
            val bundle = Bundle()
            bundle.putParcelable("beauty_shop", company)
            fragment.arguments = bundle
            return fragment
        }
    }
}
