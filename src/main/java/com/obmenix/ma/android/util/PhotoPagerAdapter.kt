/*
 * Backs a ViewPager of attachment photos and loads each page's image with Picasso, from a local
 * file if the attachment has one and otherwise from its url. Each page view is tagged with that
 * path or url. getItemPosition maps the tag back to a filename in attachments, so after replaceAll
 * the pager keeps pages whose file is still present and rebuilds the rest. Pages of local files
 * also register their progress bar and text in bars under the filename. Selection and click events
 * go to the two callbacks.
 */
package com.obmenix.ma.android.util

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.obmenix.base.config.Defaults
import com.obmenix.base.objects.Attachment
import com.obmenix.ma.android.R
import com.squareup.picasso.Picasso
import me.zhanghai.android.materialprogressbar.MaterialProgressBar
import java.io.File

class PhotoPagerAdapter(
    private val context: Context,
    initialList: List<Attachment>,
    private val bars: MutableMap<String, Pair<MaterialProgressBar, TextView>>? = null,
    private val pageSelected: (Int) -> Unit = {},
    private val onClicked: (Int) -> Unit = {}
) : PagerAdapter(), ViewPager.OnPageChangeListener {

    // Copied from initialList, so later changes to the caller's list are not seen here.
    var attachments = mutableListOf<Attachment>().apply { addAll(initialList) }

    override fun onPageSelected(position: Int) {
        pageSelected(position)
    }

    override fun instantiateItem(collection: ViewGroup, position: Int): Any {

        val inflater = LayoutInflater.from(context)
        val layout = inflater.inflate(
            R.layout.report_stepper_image_layout, collection, false
        ) as ViewGroup
        val imageView = layout.findViewById<ImageView>(R.id.image)
        val progressBar = layout.findViewById<MaterialProgressBar>(R.id.determinateBar)
        val processingText = layout.findViewById<TextView>(R.id.progressText)
        // A file's page moves when an earlier one goes, so its index is looked up at the click.
        layout.setOnClickListener {
            // If the tag matches no filename, as for url pages, the position the page was created
            // at is used instead.
            onClicked(getItemPosition(layout).takeUnless { it == POSITION_NONE } ?: position)
        }
        layout.tag = ""
        if (attachments.isNotEmpty()) {
            val attachment = attachments[position]
            val filename = attachment.filename
            val url = attachment.url
            imageView.scaleType = ImageView.ScaleType.CENTER_INSIDE
            if (filename != null) {
                Picasso.with(context)
                    .load(File(filename))
                    .placeholder(Defaults.NO_IMAGE_RES_ID)
                    .error(Defaults.NO_IMAGE_RES_ID)
                    .fit()
                    .centerCrop()
                    .into(imageView)
                layout.tag = filename
                // Lets the caller find this page's progress bar and text by filename to show its
                // processing state.
                bars?.put(filename, Pair(progressBar, processingText))
            } else if (url != null) {
                Picasso.with(context)
                    .load(url)
                    .placeholder(Defaults.NO_IMAGE_RES_ID)
                    .error(Defaults.NO_IMAGE_RES_ID)
                    .fit()
                    .centerCrop()
                    .into(imageView)
                layout.tag = url
            }
        }
        collection.addView(layout)
        return layout
    }

    override fun getItemPosition(view: Any): Int {
        val tag = (view as View).tag as String
        // Only filename tags match, so pages tagged with a url or left blank return POSITION_NONE
        // and are rebuilt on each notifyDataSetChanged. Example: with files [a, b, c], removing a
        // makes b's page return 0 instead of 1.
        return attachments.indexOfFirst { tag == it.filename }.takeUnless { it == -1 } ?: POSITION_NONE
    }

    override fun destroyItem(collection: ViewGroup, position: Int, view: Any) {
        collection.removeView(view as View)
    }

    override fun getCount(): Int {
        return attachments.size
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    // The list is cleared before the new items are added, and the pager is notified afterwards so
    // getItemPosition checks the new contents.
    fun replaceAll(attachmentsNew: List<Attachment>) {
        attachments.clear()
        attachments.addAll(attachmentsNew)
        notifyDataSetChanged()
    }

    override fun onPageScrollStateChanged(state: Int) {}

    // An identity check is enough because instantiateItem returns the inflated layout itself as
    // the page key.
    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view === obj
    }
}
