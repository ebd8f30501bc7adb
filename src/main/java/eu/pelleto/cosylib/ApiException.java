package eu.pelleto.cosylib;

/**
 * Extends Throwable directly, so catch (Exception) blocks do not catch it.
 */
public class ApiException extends Throwable {

}
