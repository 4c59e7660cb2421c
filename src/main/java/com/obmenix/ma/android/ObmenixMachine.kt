package com.obmenix.ma.android

import com.obmenix.base.actions.Action
import com.obmenix.base.util.machine.LabelMachine
import com.obmenix.ma.android.actions.PresenterAction
import com.obmenix.ma.android.actions.UIAction

/** The toolbar or search icon was tapped: pick a place. */
object PlaceSearchClicked : PresenterAction

/** The location permission is granted: let the place follow the device. */
object StartLocationUpdates : PresenterAction

/** Open the place picker. */
object LaunchPlacePicker : UIAction

/** The main screen's state: for now only its title. */
object ObmenixMachine {
    data class ObmenixActivityState(val label: LabelMachine.LabelState = LabelMachine.LabelState())

    fun reduce(state: ObmenixActivityState, action: Action): ObmenixActivityState =
        state.copy(label = LabelMachine.reduce(state.label, action))
}
