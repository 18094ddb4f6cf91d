/*
 * Checks MainActivity under Robolectric against a local RatesServer that answers from a temp file.
 * The tests cover the rows and state headers shown, the cache in shared preferences, the failure
 * toast, the offline dialog and the back-key exit dialog. Each test writes rates through serve,
 * launches the activity and reads the screen with StartApp's shown. stop runs after every test and
 * frees the server's fixed port for the next one.
 */
package com.calbezo.eggratesintamilnadu

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.calbezo.eggratesintamilnadu.StartApp.Companion.await
import com.calbezo.eggratesintamilnadu.StartApp.Companion.launch
import com.calbezo.eggratesintamilnadu.StartApp.Companion.shown
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.RatesServer
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val rates = File.createTempFile("rates", ".txt")
    private var server: RatesServer? = null
    /**
     * Uses the dd-MM-yyyy pattern, the same date the headers carry, so the expected rows hold on
     * any day the tests run.
     */
    private val today = SimpleDateFormat("dd-MM-yyyy").format(Date())

    @After
    fun stop() {
        // This is null when a test never called serve.
        server?.stop()
        rates.delete()
    }

    private fun serve(text: String): RatesServer {
        rates.writeText(text)
        // Reuses the running server, so a second call only rewrites the file, which each request
        // reads anew. A second server would clash on port 8089.
        server = server ?: RatesServer(rates)
        return server!!
    }

    @Test
    fun rates_list_shows_rows_under_state_headers() {
        // The server sends eg_dif as 450-440=10, 430-440=-10 and 400-400=0. The expected rows show
        // red_arrow for a positive difference, green_arrow for a negative one and equal_arrow for
        // zero. A header appears only on the first row of each state.
        val server = serve("1,450,440\n2,430,440\n33,400,400\n")
        val activity = launch()
        assertEquals(listOf(
            "Tamilnadu - $today | Ariyalur | 450 | (440) | 10 | red_arrow",
            "Chennai | 430 | (440) | -10 | green_arrow",
            "Gujarat - $today | Ahmedabad | 400 | (400) | 0 | equal_arrow"), shown(activity))
        // The request must end with the secure_key string as its key parameter.
        assertTrue(server.last_query!!.endsWith("&key=" + activity.getString(R.string.secure_key)))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.pri_load_part).visibility)
    }

    @Test
    fun cached_rows_show_first_then_the_servers_rows_and_headers() {
        serve("1,450,440\n2,430,440\n")
        launch()
        // The first launch cached rows 1 and 2; changing the file afterwards means rows seen right
        // after create can only come from that cache.
        rates.writeText("33,400,400\n1,450,440\n2,430,440\n")
        val controller = Robolectric.buildActivity(MainActivity::class.java).create()
        val activity = controller.get()
        assertEquals(listOf("1", "2"), activity.ListOfdataAdapter!!.map { it.getEg_Cit_Id() })
        controller.start().resume().visible()
        // A third row means the server's answer has replaced the cached list.
        await { activity.ListOfdataAdapter!!.size == 3 }
        assertEquals(listOf(
            "Gujarat - $today | Ahmedabad | 400 | (400) | 0 | equal_arrow",
            "Tamilnadu - $today | Ariyalur | 450 | (440) | 10 | red_arrow",
            "Chennai | 430 | (440) | -10 | green_arrow"), shown(activity))
    }

    @Test
    fun server_down_says_so_and_still_shows_cached_rows_that_lack_a_key_or_have_decimals() {
        // Nothing was served, so no server listens on the port and the fetch fails.
        val activity = launch()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.pri_load_part).visibility)
        assertEquals("Egg Rates Loading Failed, please try again later", ShadowToast.getTextOfLatestToast())
        // This cache is written by hand. One row lacks eg_dif and the other has decimals. They
        // show as an empty difference with equal_arrow, and as 0.5 with red_arrow.
        activity.getSharedPreferences(activity.appchk, Context.MODE_PRIVATE).edit().putString(activity.datachk,
            """[{"eg_cit_id":"1","eg_pri":"450","eg_pre_pri":"440"},
            {"eg_cit_id":"33","eg_pri":"400.5","eg_pre_pri":"400","eg_dif":"0.5"}]""").commit()
        assertEquals(listOf(
            "Tamilnadu - $today | Ariyalur | 450 | (440) |  | equal_arrow",
            "Gujarat - $today | Ahmedabad | 400.5 | (400) | 0.5 | red_arrow"), shown(launch()))
    }

    @Test
    fun offline_shows_the_dialog_sends_nothing_and_ok_closes() {
        val cm = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network, FileUtility.isOnline returns false.
        shadowOf(cm).setActiveNetworkInfo(null)
        val activity = launch()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Internet Connection Not Found !!!",
            dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
        // A null queue shows that no request was made.
        assertNull(activity.requestQueue)
    }

    /** Presses back on a new MainActivity and clicks the exit dialog's button. */
    private fun click_on_back(button: Int): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Calls onKeyDown directly rather than dispatching the key event.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<Button>(button).performClick()
        return activity
    }

    @Test
    fun back_key_dialog_shares_rates_gives_feedback_and_exits() {
        val share = click_on_back(R.id.share_btn)
        val sent = shadowOf(share).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, sent.action)
        assertEquals("text/plain", sent.type)
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("details?id=com.calbezo.eggratesintamilnadu"))
        // Sharing leaves the activity open, while rate and feedback both finish it.
        assertFalse(share.isFinishing)

        val rate = click_on_back(R.id.rate_us_btn)
        assertEquals("market://details?id=com.calbezo.eggratesintamilnadu",
            shadowOf(rate).nextStartedActivity.data.toString())
        assertTrue(rate.isFinishing)

        val feedback = click_on_back(R.id.feedback_btn)
        assertEquals("mailto:", shadowOf(feedback).nextStartedActivity.data.toString())
        assertTrue(feedback.isFinishing)

        assertTrue(click_on_back(R.id.app_exit_btn).isFinishing)
    }
}
