package ru.garnetix.firebase

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment

import ru.garnetix.activity.GarnetixActivity
import ru.garnetix.firebase.json.JSON

/**
 * Родительский класс для обработки пушей
 * Дочерные классы заполняют параметры
 */
abstract class Push(json: JSON, private val requestCode: Int) {

    /**
     * Initializers run during base construction, so createParams runs before subclass fields are
     * set and may rely only on its json argument.
     */
    val type = json.getString("t")

    /**
     * Параметры для передачи дочерним фрагментам/активити
     */
    val params: Intent = createParams(json)

    /**
     * Дочерние классы реализуют генерацию intent'a для передачи информации из пуша
     */
    protected abstract fun createParams(json: JSON): Intent

    /**
     * Возвращается действие из пуша, из этого намерения получаем всю полезную нагрузку при открытии пуша
     */
    val arguments: Bundle
        get() = params.extras ?: Bundle()


    /**
     * Отправляем действие куда нужно
     */
    fun send(activity: GarnetixActivity) {
        // The push is delivered as a RESULT_OK activity result. Receivers tell pushes apart by
        // requestCode.
        activity.onActivityResult(requestCode, RESULT_OK, params)
    }

    fun send(fragment: Fragment) {
        fragment.onActivityResult(requestCode, RESULT_OK, params)
    }
}
