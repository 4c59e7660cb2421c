/*
 * Shows one image full screen under a title and subtitle, all read from the arguments that
 * newInstance sets.
 */
package com.obmenix.ma.android.issues.newDetail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.obmenix.base.config.Defaults
import com.obmenix.ma.android.databinding.FragImageViewerBinding
import com.squareup.picasso.Picasso

/** One image of an issue or a comment, full screen with pinch zoom. */
class IssueImageViewerFrag : Fragment() {
    companion object {
        const val URL = "url"
        private const val TITLE = "title"
        private const val SUBTITLE = "subtitle"

        /**
         * The values go into arguments, so a fragment that the system recreates keeps them.
         */
        fun newInstance(url: String, title: String, subtitle: String) =
            IssueImageViewerFrag().apply { arguments = bundleOf(URL to url, TITLE to title, SUBTITLE to subtitle) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragImageViewerBinding.inflate(inflater, container, false)
        val args = requireArguments()
        binding.imgHeaderText.text = args.getString(TITLE)
        binding.imgHeaderSubtitle.text = args.getString(SUBTITLE)
        // Picasso loads the URL in the background and shows the default error image if loading
        // fails.
        Picasso.with(requireContext()).load(args.getString(URL)).error(Defaults.IMAGE_LOAD_ERROR_RES_ID)
            .into(binding.imgviewerImg)
        return binding.root
    }
}
