/*
 * Reacts to a tap in the certificates list by having the certificates screen's parent swap in the
 * template screen.
 */
package ru.garnetix.legacy.fragment.certificates.certificates

import ru.garnetix.common.entity.CertificateCityTemplateForm
import ru.garnetix.legacy.fragment.certificates.template.CertificateTemplateFragment

/**
 * Opens the tapped certificate's template screen with its company.
 */
class CertificatesAdapterClickListener(private val fragment: CertificatesFragment) :
    CertificatesAdapter.CertificateCityTemplateItemClickListener {

    override fun onClickItem(item: CertificateCityTemplateForm) {
        // When parent is null the tap does nothing, and a null item id is passed on as 0.
        fragment.parent?.replaceFragment(
            CertificateTemplateFragment.newInstance(item.company, item.id ?: 0)
        )
    }
}
