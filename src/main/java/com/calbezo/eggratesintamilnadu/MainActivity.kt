/*
 * Shows a list of egg rates fetched over HTTP as a JSON array, and shows a copy cached in shared
 * preferences first. onCreate checks connectivity, builds the request URL, prepares the
 * RecyclerView and calls JSON_HTTP_CALL. JSON_HTTP_CALL parses any cached array, then queues a
 * Volley request whose response goes through ParseJSonResponse again, this time with caching
 * turned on. ParseJSonResponse rebuilds the row list and a parallel list of city ids, sets a new
 * RecyclerViewAdapter and hides the loading panel. A touch listener records the position of the
 * tapped row, and the back key opens a dialog with share, exit, feedback and rate buttons.
 */
package com.calbezo.eggratesintamilnadu

import android.app.ProgressDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Base64
import android.util.Log
import android.view.GestureDetector
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.JsonArrayRequest
import com.android.volley.toolbox.Volley
import com.applovin.mediation.ads.MaxAdView

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class MainActivity : Common_pro(), View.OnClickListener {
    var json_id: String? = null

    var layoutManagerOfrecyclerView: RecyclerView.LayoutManager? = null
    var recyclerViewadapter: RecyclerView.Adapter<*>? = null

    /**
     * These are the keys read from each JSON object in ParseJSonResponse. A missing key makes
     * getString throw, and the fields after it in that row stay unset.
     */
    var EG_CIT_ID: String = "eg_cit_id"
    var EG_PRI: String = "eg_pri"
    var EG_PRE_PRI: String = "eg_pre_pri"
    var EG_DIF: String = "eg_dif"

    var recyclerView: RecyclerView? = null

    var requestQueue: RequestQueue? = null

    var get_keywords:String?=null

    var find_url_way:String?=null

    var fcm_data:String?=null

    var RequestOfJSonArray: JsonArrayRequest? = null

    var ImageTitleNameArrayListForClick: ArrayList<String?>? = null

    var ListOfdataAdapter: MutableList<DataAdapter>? = null

    var mProgressDialog: ProgressDialog? = null

    var assign_url: String? = null
    var pri_load_part: LinearLayout? = null

    /**
     * This list stays index-aligned with ListOfdataAdapter. ParseJSonResponse clears both, adds
     * one entry to each per array element, then passes both to the adapter.
     */
    private val get_city_id_arr = ArrayList<String?>()

    /**
     * These name the shared preferences file and the key under which the last network response
     * array is stored as a string.
     */
    var appchk:String="erit_chk"
    var datachk:String="erit_data"


    var view: View? = null
    /**
     * The touch listener sets this to the adapter position of the row under a single tap. It keeps
     * its last value, 0 at start, when a touch does not complete a tap.
     */
    var RecyclerViewItemPosition = 0

    companion object {
        /**
         * Decodes a Base64 string with the DEFAULT flags and reads the bytes as UTF-8. onCreate
         * uses it to turn a string resource into the base of the request URL.
         */
        fun Bd(str: String?): String {
            val data = Base64.decode(str, Base64.DEFAULT)
            return String(data, charset("UTF-8"))
        }

    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val tb = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(tb)
        loadInterstitialAd()
        // Without a connection, only a non-cancelable dialog is shown and its OK button finishes
        // the activity. None of the views, lists or the request below are set up.
        if (!FileUtility.isOnline(this@MainActivity)) {
            val alertDialog:AlertDialog.Builder= AlertDialog.Builder(this)
            alertDialog.setTitle("Internet Connection Not Found !!!")
            alertDialog.setCancelable(false)
            alertDialog.setMessage("Please check your Mobile/Tab Internet connection and then try again")

            alertDialog.setPositiveButton("OK"){dialog,which->
                finish()
            }
            alertDialog.show()
        } else {
            setAdViewBanner(findViewById<MaxAdView>(R.id.ad_view_banner))
            initializeAdNetwork()
            loadBannerAd()
            pri_load_part = findViewById<LinearLayout>(R.id.pri_load_part)
            pri_load_part!!.visibility = View.VISIBLE
            // The URL is the decoded base plus keyword and key query parameters. json_id is read
            // once here, so later changes to it do not alter the URL.
            assign_url =
                Bd(baseContext.getString(R.string.get_egg_rates)) + "?keyword=" + json_id + "&key=" + getString(
                    R.string.secure_key
                )

            mProgressDialog = ProgressDialog(this@MainActivity)
            mProgressDialog!!.setTitle("Please Wait...")
            mProgressDialog!!.setMessage("Egg Rates Loading...")
            mProgressDialog!!.setCanceledOnTouchOutside(false)
            mProgressDialog!!.setIndeterminate(false)
            mProgressDialog!!.hide()
            // The lists must exist before JSON_HTTP_CALL, because ParseJSonResponse clears
            // ListOfdataAdapter with !! and runs at once when cached data exists.
            ImageTitleNameArrayListForClick = ArrayList<String?>()

            ListOfdataAdapter = ArrayList<DataAdapter>()
            recyclerView = findViewById<RecyclerView>(R.id.recyclerview1)
            recyclerView!!.setHasFixedSize(true)
            layoutManagerOfrecyclerView = LinearLayoutManager(this@MainActivity)
            recyclerView!!.layoutManager = layoutManagerOfrecyclerView
            JSON_HTTP_CALL()
            recyclerView!!.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
                var gestureDetector: GestureDetector = GestureDetector(
                    this@MainActivity,
                    object : GestureDetector.SimpleOnGestureListener() {
                        override fun onSingleTapUp(motionEvent: MotionEvent): Boolean {
                            return true
                        }
                    })

                // Records the tapped row without consuming the event. Returning false lets the
                // RecyclerView and its children keep handling scrolls and clicks.
                // findChildViewUnder gives null over empty space, and then the position is left
                // unchanged.
                override fun onInterceptTouchEvent(view: RecyclerView, motionEvent: MotionEvent): Boolean {
                    this@MainActivity.view = view.findChildViewUnder(motionEvent.x, motionEvent.y)
                    if (this@MainActivity.view != null && gestureDetector.onTouchEvent(motionEvent)) {
                        RecyclerViewItemPosition = view.getChildAdapterPosition(
                            this@MainActivity.view!!
                        )
                    }
                    return false
                }

                override fun onTouchEvent(view: RecyclerView, motionEvent: MotionEvent) {
                }

                override fun onRequestDisallowInterceptTouchEvent(b: Boolean) {
                }
            })
        }
    }

    /**
     * Relies on onCreate's online branch having set pri_load_part, assign_url, recyclerView and
     * the lists.
     */
    fun JSON_HTTP_CALL() {

        pri_load_part!!.visibility = View.VISIBLE

        val sharedPreferences = getSharedPreferences(appchk, MODE_PRIVATE)

        // Show the cached rates first, then refresh from the network
        if (sharedPreferences.contains(datachk)) {
            try {
                // Cached data is parsed with flag false, so it is not written back. A corrupt
                // cache string is logged and skipped, and the network request still goes out.
                ParseJSonResponse(JSONArray(sharedPreferences.getString(datachk, "")),false)
                Log.d(appchk,"not ok")
                Log.d(datachk,"not ok")
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        // On success the array is parsed with flag true, which replaces the cached rows on screen
        // and saves the new array.
        RequestOfJSonArray = JsonArrayRequest(
            assign_url,
            Response.Listener { array -> ParseJSonResponse(array,true) },
            Response.ErrorListener {
                // A failed request clears the loading panel too, and says so.
                pri_load_part!!.visibility = View.GONE
                Toast.makeText(this@MainActivity, "Egg Rates Loading Failed, please try again later", Toast.LENGTH_LONG).show()
            }
        )

        requestQueue = Volley.newRequestQueue(this@MainActivity)

        if (requestQueue != null) {
            requestQueue!!.add(RequestOfJSonArray)
        }
    }

    /**
     * Volley delivers its response on the main thread, so this method touches views directly both
     * for the cached parse and for the network callback.
     */
    fun ParseJSonResponse(array: JSONArray,flag: Boolean) {
        // Clearing both lists first makes the network rows and their header ids replace the cached
        // ones instead of adding to them.
        ListOfdataAdapter!!.clear()
        get_city_id_arr.clear()
        for (i in 0 until array.length()) {
            val adapter = DataAdapter()
            // If a row lacks, for example, eg_pri, the city id already set stays and the later
            // fields keep whatever DataAdapter starts with.
            try {
                val jsonObj: JSONObject = array.getJSONObject(i)
                adapter.setEg_cit_id(jsonObj.getString(EG_CIT_ID))
                adapter.setEg_pri(jsonObj.getString(EG_PRI))
                adapter.setEg_pre_pri(jsonObj.getString(EG_PRE_PRI))
                adapter.setEg_dif(jsonObj.getString(EG_DIF))
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            // This is outside the try, so both lists always get one entry per array element,
            // including rows that failed to parse.
            ListOfdataAdapter!!.add(adapter)
            get_city_id_arr.add(adapter.getEg_Cit_Id())
        }
        // A new adapter is built on each call instead of notifying the old one, so the cached list
        // is fully replaced when the network list arrives.
        recyclerViewadapter = RecyclerViewAdapter(ListOfdataAdapter!!, this@MainActivity, get_city_id_arr)
        recyclerView!!.adapter = recyclerViewadapter
        if(flag) {
            val editor = getSharedPreferences(appchk, MODE_PRIVATE).edit()
            editor.putString(datachk, array.toString())
            Log.d(appchk,"ok")
            Log.d(datachk,"ok")
            // commit writes synchronously. The saved string is what JSON_HTTP_CALL reads back on
            // its next call.
            editor.commit()
        }
        mProgressDialog!!.hide()
        pri_load_part!!.visibility = View.GONE
    }
   override fun onClick(v: View){

   }
    /**
     * Every back press shows the interstitial ad and builds a new dialog from custom_layout. The
     * feedback and rate buttons call finish after their action, while share and exit do not call
     * finish here.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showInterstitialAd()
            PACKAGE_NAME = applicationContext.packageName
            val alert: AlertDialog.Builder =
                AlertDialog.Builder(this@MainActivity)
            val dialogView: View = layoutInflater.inflate(R.layout.custom_layout, null)
            dialogView.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            alert.setTitle(getString(R.string.app_name))
            alert.setIcon(R.mipmap.ic_launcher)

            alert.setView(dialogView)
            val rate_us = dialogView.findViewById<Button>(R.id.rate_us_btn)
            val Feedback = dialogView.findViewById<Button>(R.id.feedback_btn)
            val exit = dialogView.findViewById<Button>(R.id.app_exit_btn)
            val share = dialogView.findViewById<Button>(R.id.share_btn)
            val click_title = dialogView.findViewById<TextView>(R.id.textView2)
            val alertDialogAndroid = alert.create()

            share.setOnClickListener {
                share_it()
            }
            exit.setOnClickListener {
                exit_it()
            }
            Feedback.setOnClickListener {
                fedback_it()
                finish()
            }
            rate_us.setOnClickListener {
                rate_it()
                finish()
            }
            alertDialogAndroid.show()
        }
        return false
    }
}
