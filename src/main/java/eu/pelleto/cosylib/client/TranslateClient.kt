/*
 * Holds one process-wide client around a Retrofit service. Each public request returns an ApiCall
 * whose execute runs its block on the caller's thread. The block first resolves the user id
 * through registeredUserId and then passes the Retrofit call to run, which returns the body or
 * throws. The wrapper records the message of the last failure and clears it after a success.
 */
package eu.pelleto.cosylib.client

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import com.google.gson.Gson
import eu.pelleto.cosylib.ApiError
import eu.pelleto.cosylib.ApiException
import eu.pelleto.cosylib.ConsumePurchaseParams
import eu.pelleto.cosylib.ConsumePurchaseResult
import eu.pelleto.cosylib.DataToTranslate
import eu.pelleto.cosylib.TranslateResult
import eu.pelleto.cosylib.callback.ApiCall
import eu.pelleto.cosylib.callback.ResultCallback
import eu.pelleto.cosylib.callback.ServiceFactory
import eu.pelleto.cosylib.translate.TranslateRequest
import retrofit2.Call

/**
 * The translation service's client. The user id that the service registers is kept in the
 * client's own preferences; every call registers first when there is none yet. A failed call
 * throws, and an ApiError answer becomes an ApiException carrying the service's message.
 */
class TranslateClient private constructor(context: Context) {

    private val preferences: SharedPreferences =
        context.getSharedPreferences("cosylib_client", Context.MODE_PRIVATE)
    private val service: TranslateService

    /**
     * If the package lookup fails, version code 0 and an empty version name go to ServiceFactory.
     */
    init {
        val info = try {
            context.packageManager.getPackageInfo(context.packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
        @Suppress("DEPRECATION")
        service = ServiceFactory.create(TranslateService::class.java,
            info?.versionCode?.toLong() ?: 0L, info?.versionName ?: "")
    }

    /**
     * The id is read from preferences on each access, so it sees a registration stored by any
     * call. It is null until the first registration.
     */
    val userId: String?
        get() = preferences.getString(KEY_USER_ID, null)

    /**
     * Marked volatile because execute can write it on a worker thread while other threads read it.
     */
    @Volatile
    var lastErrorMessage: String? = null
        private set

    fun initializeAsync(callback: ResultCallback<Boolean>) {
        // registeredUserId throws when registration fails, so false comes back only if the service
        // hands out an empty id.
        call { registeredUserId().isNotEmpty() }.enqueue(callback)
    }

    fun getUserInfo(): ApiCall<TranslateResult.QuotaState> =
        call { run(service.userInfo(registeredUserId())) }

    fun translateText(text: String, from: String, to: String): ApiCall<TranslateResult> =
        call {
            val userId = registeredUserId()
            run(service.translate(userId, TranslateRequest(DataToTranslate(text, from, to, "text", userId))))
        }

    fun consumePurchase(params: ConsumePurchaseParams): ApiCall<ConsumePurchaseResult> =
        call { run(service.consumePurchase(registeredUserId(), params)) }

    /**
     * The lock stops two callers that find no stored id from both registering. apply updates the
     * in-memory preferences at once, so the second caller reads the first caller's id.
     */
    @Synchronized
    private fun registeredUserId(): String {
        userId?.let { return it }
        // A missing user_id field makes get return null, and reading asString from it then throws.
        val id = run(service.register()).get("user_id").asString
        preferences.edit().putString(KEY_USER_ID, id).apply()
        return id
    }

    /**
     * Runs the call synchronously. A successful status with no body throws. An error body that
     * parses as ApiError with a message becomes an ApiException. Unparseable JSON or an error
     * without a message falls through to an IllegalStateException such as "HTTP 500 from <url>".
     */
    private fun <T> run(call: Call<T>): T {
        val response = call.execute()
        if (response.isSuccessful) {
            return response.body() ?: throw IllegalStateException("Empty answer from ${call.request().url}")
        }
        val error = response.errorBody()?.string()?.let {
            try { Gson().fromJson(it, ApiError::class.java) } catch (e: RuntimeException) { null }
        }
        if (error?.errorMessage != null) throw ApiException(error)
        throw IllegalStateException("HTTP ${response.code()} from ${call.request().url}")
    }

    /**
     * The block runs only when execute is called, so building the ApiCall makes no request.
     */
    private fun <T> call(block: () -> T): ApiCall<T> = object : ApiCall<T>() {
        override fun execute(): T = try {
            block().also { lastErrorMessage = null }
        } catch (th: Throwable) {
            // Some throwables have no message, so the toString form is stored instead.
            lastErrorMessage = th.message ?: th.toString()
            throw th
        }
    }

    companion object {
        private const val KEY_USER_ID = "user_id"

        @Volatile
        private var instance: TranslateClient? = null

        @JvmStatic
        fun getInstance(context: Context): TranslateClient =
            instance ?: synchronized(this) {
                instance ?: TranslateClient(context.applicationContext).also { instance = it }
            }
    }
}
