/*
 * Robolectric tests of the Issues tab's feed list, run against a stub server. `open` stores place
 * 1, launches the main activity, taps the Issues tab and waits for the first page of ten rows.
 * Each test then reads and taps rows through `row`, which scrolls a position into view before
 * returning its bound views. The list's state is read from the FeedViewModel kept by the ISSUES
 * fragment, and a busy count of zero marks that loads have ended. Tests change the server's state
 * by editing statuses, clearing tokens or stopping it, and then check that the rows follow.
 */
package com.obmenix.base.issues

import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.obmenix.base.R
import com.obmenix.base.databinding.RowIssuelistBinding
import com.obmenix.base.login.loginFor
import com.obmenix.base.login.submit
import com.obmenix.base.objects.Issue
import com.obmenix.ma.android.ObmenixActivity
import com.obmenix.ma.android.activities.WebviewActivity
import com.obmenix.ma.android.issues.newDetail.IssueDetailActivity
import com.obmenix.testing.AppRule
import com.obmenix.testing.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.threeten.bp.Instant
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.FormatStyle
import stubserver.StubServer

/** Row i's views, scrolled into sight first. */
private fun RecyclerView.row(i: Int): RowIssuelistBinding {
    // A view holder only exists once its row is laid out, so the scroll has to come before the
    // lookup.
    scrollToPosition(i)
    // findViewHolderForAdapterPosition returns null until the row is bound, so the lookup is
    // retried under waitFor before the cast.
    waitFor { findViewHolderForAdapterPosition(i) != null }
    // The cast expects an IssueViewHolder at every position; any other holder type at i would
    // throw ClassCastException.
    return (findViewHolderForAdapterPosition(i) as FeedAdapter.IssueViewHolder).binding
}

@RunWith(RobolectricTestRunner::class)
class FeedTest {
    /**
     * The rule gives each test the app, its preferences and the stub server (rule.server), which
     * the assertions read and change.
     */
    @get:Rule val rule = AppRule()

    /** Minneapolis's Issues tab, opened as a user does, with its first page in. */
    private fun open(): Pair<ObmenixActivity, RecyclerView> {
        // Place 1 is stored before launch, so the main activity starts on Minneapolis and the feed
        // asks the server for that place's issues.
        rule.choosePlace(1)
        val a = rule.launchMain().get()
        a.findViewById<View>(R.id.bottombar_issues).performClick()
        // A count of ten means the first page has arrived; the paging test relies on pages of ten
        // rows.
        waitFor { a.findViewById<RecyclerView>(R.id.feed_list)?.adapter?.itemCount == 10 }
        return a to a.findViewById(R.id.feed_list)
    }

    /**
     * Scrolls to pos and waits until the adapter holds the given number of rows. For example,
     * scrolling to row 9, the last of ten, should bring the total to 20 once the next page loads.
     */
    private fun RecyclerView.scrollWaitFor(pos: Int, rows: Int) {
        scrollToPosition(pos)
        waitFor { adapter!!.itemCount == rows }
    }

    @Test
    fun listShowsOneRowPerIssueWithItsFields() {
        val (_, list) = open()
        val r = list.row(0)
        // The row's date has to match a short localized format in the default zone, so the
        // expected text is built the same way and does not depend on the machine's locale or zone.
        val date = DateTimeFormatter.ofLocalizedDateTime(FormatStyle.SHORT)
            .format(LocalDateTime.ofInstant(Instant.parse("2024-05-20T14:30:00Z"), ZoneId.systemDefault()))
        assertEquals(
            listOf("#1001", "Deep pothole on Hennepin", "Acknowledged", "Deep hole in the right lane.", date, "1500 Hennepin Ave, Minneapolis 55403"),
            listOf(r.primaryId, r.summary, r.statusIndicatorText, r.description, r.dateAndTime, r.location).map { it.text.toString() },
        )
        // In the list, descriptions are clipped to one line.
        assertEquals(1, r.description.maxLines)
        // assertEquals can compare filters because PorterDuffColorFilter compares its colour and
        // mode; the indicator is tinted with SRC_ATOP.
        assertEquals(PorterDuffColorFilter(Color.parseColor("#F9A825"), PorterDuff.Mode.SRC_ATOP), r.statusIndicator.colorFilter)
        // row is called once per position, so each row is scrolled into view before its label is
        // read; only the third issue shows the privacy label.
        assertEquals(listOf(View.GONE, View.GONE, View.VISIBLE), (0..2).map { list.row(it).privacyLabel.visibility })
        // 1001 has photos, 1002 neither photo nor category icon, 1003 a category icon.
        assertEquals(listOf(View.VISIBLE, View.GONE, View.VISIBLE), (0..2).map { list.row(it).icon.visibility })
    }

