package ru.garnetix.module.company.adapter

import ru.garnetix.common.entity.CertificateTemplate

/**
 * An adapter that shows a company's certificate designs; setCertificates replaces the list.
 */
interface CertificatesAdapter {
    fun setCertificates(certificates: ArrayList<CertificateTemplate>)
}
