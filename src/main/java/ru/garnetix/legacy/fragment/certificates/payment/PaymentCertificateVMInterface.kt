package ru.garnetix.legacy.fragment.certificates.payment

interface PaymentCertificateVMInterface {
    /** Asks the server for the payment page of the certificate. */
    fun moveToPayment(
        userEmail: String,
        templateBg: String,
        price: String,
        isFixedPrice: Boolean,
        templateId: String,
        companyId: String
    )
}