    @Test
    fun scrollingToTheEndLoadsNextPagesUntilTheLast() {
        val (a, list) = open()
        // Reaching row 9 loads page two (20 rows), and reaching row 19 loads page three, which has
        // only 4 rows, giving 24.
        list.scrollWaitFor(9, 20)
        list.scrollWaitFor(19, 24)
        // Scrolling to the last row must not fetch again: once the busy count is back to zero, the
        // page is still 3 and the count still 24.
        list.scrollToPosition(23)
        waitFor { a.feed().busyStateLiveData.value == 0 }
        assertEquals(3, a.feed().issueListLiveData.value!!.page)
        assertEquals(24, list.adapter!!.itemCount)
    }

    /**
     * The FeedViewModel is scoped to the ISSUES tab fragment, so asking that fragment's
     * ViewModelProvider returns the instance the feed already uses rather than a new one.
     */
    private fun ObmenixActivity.feed() =
        ViewModelProvider(supportFragmentManager.findFragmentByTag("FragmentTags.ISSUES")!!)[FeedViewModel::class.java]

    private fun ObmenixActivity.refresh(): SwipeRefreshLayout {
        val swipe = findViewById<SwipeRefreshLayout>(R.id.my_list_swipe_refresh)
        // Setting isRefreshing in code only shows the spinner and does not call the listener, so
        // the listener is called by hand. The lookup depends on the private field name mListener,
        // and getDeclaredField throws NoSuchFieldException if that field is absent.
        swipe.isRefreshing = true
        // What a pull gesture ends in: the layout calls its listener.
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // Returned so that callers can wait for the spinner to stop.
        return swipe
    }

    @Test
    fun aFeedWhoseViewIsMadeAgainShowsItsRows() {
        val (a, _) = open()
        // As on a return from a back stack: the fragment stays and gets a new view.
        val tab = a.supportFragmentManager.findFragmentByTag("FragmentTags.ISSUES")!!.childFragmentManager
        val feed = tab.findFragmentById(R.id.issue_fragment)!!
        // Detaching destroys the fragment's view but keeps the instance, and attaching makes it
        // build a new view. commitNow runs each step at once, so the wait below checks that the
        // new view gets an adapter holding the ten rows already loaded.
        tab.beginTransaction().detach(feed).commitNow()
        tab.beginTransaction().attach(feed).commitNow()
        waitFor { a.findViewById<RecyclerView>(R.id.feed_list)?.adapter?.itemCount == 10 }
    }

    @Test
    fun pullToRefreshReloadsTheFirstPageAndStopsTheSpinner() {
        val (a, list) = open()
        // A second page is loaded first, so the refresh starts from a list of more than one page.
        list.scrollWaitFor(9, 20)
        // Changing the server's copy of issue 1001 makes the refreshed first row differ from the
        // one already shown.
        rule.server.state.issue(1001).status = "Closed"
        val swipe = a.refresh()
        // Both must hold at once: the spinner has stopped and the new status is shown.
        waitFor { !swipe.isRefreshing && list.row(0).statusIndicatorText.text == "Closed" }
    }

