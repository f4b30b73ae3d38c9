/*
 * Logging callback; the type argument is DEBUG or ERROR, and a lambda can implement it.
 */
package com.wm.parser.model;

public interface Logger {

    int DEBUG=1;
    int ERROR=2;

    public void log(int type,String message);
}
