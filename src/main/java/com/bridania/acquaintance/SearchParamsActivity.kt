/*
 * Gathers search parameters through popup menus and opens the results screen after a simulated
 * delay. Only the hair color id, which is stored through prefs, controls progress. beginSearch
 * goes ahead only when that id is non-zero, and onCreate skips straight to the results screen when
 * the id is already set. Eye color is shown on screen but never stored. The delayed step runs on a
 * Handler that onCreate creates; onDestroy removes any pending run so that it cannot fire after
 * the activity is gone.
 */
package com.bridania.acquaintance

import android.os.Bundle
import android.os.Handler
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.PopupMenu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.TextView
import android.widget.Toast

import org.jetbrains.anko.startActivity

class SearchParamsActivity : AppCompatActivity() {

    private lateinit var handler: Handler

    /**
     * Hides the spinner and restores the button before starting the results screen, so the form is
     * usable again when the user comes back.
     */
    private val searchRunnable = Runnable {
        val progressBar = findViewById<ProgressBar>(R.id.progress_bar)
        progressBar.visibility = View.INVISIBLE
        val bBeginSearch = findViewById<Button>(R.id.bBeginSearch)
        bBeginSearch.setText(R.string.begin_search)
        bBeginSearch.isEnabled = true
        startActivity<SearchResultsActivity>()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_params)
        findViewById<ProgressBar>(R.id.progress_bar).visibility = View.INVISIBLE

        handler = Handler()
        // a hair color already chosen means the search can go straight to the results
        if (prefs.hairColorId != 0) {
            startActivity<SearchResultsActivity>()
        }
    }

    override fun onResume() {
        super.onResume()

        // When the stored id has been reset to 0, for example by the back press on the results
        // screen, the label returns to its prompt text.
        if (prefs.hairColorId == 0) {
            val hairColor: TextView = findViewById(R.id.tv_hair_color)
            hairColor.setText(R.string.hair_color)
        }
    }

    override fun onDestroy() {
        handler.removeCallbacks(searchRunnable)
        super.onDestroy()
    }

    private inner class HairColorClickListener : MenuItem.OnMenuItemClickListener,
            PopupMenu.OnMenuItemClickListener {
        override fun onMenuItemClick(item: MenuItem): Boolean {
            // The menu item's id becomes the stored hair color id, so an item with id 0 would be
            // read as "nothing chosen" and would block the search.
            prefs.hairColorId = item.itemId
            val hairColor = findViewById<TextView>(R.id.tv_hair_color)
            hairColor.text = item.title
            return true
        }
    }

    fun chooseHairColor(view: View) {
        val hairColorPicker = PopupMenu(this, view)
        hairColorPicker.setOnMenuItemClickListener(HairColorClickListener())
        // The menu depends on the gender radio button at the moment of the tap. Changing gender
        // later does not clear an id that was already stored.
        if (findViewById<RadioButton>(R.id.rb_male).isChecked) {
            hairColorPicker.inflate(R.menu.hair_color_picker_male)
        } else {
            hairColorPicker.inflate(R.menu.hair_color_picker_female)
        }
        hairColorPicker.show()
    }

    private inner class EyeColorClickListener : MenuItem.OnMenuItemClickListener,
            PopupMenu.OnMenuItemClickListener {
        override fun onMenuItemClick(item: MenuItem): Boolean {
            val eyeColor: TextView = findViewById(R.id.tv_eye_color)
            eyeColor.text = item.title
            return true
        }
    }

    fun chooseEyeColor(view: View) {
        val eyeColorPicker = PopupMenu(this, view)
        eyeColorPicker.setOnMenuItemClickListener(EyeColorClickListener())
        eyeColorPicker.inflate(R.menu.eye_color_picker)
        eyeColorPicker.show()
    }

    fun goBack(view: View?) {
        onBackPressed()
    }

    fun beginSearch(v: View) {
        if (prefs.hairColorId != 0) {
            findViewById<ProgressBar>(R.id.progress_bar).visibility = View.VISIBLE
            findViewById<Button>(R.id.bBeginSearch).text = ""
            findViewById<Button>(R.id.bBeginSearch).isEnabled = false
            // Removing any pending run first keeps at most one search queued. searchRunnable
            // restores the button after 1750 ms.
            handler.removeCallbacks(searchRunnable)
            handler.postDelayed(searchRunnable, 1750)
        } else {
            Toast.makeText(this, R.string.need_more_info_msg, Toast.LENGTH_SHORT).show()
        }
    }
}
