/*
 * Asks the repository to repeat a past appointment at a company.
 */
package ru.garnetix.feature_company

import kotlin.Result
import ru.garnetix.common.entity.Appointment
import ru.garnetix.common.entity.company.CompanyInfo

private suspend fun CompanyViewModel.processRepeatAppointment1(
    pastAppointment: Appointment?,
    companyInfo: CompanyInfo?,
): Result<Any> {
    // A null appointment or company falls back to id 0.
    return repository.repeatAppointment(pastAppointment?.id ?: 0L, companyInfo?.id ?: 0)
}
