/*
 * Checks the issue detail screen against the server's seeded issues. It covers the content shown
 * for an issue opened from the feed or by id, and which expandable section each kind of user sees.
 * It also covers how comments are listed, tinted and flagged, and where taps on photos and the
 * location lead. The top-level helpers are shared with CommentFormTest. detail() builds the
 * activity and waits for the issue and comment header to load, and short extensions read views,
 * texts, comment rows and background colours.
 */
package com.obmenix.ma.android.issues.newDetail

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Looper.getMainLooper
import android.view.View
import android.view.ViewGroup
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager.widget.ViewPager
import com.obmenix.base.api.ApiModule
import com.obmenix.base.objects.Issue
import com.obmenix.ma.android.R
import com.obmenix.testing.AppRule
import com.obmenix.testing.shows
import com.obmenix.testing.waitFor
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// Shared with CommentFormTest: the detail once its issue and comments are shown (the first call of a run is slow).
internal fun detail(intent: Intent): IssueDetailActivity =
    Robolectric.buildActivity(IssueDetailActivity::class.java, intent).setup().get()
        .also { a -> waitFor { a.text(R.id.dtl_comments_header_txt).startsWith("Comments (") && a.text(R.id.summary_text) != "" } }

/**
 * Builds the detail from the activity's own intent factory for an issue id. Issue 1001 is the
 * seeded issue most tests use.
 */
internal fun detail(id: Int = 1001) = detail(IssueDetailActivity.newIntent(ApplicationProvider.getApplicationContext(), id))
fun Activity.v(id: Int): View = findViewById(id)
fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
/**
 * Comment rows are direct children of the comments container, and index 0 holds the newest
 * comment.
 */
fun Activity.row(i: Int): View = findViewById<ViewGroup>(R.id.dtl_comments_container).getChildAt(i)
/**
 * Returns null when the background is not a plain colour, which is how untinted rows compare equal
 * to null.
 */
fun View.tint() = (background as? ColorDrawable)?.color
/**
 * This is the colour used for internal comment rows and for the form container while the internal
 * tab is selected.
 */
fun Activity.internalTint() = getColor(R.color.internal_comment_indicator_color)

@RunWith(RobolectricTestRunner::class)
class IssueDetailTest {
    @get:Rule val rule = AppRule()

    @Test
    fun rowTapInTheFeedShowsTheIssue_andAnIdLoadsTheSame() {
        rule.choosePlace(1)
        val main = rule.launchMain().get()
        main.v(R.id.bottombar_issues).performClick()
        // The view holder is null until the list has laid out its first row, hence the wait below.
        fun firstRow() = main.findViewById<RecyclerView>(R.id.feed_list)?.findViewHolderForAdapterPosition(0)
        waitFor { firstRow() != null }
        firstRow()!!.itemView.performClick()
        // Reuses the intent the feed row started, so the feed path and the id path run through the
        // same assertions.
        val fromFeed = detail(shadowOf(main).nextStartedActivity)
        for (a in listOf(fromFeed, detail(1001))) {
            assertEquals("Deep pothole on Hennepin", a.text(R.id.summary_text))
            assertEquals("Deep pothole on Hennepin", a.text(R.id.category_text))
            assertEquals("Deep hole in the right lane.", a.text(R.id.description_text))
            assertEquals("1500 Hennepin Ave, Minneapolis 55403", a.text(R.id.location_text))
            assertEquals("Alice Citizen", a.text(R.id.created_by_text))
            assertTrue(a.text(R.id.created_text).contains("5/20/24"))
            assertEquals("1001", a.text(R.id.dtl_primary_id))
            assertEquals("Acknowledged", a.text(R.id.status_indicator_text))
            assertEquals(R.drawable.status_acknowledged,
                shadowOf(a.findViewById<ImageView>(R.id.status_indicator).drawable).createdFromResId)
            assertEquals("Minneapolis Public Works", a.text(R.id.organization_text))
            val qa = a.findViewById<ViewGroup>(R.id.questions_answers_container)
            // Each child holds one qa_text, and questions and answers alternate in order.
            assertEquals(listOf("Where on the road?", "Lane", "Depth (cm)", "12", "Is it a traffic hazard?", "true"),
                (0 until qa.childCount).map { (qa.getChildAt(it).findViewById<TextView>(R.id.qa_text)).text.toString() })
            assertEquals(2, a.findViewById<ViewPager>(R.id.viewpager).adapter!!.count)
        }
    }

