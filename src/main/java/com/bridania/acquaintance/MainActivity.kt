/*
 * Collects the user's profile (sex, name, date of birth, height, weight, hair and eye colour),
 * fills the form from prefs, saves the values back and opens SearchParamsActivity once the age
 * check passes. The field cal holds the chosen date of birth: onCreate loads it from prefs,
 * onDateSet changes it, and goForward stores it and checks the age from it. The colour pickers
 * write to prefs as soon as an item is tapped, while the other fields are saved only in goForward.
 */
package com.bridania.acquaintance

import android.app.DatePickerDialog
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.PopupMenu
import android.util.Log
import android.view.View
import android.widget.DatePicker
import android.widget.Toast
import kotlinx.android.synthetic.main.activity_main.*
import org.jetbrains.anko.startActivity
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class MainActivity : AppCompatActivity(), DatePickerDialog.OnDateSetListener {

    /**
     * Starts at the current time, so a user who never picks a date counts as age 0 and fails the
     * age check.
     */
    private var cal = Calendar.getInstance()
    private val sdf = SimpleDateFormat("dd.MM.yyyy", Locale.US)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_main)

        if (prefs.isMale) {
            rb_male.isChecked = true
            rb_female.isChecked = false
        } else {
            rb_male.isChecked = false
            rb_female.isChecked = true
        }

        // Zero and empty stored values count as unset and leave the layout's default text in
        // place.
        val name = prefs.name
        if (name.isNotEmpty()) {
            etName.setText(name)
        }

        val dob = prefs.dob
        if (dob != 0L) {
            cal.timeInMillis = dob
            tv_dob.text = sdf.format(cal.time)
        }

        val height = prefs.height
        if (height != 0) {
            etHeight.setText(height.toString())
        }

        val weight = prefs.weight
        if (weight != 0) {
            etWeight.setText(weight.toString())
        }

        val hairColor = prefs.hairColor
        if (hairColor.isNotEmpty()) {
            tv_hair_color.text = hairColor
        }

        val eyeColor = prefs.eyeColor
        if (eyeColor.isNotEmpty()) {
            tv_eye_color.text = eyeColor
        }

        // A stored hair colour id means the profile was filled in before, so move on right away
        if (prefs.hairColorId != 0) {
            // goForward writes the values just loaded back to prefs before checking the age; it
            // never reads its view argument, so null is accepted.
            goForward(null)
        }
    }

    fun chooseDob(view: View) {
        DatePickerDialog(this, this,
            cal.get(Calendar.YEAR),
            cal.get(Calendar.MONTH),
            cal.get(Calendar.DAY_OF_MONTH)).show()
    }

    fun chooseHairColor(view: View) {
        val popupMenu = PopupMenu(this, view)
        popupMenu.setOnMenuItemClickListener {
            tv_hair_color.text = it.title
            prefs.hairColor = it.title.toString()
            true
        }
        // The radio button's state when the menu opens decides which hair colour list is offered.
        if (rb_male.isChecked) {
            popupMenu.inflate(R.menu.hair_color_picker_male)
        } else {
            popupMenu.inflate(R.menu.hair_color_picker_female)
        }
        popupMenu.show()
    }

    fun chooseEyeColor(view: View) {
        val popupMenu = PopupMenu(this, view)
        popupMenu.setOnMenuItemClickListener {
            tv_eye_color.text = it.title
            prefs.eyeColor = it.title.toString()
            true
        }
        popupMenu.inflate(R.menu.eye_color_picker)
        popupMenu.show()
    }

    fun goForward(view: View?) {
        // Empty or non-numeric input keeps the height already stored, and the failure is only
        // logged.
        try {
            prefs.height = etHeight.text.toString().toInt()
        } catch (e: Exception) {
            Log.e("bla", "can't convert height")
        }
        try {
            prefs.weight = etWeight.text.toString().toInt()
        } catch (e: Exception) {
            Log.e("bla", "can't convert weight")
        }
        prefs.name = etName.text.toString()
        // The date is saved even when the age check below fails.
        prefs.dob = cal.timeInMillis
        prefs.isMale = rb_male.isChecked

        if (checkAge()) {
            startActivity<SearchParamsActivity>()
        }
    }

    override fun onDateSet(datePicker: DatePicker?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        cal.set(Calendar.YEAR, year)
        cal.set(Calendar.MONTH, monthOfYear)
        cal.set(Calendar.DAY_OF_MONTH, dayOfMonth)
        tv_dob.text = sdf.format(cal.time)
        // Shows the warning at once; the result is ignored here and checked again in goForward.
        checkAge()
    }

    private fun checkAge(): Boolean {
        return if (!isAgeOver18()) {
            Toast.makeText(this, getString(R.string.age_restriction), Toast.LENGTH_SHORT).show()
            false
        } else {
            true
        }
    }

    /**
     * Counts whole years from cal to now and takes one off if this year's birthday has not come
     * yet. For example, birth month 5 day 15 and today month 5 day 10 with a year difference of 18
     * gives 17, so the result is false.
     */
    private fun isAgeOver18(): Boolean {
        val now = Calendar.getInstance()
        var res = now.get(Calendar.YEAR) - cal.get(Calendar.YEAR)
        if (cal.get(Calendar.MONTH) > now.get(Calendar.MONTH) ||
            cal.get(Calendar.MONTH) == now.get(Calendar.MONTH) && cal.get(Calendar.DAY_OF_MONTH) > now.get(Calendar.DAY_OF_MONTH)) {
            res--
        }
        if (res < 18) {
            return false
        }
        return true
    }
}
