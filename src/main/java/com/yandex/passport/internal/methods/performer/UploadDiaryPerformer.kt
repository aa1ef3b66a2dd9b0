/*
 * Runs the diary upload use case with a Unit argument. It blocks the caller until the use case
 * finishes and returns its result.
 */
package com.yandex.passport.internal.methods.performer

import com.yandex.passport.common.domain.invoke
import com.yandex.passport.internal.report.diary.UploadDiaryUseCase
import kotlinx.coroutines.runBlocking

class UploadDiaryPerformer(
    private val uploadDiaryUseCase: UploadDiaryUseCase,
) {

    fun performMethod() = runBlocking { uploadDiaryUseCase(Unit) }
}
