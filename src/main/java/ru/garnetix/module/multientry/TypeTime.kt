/*
 * Five time slots, including weekend, each with a lowercase title.
 */
package ru.garnetix.module.multientry

enum class TypeTime(val title:String){
    NIGHT("night"),
    MORNING("morning"),
    AFTERNOON("afternoon"),
    EVENING("evening"),
    WEEKEND("weekend")
}
