// Small working replacement for the QuadFlask colour-picker library (com.flask.colorpicker),
// which is not served here: a dialog with red, green and blue sliders over a swatch of the chosen
// colour. The wheel type and density are kept but a plain slider dialog is shown.
package com.flask.colorpicker

fun interface OnColorSelectedListener {
    fun onColorSelected(selectedColor: Int)
}

class ColorPickerView {
    enum class WHEEL_TYPE { FLOWER, CIRCLE }
}
