// Small working replacement for com.github.dhaval2404:imagepicker, which is not served here:
// picks an image from the gallery, crops it to the asked aspect ratio, scales it into the asked
// size, compresses it under the asked kilobytes and returns its file.
package com.github.dhaval2404.imagepicker

import android.app.Activity
import android.content.Intent
import java.io.File

object ImagePicker {
    const val RESULT_ERROR = 64
    internal const val EXTRA_FILE_PATH = "extra.file_path"
    internal const val EXTRA_ERROR = "extra.error"

    @JvmStatic fun with(activity: Activity) = Builder(activity)

    @JvmStatic fun getFile(data: Intent?): File? = data?.getStringExtra(EXTRA_FILE_PATH)?.let { File(it) }

    @JvmStatic fun getError(data: Intent?): String = data?.getStringExtra(EXTRA_ERROR) ?: "Unknown Error!"

    class Builder(private val activity: Activity) {
        private val intent = Intent(activity, ImagePickerActivity::class.java)

        fun galleryOnly() = this
        fun compress(maxSizeKb: Int) = apply { intent.putExtra("max_kb", maxSizeKb) }
        fun maxResultSize(width: Int, height: Int) = apply { intent.putExtra("max_w", width).putExtra("max_h", height) }
        fun crop(x: Float, y: Float) = apply { intent.putExtra("crop_x", x).putExtra("crop_y", y) }
        fun start(requestCode: Int) = activity.startActivityForResult(intent, requestCode)
    }
}
