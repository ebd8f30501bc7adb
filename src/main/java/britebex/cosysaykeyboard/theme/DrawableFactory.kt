/*
 * Marker interface with no members, implemented by ColorDrawableFactory.
 */
package britebex.cosysaykeyboard.theme

interface DrawableFactory
