package com.obmenix.base.util.machine

import androidx.annotation.StringRes
import com.obmenix.base.R
import com.obmenix.base.actions.Action
import com.obmenix.base.actions.feed.LabelNameChanged

/** The main screen's title: the selected tab's title, or on the Place tab the chosen place's name. */
object LabelMachine {
    enum class Tab(@StringRes val title: Int) {
        Place(R.string.main_tab_place), Login(R.string.main_tab_profile),
        Notification(R.string.main_tab_notices), Issues(R.string.main_tab_issues)
    }

    sealed class Actions : Action {
        data class SelectTab(val tab: Tab) : Actions()
    }

    data class LabelState(val tab: Tab = Tab.Place, val placeName: String? = null)

    /** What the title shows; a non-null tabResId wins over label. */
    data class Label(val label: String, @StringRes val tabResId: Int?)

    fun reduce(state: LabelState, action: Action): LabelState = when (action) {
        is Actions.SelectTab -> state.copy(tab = action.tab)
        is LabelNameChanged -> state.copy(placeName = action.name)
        else -> state
    }

    fun label(state: LabelState): Label =
        if (state.tab == Tab.Place && state.placeName != null) Label(state.placeName, null)
        else Label("", state.tab.title)
}
