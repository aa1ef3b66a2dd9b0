/*
 * Copies the error slab's four info rows to the clipboard as plain text and then shows a short
 * confirmation toast. invoke builds a fresh instance with the given continuation and runs its body
 * to completion, because the body never suspends.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.yandex.passport.internal.ui.bouncer.error

import android.content.ClipData
import android.widget.Toast
import com.yandex.passport.R
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.DebugMetadata
import kotlin.coroutines.jvm.internal.SuspendLambda

@DebugMetadata(
    sourceFile = "ErrorSlab.kt",
    lineNumbers = [],
    methodName = "invokeSuspend",
    className = "com.yandex.passport.internal.ui.bouncer.error.ErrorSlab\$performBind\$4"
)
internal class ErrorSlabCopyAction(
    val slab: ErrorSlab,
    completion: Continuation<Any?>?
) : SuspendLambda(1, completion), Function1<Any?, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        val lambda = ErrorSlabCopyAction(slab, p1 as Continuation<Any?>)
        lambda.invokeSuspend(Result.success(Unit))
        return Unit
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        result.throwOnFailure()
        val clipboardUtil = slab.clipboard
        val ui = slab.ui
        val info = ui.info
        // Copies all error info rows, one per line.
        val text = "${info.firstRow.text}\n${info.secondRow.text}\n${info.thirdRow.text}\n${info.fourthRow.text}"
        val clipData = ClipData.newPlainText("errorInfo", text)
        val clipboardManager = clipboardUtil.clipboardManager
        // With no clipboard manager the copy is skipped, but the toast below is still shown.
        if (clipboardManager != null) {
            clipboardManager.setPrimaryClip(clipData)
        }
        val context = ui.context
        val string = context.getString(R.string.passport_error_slab_toast_text)
        // 0 is Toast.LENGTH_SHORT.
        Toast.makeText(context, string, 0).show()
        return Unit
    }
}
