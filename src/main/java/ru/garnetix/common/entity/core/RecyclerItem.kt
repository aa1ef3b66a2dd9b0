/*
 * Declares RecyclerItem, an interface with no members that any class may implement.
 */
package ru.garnetix.common.entity.core

interface RecyclerItem
