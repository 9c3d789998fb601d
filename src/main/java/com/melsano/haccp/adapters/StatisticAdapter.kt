/*
 * Shows a list of Timer records as statistic cards in a RecyclerView, one card per entry, with the
 * formatted timestamp and the offset value. Each card's holder looks up its three views once when
 * the card is inflated. Binding then fills those views and turns the leading spacer on only for
 * position 0.
 */
package com.melsano.haccp.adapters

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Space
import android.widget.TextView
import com.melsano.haccp.R
import com.melsano.haccp.model2.Timer
import com.melsano.haccp.util.DateFormatter

class StatisticAdapter(private val statisticList: List<Timer>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount() = statisticList.size
    /**
     * Spacer visibility is set both ways on every bind because a recycled holder keeps whatever
     * visibility its previous position left.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only the first card gets the leading space
        if (position == 0)
            (holder as StatisticHolder).spaceView.visibility = View.VISIBLE
        else
            (holder as StatisticHolder).spaceView.visibility = View.GONE

        // A new DateFormatter is built for each bind; the text comes from the timestamp at this
        // position, the value from its offset.
        val date = DateFormatter().format(statisticList[position].timestamp)
        (holder as StatisticHolder).dateView.text = date
        (holder as StatisticHolder).valueView.text = statisticList[position].offset.toString()
    }

    /**
     * attachToRoot is false because the RecyclerView attaches the inflated card itself, while
     * parent still supplies layout params.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        StatisticHolder(LayoutInflater.from(parent?.context).inflate(R.layout.layout_card_statistic, parent, false))

    private class StatisticHolder(view: View) : RecyclerView.ViewHolder(view) {
        val dateView: TextView = view.findViewById(R.id.tv_date)
        val valueView: TextView = view.findViewById(R.id.tvValue)
        val spaceView: Space = view.findViewById(R.id.spaceStatistic)
    }

}
