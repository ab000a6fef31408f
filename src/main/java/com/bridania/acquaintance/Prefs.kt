/*
 * Keeps the user's profile fields in a private SharedPreferences file and exposes each one as a
 * property that reads from and writes to that file directly. Getters return a fallback value when
 * a key is missing. Setters use apply(), so a read straight after a write already sees the new
 * value, while the disk write finishes in the background.
 */
package com.bridania.acquaintance

import android.content.Context
import android.content.SharedPreferences

class Prefs(context: Context) {
    val PREFS_FILENAME = "user_data"
    val HAIR_COLOR_ID = "hair_color_id"
    val HEIGHT = "height"
    val WEIGHT = "weight"
    val EYE_COLOR = "eye_color"
    /**
     * This key is separate from HAIR_COLOR_ID, so the hair color text and the numeric hair color
     * id are stored independently.
     */
    val HAIR_COLOR = "hair_colour"
    val NAME = "name"
    val DOB = "dob"
    val IS_MALE = "is_male"
    /**
     * Only this app can read the file.
     */
    val prefs: SharedPreferences = context.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)

    // 0 means no hair color has been chosen
    var hairColorId: Int
        get() = prefs.getInt(HAIR_COLOR_ID, 0)
        set(value) = prefs.edit().putInt(HAIR_COLOR_ID, value).apply()

    var height: Int
        get() = prefs.getInt(HEIGHT, 0)
        set(value) = prefs.edit().putInt(HEIGHT, value).apply()

    //return 0 by default
    var weight: Int
        get() = prefs.getInt(WEIGHT, 0)
        set(value) = prefs.edit().putInt(WEIGHT, value).apply()

    /**
     * The "" default makes getString return non-null for a missing key, and the setter only
     * accepts non-null strings, so !! holds.
     */
    var eyeColor: String
        get() = prefs.getString(EYE_COLOR, "")!!
        set(value) = prefs.edit().putString(EYE_COLOR, value).apply()

    var hairColor: String
        get() = prefs.getString(HAIR_COLOR, "")!!
        set(value) = prefs.edit().putString(HAIR_COLOR, value).apply()

    //return empty by default
    var name: String
        get() = prefs.getString(NAME, "")!!
        set(value) = prefs.edit().putString(NAME, value).apply()

    //return 0 by default
    var dob: Long
        get() = prefs.getLong(DOB, 0)
        set(value) = prefs.edit().putLong(DOB, value).apply()

    /**
     * Unlike the other fields, this defaults to true when the key is unset.
     */
    var isMale: Boolean
        get() = prefs.getBoolean(IS_MALE, true)
        set(value) = prefs.edit().putBoolean(IS_MALE, value).apply()
}
