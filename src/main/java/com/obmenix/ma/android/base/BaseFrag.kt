package com.obmenix.ma.android.base

import androidx.fragment.app.Fragment

/** The common type of the main screen's tab fragments. */
abstract class BaseFrag : Fragment()
