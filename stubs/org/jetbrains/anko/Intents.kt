// Stand-in for the Anko library (org.jetbrains.anko), which no registry here serves: only the
// form the app calls, startActivity<T>() on a Context, which starts T by an explicit Intent.
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.content.Intent

/**
 * Takes no extras, unlike Anko's vararg pairs.
 */
inline fun <reified T : Activity> Context.startActivity() = startActivity(Intent(this, T::class.java))
