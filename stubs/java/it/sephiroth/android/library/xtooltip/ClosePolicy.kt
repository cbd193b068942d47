// Stand-in for xtooltip (it.sephiroth.android.library.xtooltip), which the registry does not
// serve: whether a touch inside the tooltip or outside it closes it.
package it.sephiroth.android.library.xtooltip

class ClosePolicy private constructor(internal val inside: Boolean, internal val outside: Boolean) {

    class Builder {
        private var inside = true
        private var outside = true

        fun inside(value: Boolean): Builder {
            inside = value
            return this
        }

        fun outside(value: Boolean): Builder {
            outside = value
            return this
        }

        fun build(): ClosePolicy = ClosePolicy(inside, outside)
    }
}
