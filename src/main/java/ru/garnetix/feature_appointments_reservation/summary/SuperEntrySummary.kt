/*
 * Shows the final summary of one or more booking entries, then sends a confirmation, sends a move
 * request or opens a payment page. onCreate reads a BookingSummaryPayload from the arguments and
 * gives both adapters the reservation data, currency and price overrides before any view exists.
 * onViewCreated picks one adapter from the first entry's mode and fills checkBoxes with the
 * agreement boxes that must be ticked. updateAcquiringButtons reads that list to show and enable
 * the confirm or pay button. Network calls go through viewModel.launchRequest with
 * SummaryRequestCallback instances, and screen results arrive through two fragment result
 * listeners.
 */
package ru.garnetix.feature_appointments_reservation.summary

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.cardview.widget.CardView
import androidx.core.view.ViewCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import kotlinx.coroutines.launch

import ru.garnetix.common.App
import ru.garnetix.common.core.BaseActivity
import ru.garnetix.common.core.BaseAppFragment
import ru.garnetix.common.data.DataRepository
import ru.garnetix.common.data.icookie.MetricaRepository
import ru.garnetix.common.data.icookie.entity.metricaRequest
import ru.garnetix.common.entity.Company
import ru.garnetix.common.entity.Image
import ru.garnetix.common.entity.Master
import ru.garnetix.common.entity.MultiEntry
import ru.garnetix.common.entity.Promocode
import ru.garnetix.common.entity.Worker
import ru.garnetix.common.entity.retrofit.request.MoveAppointmentRequest
import ru.garnetix.common.entity.retrofit.request.RemovePromocodeRequest
import ru.garnetix.common.entity.retrofit.request.ReservationConfirmRequest
import ru.garnetix.common.entity.retrofit.response.ReservationResponse
import ru.garnetix.feature_appointments_reservation.R
import ru.garnetix.feature_appointments_reservation.booking.BookingSummaryPayload
import ru.garnetix.feature_appointments_reservation.contract.BookingFlowMode
import ru.garnetix.feature_appointments_reservation.prepayment.PaymentFragment

import unnamed.Analytics
import unnamed.ApiViewModel
import unnamed.BookingFlowResult
import unnamed.BookingFlowResultBundle
import unnamed.BundleUtils
import unnamed.FragmentSuperEntrySummaryBinding
import unnamed.GroupEntrySummaryAdapter
import unnamed.ImageLoadOptions
import unnamed.ParcelableArgs
import unnamed.SingleEntrySummaryAdapter
import unnamed.SummaryCheckedListener
import unnamed.SummaryClickListener
import unnamed.SummaryLinkSpan
import unnamed.SummaryRequestCallback
import unnamed.SummaryResultListener
import unnamed.ViewFinder
import unnamed.ViewInsetsListener

/**
 * Бронирование: подтверждение записи и ветка переноса ([isMoveMode]).
 */
class SuperEntrySummary : BaseAppFragment() {
    /**
     * Lazy and scoped to this fragment, so it is created on first access and kept by
     * ViewModelProvider across configuration changes for as long as the fragment lives.
     */
    override val viewModel: ApiViewModel by lazy { ViewModelProvider(this)[ApiViewModel::class.java] }

    /**
     * Assigned only in onCreate. The company, workers and reservationData getters read it, so
     * touching them earlier throws UninitializedPropertyAccessException.
     */
    lateinit var summaryPayload: BookingSummaryPayload
    /**
     * entryIndex and groupIndex are only read here, in onActivityResult, where they choose which
     * entry's comment to replace, so they must be set before that result comes back.
     */
    var entryIndex: Int = 0
    var groupIndex: Int = 0
    /**
     * Null means no code is applied. setupPromocode uses this to show either the applied-code
     * layout or the add button.
     */
    var promocode: Promocode? = null
    /**
     * Set in onViewCreated from the first entry's mode. It decides which adapter is attached and
     * which one onActivityResult refreshes.
     */
    var isGroupMode = false
    var multiEntries: ArrayList<MultiEntry> = arrayListOf()

    /**
     * Both adapters are lazy, so onCreate can configure them before the RecyclerView exists.
     */
    val groupAdapter by lazy { GroupEntrySummaryAdapter(this) }

    val singleAdapter by lazy { SingleEntrySummaryAdapter(this) }
    /**
     * Holds the checkboxes whose ticks gate the action buttons. It is rebuilt on every
     * onViewCreated.
     */
    val checkBoxes = arrayListOf<CheckBox>()

