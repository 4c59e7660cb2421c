package com.obmenix.ma.android.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** A TextView styled by its layout; kept as its own class so headers can be told apart. */
class StyledTextView(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs)
