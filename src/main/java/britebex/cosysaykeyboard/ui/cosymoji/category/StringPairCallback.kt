package britebex.cosysaykeyboard.ui.cosymoji.category

/**
 * Представляет абстрактный обещание получение результата двумя строками
 */
interface StringPairCallback {
    /**
     * Receives a result made of two separate text lines.
     */
    fun onResult(line1: String, line2: String)
}
