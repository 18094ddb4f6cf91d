package com.calbezo.eggratesintamilnadu

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stubs.RatesServer
import java.io.File
import java.time.Duration

/**
 * The app's start, not a test (the test run leaves it out): serves a rates file (-Drates=…, else
 * stubs/rates.txt) with the rates stand-in, launches MainActivity under Robolectric as Android's
 * launcher would, and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp")
class StartApp {
    @Test
    fun start() {
        val server = RatesServer(File(System.getProperty("rates", "stubs/rates.txt")))
        val activity = launch()
        server.stop()
        println("Title: " + activity.findViewById<Toolbar>(R.id.toolbar).title)
        shown(activity).forEach { println(it) }
        val dialog = ShadowDialog.getLatestDialog()
        if (dialog != null && dialog.isShowing) {
            println("Dialog: " + dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle).text)
        }
    }

    companion object {
        /** Starts MainActivity as Android's launcher would, and waits until its loading panel is gone. */
        fun launch(): MainActivity {
            val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
            await { activity.findViewById<View>(R.id.pri_load_part).visibility == View.GONE }
            return activity
        }

        /** Runs the main looper until done() holds, or five seconds pass. */
        fun await(done: () -> Boolean) {
            for (i in 0 until 100) {
                shadowOf(Looper.getMainLooper()).idle()
                if (done()) break
                Thread.sleep(50)
            }
        }

        /** Each row as shown: header (if visible) | city | price | previous | difference | arrow. */
        fun shown(activity: MainActivity): List<String> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            val list = activity.findViewById<RecyclerView>(R.id.recyclerview1)
            return (0 until list.childCount).map { list.getChildAt(it) }.map { row ->
                val text = { id: Int -> row.findViewById<TextView>(id).text.toString() }
                val arrow = shadowOf(row.findViewById<ImageView>(R.id.rate_idn).drawable).createdFromResId
                val header = if (row.findViewById<View>(R.id.add_title).visibility == View.VISIBLE)
                    text(R.id.add_title_txt) + " | " else ""
                header + listOf(R.id.eg_cit_id_txt, R.id.eg_pri_txt, R.id.eg_pre_pri_txt, R.id.eg_dif_txt)
                    .joinToString(" | ") { text(it) } + " | " + activity.resources.getResourceEntryName(arrow)
            }
        }
    }
}
