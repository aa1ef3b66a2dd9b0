/*
 * Declares one read-only string property, applicationId, for implementers to supply.
 */
package ru.garnetix.common.base

interface LoginInterface {
    val applicationId : String
}
