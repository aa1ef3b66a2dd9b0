/*
 * Confirmation screen shown after a certificate payment succeeds: it reads the recipient e-mail
 * and company from its arguments, shows the e-mail in bold after a fixed prefix, and its Ready
 * button calls the parent's clearBackStack. newInstance writes the argument keys that onCreate
 * reads, so the two must change together; the view binding exists only between onCreateView and
 * onDestroyView.
 */
package ru.garnetix.legacy.fragment.certificates.payment

import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import ru.garnetix.common.Garnetix
import ru.garnetix.common.base.BlankViewModel
import ru.garnetix.common.core.BaseAppFragment
import ru.garnetix.common.entity.Company
import ru.garnetix.legacy.R
import ru.garnetix.legacy.databinding.FragmentSuccessfulCertificatePaymentBinding

class CertificateSuccessPayment : BaseAppFragment() {

    /**
     * Created on first access through viewModel and scoped to this fragment by
     * ViewModelProvider(this).
     */
    private val lazyViewModel: BlankViewModel by lazy {
        ViewModelProvider(this).get(BlankViewModel::class.java)
    }

    override val viewModel: BlankViewModel get()
            = lazyViewModel

    private var email: String? = null

    private var company: Company? = null

    private var binding: FragmentSuccessfulCertificatePaymentBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)

        // The keys "email" and "beauty_shop" must match the ones newInstance puts into the bundle;
        // a missing key leaves the field null.
        email = arguments?.getString("email")
        company = arguments?.getParcelable("beauty_shop")
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        binding = FragmentSuccessfulCertificatePaymentBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onResume() {
        super.onResume()
        context?.setCurrentTitle(Garnetix.getStr(R.string.confirmation))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setListeners()
        // showContent runs after onCreateView has set binding and after onCreate has read email,
        // so both are ready here.
        showContent()
    }

    private fun setListeners() {
        binding?.btnReady?.setOnClickListener {
            parent?.clearBackStack()
        }
    }

    private fun showContent() {
        val textPaymentEmail: String = Garnetix.getStr(R.string.text_certificate_email)

        // The prefix and e-mail are joined with no separator, so the bold range starts at exactly
        // the prefix length: a 10-character prefix and a 13-character e-mail give bold characters
        // 10 to 23.
        val spannable = SpannableStringBuilder(
                "$textPaymentEmail$email"
        )

        // The e-mail part is shown in bold
        spannable.setSpan(
                StyleSpan(Typeface.BOLD),
                textPaymentEmail.length,
                "$textPaymentEmail$email".length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        binding?.tvPaymentEmail?.text = spannable
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here stops the fragment from holding the old view; later binding?.
        // calls then do nothing.
        binding = null
    }

    companion object {
        fun newInstance(
                company: Company,
                email: String?
        ): CertificateSuccessPayment {
            val arguments: Bundle = Bundle()
            arguments.putString("email", email)
            arguments.putParcelable("beauty_shop", company)

            val fragment: CertificateSuccessPayment = CertificateSuccessPayment()
            fragment.arguments = arguments
            return fragment
        }
    }
}
