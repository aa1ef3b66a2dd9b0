package ru.garnetix.module.navigation.entry.conditions

import android.os.Bundle

interface ConditionsBottomVMInterface {

    /** Takes the conditions passed in, or the entry whose conditions are to be loaded. */
    fun readArgs(args: Bundle)
}
