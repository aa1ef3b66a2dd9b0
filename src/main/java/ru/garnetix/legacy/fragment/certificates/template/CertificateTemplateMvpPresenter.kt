/*
 * Loads one certificate template, given a company id and a template id.
 */
package ru.garnetix.legacy.fragment.certificates.template

interface CertificateTemplateMvpPresenter {
    fun getTemplate(companyId: Int, templateId: Int)
}
