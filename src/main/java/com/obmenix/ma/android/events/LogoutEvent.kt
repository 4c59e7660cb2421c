package com.obmenix.ma.android.events

/** Posted on the bus once the user is signed out, so screens showing the user refresh. */
class LogoutEvent
