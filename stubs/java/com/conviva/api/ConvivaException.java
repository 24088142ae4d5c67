/* Stand-in for the Conviva video analytics SDK (not served by the Maven registry here): thrown for
 * misuse such as an unknown session key or a released client. */
package com.conviva.api;

public class ConvivaException extends Exception {
    public ConvivaException(String message) {
        super(message);
    }
}
