/*
 * Shows gallery resources through a RecyclerView ListAdapter whose rows forward clicks and long
 * clicks to the supplied lambdas. DiffUtil matches rows by sourceUri, and when validationResult
 * changes it hands over the new item as a payload so a holder can rebind in part. Selection state
 * travels separately: updateElementsSelectionState writes each item's selection index from the
 * ordered uri list and redraws every row.
 */
package com.fenriro.sdk.gallery.ui

import android.annotation.SuppressLint
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter

import com.fenriro.sdk.gallery.R
import com.fenriro.sdk.gallery.data.GalleryResource

internal class GalleryAdapter(
    private val onClicked: (item: GalleryResource, view: View) -> Unit,
    private val onLongClick: (item: GalleryResource, view: View) -> Unit
) : ListAdapter<GalleryResource, GalleryItemViewHolder>(DIFF_CALLBACK) {

    @SuppressLint("NotifyDataSetChanged")
    fun updateElementsSelectionState(changedItems: List<GalleryResource>, selectedUris: List<Uri>) {
        changedItems.forEach { item ->
            item.initSelection(selectedUris.indexOf(item.sourceUri))
        }

        //this adapter should not support any animations by default
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        GalleryItemViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.fluffy_feed_gallery_item, parent, false),
            onClicked,
            onLongClick
        )

    override fun onBindViewHolder(holder: GalleryItemViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    /**
     * Passes only the payloads, which getChangePayload sets to the new GalleryResource when
     * validationResult differed.
     */
    override fun onBindViewHolder(holder: GalleryItemViewHolder, position: Int, payloads: MutableList<Any>) {
        holder.bind(payloads)
    }

}

val DIFF_CALLBACK = object : DiffUtil.ItemCallback<GalleryResource>() {
    override fun areItemsTheSame(oldItem: GalleryResource, newItem: GalleryResource): Boolean =
        oldItem.sourceUri == newItem.sourceUri

    // When validationResult matches, the default callback returns null, which means a full rebind;
    // otherwise newItem goes to the three-argument onBindViewHolder as the payload.
    override fun getChangePayload(oldItem: GalleryResource, newItem: GalleryResource): Any? =
        if (oldItem.validationResult == newItem.validationResult) {
            super.getChangePayload(oldItem, newItem)
        } else {
            newItem
        }

    // Fields outside these three, such as whatever initSelection sets, do not trigger a rebind
    // when a new list is submitted.
    override fun areContentsTheSame(oldItem: GalleryResource, newItem: GalleryResource): Boolean {
        return oldItem.sourceUri == newItem.sourceUri &&
                oldItem.album == newItem.album &&
                oldItem.validationResult == newItem.validationResult
    }

}
