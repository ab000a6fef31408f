@file:JvmName("AcqAppKt")

package com.bridania.acquaintance

/**
 * Resolved once on first use; throws if AcqApp.onCreate has not set prefs yet.
 */
val prefs : Prefs by lazy {
    AcqApp.prefs!!
}