    /**
     * Null until onCreateView finds every required view, and null again after onDestroyView, which
     * is why every access goes through ?.
     */
    var binding: FragmentSuperEntrySummaryBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Analytics.logScreen(this, "Подтверждение записи")
        // Throws IllegalArgumentException with the given message when the arguments are missing or
        // hold no payload under that key.
        summaryPayload =
            requireNotNull(arguments?.let {
                ParcelableArgs.getParcelable(it, BookingSummaryPayload::class.java, "booking_summary_payload") as BookingSummaryPayload?
            }) {
                "Booking summary payload is required"
            }
        multiEntries = summaryPayload.entries
        groupAdapter.reservationData = reservationData
        groupAdapter.currency = company.currency
        // Maps serviceId to price. If a serviceId appears twice, associate keeps the later price:
        // overrides (5, 100) and (5, 120) give {5=120}.
        groupAdapter.priceOverrides = summaryPayload.priceOverrides
            .associate { override -> override.serviceId to override.price }
        singleAdapter.reservationData = reservationData
        singleAdapter.currency = company.currency
        // The single adapter reuses the map built for the group adapter, so both price entries the
        // same way.
        singleAdapter.priceOverrides = groupAdapter.priceOverrides
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_super_entry_summary, container, false)
        // Always holds the ID being looked up at the current step. When a lookup fails, the throw
        // below reports exactly that view.
        var missingId = 2131361926
        // Any `?: return@bind` leaves this labelled block and falls through to the throw. Only a
        // run that finds every view reaches `return root`.
        run bind@{
            val addressText = ViewFinder.findChildViewById(view, missingId) as TextView? ?: return@bind
            missingId = 2131361965
            val actionButton = ViewFinder.findChildViewById(view, missingId) as TextView? ?: return@bind
            missingId = 2131361967
            val removePromocodeIcon = ViewFinder.findChildViewById(view, missingId) as ImageView? ?: return@bind
            missingId = 2131361968
            val promocodeChangeButton = ViewFinder.findChildViewById(view, missingId) as TextView? ?: return@bind
            missingId = 2131361983
            val detailsCard = ViewFinder.findChildViewById(view, missingId) as CardView? ?: return@bind
            missingId = 2131361988
            val addPromocodeButton = ViewFinder.findChildViewById(view, missingId) as TextView? ?: return@bind
            missingId = 2131362066
            val conditionsCheckBox = ViewFinder.findChildViewById(view, missingId) as CheckBox? ?: return@bind
            missingId = 2131362067
            val adsMailingCheckBox = ViewFinder.findChildViewById(view, missingId) as CheckBox? ?: return@bind
            missingId = 2131362068
            val personalDataCheckBox = ViewFinder.findChildViewById(view, missingId) as CheckBox? ?: return@bind
            missingId = 2131362069
            val personalDataLayout = ViewFinder.findChildViewById(view, missingId) as LinearLayout? ?: return@bind
            missingId = 2131362133
            val companyName = ViewFinder.findChildViewById(view, missingId) as TextView? ?: return@bind
            missingId = 2131362552
            val bottomContainer = ViewFinder.findChildViewById(view, missingId) as LinearLayoutCompat? ?: return@bind
            missingId = 2131362553
            val promocodeLayout = ViewFinder.findChildViewById(view, missingId) as LinearLayout? ?: return@bind
            missingId = 2131362563
            val companyImage = ViewFinder.findChildViewById(view, missingId) as ImageView? ?: return@bind
            // Required by the layout, but not kept in the binding
            missingId = 2131362564
            ViewFinder.findChildViewById(view, missingId) as CardView? ?: return@bind
            missingId = 2131362650
            val recyclerView = ViewFinder.findChildViewById(view, missingId) as RecyclerView? ?: return@bind
            missingId = 2131362786
            val payButton = ViewFinder.findChildViewById(view, missingId) as TextView? ?: return@bind
            missingId = 2131362835
            val confirmButton = ViewFinder.findChildViewById(view, missingId) as TextView? ?: return@bind
            missingId = 2131363039
            val privacyPolicyText = ViewFinder.findChildViewById(view, missingId) as TextView? ?: return@bind
            missingId = 2131363166
            val promocodeCode = ViewFinder.findChildViewById(view, missingId) as TextView? ?: return@bind
            // The layout root must be a RelativeLayout, otherwise this cast throws
            // ClassCastException.
            val root = view as RelativeLayout
            binding = FragmentSuperEntrySummaryBinding(
                root,
                addressText, actionButton, removePromocodeIcon, promocodeChangeButton, detailsCard,
                addPromocodeButton, conditionsCheckBox, adsMailingCheckBox, personalDataCheckBox,
                personalDataLayout, companyName, bottomContainer, promocodeLayout, companyImage,
                recyclerView, payButton, confirmButton, privacyPolicyText, promocodeCode
            )
            return root
        }
        // Reached only when a lookup returned null. getResourceName turns the numeric ID into a
        // readable resource name for the message.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the destroyed view hierarchy. Any later binding?. call in this fragment becomes
        // a no-op instead of touching detached views.
        binding = null
    }

    override fun onResume() {
        // Runs on every resume, so the title is restored when the user returns from the payment or
        // promocode screens.
        super.onResume()
        (activity as BaseActivity?)?.setToolbarTitle(R.string.title_super_summary)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // onViewCreated runs again whenever the view is recreated. Without clearing, checkboxes
        // from the old view would stay in the gate and could never be ticked.
        checkBoxes.clear()
        // An agreement box joins the gate only when its required flag equals the string "1". Any
        // other value leaves the box optional.
        reservationData.agreements?.let {
            it.adsMailing?.let { ads ->
                if (ads.required == "1") binding?.let { b -> checkBoxes.add(b.adsMailingCheckBox) }
            }
            it.personalData?.let { pd ->
                if (pd.required == "1") binding?.let { b -> checkBoxes.add(b.personalDataCheckBox) }
            }
        }
        // Registered on the activity's fragment manager with this fragment as lifecycle owner, so
        // each listener is removed with the fragment. The keys must match the ones the promocode
        // and payment screens send.
        requireActivity().supportFragmentManager.setFragmentResultListener("PROMOCODE_SIGNAL", this, SummaryResultListener(this, 0))
        requireActivity().supportFragmentManager.setFragmentResultListener("booking_payment_result", this, SummaryResultListener(this, 1))
        // Needs at least one entry, otherwise this throws IndexOutOfBoundsException. Only the
        // first entry's mode decides the layout for the whole list.
        multiEntries[0].apply { isGroupMode = mode == 1 }
        // The company image is requested only when an images object exists.
        if (company.images != null) {
            val imgUrl = company.images?.big ?: ""
            binding?.companyImage?.let { il ->
                Glide.with(il)
                    .k(ImageLoadOptions.create())
                    .load(imgUrl)
                    .into(il)
            }
        }
        binding?.companyName?.text = company.name
        // The presence of the address decides visibility, but the shown text comes from
        // addressString.
        if (company.address != null) {
            binding?.addressText?.text = company.addressString
        } else binding?.addressText?.visibility = View.GONE

        // Group mode shows the whole entry list, while single mode shows only the first entry.
        if (isGroupMode) {
            groupAdapter.entries = multiEntries
            groupAdapter.notifyDataSetChanged()
            groupAdapter.workers = workers
            groupAdapter.notifyDataSetChanged()
            binding?.recyclerView?.adapter = groupAdapter
        } else {
            singleAdapter.multiEntry = multiEntries[0]
            singleAdapter.notifyDataSetChanged()
            singleAdapter.workers = workers
            singleAdapter.notifyDataSetChanged()
            binding?.recyclerView?.adapter = singleAdapter
        }

        // A payment URL takes priority over move mode when choosing the label. A moved booking
        // that needs payment still shows the ds_next text.
        if (reservationData.acquiringV2 != null) {
            binding?.actionButton?.text = App.string(R.string.ds_next)
        } else if (isMoveMode()) {
            binding?.actionButton?.setText(R.string.ds_entry_apply)
        } else {
            binding?.actionButton?.setText(R.string.ds_entry_apply_confirm)
        }

        // The conditions box is shown, and added to the gate, only when conditions text is
        // present. It joins after any required agreement boxes.
        if (reservationData.conditions.isNullOrEmpty()) {
            binding?.conditionsCheckBox?.visibility = View.GONE
        } else {
            binding?.conditionsCheckBox?.visibility = View.VISIBLE
            binding?.let { checkBoxes.add(it.conditionsCheckBox) }
        }
        // Both calls come after checkBoxes is complete, so the promocode handlers are attached and
        // the button state reflects the full gate.
        setupPromocode()
        updateAcquiringButtons()
        if (reservationData.agreements?.personalData != null) {
            val withText = (activity as BaseActivity?)?.getString(R.string.ds_with)
            val policyText = (activity as BaseActivity?)?.getString(R.string.ds_privacy_policy) ?: ""
            // The link span covers only the policy text after the separating space. For example,
            // if withText has 2 characters and policyText has 14, startIndex is 3 and endIndex is
            // 17.
            val ss = SpannableString("$withText $policyText")
            val startIndex = (withText?.length ?: 0) + 1
            val endIndex = policyText.length + startIndex
            ss.setSpan(SummaryLinkSpan(this), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            binding?.privacyPolicyText?.let {
                it.text = ss
                // LinkMovementMethod makes the span clickable, and the transparent highlight hides
                // the tap highlight.
                it.movementMethod = LinkMovementMethod.getInstance()
                it.highlightColor = Color.TRANSPARENT
            }
            binding?.personalDataLayout?.visibility = View.VISIBLE
        } else {
            binding?.personalDataLayout?.visibility = View.GONE
        }

        binding?.adsMailingCheckBox?.let {
            if (reservationData.agreements?.adsMailing != null) {
                it.visibility = View.VISIBLE
                // The box label comes from the server's agreement title, falling back to an empty
                // label when the title is null.
                it.text = reservationData.agreements?.adsMailing?.title ?: ""
            } else {
                it.visibility = View.GONE
            }
        }
        // Each box gets its own listener instance, told apart by the integer argument.
        binding?.personalDataCheckBox?.setOnCheckedChangeListener(SummaryCheckedListener(this, 0))
        binding?.adsMailingCheckBox?.setOnCheckedChangeListener(SummaryCheckedListener(this, 1))
        binding?.conditionsCheckBox?.setOnCheckedChangeListener(SummaryCheckedListener(this, 2))

        binding?.detailsCard?.setOnClickListener(SummaryClickListener(this, 2))

        binding?.confirmButton?.visibility = if (reservationData.acquiringV2 == null) View.VISIBLE else View.GONE
        binding?.payButton?.visibility = if (reservationData.acquiringV2 == null) View.GONE else View.VISIBLE

        binding?.confirmButton?.setOnClickListener(SummaryClickListener(this, 3))
        binding?.payButton?.setOnClickListener(SummaryClickListener(this, 4))

        // The bottom button container is given a window-insets listener created with the value 20.
        binding?.bottomContainer?.let { ViewCompat.setOnApplyWindowInsetsListener(it, ViewInsetsListener(20)) }
    }

    fun updateAcquiringButtons() {
        // ok is true when nothing gates the buttons or every gated box is ticked. With two gated
        // boxes and one ticked, ok is false.
        val ok = checkBoxes.isEmpty() || checkBoxes.all { it.isChecked }

        // actionButton is visible only while at least one gated checkbox exists.
        binding?.actionButton?.visibility = if (checkBoxes.isNotEmpty()) View.VISIBLE else View.GONE

        // When ok, the button uses the default drawable with white text. Otherwise it uses the
        // secondary background colour with primary text.
        if (ok) {
            binding?.actionButton?.background = App.drawable(R.drawable.button_default)
            binding?.actionButton?.setTextColor(App.color(R.color.white100))
        } else {
            binding?.actionButton?.setBackgroundColor(App.color(R.color.secondary))
            binding?.actionButton?.setTextColor(App.color(R.color.primary))
        }

        // This branch reads reservationData.acquiringV2, as onViewCreated does.
        if (reservationData.acquiringV2 != null) {
            binding?.payButton?.visibility = if (checkBoxes.isEmpty() || ok) View.VISIBLE else View.GONE
            binding?.confirmButton?.visibility = View.GONE
        } else {
            binding?.confirmButton?.visibility = if (checkBoxes.isEmpty() || ok) View.VISIBLE else View.GONE
            binding?.payButton?.visibility = View.GONE
            if (isMoveMode()) {
                binding?.confirmButton?.setText(R.string.ds_entry_apply)
            } else {
                binding?.confirmButton?.setText(R.string.ds_entry_apply_confirm)
            }
        }

        // Enabled state follows the same condition as visibility, so a hidden button is also
        // disabled.
        binding?.confirmButton?.isEnabled = checkBoxes.isEmpty() || ok
        binding?.payButton?.isEnabled = checkBoxes.isEmpty() || ok
    }

    /**
     * These getters read summaryPayload on each access rather than caching, and they work only
     * after onCreate.
     */
    val company: Company get() = summaryPayload.company
    val workers: ArrayList<Worker> get() = summaryPayload.workers
    val reservationData: ReservationResponse.Data get() = summaryPayload.reservationData
    fun isMoveMode(): Boolean = summaryPayload.mode == BookingFlowMode.MOVE

    fun setupPromocode() {
        // The applied-code layout and the add button are mutually exclusive, based on whether
        // promocode is set.
        binding?.promocodeLayout?.visibility = if (promocode != null) View.VISIBLE else View.GONE
        binding?.addPromocodeButton?.visibility = if (promocode == null) View.VISIBLE else View.GONE
        promocode?.let { p ->
            binding?.promocodeCode?.text = p.code?.uppercase()
        }
        binding?.addPromocodeButton?.setOnClickListener(SummaryClickListener(this, 0))
        // The removal request sends the ID of every entry across all groups. Two groups holding 2
        // and 1 entries give a list of three IDs.
        binding?.removePromocodeIcon?.setOnClickListener {
            viewModel.launchRequest(
                {
                    viewModel.repository.removePromocode(
                        RemovePromocodeRequest(multiEntries.flatMap { it.entries }.map { it.id })
                    )
                },
                SummaryRequestCallback(this, 3),
                SummaryRequestCallback(this, 4)
            )
        }
        binding?.promocodeChangeButton?.setOnClickListener(SummaryClickListener(this, 1))
    }

    fun createRecordApiCall() {
        // Progress is shown before the request is built, and the two callbacks passed to
        // launchRequest handle what comes back.
        showProgress()
        // A key is added only when the reservation offers that agreement. LinkedHashMap keeps
        // personal_data before ads_mailing. A null binding counts as not ticked.
        val agreements = LinkedHashMap<String, Boolean>()
        reservationData.agreements?.personalData?.let {
            agreements["personal_data"] = binding?.personalDataCheckBox?.isChecked ?: false
        }
        reservationData.agreements?.adsMailing?.let {
            agreements["ads_mailing"] = binding?.adsMailingCheckBox?.isChecked ?: false
        }
        viewModel.launchRequest({
            viewModel.repository.confirmReservation(
                ReservationConfirmRequest(
                    multiEntries,
                    company.id,
                    agreements
                ), 3
            )
        }, SummaryRequestCallback(this, 1), SummaryRequestCallback(this, 2))
    }

    fun trackMetricsGoal(goalId: String, orderId: String) {
        // Launched in viewModelScope, so the send is not tied to the fragment's view and is
        // cancelled only when the ViewModel is cleared.
        viewModel.viewModelScope.launch {
            val shopId = company.yaMetricaSystemId?.toString().orEmpty()
            val request = metricaRequest(uid = company.id.toString(), goal = goalId)
            MetricaRepository.sendMetrica("booking", shopId, request)
        }
    }

    /**
     * The company parameter shadows the property, so the URL uses the argument's ID rather than
     * summaryPayload.company.
     */
    fun updateAgreementsState(company: Company) {
        // Throws IllegalArgumentException when there is no payment URL, so this path is valid only
        // when acquiringV2 is set.
        val redirectUrl = requireNotNull(reservationData.acquiringV2) { "Booking payment URI is required" }
        val builder = Uri.parse(redirectUrl).buildUpon().apply {
            // Only records with a non-zero id are sent. For example, 2 sources and 1 copy fill
            // records[0]..records[2], and a two-item record list then fills records[3] and
            // records[4].
            val sources = multiEntries.flatMap { it.sources }.filter { it.id != 0L }
            val copies = multiEntries.flatMap { it.copies }.filter { it.id != 0L }
            (sources + copies).forEachIndexed { index, s ->
                appendQueryParameter("records[$index]", s.id.toString())
            }

            appendQueryParameter("company", company.id.toString())
            // The user token and the theme go into the query string so the payment page can be
            // opened for this user and theme.
            appendQueryParameter("token", DataRepository.getInstance().preferences.getToken())
            // appendQueryParameter appends and never replaces. These indexes continue after the
            // source and copy records, so no records key appears twice in the URL.
            reservationData.record?.forEachIndexed { i, it ->
                appendQueryParameter("records[${sources.size + copies.size + i}]", it.toString())
            }
            // Both agreement flags are always sent. An unticked box or a null binding gives "0".
            appendQueryParameter("agreements[personal_data][is_active]", if (binding?.personalDataCheckBox?.isChecked == true) "1" else "0")
            appendQueryParameter("agreements[ads_mailing][is_active]", if (binding?.adsMailingCheckBox?.isChecked == true) "1" else "0")

            appendQueryParameter("theme", if (DataRepository.getInstance().preferences.isDarkTheme()) "dark" else "light")
        }

        // The prepaid goal is sent before the payment screen opens.
        trackMetricsGoal("ym_garnetix_booking-prepaid", "booking")
        (activity as BaseActivity?)?.run {
            openFragment(PaymentFragment().apply {
                // The complete URL string is passed to PaymentFragment in a bundle under
                // ARGUMENT_URL.
                this.w0(BundleUtils.stringBundle("ARGUMENT_URL", builder.build().toString()))
            })
        }
    }

    fun moveRecordApiCall() {
        // Throws before progress is shown when a move is requested without a move context.
        val moveContext = requireNotNull(summaryPayload.moveContext) {
            "Move booking summary requires move context"
        }
        // Built the same way as in createRecordApiCall, so the server receives only the agreements
        // this reservation offers.
        val agreements = LinkedHashMap<String, Boolean>()
        reservationData.agreements?.personalData?.let {
            agreements["personal_data"] = binding?.personalDataCheckBox?.isChecked ?: false
        }
        reservationData.agreements?.adsMailing?.let {
            agreements["ads_mailing"] = binding?.adsMailingCheckBox?.isChecked ?: false
        }
        // Unlike createRecordApiCall, progress starts after the request inputs are prepared.
        showProgress()
        viewModel.launchRequest({
            viewModel.repository.moveAppointment(
                MoveAppointmentRequest(
                    moveContext.recordId,
                    moveContext.companyId,
                    moveContext.date,
                    moveContext.time,
                    moveContext.workerId,
                    agreements
                )
            )
        }, SummaryRequestCallback(this, 5), SummaryRequestCallback(this, 0))
    }

    fun submitBooking() {
        Analytics.logEvent(
            "booking.create",
            "source" to if (summaryPayload.mode == BookingFlowMode.RETRY) "my_notes" else null,
            "profile_id" to company.id
        )
        Analytics.logEvent(if (summaryPayload.mode == BookingFlowMode.RETRY) "booking_repeat" else "booking_create")
        // apply returns the same entry object, so the entries inside multiEntries are changed in
        // place, and the result list shares them.
        val result = multiEntries.flatMap { it.entries }.mapTo(ArrayList()) { entry ->
            entry.apply {
                company = this@SuperEntrySummary.company
                // An entry whose workerId matches no worker is reset to worker ID 0, with a null
                // name and image and a Master built from zeros.
                val worker = workers.firstOrNull { it.id == entry.workerId }
                workerImage = worker?.image
                workerId = worker?.id ?: 0
                workerName = worker?.username
                master = Master(
                    worker?.id ?: 0,
                    worker?.username,
                    Image(
                        worker?.imageId?.toLong() ?: 0L,
                        worker?.imageId ?: 0,
                        worker?.image
                    )
                )

                currency = this@SuperEntrySummary.company.currency
            }
        }
        val flowResult = BookingFlowResult(
            result,
            workers,
            ArrayList(reservationData.warnings.orEmpty()),
            company,
            reservationData.flocktory,
            summaryPayload.mode == BookingFlowMode.RETRY
        )
        G().e0(BookingFlowResultBundle.toBundle(flowResult), "booking_flow_result")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Ignores any other request code and results that carry no data.
        if (requestCode != 21312 || data == null) {
            return
        }
        val description = data?.getStringExtra("description")
        // getEntryAt may return null. In that case no comment changes, but the adapter is still
        // refreshed.
        val entry = multiEntries[groupIndex].getEntryAt(entryIndex)
        // The comment is replaced by the description extra, which is null when the extra is
        // missing.
        entry?.comment = description
        if (isGroupMode)
            groupAdapter.notifyDataSetChanged()
        else
            singleAdapter.notifyDataSetChanged()
    }

}
