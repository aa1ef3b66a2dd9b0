/*
 * Reply whose data is a list of CertificateTemplate, passed to BaseArrayResponse without an object
 * wrapper.
 */
package ru.garnetix.common.entity.retrofit.response

import ru.garnetix.common.core.error.ApiError
import ru.garnetix.common.entity.BaseArrayResponse
import ru.garnetix.common.entity.CertificateTemplate

class GetCertificatesTemplatesResponse(error: ApiError, data: ArrayList<CertificateTemplate>) :
    BaseArrayResponse<CertificateTemplate>(error, data)
