package com.bridania.acquaintance

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.GridView
import android.widget.Toast

class SearchResultsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_results)

        val adapter = GirlsAdapter(this)
        val gridView: GridView = findViewById(R.id.gv_girls)
        gridView.adapter = adapter
    }

    fun goBack(v: View) {
        onBackPressed()
    }

    fun getAcquainted(v: View) {
        // If no app can handle ACTION_VIEW for this URL, a toast says so.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.external_url))).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(this, R.string.no_browser, Toast.LENGTH_SHORT).show()
        }
    }

    // Reset the hair color so it has to be chosen again before the next search
    override fun onBackPressed() {
        // Reset to 0 before leaving, so the params screen's onResume sees no choice and shows the
        // prompt again.
        prefs.hairColorId = 0
        super.onBackPressed()
    }
}
