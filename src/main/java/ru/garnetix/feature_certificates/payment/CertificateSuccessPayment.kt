/*
 * Shows the closing screen after a certificate purchase, with a message that ends in the
 * recipient's email set in bold. newInstance packs the email and a company into the arguments
 * bundle, and onCreate reads the email back into a field before onViewCreated builds the text. The
 * view binding exists only between onCreateView and onDestroyView. Tapping the title pops the back
 * stack.
 */
package ru.garnetix.feature_certificates.payment

import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ru.garnetix.common.App
import ru.garnetix.common.core.BaseActivity
import ru.garnetix.common.core.BaseAppFragment
import ru.garnetix.common.core.BasePresenter
import ru.garnetix.common.entity.Company
import ru.garnetix.feature_certificates.R
import unnamed.CertificateSuccessPaymentBinding
import unnamed.CertificateSuccessPaymentPresenter
import unnamed.setSize

/**
 * Фрагмент, который показывается после успешной покупки сертификата
 * - Показывает финальное сообщение с адресом, на который отправлен сертификат.
 */
class CertificateSuccessPayment : BaseAppFragment() {

    /**
     * Cleared in onDestroyView, so every view access goes through ?. and does nothing once the
     * view is gone.
     */
    private var binding: CertificateSuccessPaymentBinding? = null
    /**
     * Filled in onCreate from the "email" argument, which runs before onViewCreated reads it.
     */
    private var email: String? = null

    private val presenter: CertificateSuccessPaymentPresenter by lazy { CertificateSuccessPaymentPresenter() }

    override fun createPresenter(): BasePresenter = presenter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = CertificateSuccessPaymentBinding.inflate(inflater, container, false).also {
        binding = it
    }.root

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        (activity as BaseActivity?)?.setToolbarTitle(App.getString(R.string.certificate_data))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this instance and its fields across configuration changes, so the email survives
        // without being read again.
        retainInstance = true

        arguments?.let {
            email = it.getString("email")
            it.getParcelable<Company>("beauty_shop")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.titleText?.setSize(App.getDimension(R.dimen.max_text_size))
        // Pops the top back-stack entry, returning to whatever screen came before this one.
        binding?.titleText?.setOnClickListener {
            fragmentManager?.popBackStack()
        }

        val staticText = App.getString(R.string.certificate_sended_to)
        val fullText = staticText + email

        val spannable = SpannableStringBuilder(staticText + email)
        val boldSpan = StyleSpan(Typeface.BOLD)
        // The span starts right after the static text, so only the email is bold: a 10-character
        // static text with a 5-character email gives span 10..15.
        val start = staticText.length
        val end = fullText.length
        // EXCLUSIVE_EXCLUSIVE keeps text inserted later at either edge of the email from turning
        // bold.
        spannable.setSpan(boldSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        binding?.messageText?.text = spannable
    }

    companion object {
        /**
         * The bundle keys must match the ones read in onCreate.
         */
        fun newInstance(certificate: Company?, email: String): CertificateSuccessPayment {
            return CertificateSuccessPayment().apply {
                arguments = Bundle().apply {
                    putString("email", email)
                    putParcelable("beauty_shop", certificate)
                }
            }
        }
    }
}
