/*
 * Holds a time range and upload entity, deferring the diary-methods upload until invoked.
 */
package com.yandex.passport.internal.report.diary

import com.yandex.passport.internal.database.diary.DiaryUploadEntity

internal class UploadDiaryForIntervalsLambda2(
    private val useCase: DiaryUploadUseCase,
    private val from: Long,
    private val to: Long,
    private val entity: DiaryUploadEntity,
) {
    /**
     * Suspending, so call from a coroutine; yields the use case's result.
     */
    suspend operator fun invoke() =
        useCase.uploadDiaryMethodsForDay(from, to, entity)
}
