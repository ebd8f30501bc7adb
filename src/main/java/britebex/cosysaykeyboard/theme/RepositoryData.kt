/*
 * Sealed result type that holds either a value or the Throwable of a failure.
 */
package britebex.cosysaykeyboard.theme

sealed class RepositoryData<T> {
    data class Success<T>(val value: T) : RepositoryData<T>()
    data class Error<T>(val throwable: Throwable) : RepositoryData<T>()
}
