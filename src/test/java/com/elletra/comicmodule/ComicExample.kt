/*
 * Runs the module end to end under Robolectric, printing rather than asserting. It initializes the
 * LinKe plug, taps away a splash and an interstitial, then gives ComicPreviewAdapter three page
 * rows and two ad rows. Once the pages have loaded, it reports what each row shows.
 */
package com.elletra.comicmodule

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.anythink.nativead.api.ATNativeAdView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elletra.comicmodule.adapter.ComicPreviewAdapter
import com.elletra.comicmodule.bean.ComicPreviewBean
import com.elletra.comicmodule.utils.BigImageVIew
import com.example.lib_ad_linke.callback.InsertAdCallback
import com.example.lib_ad_linke.callback.SplashAdCallback
import com.example.lib_ad_linke.linke.LinKeAdPlug
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.awt.image.BufferedImage
import java.io.File
import java.nio.file.Files
import javax.imageio.ImageIO

/** The README's example, not a test: does the app's part with the module and prints what it shows. */
@RunWith(RobolectricTestRunner::class)
class ComicExample {
    @Test
    fun run() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val root = FrameLayout(activity)
        activity.setContentView(root)
        // Comes before every show call; a splash requested earlier would only report onAdError.
        val plug = LinKeAdPlug.getInstance()
        plug.init(activity)

        val splash = FrameLayout(activity)
        root.addView(splash)
        plug.showSplashAd(activity, activity, splash, 320, 480, object : SplashAdCallback {
            override fun onAdError() = println("splash: onAdError")
            override fun onAdSkip() = println("splash: onAdSkip")
        })
        println("splash shown; the user taps it")
        splash.getChildAt(0).performClick()
        plug.showInsertAd(activity, activity, object : InsertAdCallback {
            override fun onAdClose() = println("interstitial: onAdClose")
            override fun onAdError() = println("interstitial: onAdError")
        })
        println("interstitial shown; the user taps it")
        // Child 0 of the content view is root, so the interstitial laid over it is child 1.
        activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(1).performClick()

        val dir = Files.createTempDirectory("comic").toFile()
        // Writes a black PNG of that size and returns its path for Glide to decode.
        fun page(name: String, width: Int, height: Int) = File(dir, name).also {
            ImageIO.write(BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", it)
        }.path
        // 320 is the page width; the adapter test sees a 200x300 page become 100x150 at width 100.
        val adapter = ComicPreviewAdapter(activity, 320, 480)
        adapter.onLoadingClick = { println("adapter: onLoadingClick") }
        adapter.onAdClick = { sortStr, position -> println("adapter: onAdClick($sortStr, $position)") }
        adapter.onAdCloseClick = { position -> println("adapter: onAdCloseClick($position)") }
        val list = RecyclerView(activity)
        list.layoutManager = LinearLayoutManager(activity)
        list.adapter = adapter
        // findViewHolderForAdapterPosition gives null for rows that are not laid out, so the list
        // is made tall enough for all five.
        root.addView(list, FrameLayout.LayoutParams(-1, 4000)) // holds every row
        // Row 2's file is never written, so its load fails; row 3 tries LinKe, then BeiZi.
        adapter.setList(listOf(
            ComicPreviewBean(0, url = page("1.png", 300, 400)),
            ComicPreviewBean(0, url = page("2.png", 640, 200)),
            ComicPreviewBean(0, url = File(dir, "missing.png").path),
            ComicPreviewBean(-1, name = "2,1"),
            ComicPreviewBean(-1, name = "1"),
        ))
        fun holder(position: Int) = list.findViewHolderForAdapterPosition(position) as BaseViewHolder
        // Glide results reach the main looper only when Robolectric idles it. This polls for about
        // five seconds until the three loading overlays are gone, then continues either way.
        for (i in 0..500) {
            shadowOf(Looper.getMainLooper()).idle()
            if ((0..2).all { holder(it).getView<View>(R.id.cl_loading).visibility == View.GONE }) break
            Thread.sleep(10)
        }

        for (position in 0 until adapter.itemCount) {
            val row = holder(position)
            val shows = if (adapter.getItem(position).itemType == 0) {
                val ivComic = row.getView<BigImageVIew>(R.id.iv_comic)
                // A click listener marks the error image, whose tap retries the load; otherwise
                // sWidth and sHeight give the decoded size.
                if (ivComic.hasOnClickListeners()) "the error image (a tap retries)"
                else "a page of ${ivComic.sWidth}x${ivComic.sHeight}"
            } else when (val ad = row.getView<ViewGroup>(R.id.ad_frame_preview).getChildAt(0)) {
                // With LinKe initialized, row 3 holds the ATNativeAdView; tapping row 4's BeiZi
                // view prints onAdClick(1, 4).
                null -> "an empty ad frame"
                is ATNativeAdView -> "the LinKe native ad"
                else -> "the BeiZi ad; the user taps it".also { ad.performClick() }
            }
            println("row $position shows $shows")
        }
        // Resets Glide's process-wide instance so it does not outlive the run.
        Glide.tearDown()
    }
}
