/*
 * Checked exception that wraps a parsed ApiError and takes that error's message as its own, so
 * error must be non-null.
 */
package eu.pelleto.cosylib;

public class ApiException extends Throwable {

    private final ApiError error;

    public ApiException(ApiError error) {
        super(error.getErrorMessage());
        this.error = error;
    }

    public ApiError getError() {
        return error;
    }
}
