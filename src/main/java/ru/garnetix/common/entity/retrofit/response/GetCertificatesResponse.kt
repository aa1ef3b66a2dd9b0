/*
 * Reply whose data is a list of CertificateCityTemplateForm, passed to BaseArrayResponse instead
 * of being wrapped in an object.
 */
package ru.garnetix.common.entity.retrofit.response

import ru.garnetix.common.core.error.ApiError
import ru.garnetix.common.entity.BaseArrayResponse
import ru.garnetix.common.entity.CertificateCityTemplateForm

class GetCertificatesResponse(error: ApiError, data: ArrayList<CertificateCityTemplateForm>) :
    BaseArrayResponse<CertificateCityTemplateForm>(error, data)
