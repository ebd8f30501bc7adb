/*
 * Callback that reports the category item of type T the user has chosen.
 */
package britebex.cosysaykeyboard.ui.cosymoji.category

interface CategorySelectListener<T> {
    fun onCategorySelected(item: T)
}
