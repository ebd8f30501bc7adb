// Small working replacement for the QuadFlask colour-picker library's dialog builder
// (com.flask.colorpicker.builder): red, green and blue sliders over a swatch; ok hands the colour on.
package com.flask.colorpicker.builder

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import android.widget.SeekBar
import androidx.appcompat.app.AlertDialog
import com.flask.colorpicker.ColorPickerView
import com.flask.colorpicker.OnColorSelectedListener

fun interface ColorPickerClickListener {
    fun onClick(dialog: DialogInterface?, selectedColor: Int, allColors: Array<Int?>?)
}

class ColorPickerDialogBuilder private constructor(private val context: Context) {
    private var title: String? = null
    private var color = Color.WHITE
    private var wheelType = ColorPickerView.WHEEL_TYPE.FLOWER
    private var density = 10
    private var selectedListener: OnColorSelectedListener? = null
    private var positive: Pair<String, ColorPickerClickListener>? = null
    private var negative: Pair<String, DialogInterface.OnClickListener>? = null

    fun setTitle(title: String) = apply { this.title = title }
    fun initialColor(color: Int) = apply { this.color = color }
    /**
     * Kept but never read in this stub. The real builder draws its colour wheel in this style and
     * at this density.
     */
    fun wheelType(type: ColorPickerView.WHEEL_TYPE) = apply { wheelType = type }
    fun density(density: Int) = apply { this.density = density }
    fun setOnColorSelectedListener(listener: OnColorSelectedListener) = apply { selectedListener = listener }
    fun setPositiveButton(text: String, listener: ColorPickerClickListener) = apply { positive = text to listener }
    fun setNegativeButton(text: String, listener: DialogInterface.OnClickListener) = apply { negative = text to listener }

    fun build(): AlertDialog {
        // A fixed height: a plain View given wrap_content takes all the room, leaving none to the sliders.
        val swatch = View(context).apply {
            setBackgroundColor(color)
            layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (48 * context.resources.displayMetrics.density).toInt())
        }
        val layout = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(swatch)
        }
        val channels = intArrayOf(Color.red(color), Color.green(color), Color.blue(color))
        for (i in channels.indices) {
            layout.addView(SeekBar(context).apply {
                max = 255
                progress = channels[i]
                setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                    override fun onProgressChanged(seekBar: SeekBar?, value: Int, fromUser: Boolean) {
                        channels[i] = value
                        color = Color.rgb(channels[0], channels[1], channels[2])
                        swatch.setBackgroundColor(color)
                        selectedListener?.onColorSelected(color)
                    }

                    override fun onStartTrackingTouch(seekBar: SeekBar?) {}
                    override fun onStopTrackingTouch(seekBar: SeekBar?) {}
                })
            })
        }
        val builder = AlertDialog.Builder(context).setTitle(title).setView(layout)
        // allColors holds only the chosen colour here. The real builder passes one entry for each
        // colour slot it offers.
        positive?.let { (text, listener) -> builder.setPositiveButton(text) { d, _ -> listener.onClick(d, color, arrayOf(color)) } }
        negative?.let { (text, listener) -> builder.setNegativeButton(text, listener) }
        return builder.create()
    }

    companion object {
        @JvmStatic fun with(context: Context) = ColorPickerDialogBuilder(context)
    }
}
