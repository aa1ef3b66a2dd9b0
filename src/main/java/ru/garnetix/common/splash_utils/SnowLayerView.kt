/*
 * Draws falling white dots across the view in three depth layers, using a repeating ValueAnimator
 * as a frame ticker. Each tick measures elapsed time, seeds 60 flakes once the view has a size,
 * moves every flake down, and wraps it back to the top after it leaves the bottom. It then
 * invalidates so that onDraw paints each flake with its own alpha and sideways sway. The animator
 * is built in init and on attach, and is cancelled and cleared on detach.
 */
package ru.garnetix.common.splash_utils

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.View

import kotlin.math.PI
import kotlin.math.sin
import kotlin.random.Random

import unnamed.LayerConfig
import unnamed.Snowflake

internal class SnowLayerView(context: Context) : View(context) {
    internal  var animator: ValueAnimator? = null
    internal  var startTimeNanos = System.nanoTime()

    internal  val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE; style = Paint.Style.FILL }
    internal  val snowflakes = mutableListOf<Snowflake>()

    // Конфигурация слоев: [0] - дальний (медленный, мелкий), [2] - ближний (быстрый, заметный)
    internal  val layerConfigs = listOf(
        LayerConfig(minSpeed = 0.05f, maxSpeed = 110f, maxAlpha = 0.4f, maxRadius = 2),
        LayerConfig(minSpeed = 0.10f, maxSpeed = 180f, maxAlpha = 0.6f, maxRadius = 3),
        LayerConfig(minSpeed = 0.15f, maxSpeed = 280f, maxAlpha = 0.8f, maxRadius = 5)
    )

    init {
        startAnimation()
    }

    internal fun startAnimation() {
        // The null check stops init and onAttachedToWindow from stacking two animators.
        // onDetachedFromWindow clears the field so that a later attach builds a fresh one.
        if (animator != null) return
            animator = ValueAnimator.ofFloat(0f, 1f).apply {
            // The repeating 16 ms animation from 0 to 1 only serves as a tick source. Its animated
            // value is never read, and movement scales with the measured dt instead.
            duration = 16L; repeatCount = ValueAnimator.INFINITE
            addUpdateListener {
                // dt counts seconds since the last tick, so speed is in pixels per second. For
                // example, 33 ms elapsed gives dt 0.033.
                val now = System.nanoTime(); val dt = (now - startTimeNanos) / 1_000_000_000f
                startTimeNanos = now

                // Until layout gives the view a width, a tick does nothing, not even seeding.
                val w = width.toFloat(); if (w <= 0) return@addUpdateListener

                // Первичное заполнение снегом, когда размеры уже известны
                if (snowflakes.isEmpty() && height > 0) {
                    // Seeding happens once, adding 20 flakes for each of the three configs.
                    // nextInt excludes its upper bound, so maxRadius 5 gives a radius of 1 to 4
                    // and maxRadius 2 always gives 1. On the near layer, alpha spans 0.1 to 0.9.
                    layerConfigs.forEachIndexed { index, config ->
                        repeat(20) {
                            val x = Random.nextFloat() * w
                            // Начальное положение: случайно ВНУТРИ экрана
                            val y = Random.nextFloat() * height

                            snowflakes.add(
                                Snowflake(
                                    x = x,
                                    y = y,
                                    radius = Random.nextInt(1, config.maxRadius).toFloat(),
                                    alpha = Random.nextFloat() * config.maxAlpha + 0.1f,
                                    speed = config.minSpeed + Random.nextFloat() * (config.maxSpeed - config.minSpeed),
                                    // Амплитуда растет от дальнего слоя к ближнему
                                    amplitude = (index + 1) * (2f + Random.nextFloat() * 10f),
                                    phase = Random.nextFloat() * PI.toFloat(),
                                    layerIndex = index
                                )
                            )
                        }
                    }
                }

                snowflakes.forEach { flake ->
                    // Падение
                    flake.y += flake.speed * dt

                    // Если упал ниже экрана
                    if (flake.y > height + flake.radius) {
                        // Placing the flake one radius above the top keeps the whole circle
                        // off-screen when it reappears.
                        flake.y = -flake.radius // Телепорт наверх
                        // Новый рандомный X
                        flake.x = (Math.random() * w).toFloat()
                        // Сбрасываем время жизни синуса, чтобы покачивание было разным
                        flake.timeScale = (Math.random() * 1000).toFloat()
                    }
                }

                invalidate()
            }
            start()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Resetting the clock on attach stops the first tick from counting the time spent detached
        // as one huge dt.
        startTimeNanos = System.nanoTime()
        startAnimation()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animator?.cancel()
        animator = null
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        for (flake in snowflakes) {
            // Фиксированное покачивание для конкретной снежинки
            val wrapX = flake.x + (sin(flake.timeScale * flake.speed + flake.phase) * flake.amplitude)

            // Рисуем
            val alphaValue = (flake.alpha * 255).toInt().coerceIn(0, 255)
            // All flakes share one Paint, so alpha has to be set before each draw. For example,
            // alpha 0.9 becomes 229.
            paint.alpha = alphaValue
            canvas.drawCircle(wrapX, flake.y, flake.radius, paint)
        }
    }
}
