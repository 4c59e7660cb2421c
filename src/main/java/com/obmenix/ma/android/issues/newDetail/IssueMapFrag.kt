/*
 * Shows one issue's location on an embedded map, under a header with the issue's summary, address
 * and first photo. newInstance copies those values out of the detail state into the fragment
 * arguments, and onCreateView reads them back. It then fills the header, puts a map fragment
 * centred on the point into the container, and sets up a button that hands the coordinates to
 * whatever app handles geo URIs.
 */
package com.obmenix.ma.android.issues.newDetail

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.google.android.gms.maps.GoogleMapOptions
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.snackbar.Snackbar
import com.obmenix.base.config.Defaults
import com.obmenix.base.util.makeGoneUnless
import com.obmenix.ma.android.R
import com.obmenix.ma.android.databinding.FragIssueDetailsMapBinding
import com.obmenix.ma.android.issues.newDetail.IssueInformationMachine.IssueInformationState
import com.squareup.picasso.Picasso

/** The issue's point on a map, with its summary and address, and directions to it in a maps app. */
class IssueMapFrag : Fragment() {
    /**
     * Argument keys, shared by newInstance and onCreateView.
     */
    companion object {
        private const val TITLE = "title"
        private const val ADDRESS = "address"
        private const val IMAGE = "image"
        private const val LAT = "lat"
        private const val LNG = "lng"

        /**
         * Precondition: issue.point must be non-null, because the !! throws NullPointerException
         * otherwise. After that check, the second issue.point access compiles through the smart
         * cast. IMAGE is null when the issue has no photos.
         */
        fun newInstance(issue: IssueInformationState) = IssueMapFrag().apply {
            arguments = bundleOf(TITLE to issue.summary, ADDRESS to issue.address, IMAGE to issue.photoUrls.firstOrNull(),
                LAT to issue.point!!.lat, LNG to issue.point.lng)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragIssueDetailsMapBinding.inflate(inflater, container, false)
        val args = requireArguments()
        // Bundle.getDouble returns 0.0 for a missing key, so arguments not built by newInstance
        // centre the map at 0,0.
        val point = LatLng(args.getDouble(LAT), args.getDouble(LNG))
        binding.dtlmapHeaderText.text = args.getString(TITLE)
        binding.dtlmapHeaderText2.text = args.getString(ADDRESS)
        val image = args.getString(IMAGE)
        // With no photo the image view is gone, and Picasso is never called.
        binding.dtlmapImageView.makeGoneUnless(image != null)
        image?.let { Picasso.with(requireContext()).load(it).placeholder(Defaults.NO_IMAGE_RES_ID).into(binding.dtlmapImageView) }

        binding.getDirectionsButton.setOnClickListener {
            // The same "lat,lng" text serves as both the position and the query of the URI, for
            // example geo:48.2,16.37?q=48.2,16.37.
            val geo = "${point.latitude},${point.longitude}"
            try {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("geo:$geo?q=$geo")))
            } catch (e: ActivityNotFoundException) {
                // If no installed app accepts the intent, a snackbar replaces the crash that
                // startActivity would cause.
                Snackbar.make(binding.root, R.string.dlg_noactivity_msg, Snackbar.LENGTH_LONG).show()
            }
        }

        // The camera starts at the issue point at zoom 16, so no camera move is needed once the
        // map loads.
        val map = SupportMapFragment.newInstance(GoogleMapOptions().camera(CameraPosition.fromLatLngZoom(point, 16f)))
        // replace swaps out any map already in the container, so a view recreated by the fragment
        // does not end up holding two maps.
        childFragmentManager.beginTransaction().replace(R.id.dtlmap_container, map).commit()
        // The marker can only be added once the map is ready, which happens asynchronously after
        // the transaction.
        map.getMapAsync { it.addMarker(MarkerOptions().position(point)) }
        return binding.root
    }
}
