/*
 * Reads and writes theme archives in ZIP format, using one stream per direction. Writing starts
 * after createZipFile or setOutputStream installs a ZipOutputStream. addFile and addText both
 * funnel into addStream, and each call writes one entry. Reading starts after the factory create
 * wraps an input stream, and extractTheme then walks every entry once: it parses manifest.json and
 * data.json into models and copies all other entries to temporary files. close shuts whichever
 * streams are set and clears both references, so the instance needs a new stream before it can be
 * used again.
 */
package britebex.cosysaykeyboard.core.zip

import android.util.Log
import britebex.cosysaykeyboard.theme.ThemeSerializer
import britebex.cosysaykeyboard.theme.model.ExtractedThemeResult
import britebex.cosysaykeyboard.theme.model.ThemeManifest
import britebex.cosysaykeyboard.theme.model.ThemeModel
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream

/**
 * Logika kompresowania / dekompresowania makiet motywów
 *
 * + Typ zapisu:
 * - Zapisywanie plików i tekstu
 *
 * + Typ odczytu:
 * - Dekompresja motywu
 */
class ZipArchive {
    /**
     * Klasa wspierająca archiwizacji
     */
    companion object ZipArchiveFactory {
        /**
         * Wraps the input in a BufferedInputStream unless it already is one. Only the read side is
         * set, so the add methods throw on an instance made here unless an output stream is also
         * given.
         */
        fun create(inputStream: InputStream): ZipArchive {
            val instance = ZipArchive()
            instance.zipInputStream = if (inputStream !is BufferedInputStream) {
                ZipInputStream(BufferedInputStream(inputStream))
            } else {
                ZipInputStream(inputStream)
            }

            return instance
        }
    }

    /**
     * Obiekt do zapisu ZIPa
     */
    private var zipOutputStream: ZipOutputStream? = null

    /**
     * Obiekt do odczytu ZIPa
     */
    private var zipInputStream: ZipInputStream? = null

    /**
     * Gdy chcesz dodać plik do archiwum
     */
    fun addFile(sourceFile: File, zipFileName: String? = null) {
        // Without a name, the entry takes the source file's own name; for example, /data/bg.png
        // becomes the entry "bg.png" at the archive root.
        val actualZipFileName = zipFileName ?: sourceFile.name
        Log.d(
            "ZipArchive",
            "adding file ${sourceFile.absolutePath} as $actualZipFileName to ZIP archive"
        )
        // Checked before the FileInputStream is opened, so a missing output stream fails without
        // touching the source file.
        if (zipOutputStream == null) {
            throw IllegalStateException("Wrong state, you can't add file to zip. Please check if you called createZipFile before")
        }

        addStream(FileInputStream(sourceFile), actualZipFileName)
    }

    /**
     * Gdy chcesz dodać "string" do archiwum
     */
    fun addText(stringData: String, zipFileName: String) {
        // Kotlin's toByteArray encodes as UTF-8, which matches the UTF-8 decoding in readString on
        // the reading side.
        addStream(stringData.toByteArray().inputStream(), zipFileName)
    }

    /**
     * Dodawanie strumienia do archiwum
     */
    fun addStream(sourceInputStream: InputStream, zipFileName: String) {
        val outputStream = this.zipOutputStream
        if (outputStream == null) {
            throw IllegalStateException("Wrong state, you can't add file to zip. Please check if you called createZipFile before")
        }

        // Each call opens exactly one entry and closes it at the end, so entries are written one
        // after another. ZipOutputStream rejects a duplicate entry name with an exception.
        outputStream.putNextEntry(ZipEntry(zipFileName))
        val buffer = ByteArray(2048)
        val origin = BufferedInputStream(sourceInputStream)

        // Copies in 2048-byte chunks; for example, a 5000-byte source is written as 2048, 2048 and
        // 904 bytes before read returns -1.
        var count = origin.read(buffer)
        while (count > 0) {
            outputStream.write(buffer, 0, count)
            count = origin.read(buffer)
        }

        // The source stream is closed here, so a caller passing its own stream hands over
        // ownership of it.
        origin.close()
        outputStream.closeEntry()
    }

