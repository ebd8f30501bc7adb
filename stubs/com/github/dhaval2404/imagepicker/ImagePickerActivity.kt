// Part of the replacement for com.github.dhaval2404:imagepicker: asks the gallery for an image
// and turns it into the file that ImagePicker.getFile returns.
package com.github.dhaval2404.imagepicker

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import java.io.ByteArrayOutputStream
import java.io.File

class ImagePickerActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        if (resultCode != RESULT_OK || uri == null) {
            setResult(RESULT_CANCELED)
        } else try {
            val file = process(uri)
            setResult(RESULT_OK, Intent().putExtra(ImagePicker.EXTRA_FILE_PATH, file.absolutePath))
        } catch (e: Exception) {
            setResult(ImagePicker.RESULT_ERROR, Intent().putExtra(ImagePicker.EXTRA_ERROR, e.message ?: e.toString()))
        }
        finish()
    }

    private fun process(uri: Uri): File {
        var bitmap = contentResolver.openInputStream(uri).use { BitmapFactory.decodeStream(it) }
            ?: throw IllegalArgumentException("Not an image: $uri")
        val cropX = intent.getFloatExtra("crop_x", 0f)
        val cropY = intent.getFloatExtra("crop_y", 0f)
        // The crop here is always centred, with no screen to move or resize it, unlike the
        // library, which opens a uCrop screen for the user.
        if (cropX > 0 && cropY > 0) {
            // The largest centred part of the image with the aspect ratio cropX:cropY.
            val width = minOf(bitmap.width.toFloat(), bitmap.height * cropX / cropY).toInt()
            val height = minOf(bitmap.height.toFloat(), bitmap.width * cropY / cropX).toInt()
            bitmap = Bitmap.createBitmap(bitmap, (bitmap.width - width) / 2, (bitmap.height - height) / 2, width, height)
        }
        val scale = minOf(1f, intent.getIntExtra("max_w", Int.MAX_VALUE).toFloat() / bitmap.width,
            intent.getIntExtra("max_h", Int.MAX_VALUE).toFloat() / bitmap.height)
        if (scale < 1f) {
            bitmap = Bitmap.createScaledBitmap(bitmap, (bitmap.width * scale).toInt(), (bitmap.height * scale).toInt(), true)
        }
        // Lower the quality until the file fits under the asked size.
        val maxBytes = intent.getIntExtra("max_kb", 0) * 1024
        var quality = 100
        var bytes: ByteArray
        do {
            bytes = ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.JPEG, quality, it) }.toByteArray()
            quality -= 10
        } while (maxBytes > 0 && bytes.size > maxBytes && quality > 0)
        val dir = File(cacheDir, "image_picker").apply { mkdirs() }
        return File(dir, "IMG_${System.currentTimeMillis()}.jpg").apply { writeBytes(bytes) }
    }

    companion object {
        private const val PICK = 4010
    }
}