    @Test
    fun citizenSeesTheGovSectionAndTogglesTheCitizenOne() {
        rule.signIn("alice@example.com", "alice123")
        val a = detail()
        // A citizen gets the government section open and the citizen section collapsed behind show
        // more, while the staff and SLA views stay hidden.
        assertEquals(VISIBLE, a.v(R.id.gov_expandablelayout).visibility)
        assertEquals(GONE, a.v(R.id.gov_user_view).visibility)
        assertEquals(GONE, a.v(R.id.sla_text).visibility)
        assertEquals(GONE, a.v(R.id.citizen_expandablelayout).visibility)
        a.v(R.id.citizen_show_more).performClick()
        assertEquals(VISIBLE, a.v(R.id.citizen_expandablelayout).visibility)
        assertEquals(GONE, a.v(R.id.citizen_show_more).visibility)
        a.v(R.id.citizen_show_less).performClick()
        assertEquals(GONE, a.v(R.id.citizen_expandablelayout).visibility)
    }

    @Test
    fun orgUserSeesTheCitizenSectionAndTogglesTheGovOne() {
        rule.signIn("olga@example.com", "olga1234")
        val a = detail()
        // For the organization user the roles swap. The citizen section is open, and the
        // government section is collapsed behind show more with the SLA text inside it.
        assertEquals(VISIBLE, a.v(R.id.citizen_expandablelayout).visibility)
        assertEquals(GONE, a.v(R.id.citizen_show_more).visibility)
        assertEquals(VISIBLE, a.v(R.id.gov_user_view).visibility)
        assertEquals("Sam Staff", a.text(R.id.assignee_text))
        assertEquals("Jun 15, 2024", a.text(R.id.due_date_text))
        assertEquals(GONE, a.v(R.id.gov_expandablelayout).visibility)
        a.v(R.id.gov_show_more).performClick()
        assertEquals(VISIBLE, a.v(R.id.gov_expandablelayout).visibility)
        assertEquals(VISIBLE, a.v(R.id.sla_text).visibility)
        assertTrue(a.text(R.id.sla_text).contains("6/"))
        a.v(R.id.gov_show_less).performClick()
        assertEquals(GONE, a.v(R.id.gov_expandablelayout).visibility)
    }

    @Test
    fun commentsAreListedWithAuthorTimeTextAndImages_noneShowsTheEmptyView() {
        val a = detail()
        assertEquals("Comments (2)", a.text(R.id.dtl_comments_header_txt))
        assertEquals(GONE, a.v(R.id.no_comments_view).visibility)
        assertEquals(GONE, a.v(R.id.comment_section_container).visibility) // signed out: no form
        // Signed out, only two comments are listed. The internal comment that staff see further
        // down is left out.
        val (olga, bob) = (0..1).map { a.row(it) }
        assertEquals(listOf("Olga Organizer", "A crew is scheduled."), listOf(R.id.cmt_title_txt, R.id.cmt_comment_txt).map { olga.findViewById<TextView>(it).text.toString() })
        assertTrue(olga.findViewById<TextView>(R.id.cmt_time_txt).text.contains("5/21/24"))
        // The first row has an author image and no attachment, and the second row is the reverse.
        assertEquals(VISIBLE, olga.findViewById<View>(R.id.cmt_user_img).visibility)
        assertEquals(GONE, olga.findViewById<View>(R.id.cmt_comment_img).visibility)
        assertEquals("Still there today.", bob.findViewById<TextView>(R.id.cmt_comment_txt).text.toString())
        assertEquals(GONE, bob.findViewById<View>(R.id.cmt_user_img).visibility)
        assertEquals(VISIBLE, bob.findViewById<View>(R.id.cmt_comment_img).visibility)
        // Issue 1002 has no comments, so the header reads zero and the empty view shows.
        val empty = detail(1002)
        assertEquals("Comments (0)", empty.text(R.id.dtl_comments_header_txt))
        assertEquals(VISIBLE, empty.v(R.id.no_comments_view).visibility)
    }

