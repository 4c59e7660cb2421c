package com.obmenix.base.util

import android.content.Context
import java9.util.Optional
import javax.inject.Inject

/** Resolves a StringRef through the app's string resource of that name; unknown keys show the arguments. */
class StringRefResolver @Inject constructor(private val context: Context) : StringRef.Resolver {
    override fun resolve(ref: Optional<StringRef>): String {
        if (!ref.isPresent) return ""
        val stringRef = ref.get()
        val id = context.resources.getIdentifier(stringRef.key, "string", context.packageName)
        return if (id == 0) stringRef.args.joinToString(" ")
        else context.getString(id, *stringRef.args.toTypedArray())
    }
}
