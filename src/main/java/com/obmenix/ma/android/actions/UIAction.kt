package com.obmenix.ma.android.actions

/**
 * A one-off event a view model asks its screen to carry out (navigation, a snackbar). Open, not
 * sealed, because events are declared in several packages.
 */
interface UIAction
