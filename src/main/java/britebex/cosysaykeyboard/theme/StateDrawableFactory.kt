/*
 * Declares a DrawableFactory implementation with no members of its own.
 */
package britebex.cosysaykeyboard.theme

class StateDrawableFactory : DrawableFactory
