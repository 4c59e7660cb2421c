package com.obmenix.ma.android.actions

import com.obmenix.base.actions.Action

/** An action that a screen of the app module dispatches to its view model. */
interface PresenterAction : Action
