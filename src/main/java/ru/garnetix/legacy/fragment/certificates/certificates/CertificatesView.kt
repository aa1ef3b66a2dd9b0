package ru.garnetix.legacy.fragment.certificates.certificates

import ru.garnetix.common.core.BaseView
import ru.garnetix.common.entity.CertificateCityTemplateForm

interface CertificatesView : BaseView {
    fun setData(certificatesList: List<CertificateCityTemplateForm>?)

    /** Shows the empty-list label when the last list set is empty. */
    fun showEmptyListNotification()
}
