package com.obmenix.base.util

import java9.util.Optional

/**
 * A text the server names by a string resource key and its arguments, resolved on the device so it
 * follows the device language.
 */
data class StringRef(val key: String, val args: List<String> = emptyList()) {
    interface Resolver {
        fun resolve(ref: Optional<StringRef>): String
    }
}
