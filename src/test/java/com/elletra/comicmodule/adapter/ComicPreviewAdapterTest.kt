/*
 * Drives ComicPreviewAdapter inside a real RecyclerView under Robolectric, checking page scaling,
 * stale loads, error-image retry and ad rows. The show helper binds the rows, and every check then
 * reads views from the laid-out holders. idleUntil pumps the main looper while Glide decodes on
 * its own threads, and calls records the adapter's lambdas in order.
 */
package com.elletra.comicmodule.adapter

import android.app.Activity
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.anythink.nativead.api.ATNativeAdView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elletra.comicmodule.R
import com.elletra.comicmodule.bean.ComicPreviewBean
import com.elletra.comicmodule.utils.BigImageVIew
import com.example.lib_ad_linke.linke.LinKeAdPlug
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class ComicPreviewAdapterTest {
    @get:Rule
    val tmp = TemporaryFolder()
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val adapter = ComicPreviewAdapter(activity, 100, 200)
    private val list = RecyclerView(activity)
    /**
     * JUnit builds a fresh instance for each test, so calls starts empty every time.
     */
    private val calls = mutableListOf<String>()

    @After
    fun tearDown() = Glide.tearDown()

    private fun show(vararg rows: ComicPreviewBean) {
        adapter.onAdClick = { sortStr, position -> calls += "click $sortStr $position" }
        adapter.onAdCloseClick = { position -> calls += "close $position" }
        list.layoutManager = LinearLayoutManager(activity)
        list.adapter = adapter
        // Making the list the content view gets it laid out; without a layout, no holders exist.
        activity.setContentView(list)
        adapter.setList(rows.toList())
        idleUntil { true }
    }

    private fun <T : View> view(position: Int, id: Int): T =
        (list.findViewHolderForAdapterPosition(position) as BaseViewHolder).getView(id)

    /**
     * Idles the main looper up to 501 times, sleeping 10 ms between tries, and fails after about
     * five seconds.
     */
    private fun idleUntil(done: () -> Boolean) {
        for (i in 0..500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    private fun page(name: String, width: Int, height: Int) =
        File(tmp.root, name).also { ImageIO.write(BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", it) }

    /**
     * Sends one ACTION_DOWN at (1,1) and returns whether the view consumed it.
     */
    private fun touched(view: View) = view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))

    @Test
    fun pageRowShowsItsImageScaledToTheScreenWidthAndNotAnEarlierPage() {
        val earlier = File(tmp.root, "earlier.png")
        // A named pipe blocks its reader until something writes to it, so this page's load hangs;
        // the test needs the mkfifo command.
        ProcessBuilder("mkfifo", earlier.path).start().waitFor() // its load waits for a writer
        show(ComicPreviewBean(0, url = earlier.path))
        val ivComic = view<BigImageVIew>(0, R.id.iv_comic)
        // Rebinds the same row to a new page while the old load is still stuck.
        adapter.setList(listOf(ComicPreviewBean(0, url = page("p.png", 200, 300).path)))
        idleUntil { ivComic.sWidth == 100 }
        // Releases the stale load with a 300x200 image; the wait and idle below let it land.
        thread(isDaemon = true) { earlier.writeBytes(page("q.png", 300, 200).readBytes()) }.join(2000)
        Thread.sleep(500)
        idleUntil { true }
        // 200x300 at width 100 gives 100x150; the stale 300x200 image would give a shorter page,
        // so this shows the stale result was dropped.
        assertEquals(100 to 150, ivComic.sWidth to ivComic.sHeight)
        assertFalse(touched(ivComic))
        list.adapter = null // recycles the row
    }

    @Test
    fun failedPageShowsTheErrorImageAndATapReloadsIt() {
        val file = File(tmp.root, "late.png")
        // The file does not exist yet, so the first load fails and shows the 48x32 error image.
        show(ComicPreviewBean(0, url = file.path))
        val ivComic = view<BigImageVIew>(0, R.id.iv_comic)
        val loading = view<View>(0, R.id.cl_loading)
        adapter.onLoadingClick = { calls += "loading shown: ${loading.visibility == View.VISIBLE}" }
        idleUntil { loading.visibility == View.GONE && ivComic.sWidth == 48 }
        assertEquals(32, ivComic.sHeight)
        assertTrue(touched(ivComic))

        page("late.png", 60, 40)
        // The two taps yield a single onLoadingClick, seen with the overlay shown again, and the
        // reload then hides the overlay.
        ivComic.performClick()
        ivComic.performClick()
        idleUntil { ivComic.sWidth == 60 }
        assertEquals(listOf("loading shown: true"), calls)
        assertEquals(View.GONE, loading.visibility)
    }

    @Test
    fun adRowsShowTheirFirstAdAndPassItsClickAndClose() {
        LinKeAdPlug.getInstance().init(activity)
        // Row 0 lists LinKe first and shows its native view; row 1 is BeiZi alone.
        show(ComicPreviewBean(-1, name = "2,1"), ComicPreviewBean(-1, name = "1"))
        assertTrue(view<ViewGroup>(0, R.id.ad_frame_preview).getChildAt(0) is ATNativeAdView)

        val beiZiAd = view<ViewGroup>(1, R.id.ad_frame_preview).getChildAt(0) as ViewGroup
        beiZiAd.performClick()
        // Child 1 of the BeiZi view is its close mark; both events arrive with sortStr "1" and
        // position 1.
        beiZiAd.getChildAt(1).performClick()
        assertEquals(listOf("click 1 1", "close 1"), calls)
        for (id in listOf(R.id.ad_frame_preview, R.id.cl_ad, R.id.iv_close)) {
            assertEquals(View.GONE, view<View>(1, id).visibility)
        }
    }

    @Test
    fun unknownAdLeavesTheFrameEmptyAndCloseHidesTheRow() {
        // An unknown type "3" adds no ad yet leaves the frame and sign visible, while LinKe's
        // error collapses row 1.
        show(ComicPreviewBean(-1, name = "3"), ComicPreviewBean(-1, name = "2")) // LinKe isn't inited
        assertEquals(View.GONE, view<View>(1, R.id.ad_frame_preview).visibility)
        val frame = view<ViewGroup>(0, R.id.ad_frame_preview)
        assertEquals(0, frame.childCount)
        assertEquals(View.VISIBLE, frame.visibility)
        assertEquals(View.VISIBLE, view<View>(0, R.id.cl_ad).visibility)

        // Closing with the row's own button hides the three views but fires neither lambda, since
        // calls stays empty.
        view<View>(0, R.id.iv_close).performClick()
        idleUntil { true }
        for (id in listOf(R.id.ad_frame_preview, R.id.cl_ad, R.id.iv_close)) {
            assertEquals(View.GONE, view<View>(0, id).visibility)
        }
        assertEquals(listOf<String>(), calls)
        list.adapter = null
    }
}