    @Test
    fun voteSignedOutPromptsSignInThenCountsRevokesAndSurvivesARefusal() {
        val (a, list) = open()
        // A vote while signed out starts the sign-in screen instead; submit fills that screen in
        // and waits for it to finish.
        list.row(0).voteButtonWrapper.performClick()
        loginFor(shadowOf(a).nextStartedActivity).submit("bob@example.com", "bob12345")
        // Signing in reloads the list as Bob sees it: he voted on 1001.
        waitFor { list.row(0).voteButton.isChecked }
        // The second row's issue has no vote from this account.
        assertFalse(list.row(1).voteButton.isChecked)
        list.row(1).voteButtonWrapper.performClick()
        waitFor { list.row(1).voteButton.isChecked }
        // The server keeps votes as a set of user ids, so a vote from the signed-in account leaves
        // exactly that one id.
        assertEquals(setOf(2), rule.server.state.issue(1002).votes)
        // A second click takes the vote back and empties the set.
        list.row(1).voteButtonWrapper.performClick()
        waitFor { !list.row(1).voteButton.isChecked }
        assertEquals(emptySet<Int>(), rule.server.state.issue(1002).votes)
        // Emptying the server's token set ends the session, so the next vote is refused. Once the
        // busy count is back to zero, the button must be unchecked.
        rule.server.state.tokens.clear()
        list.row(1).voteButtonWrapper.performClick()
        waitFor { a.feed().busyStateLiveData.value == 0 }
        assertFalse(list.row(1).voteButton.isChecked)
    }

    @Test
    fun rowOpensDetailCommentsCrmPageAndShareSheet() {
        val (a, list) = open()
        val r = list.row(0)
        // Each call to nextStartedActivity removes one recorded start from Robolectric's queue, so
        // no start is seen twice.
        val started = { shadowOf(a).nextStartedActivity }
        r.commentsButton.performClick()
        r.issueListRow.performClick()
        // Latest first.
        for (comments in listOf(false, true)) started().let {
            assertEquals(IssueDetailActivity::class.java.name, it.component!!.className)
            assertEquals(1001, it.getParcelableExtra<Issue>("issue")!!.id)
            // The default given is the opposite of the expected value, so a missing extra fails
            // the check instead of passing by default.
            assertEquals(comments, it.getBooleanExtra("show_comments", !comments))
        }
        // The CRM button opens the case page in the in-app web view, with the issue's display id
        // as the title.
        r.crmButton.performClick()
        started().let {
            assertEquals(WebviewActivity::class.java.name, it.component!!.className)
            assertEquals("https://crm.example.org/cases/MPW-55001", it.getStringExtra("webview_uri"))
            assertEquals("#1001", it.getStringExtra("webview_title"))
        }
        r.shareButton.performClick()
        started().let {
            // Sharing wraps a send intent in a chooser. Its text is the summary, a newline, then
            // the issue's path under the server's base URL.
            assertEquals(Intent.ACTION_CHOOSER, it.action)
            val send = it.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            assertEquals("Deep pothole on Hennepin\n${rule.server.baseUrl}issues/1001", send.getStringExtra(Intent.EXTRA_TEXT))
        }
        // The second row has no CRM button and the fourth has no comments button, so those rows
        // hide them.
        assertEquals(View.GONE, list.row(1).crmButton.visibility)
        assertEquals(View.GONE, list.row(3).commentsButton.visibility)
    }

    @Test
    fun failedLoadsKeepTheListStopTheSpinnerAndPagingRetries() {
        val (a, list) = open()
        // The port is kept so that a new server can later listen where the app already sends its
        // requests.
        val port = rule.server.port
        rule.server.stop()
        // With the server down, the page load started at row 9 fails; the wait only needs the busy
        // count to return to zero.
        list.scrollToPosition(9)
        waitFor { a.feed().busyStateLiveData.value == 0 }
        val swipe = a.refresh()
        waitFor { !swipe.isRefreshing }
        // A failed refresh still stops the spinner and keeps the ten rows already loaded.
        assertEquals(10, list.adapter!!.itemCount)
        // rule.server is replaced so that later reads of the rule see the running server.
        rule.server = StubServer(port).start()
        // A one-pixel scroll while at the end makes the list try the next page again, and this
        // time it succeeds, bringing the count to 20.
        list.scrollBy(0, -1)
        waitFor { list.adapter!!.itemCount == 20 }
    }
}