    /**
     * Zamknięcie Archiwum ZIP
     */
    fun close() {
        // Closing the ZipOutputStream finishes the archive by writing its central directory; until
        // then the written file is not a complete ZIP.
        val outputStream = this.zipOutputStream
        val inputStream = this.zipInputStream
        if (outputStream == null && inputStream == null) Log.w(
            "ZipArchive",
            "You must call before createZipFile"
        )
        outputStream?.close()
        inputStream?.close()

        // Clearing both references makes later add or extract calls fail with
        // IllegalStateException instead of using a closed stream.
        this.zipOutputStream = null
        this.zipInputStream = null
    }

    /**
     * Stworzenie Pliku ZIP na podstawie fizycznego bufora
     */
    fun createZipFile(outputFile: File) {
        Log.d("ZipArchive", "prepare zip archive: ${outputFile.absolutePath}")

        // Parent directories and an empty file are created only when the file is missing; an
        // existing file is truncated by FileOutputStream.
        if (!outputFile.exists()) {
            Log.d("ZipArchive", "The file not exists... create a new one")
            outputFile.parentFile?.mkdirs().let {
                Log.d("ZipArchive", "Create dirs with result: $it")
            }
            outputFile.createNewFile().let {
                Log.d("ZipArchive", "Create file with result: $it")
            }
        }

        this.setOutputStream(BufferedOutputStream(FileOutputStream(outputFile)))
    }

    /**
     * Stworzenie Pliku ZIP przez Output stream
     */
    fun setOutputStream(outputStream: OutputStream) {
        // Lets callers write the archive to any stream rather than a file; close later closes this
        // stream too.
        this.zipOutputStream = ZipOutputStream(outputStream)
    }

    /**
     * Dekompresja motywów.
     */
    fun extractTheme(): ExtractedThemeResult {
        Log.d("ZipArchive", "call extract theme")
        val filesMap = mutableMapOf<String, File>()
        // Needs the read side set up by create; after close, the reference is null and this
        // throws.
        val zipStream = zipInputStream ?: throw IllegalStateException("Zip is closed")

        var lastThemeModel: ThemeModel? = null
        var lastThemeManifestModel: ThemeManifest? = null

        var currentEntry = zipStream.nextEntry

        while (currentEntry != null) {
            // Entries are matched on their full path, so only manifest.json and data.json at the
            // archive root are parsed. Any other name, including one such as theme/data.json
            // inside a folder, is saved as a file.
            when (currentEntry.name) {
                "manifest.json" -> {
                    Log.d("ZipArchive", "found manifest entry in archive")
                    // readString consumes only the current entry, because ZipInputStream reports
                    // end of data at each entry boundary.
                    lastThemeManifestModel = zipStream.readString().let {
                        ThemeSerializer.deserialize(it, ThemeManifest::class.java)
                    }
                }
                "data.json" -> {
                    Log.d("ZipArchive", "found theme model entry in archive")
                    lastThemeModel = zipStream.readString().let {
                        ThemeSerializer.deserialize(it)
                    }
                }
                else -> {
                    Log.d("ZipArchive", "found file entry in archive")
                    // The temporary file name uses only the last path segment: "images/bg.png"
                    // gives a name starting "theme_bg.png", while the map key keeps the full
                    // "images/bg.png".
                    val file = File
                        .createTempFile("theme_${File(currentEntry.name).name}", "~tempory")

                    Log.d("ZipArchive", "saving file ${file.path}")
                    val outputStream = FileOutputStream(file)
                    outputStream.use { zipStream.copyStream(it) }
                    filesMap[currentEntry.name] = file
                }
            }

            currentEntry = zipStream.nextEntry
        }

        // Both JSON entries are required; if the archive repeats either one, the last one read is
        // kept.
        if (lastThemeModel == null || lastThemeManifestModel == null) {
            throw IllegalStateException("Theme model or manifest model is not initialized")
        }

        return ExtractedThemeResult(
            lastThemeModel,
            lastThemeManifestModel,
            filesMap
        )
    }

    /**
     * Same chunked loop as addStream, but it leaves both streams open so the zip stream can move
     * on to the next entry.
     */
    private fun InputStream.copyStream(out: OutputStream) {
        val `in` = this
        val buffer = ByteArray(2048)
        var count = `in`.read(buffer)

        while (count > 0) {
            out.write(buffer, 0, count)
            count = `in`.read(buffer)
        }
    }

    /**
     * Reads to the end of the current entry and decodes the bytes with Kotlin's String(ByteArray),
     * which uses UTF-8.
     */
    private fun InputStream.readString(): String {
        return ByteArrayOutputStream()
            .apply { copyStream(this) }
            .toByteArray()
            .let { String(it) }
    }

}
