/*
 * Checked exception that carries a message and, optionally, the underlying cause.
 */
package com.wm.parser.exceptions;

public class ParserException extends Exception {

    public ParserException(String message){
        super(message);
    }

    public ParserException(String message, Throwable cause){
        super(message, cause);
    }

}