    @Test
    fun staffSeeTheInternalCommentTinted() {
        rule.signIn("olga@example.com", "olga1234")
        val a = detail()
        assertEquals("Comments (3)", a.text(R.id.dtl_comments_header_txt))
        val rows = (0..2).map { a.row(it) }
        assertEquals("Check depth first.", rows[1].findViewById<TextView>(R.id.cmt_comment_txt).text.toString())
        // Only the middle row, the internal comment, has a colour background, so the other two
        // give a null tint.
        assertEquals(listOf(null, a.internalTint(), null), rows.map { it.tint() })
    }

    @Test
    fun flaggingAPublicCommentReportsIt_internalOnesHaveNoFlag() {
        rule.signIn("olga@example.com", "olga1234")
        val a = detail()
        val flags = (0..2).map { a.row(it).findViewById<View>(R.id.flag_comment) }
        // The internal comment in the middle has no flag button.
        assertEquals(listOf(VISIBLE, GONE, VISIBLE), flags.map { it.visibility })
        flags[0].performClick()
        waitFor { a.shows("flagged for review") }
        // The server records the id of the flagging user, 3 for the organization account, on
        // comment 3.
        assertEquals(listOf(3), rule.server.state.issue(1001).comments.first { it.id == 3 }.flaggedBy)
    }

    @Test
    fun photosAndCommentImagesOpenTheViewer_locationOpensTheMap() {
        rule.signIn("alice@example.com", "alice123")
        val a = detail()
        a.findViewById<EditText>(R.id.dtl_addcomment_editext).setText("Draft")
        // Returns the fragment now in the detail container. The viewer and the map take this slot,
        // and back brings the detail fragment back.
        fun shown() = a.supportFragmentManager.findFragmentById(R.id.issue_detail_container)!!
        fun viewerUrl(): String { waitFor { shown() is IssueImageViewerFrag }; return shown().requireArguments().getString(IssueImageViewerFrag.URL)!! }
        // Back must return to the same detail fragment with its summary visible.
        fun back() { a.onBackPressedDispatcher.onBackPressed(); waitFor { shown() is IssueDetailFrag && a.v(R.id.summary_text).isShown } }
        // Page 1 of the photo pager is the issue's second image.
        a.findViewById<ViewPager>(R.id.viewpager).getChildAt(1).performClick()
        assertTrue(viewerUrl().endsWith("images/pothole-1001-b.png"))
        back()
        assertEquals("Draft", a.text(R.id.dtl_addcomment_editext)) // the detail was only hidden
        // Row 1 is the comment with an attached image.
        a.row(1).findViewById<View>(R.id.cmt_comment_img).performClick()
        assertTrue(viewerUrl().endsWith("images/comment-1-photo.png"))
        back()
        a.v(R.id.location_button).performClick()
        waitFor { shown() is IssueMapFrag }
        assertEquals("Deep pothole on Hennepin", a.text(R.id.dtlmap_header_text))
        assertEquals("1500 Hennepin Ave, Minneapolis 55403", a.text(R.id.dtlmap_header_text2))
        a.v(R.id.get_directions_button).performClick()
        val maps = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, maps.action)
        // The directions intent is a geo Uri that uses the issue's coordinates both as the centre
        // and as the query.
        assertEquals(Uri.parse("geo:44.9697,-93.2871?q=44.9697,-93.2871"), maps.data)
    }

    @Test
    fun anUnknownIdShowsTheServersError() {
        // Built directly and not with detail(), because detail() waits for a loaded header, which
        // never comes for a missing issue.
        val a = Robolectric.buildActivity(IssueDetailActivity::class.java,
            IssueDetailActivity.newIntent(rule.app, 9999)).setup().get()
        // Two failed calls, two snackbars: the second shows once the first has slid out.
        waitFor { shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100)); a.shows("Issue not found") }
    }

    @Test
    fun openedAtItsCommentsScrollsToThem() {
        val gson = ApiModule.GSON
        // Runs the server's JSON for issue 1001 through the app's GSON to get the Issue object
        // that the intent factory takes.
        val issue = gson.fromJson(gson.toJson(rule.server.state.issueJson(rule.server.state.issue(1001), null)), Issue::class.java)
        val a = detail(IssueDetailActivity.newIntent(rule.app, issue, showComments = true))
        // With showComments set, the scroll view must move off the top.
        waitFor { a.v(R.id.scrollView).scrollY > 0 }
    }
}
