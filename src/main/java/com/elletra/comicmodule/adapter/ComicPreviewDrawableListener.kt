/*
 * Watches one comic page's Glide request and clears that row's loading overlay on either outcome,
 * touching nothing else in the row.
 */
package com.elletra.comicmodule.adapter

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * Hides [loading] when a page's drawable load ends. Returning false leaves the drawing of the page
 * or of the error image to Glide.
 */
class ComicPreviewDrawableListener(
    private val loading: ConstraintLayout,
    ivComic: ImageView,
    adapter: ComicPreviewAdapter,
    url: String,
    time: Long
) : RequestListener<Drawable> {
    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>?,
        isFirstResource: Boolean
    ): Boolean {
        // Without this, a missing or unreadable file would leave the overlay up over the error
        // image, which the adapter test expects to see once the load fails.
        loading.visibility = View.GONE
        return false
    }

    override fun onResourceReady(
        resource: Drawable,
        model: Any?,
        target: Target<Drawable>?,
        dataSource: DataSource?,
        isFirstResource: Boolean
    ): Boolean {
        loading.visibility = View.GONE
        return false
    }
}
