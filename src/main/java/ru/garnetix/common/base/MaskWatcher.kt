package ru.garnetix.common.base

import android.text.Editable
import android.text.TextWatcher

/**
 * Formats input by a mask in which 'X' is a digit slot and every other character is a literal
 * inserted automatically.
 */
class MaskWatcher : TextWatcher {

    private var isRunning = false
    private var isDeleting = false
    private var maxCount = 0
    private var mask: String? = null


    /**
     * maxCount is the number of 'X' characters, e.g. "XXX-XX" gives 5. A null mask gives 0, so no
     * formatting happens.
     */
    fun setMaskWatcher(mask: String?) {
        this.mask = mask
        var count = 0
        mask?.forEach {
            if ("X".contains(it)) {
                count++
            }
        }
        maxCount = count
    }

    override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
        // Deletions skip formatting, so the user can erase literals without them being re-added.
        isDeleting = count > after
    }

    override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(editable: Editable) {
        // Если цикл запущенный или удаление, то выходим.
        if (isRunning || isDeleting) {
            return
        }
        // Guards against re-entry, since append and insert fire afterTextChanged again.
        isRunning = true

        // Количество всех введенных числовых значений.
        val n: Int = editable.toString().replace("\\D".toRegex(), "").length

        // Текущий индекс строки маски.
        val index = editable.length

        // With mask "XXX-XX": "123" gets "-" appended to give "123-". Also, "1234" gets "-"
        // inserted at index 3 to give "123-4". Formatting stops once the digit count reaches
        // maxCount.
        if (index != 0 && n < maxCount) {
            // Если индекс строки маски длинее переданной строки.
            if (mask!!.length > index) {
                // Если следующий символ с маской не является знаком замены.
                if (mask!![index] != 'X') {

                    // Добавляем следующий символ с маской.
                    editable.append(mask!![index])
                }
                else {
                    // Определяем коррекцию индекса.
                    val h = index - 1

                    // Если предыдущий символ с маской был добавлен вручную.
                    if (mask!![h] != 'X') {

                        // Вставляем этот символ в предыдущую позицию строки.
                        editable.insert(h,  mask!!, h, index)
                    }
                }
            }
        }

        isRunning = false
    }

}
