/*
 * Unchecked exception that carries a message, a cause, or both, so callers need not declare it.
 */
package app.reflect;

public class ReflectException extends RuntimeException {
    public ReflectException(String message) {
        super(message);
    }

    public ReflectException(String message, Throwable cause) {
        super(message, cause);
    }

    public ReflectException(Throwable cause) {
        super(cause);
    }
}
