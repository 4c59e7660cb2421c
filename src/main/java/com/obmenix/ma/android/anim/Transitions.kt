package com.obmenix.ma.android.anim

import androidx.fragment.app.FragmentTransaction

object Transitions {
    /** Tabs cross-fade rather than slide, as they are siblings, not steps. */
    fun setFragTransAnim(transaction: FragmentTransaction) {
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
    }
}
