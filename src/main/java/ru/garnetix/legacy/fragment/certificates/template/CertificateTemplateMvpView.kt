/*
 * Screen side of a certificate template: it receives the template data and a background image url,
 * and is told when to show its content.
 */
package ru.garnetix.legacy.fragment.certificates.template

import ru.garnetix.common.core.BaseView
import ru.garnetix.common.entity.CertificateTemplateForm

interface CertificateTemplateMvpView : BaseView {
    fun setTemplateData(template: CertificateTemplateForm)

    fun showContent()

    fun setBackgroundCertificate(url: String?)
}
