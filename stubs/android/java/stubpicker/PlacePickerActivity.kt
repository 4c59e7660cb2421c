// Stand-in for the outside place picker screen that PlacePickerService wraps (no registry serves
// it): it searches the app server's places by name and returns the one tapped as the extra "place".
package stubpicker

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import com.google.android.gms.maps.model.LatLng
import com.obmenix.base.api.SCFService
import com.obmenix.base.location.Place
import com.obmenix.ma.android.MyApplication
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class PlacePickerActivity : Activity() {
    @Inject
    lateinit var scfService: SCFService

    private lateinit var results: LinearLayout
    private var search: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (application as MyApplication).networkComponent.inject(this)
        val query = EditText(this).apply { id = android.R.id.edit }
        results = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL; id = android.R.id.list }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(query)
            addView(ScrollView(context).apply { addView(results) })
        })
        query.doAfterTextChanged { search(it.toString()) }
        search("")
    }

    private fun search(text: String) {
        search?.dispose()
        search = scfService.places(text)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::show) {
                // As the picker it stands in for, a failed search ends the pick with RESULT_ERROR.
                setResult(RESULT_ERROR)
                finish()
            }
    }

    /** One row per place, the nearest to the given point first. */
    @Suppress("DEPRECATION")
    private fun show(places: List<Place>) {
        val near = intent.getParcelableExtra<LatLng>(EXTRA_LAT_LNG)
        results.removeAllViews()
        places.sortedBy { p -> near?.let { distance(it, p) } ?: 0.0 }.forEach { place ->
            results.addView(TextView(this).apply {
                text = place.name
                setPadding(32, 32, 32, 32)
                setOnClickListener {
                    setResult(RESULT_OK, Intent().putExtra(EXTRA_PLACE, place))
                    finish()
                }
            })
        }
    }

    private fun distance(a: LatLng, p: Place): Double {
        val b = p.placeLatLng ?: return Double.MAX_VALUE
        return (a.latitude - b.latitude) * (a.latitude - b.latitude) + (a.longitude - b.longitude) * (a.longitude - b.longitude)
    }

    override fun onDestroy() {
        search?.dispose()
        super.onDestroy()
    }

    companion object {
        const val EXTRA_LAT_LNG = "lat_lng"
        const val EXTRA_PLACE = "place"
        const val RESULT_ERROR = 2
    }
}
