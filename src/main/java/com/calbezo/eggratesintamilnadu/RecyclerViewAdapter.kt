/*
 * Binds each egg-rate row to an inflated card in a RecyclerView. The constructor keeps the row
 * list and a list of city ids at the same positions. onCreateViewHolder inflates the card, and
 * ViewHolder looks up its views and hides the header. onBindViewHolder then turns the row's
 * numeric city id into a name, picks an arrow by the sign of the rate difference, and shows a
 * state header, with today's date, above the rows whose listed id starts a state group. The
 * city_id, diff_value and get_city_id fields are shared scratch values that each bind overwrites.
 */
package com.calbezo.eggratesintamilnadu

import android.content.Context
import android.graphics.Typeface
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.toolbox.ImageLoader
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * The id list is read with the same position as the row list, so it needs at least as many entries
 * as dataAdapters. A shorter list makes get(position) throw during binding.
 */
class RecyclerViewAdapter(dataAdapters: List<DataAdapter>, context: Context,get_city_id_arr:ArrayList<String?>) :
    RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder>() {
    /**
     * These hold values for the row currently being bound only; between binds they keep whatever
     * the last bound position left.
     */
    var diff_value: String? = null
    var context: Context
    var dataAdapters: List<DataAdapter>
    var imageLoader: ImageLoader? = null
    var city_id:String? = null
    var activity: FragmentActivity? = null

    var get_city_id:String? = null
    /**
     * The constructor assigns the caller's list reference here, not a copy, so later changes the
     * caller makes to it are seen on the next bind.
     */
    private var get_city_id_arr: ArrayList<String?> = ArrayList()
    
    init {
        this.dataAdapters = dataAdapters
        this.context = context
        this.get_city_id_arr = get_city_id_arr
    }



    /**
     * attachToRoot is false because RecyclerView adds the card to the parent itself; passing
     * parent still gives the card the parent's layout params.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v =
            LayoutInflater.from(parent.context).inflate(R.layout.cardview, parent, false)
        return ViewHolder(v)
    } 

    override fun onBindViewHolder(Vholder: ViewHolder, position: Int) {
        val DataAdapterOBJ: DataAdapter = dataAdapters[position]
        // The raw id is stored first and then replaced by a name in the when below; an id outside
        // "1" to "66", or null, is left unchanged and shown as is.
        city_id = DataAdapterOBJ.getEg_Cit_Id()
        diff_value = DataAdapterOBJ.getEg_Dif()


        // Only the sign of Eg_Dif is kept; a decimal counts too, and a missing or non-numeric one
        // counts as 0.
        val diff_val:Int = diff_value?.toBigDecimalOrNull()?.signum() ?: 0
        // Map the numeric city id to its display name
        when (city_id) {
            "1" -> city_id = "Ariyalur"
            "2" -> city_id = "Chennai"
            "3" -> city_id = "Coimbatore"
            "4" -> city_id = "Cuddalore"
            "5" -> city_id = "Dharmapuri"
            "6" -> city_id = "Dindigul"
            "7" -> city_id = "Erode"
            "8" -> city_id = "Kanchipuram"
            "9" -> city_id = "Karur"
            "10" -> city_id = "Krishnagiri"
            "11" -> city_id = "Madurai"
            "12" -> city_id = "Nagapattinam"
            "13" -> city_id = "Kanniyakumari"
            "14" -> city_id = "Namakkal"
            "15" -> city_id = "Perambalur"
            "16" -> city_id = "Pudukkottai"
            "17" -> city_id = "Ramanathapuram"
            "18" -> city_id = "Salem"
            "19" -> city_id = "Sivagangai"
            "20" -> city_id = "Thanjavur"
            "21" -> city_id = "Theni"
            "22" -> city_id = "Tiruvallur"
            "23" -> city_id = "Tiruvarur"
            "24" -> city_id = "Thoothukudi"
            "25" -> city_id = "Tiruchirappalli"
            "26" -> city_id = "Tirunelveli"
            "27" -> city_id = "Tiruppur"
            "28" -> city_id = "Tiruvannamalai"
            "29" -> city_id = "Nilgiris"
            "30" -> city_id = "Vellore"
            "31" -> city_id = "Viluppuram"
            "32" -> city_id = "Virudhunagar"
            "33" -> city_id = "Ahmedabad"
            "34" -> city_id = "Surat"
            "35" -> city_id = "Vadodara"
            "36" -> city_id = "Ajmer"
            "37" -> city_id = "Jaipur"
            "38" -> city_id = "Jodhpur"
            "39" -> city_id = "Prayagraj"
            "40" -> city_id = "Kanpur"
            "41" -> city_id = "Luknow"
            "42" -> city_id = "Bengaluru"
            "43" -> city_id = "Mysore"
            "44" -> city_id = "Hospet"
            "45" -> city_id = "Chittoor"
            "46" -> city_id = "E.Godavari"
            "47" -> city_id = "Vijayawada"
            "48" -> city_id = "Vizag"
            "49" -> city_id = "W.Godavari"
            "50" -> city_id = "Bhopal"
            "51" -> city_id = "Indore"
            "52" -> city_id = "Jabalpur"
            "53" -> city_id = "Mumbai"
            "54" -> city_id = "Nagapur"
            "55" -> city_id = "Pune"
            "56" -> city_id = "Raipur"
            "57" -> city_id = "Varanasi"
            "58" -> city_id = "Hyderabad"
            "59" -> city_id = "Warangal"
            "60" -> city_id = "Barwala"
            "61" -> city_id = "Faridabad"
            "62" -> city_id = "Panipat"
            "63" -> city_id = "Delhi"
            "64" -> city_id = "Kolkata"
            "65" -> city_id = "Asansol"
            "66" -> city_id = "Siliguri"
        }

        // get_city_id_arr holds the ids of the current rows, at the same positions as dataAdapters
        // (a row that failed to parse adds its id, or null, there too). The header is keyed on this
        // list, not on the row's own Eg_Cit_Id.
        get_city_id = get_city_id_arr.get(position)

        // Show a state header above the first city of each state
        if (get_city_id.equals("1")){
            // Holders are recycled between positions, so every branch sets visibility explicitly.
            // A header made visible for one row must be hidden again by the final else when the
            // holder is reused for a row that is not the first of a state.
            Vholder.add_title.visibility = View.VISIBLE
            Vholder.add_title_txt.text = "Tamilnadu"
        }else if (get_city_id.equals("33")){
            Vholder.add_title.visibility = View.VISIBLE
            Vholder.add_title_txt.text = "Gujarat"
        }else if (get_city_id.equals("36")){
            Vholder.add_title.visibility = View.VISIBLE
            Vholder.add_title_txt.text = "Rajasthan"
        }else if (get_city_id.equals("39")){
            Vholder.add_title.visibility = View.VISIBLE
            Vholder.add_title_txt.text = "Uttar Pradesh"
        }else if (get_city_id.equals("42")){
            Vholder.add_title.visibility = View.VISIBLE
            Vholder.add_title_txt.text = "Karnataka"
        }else if (get_city_id.equals("45")){
            Vholder.add_title.visibility = View.VISIBLE
            Vholder.add_title_txt.text = "Andhra Pradesh"
        }else if (get_city_id.equals("50")){
            Vholder.add_title.visibility = View.VISIBLE
            Vholder.add_title_txt.text = "Madhya Pradesh"
        }else if (get_city_id.equals("53")){
            Vholder.add_title.visibility = View.VISIBLE
            Vholder.add_title_txt.text = "Maharashtra"
        }else if (get_city_id.equals("56")){
            Vholder.add_title.visibility = View.VISIBLE
            Vholder.add_title_txt.text = "Uttar Pradesh"
        }else if (get_city_id.equals("58")){
            Vholder.add_title.visibility = View.VISIBLE
            Vholder.add_title_txt.text = "Telangana"
        }else if (get_city_id.equals("60")){
            Vholder.add_title.visibility = View.VISIBLE
            Vholder.add_title_txt.text = "Haryana"
        }else if (get_city_id.equals("64")){
            Vholder.add_title.visibility = View.VISIBLE
            Vholder.add_title_txt.text = "West Bengal"
        }else{
            // Without this reset, a recycled holder would keep the header of whatever row it
            // showed before.
            Vholder.add_title.visibility = View.GONE
        }

        // The date comes from the device clock at bind time, not from the row data, so rows bound
        // after midnight carry the new day.
        val c: Date = Calendar.getInstance().getTime()
        println("Current time => $c")
        // The pattern gives two-digit day, two-digit month and four-digit year joined by hyphens,
        // for example day 5 of month 3 becomes "05-03-" followed by the year.
        val df = SimpleDateFormat("dd-MM-yyyy")
        val formattedDate: String = df.format(c)

        // The suffix is added after the state name set just above, so a Tamilnadu header reads
        // "Tamilnadu - " followed by the formatted date.
        Vholder.add_title_txt.append(" - "+formattedDate)



        // signum returns only -1, 0 or 1, so exactly one branch runs. For example, "2.5" gives 1
        // and a red arrow, "-0.5" gives -1 and a green arrow, and "0", null or non-numeric text
        // all give 0 and the equal arrow.
        if (diff_val > 0){
            Vholder.rate_idn.setImageResource(R.drawable.red_arrow)
        }else if (diff_val < 0){
            Vholder.rate_idn.setImageResource(R.drawable.green_arrow)
        }else if (diff_val == 0){
            Vholder.rate_idn.setImageResource(R.drawable.equal_arrow)
        }




        // All displayed values go through Html.fromHtml, so any markup in them is rendered rather
        // than shown literally. A field that a row lacks is shown empty.
        Vholder.eg_cit_id_txt.text = Html.fromHtml(city_id ?: "")

        // The current price is shown as received, with no number formatting; a missing price shows
        // an empty field.
        Vholder.eg_pri_txt.text = Html.fromHtml(DataAdapterOBJ.getEg_Pri() ?: "")
        // The previous price is wrapped in parentheses before markup parsing, so "450" displays as
        // "(450)".
        Vholder.eg_pre_pri_txt.text = Html.fromHtml("(" + DataAdapterOBJ.getEg_Pre_Pri() + ")")
        Vholder.eg_dif_txt.text = Html.fromHtml(DataAdapterOBJ.getEg_Dif() ?: "")
    }

    /**
     * The count comes from the row list alone; the parallel id list is not consulted here.
     */
    override fun getItemCount(): Int {
        return dataAdapters.size
    }

    /**
     * Declared inner so the holder can reach the adapter's context for its assets.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var ImageTitleTextView: TextView? = null
        var add_title: LinearLayout
        var eg_cit_id_txt:TextView
        var eg_pri_txt:TextView
        var eg_pre_pri_txt:TextView
        var eg_dif_txt:TextView
        var rate_idn:ImageView
        var add_title_txt:TextView

        init {
            val typeface = Typeface.createFromAsset(context.assets, "calibrib.ttf")
            add_title = itemView.findViewById(R.id.add_title)
            eg_cit_id_txt = itemView.findViewById(R.id.eg_cit_id_txt)
            eg_pri_txt = itemView.findViewById(R.id.eg_pri_txt)
            eg_pre_pri_txt = itemView.findViewById(R.id.eg_pre_pri_txt)
            eg_dif_txt = itemView.findViewById(R.id.eg_dif_txt)
            rate_idn = itemView.findViewById(R.id.rate_idn)
            add_title_txt = itemView.findViewById(R.id.add_title_txt)

            // The header starts hidden; onBindViewHolder then shows or hides it for each position.
            add_title.visibility = View.GONE
        }
    }
}
