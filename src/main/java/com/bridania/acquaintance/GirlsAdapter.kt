/*
 * Supplies an adapter view with six portrait images, and the set shown depends on the hair colour
 * id stored in prefs. getItem maps a position to a drawable from one of eight six-item lists.
 * getView inflates or reuses a row and puts that drawable into its ImageView through a cached
 * holder. The list is picked again on every getItem call, so a changed prefs value shows once rows
 * are rebound.
 */
package com.bridania.acquaintance

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView

class GirlsAdapter(val context: Context) : BaseAdapter() {

    val inflater: LayoutInflater =
        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    /**
     * Each of the eight lists holds six drawables, and getCount relies on every list being as long
     * as blonds.
     */
    private val blonds = listOf(
        R.drawable.blond1, R.drawable.blond2, R.drawable.blond3,
        R.drawable.blond4, R.drawable.blond5, R.drawable.blond6)

    private val brownHairs = listOf(
        R.drawable.brown1, R.drawable.brown2, R.drawable.brown3,
        R.drawable.brown4, R.drawable.brown5, R.drawable.brown6)

    private val brunettes = listOf(
        R.drawable.brunette1, R.drawable.brunette2, R.drawable.brunette3,
        R.drawable.brunette4, R.drawable.brunette5, R.drawable.brunette6)

    private val reds = listOf(
        R.drawable.red1, R.drawable.red2, R.drawable.red3,
        R.drawable.red4, R.drawable.red5, R.drawable.red6)

    private val blondMen = listOf(
        R.drawable.blond_man_1, R.drawable.blond_man_2, R.drawable.blond_man_3,
        R.drawable.blond_man_4, R.drawable.blond_man_5, R.drawable.blond_man_6)

    private val brownHairMen = listOf(
        R.drawable.brown_man_1, R.drawable.brown_man_2, R.drawable.brown_man_3,
        R.drawable.brown_man_4, R.drawable.brown_man_5, R.drawable.brown_man_6)

    private val brunetteMen = listOf(
        R.drawable.brunette_man_1, R.drawable.brunette_man_2, R.drawable.brunette_man_3,
        R.drawable.brunette_man_4, R.drawable.brunette_man_5, R.drawable.brunette_man_6)

    private val redMen = listOf(
        R.drawable.red_man_1, R.drawable.red_man_2, R.drawable.red_man_3,
        R.drawable.red_man_4, R.drawable.red_man_5, R.drawable.red_man_6)

    /**
     * Picks a list by prefs.hairColorId and indexes it by position; for example, with red_man
     * selected, position 2 gives red_man_3. Any id not matched here falls back to the blond women,
     * and a position outside 0..5 throws.
     */
    override fun getItem(position: Int): Int {
        return when (prefs.hairColorId) {
            R.id.blond_woman -> blonds[position]
            R.id.black_woman -> brownHairs[position]
            R.id.brunet_woman -> brunettes[position]
            R.id.red_woman -> reds[position]
            R.id.blond_man -> blondMen[position]
            R.id.black_man -> brownHairMen[position]
            R.id.brunet_man -> brunetteMen[position]
            R.id.red_man -> redMen[position]
            else -> blonds[position]
        }
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Always six, the size of blonds, so every position stays in range for each of the lists.
     */
    override fun getCount(): Int {
        return blonds.size
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {

        val v: View
        val viewHolder: ViewHolder

        // Inflates only when no row can be recycled; a recycled row carries its holder in tag, so
        // findViewById runs once per row.
        if (convertView == null) {
            v = inflater.inflate(R.layout.girl_item, parent, false)
            viewHolder = ViewHolder(v)
            v.tag = viewHolder
        } else {
            v = convertView
            viewHolder = v.tag as ViewHolder
        }

        viewHolder.ivGirl.setImageResource(getItem(position))

        return v
    }

    /**
     * Keeps the row's ImageView so that rebinding a recycled row skips the lookup.
     */
    private class ViewHolder(var view: View) {
        val ivGirl: ImageView

        init {
            this.ivGirl = view.findViewById(R.id.iv_girl)
        }
    }
}
