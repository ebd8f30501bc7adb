/*
 * Error body that Gson fills from the JSON keys error_message, error_code and details. The getters
 * expose the message and the code, and toString prints all three.
 */
package eu.pelleto.cosylib;

import com.google.gson.annotations.SerializedName;

public class ApiError {

    @SerializedName("error_message")
    private String errorMessage;
    @SerializedName("error_code")
    private int errorCode;
    /**
     * Because details is typed Object, Gson fills it with whatever JSON shape arrives, such as a
     * map, list, number or string.
     */
    @SerializedName("details")
    private Object details;

    public ApiError() {
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public String toString() {
        return "Error{" +
                "errorMessage='" + errorMessage + '\'' +
                ", errorCode=" + errorCode +
                ", details=" + details +
                '}';
    }
}
