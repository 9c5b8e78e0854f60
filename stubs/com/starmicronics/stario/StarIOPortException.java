// Stand-in for the Star Micronics StarIO SDK (com.starmicronics.stario, not served): the port error.
package com.starmicronics.stario;

public class StarIOPortException extends Exception {
    private final int errorCode;

    public StarIOPortException(String message) {
        this(message, 0);
    }

    public StarIOPortException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
