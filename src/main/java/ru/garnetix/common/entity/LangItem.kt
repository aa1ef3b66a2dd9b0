/*
 * Holds an id, lang string and drawable resource id; three mutable strings start empty.
 */
package ru.garnetix.common.entity

import androidx.annotation.DrawableRes

class LangItem(val id: String, val lang:String, @DrawableRes val langIcon:Int){

    var region = ""
    var oneLangName = ""
    var diffLangName = ""
}
