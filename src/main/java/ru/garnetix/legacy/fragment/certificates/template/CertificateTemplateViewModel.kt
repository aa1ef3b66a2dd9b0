/*
 * Loads one certificate template by company and template id and fills the view with its data. It
 * hides the progress bar, sets the template data, shows the content, then sets the default
 * background image. Both error paths go to onGlobalError.
 */
package ru.garnetix.legacy.fragment.certificates.template

import io.reactivex.functions.Consumer

import ru.garnetix.common.core.BaseViewModel
import ru.garnetix.common.entity.retrofit.response.GetCertificateResponse

class CertificateTemplateViewModel :
    BaseViewModel<CertificateTemplateMvpView>(), CertificateTemplateMvpPresenter {
    override fun init() {
    }

    override fun getTemplate(companyId: Int, templateId: Int) {
        view?.showProgressBar()

        val observable = repository.getCertificateTemplate(companyId, templateId)

        executeQuery(
            observable,
            Consumer<GetCertificateResponse> {

                // An error-flagged response stops here, before the view is filled, so the content
                // is never shown.
                if (it.isError) {
                    onGlobalError(it.error)
                    return@Consumer
                }

                view?.hideProgressBar()
                view?.setTemplateData(it.data)
                view?.showContent()

                // When the template has no default background, null is passed as the image URL.
                view?.setBackgroundCertificate(it.data.backgrounds.default?.imageUrl)
            },
            Consumer<Throwable> {
                onGlobalError(it)
            })
    }
}
