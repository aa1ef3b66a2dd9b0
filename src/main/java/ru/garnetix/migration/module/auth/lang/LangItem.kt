package ru.garnetix.migration.module.auth.lang

import androidx.annotation.DrawableRes

class LangItem(val id: String, val lang:String, @DrawableRes val langIcon:Int){

}
