/*
 * Binds a mixed list of comic page images and in-feed ad slots for a reader, with load-more
 * support from the base adapter. Items of type 0 load their url through Glide as a downsampled
 * RGB_565 bitmap, which the request listener hands to BigImageVIew itself; a failed load turns the
 * page into a tap-to-retry error image. Items of type -1 split their name into a comma-separated
 * list, take its first entry, and route it through whatAdLogic to one of two ad helpers, each
 * given a callback that receives this adapter. Page requests are bound to the page view and
 * cleared when the holder is recycled.
 */
package com.elletra.comicmodule.adapter

import android.app.Activity
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.target.ViewTarget
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.signature.ObjectKey
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.davemorrissey.labs.subscaleview.ImageSource
import com.example.lib_ad_linke.linke.LinKeAdPlug
import com.elletra.basicmodule.utils.ScreenUtil
import com.elletra.comicmodule.R
import com.elletra.comicmodule.bean.ComicPreviewBean
import com.elletra.comicmodule.utils.BigImageVIew
import com.maxwell.beizi.BeiZiAdPlug

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ComicPreviewAdapter(
    activity: Activity,
    var screenWidth: Int,
    var screenHeight: Int,
) : BaseMultiItemQuickAdapter<ComicPreviewBean, BaseViewHolder>(), LoadMoreModule {
    /**
     * Invoked after each retry tap on a failed page, once the new load has been started.
     */
    var onLoadingClick: (() -> Unit)? = null
    var onAdCloseClick: ((position: Int) -> Unit)? = null
    var onAdClick: ((String, Int) -> Unit)? = null
    var activity: Activity? = activity

    /**
     * Index into the ad list of the item being bound. It is reset to 0 on every ad bind and raised
     * by one in whatAdLogic, so it reads 1 after a bind.
     */
    var adTimes = 0

    /**
     * Registers the two layouts by item type: -1 for ad slots and 0 for comic pages. An item with
     * any other itemType has no layout here.
     */
    init {
        addItemType(-1, R.layout.item_comic_preview_ad)
        addItemType(0, R.layout.item_comic_preview)
    }

    override fun convert(holder: BaseViewHolder, item: ComicPreviewBean) {
        when (item.itemType) {
            //广告
            -1 -> {
                val adSign = holder.getView<ConstraintLayout>(R.id.cl_ad)
                val adFrame = holder.getView<FrameLayout>(R.id.ad_frame_preview)
                val ivClose = holder.getView<ImageView>(R.id.iv_close)
                // Inflated fresh on every bind with no parent, then passed to whichever ad helper
                // runs.
                val logoAdLayout = LayoutInflater.from(context)
                    .inflate(R.layout.item_ad_close_layout, null)
                // 600ms 内的重复点击被忽略
                var isSingleClick = false
                // The flag belongs to this bind's closure, so each listener has its own 600 ms
                // guard. Closing only hides the frame, sign and button; the item stays in the
                // list.
                ivClose.setOnClickListener {
                    MainScope().launch {
                        if (isSingleClick) return@launch
                        ivClose.visibility = View.GONE
                        adFrame.visibility = View.GONE
                        adSign.visibility = View.GONE
                        isSingleClick = true
                        delay(600)
                        isSingleClick = false
                    }
                }
                adTimes = 0
                // Example: name "2,1" gives ["2","1"]. adArray[0] is "2", so whatAdLogic picks
                // showLkInfoFlowAd, and the full string "2,1" is forwarded as sortStr.
                val adArray = item.name.split(",")
                whatAdLogic(
                    adFrame,
                    adSign,
                    logoAdLayout,
                    ivClose,
                    holder.layoutPosition,
                    adArray[adTimes],
                    item.name
                )
            }

            0 -> {
                val ivComic = holder.getView<BigImageVIew>(R.id.iv_comic)
                val loading = holder.getView<ConstraintLayout>(R.id.cl_loading)
                ivComic.visibility = View.VISIBLE
                //禁止图片放大
                ivComic.setZoomEnabled(false)
                // The timestamp is taken when the item binds. In the bitmap path it is only passed
                // on to retries.
                loadImageWithBitmap(item.url, ivComic, loading, System.currentTimeMillis())
            }
        }
    }


    private fun loadImageWithDrawable(
        url: String,
        ivComic: ImageView,
        loading: ConstraintLayout,
        time: Long
    ) {
        // CENTER_INSIDE with an unbounded height scales only by width and never upscales. Example:
        // a 2160x6000 page with screenWidth 1080 is decoded at about 1080x3000, and a 720-wide
        // page keeps its size.
        val requestOptions = RequestOptions()
            .format(DecodeFormat.PREFER_RGB_565)
            .downsample(DownsampleStrategy.CENTER_INSIDE)
            .placeholder(R.mipmap.ic_comic_loading_default)
            .error(R.mipmap.ic_comic_load_error_default)
            .override(screenWidth, Int.MAX_VALUE)

        // Memory cache is skipped and all variants go to disk. The url signature adds the url to
        // the cache key, so each bind reads from disk or the network within the 10 s timeout.
        Glide.with(context)
            .asDrawable()
            .load(url)
            .timeout(10000)
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .apply(requestOptions)
            .signature(ObjectKey(url))
            .addListener(
                ComicPreviewDrawableListener(
                    loading,
                    ivComic,
                    this,
                    url,
                    time
                )
            )
            .into(ivComic)
    }


    private fun loadImageWithBitmap(
        url: String,
        ivComic: BigImageVIew,
        loading: ConstraintLayout,
        time: Long
    ) {
        val requestOptions = RequestOptions()
            .format(DecodeFormat.PREFER_RGB_565)
            .downsample(DownsampleStrategy.CENTER_INSIDE)
            .placeholder(R.mipmap.ic_comic_loading_default)
            .error(R.mipmap.ic_comic_load_error_default)
            .override(screenWidth, Int.MAX_VALUE)
        // Uses the same options as the drawable path, but delivers a Bitmap so it can be wrapped
        // in an ImageSource for BigImageVIew.
        Glide.with(context)
            .asBitmap()
            .load(url)
            .timeout(10000)
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .apply(requestOptions)
            .signature(ObjectKey(url))
            .addListener(object : RequestListener<Bitmap> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Bitmap>?,
                    isFirstResource: Boolean
                ): Boolean {
                    // The loading overlay is hidden first, so the error image is not covered.
                    if (loading.visibility == View.VISIBLE) {
                        loading.visibility = View.GONE
                    }
                    // Set by hand because the view target below does not show Glide's error
                    // drawable.
                    ivComic.setImage(ImageSource.resource(R.mipmap.ic_comic_load_error_default))
                    // Touch is turned on only while the error image is shown, so the retry tap can
                    // reach the click listener. A successful load turns it back off.
                    ivComic.changeTouchAble(true)
                    // 600ms 内的重复点击被忽略
                    var isSingleClick = false
                    // Retry: clears the page to a black shape, shows the loading overlay again and
                    // starts a new request for the same url and timestamp. The 600 ms guard stops
                    // rapid taps from starting parallel loads.
                    ivComic.setOnClickListener {
                        MainScope().launch {
                            if (isSingleClick) return@launch
                            ivComic.setImage(ImageSource.resource(R.drawable.shape_black))
                            if (loading.visibility == View.GONE) {
                                loading.visibility = View.VISIBLE
                            }
                            loadImageWithBitmap(url, ivComic, loading, time)
                            onLoadingClick?.invoke()
                            isSingleClick = true
                            delay(600)
                            isSingleClick = false
                        }
                    }
                    // Returning false lets Glide go on to the target's failure handling, which
                    // this target leaves at its default.
                    return false
                }

                override fun onResourceReady(
                    resource: Bitmap,
                    model: Any?,
                    target: Target<Bitmap>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    ivComic.changeTouchAble(false)
                    if (loading.visibility == View.VISIBLE) {
                        loading.visibility = View.GONE
                    }
                    // The bitmap is copied as a mutable RGB_565 bitmap and handed to the view by
                    // hand, because the view target below draws nothing.
                    ivComic.setImage(ImageSource.bitmap(resource.copy(Bitmap.Config.RGB_565, true)))
                    // Returning true marks the result as handled, so Glide does not also deliver
                    // it to the view target.
                    return true
                }
            }).into(object : ViewTarget<BigImageVIew, Bitmap>(ivComic) {
                // Bound to the view, so a rebind or recycle clears the earlier request.
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {}
            })

    }

    /**
     * Clears any Glide request bound to the page view, so a late result is not drawn into a
     * recycled cell.
     */
    override fun onViewRecycled(holder: BaseViewHolder) {
        super.onViewRecycled(holder)
        // BaseViewHolder.getView throws when the layout has no view with this id, as an ad holder
        // may not. The catch swallows that error and any error from clearing.
        try {
            Glide.with(context).clear(holder.getView<View>(R.id.iv_comic))
        } catch (e: Exception) {
        }
    }

    private fun whatAdLogic(
        adFrame: ViewGroup,
        adSign: ConstraintLayout,
        logoAdLayout: View,
        ivClose: View,
        layoutPosition: Int,
        name: String,
        sortStr: String,
    ) {
        // Counts each ad attempt for the item being bound. The first call after the reset in
        // convert leaves adTimes at 1.
        adTimes++
        adFrame.visibility = View.VISIBLE
        adSign.visibility = View.VISIBLE
        // "1" goes to showBzInfoFlowAd and "2" to showLkInfoFlowAd. "3", or any other value,
        // requests nothing and leaves the frame and sign visible.
        when (name) {
            "1" -> {
                //倍孜信息流
                showBzInfoFlowAd(adFrame, adSign, logoAdLayout, ivClose, layoutPosition, sortStr)
            }

            "2" -> {
                //领科信息流
                showLkInfoFlowAd(adFrame, adSign, logoAdLayout, ivClose, layoutPosition, sortStr)
            }

            "3" -> {

            }
        }
    }

    private fun showBzInfoFlowAd(
        adFrame: ViewGroup,
        adSign: ConstraintLayout,
        logoAdLayout: View,
        ivClose: View,
        layoutPosition: Int,
        sortStr: String,
    ) {
        // If getInstance returns null, the safe call skips the request. The callback gets the
        // views, the position, the full ad list string and this adapter.
        BeiZiAdPlug.getInstance()?.showBigInfoFlowAd(
            context,
            adFrame,
            0,
            0,
            ComicPreviewBzInfoFlowCallback(
                adFrame,
                adSign,
                layoutPosition,
                ivClose,
                sortStr,
                this, logoAdLayout
            )
        )
    }

    private fun showLkInfoFlowAd(
        adFrame: ViewGroup,
        adSign: ConstraintLayout,
        logoAdLayout: View,
        ivClose: View,
        layoutPosition: Int,
        sortStr: String,
    ) {
        // With no activity, nothing is requested and the frame stays visible but empty.
        activity?.let {
            // The ad is sized to the screen width with a MATCH_PARENT height. adFrame must be a
            // FrameLayout, which ad_frame_preview is as read in convert.
            LinKeAdPlug.getInstance()?.showInfoFlowAd(
                this.context,
                it,
                ScreenUtil.getScreenWidth(),
                ViewGroup.LayoutParams.MATCH_PARENT,
                adFrame as FrameLayout,
                logoAdLayout,
                ComicPreviewLkInfoFlowCallback(
                    adFrame,
                    adSign,
                    ivClose,
                    this,
                    sortStr,
                    logoAdLayout,
                    layoutPosition
                )
            )
        }
    }


}
