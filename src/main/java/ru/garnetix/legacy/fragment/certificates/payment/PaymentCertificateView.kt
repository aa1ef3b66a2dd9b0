package ru.garnetix.legacy.fragment.certificates.payment

import ru.garnetix.common.core.BaseView

interface PaymentCertificateView : BaseView {
    fun showContent()

    /** Opens the payment page at url. */
    fun openWebViewFragment(url: String)
}
