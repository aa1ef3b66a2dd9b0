/*
 * Builds a UrlPaymentRequest from the certificate form fields, shows the progress bar and asks the
 * repository for a payment URL. executeQuery delivers either the response or a Throwable. Both the
 * error-flagged response and the Throwable go to onError, and only a successful response can open
 * a web view.
 */
package ru.garnetix.legacy.fragment.certificates.payment

import io.reactivex.functions.Consumer

import ru.garnetix.common.core.BaseViewModel
import ru.garnetix.common.entity.retrofit.request.UrlPaymentRequest
import ru.garnetix.common.entity.retrofit.response.GetCertificatePaymentResponse

class PaymentCertificateViewModel :
    BaseViewModel<PaymentCertificateView>(), PaymentCertificateVMInterface {

    override fun init() {
    }

    override fun moveToPayment(userEmail: String, templateBg: String, price: String, isFixedPrice: Boolean, templateId: String, companyId: String) {

        val request = UrlPaymentRequest(userEmail,templateBg,price,isFixedPrice,templateId,companyId)

        view?.showProgressBar()

        val observable = repository.getUrlPayment(request)

        executeQuery(
        observable,
        Consumer<GetCertificatePaymentResponse>{
            // A response flagged as an error is passed to onError, and nothing is opened.
            if (it.isError) {
                onError(it.error)
                return@Consumer
            }

            // If the response carries no url, the view is left as it is.
            it.data.url?.let { url ->
                view?.openWebViewFragment(url)
            }
        },
        Consumer<Throwable>{
            onError(it)
        })

    }

}
