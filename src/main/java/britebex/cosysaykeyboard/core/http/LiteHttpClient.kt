/*
 * Fetches URLs over HTTP with OkHttp, blocking the calling thread. Every call goes through
 * execute. fetchText returns the whole body as text. downloadFile streams the body into a
 * temporary file next to the target and renames it into place once the copy is done; if anything
 * fails it deletes the temporary file and rethrows.
 */
package britebex.cosysaykeyboard.core.http

import android.util.Log
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

/**
 * To jest prosty klient HTTP.
 */
class LiteHttpClient {

    /**
     * Builds a new OkHttpClient for each call and runs a GET synchronously, so the caller owns the
     * returned Response and must close it.
     */
    fun execute(url:String): Response {
        val request = Request.Builder().url(url).build()
        val httpCall = OkHttpClient().newCall(request)
        return httpCall.execute()
    }

    /**
     * use closes the response once the body has been read, and null comes back when the response
     * has no body.
     */
    fun fetchText(url: String): String? {
        execute(url).use { response ->
            return response.body?.string()
        }
    }

    fun downloadFile(resultFile: File, url: String) {
        Log.d("LiteHttpClient", "start downloading file: $url -> ${resultFile.absolutePath}")
        resultFile.parentFile?.mkdirs()

        // The temporary file is created in the target's own directory, so the final rename stays
        // within one directory.
        val tmpFile = File.createTempFile(resultFile.name, "~tmp", resultFile.parentFile)
        try {
            // Execute
            execute(url).use { response ->
                if (!response.isSuccessful) {
                    // isSuccessful accepts any 2xx code. A 404 or 500 lands here, and the catch
                    // below removes the partial file.
                    throw IOException("http response is not 200")
                }
                response.body?.byteStream()?.let {  inStream ->
                    tmpFile.outputStream().use { outStream ->
                        copyStream(inStream, outStream)
                    }
                }
            }

            tmpFile.renameTo(resultFile)
            println("[LiteHttpClient] finish download file $url")
            Log.d("LiteHttpClient", "the file has been saved with success (${resultFile.absolutePath})")
        } catch (e:Exception) {
            tmpFile.delete()
            throw e
        }
    }

    /**
     * Copies one byte at a time until read returns -1 at end of stream; neither stream is closed
     * here.
     */
    fun copyStream(source: InputStream, destination: OutputStream) {
        while (true) {
            val b = source.read()
            if (b == -1) break
            destination.write(b)
        }
    }

}
