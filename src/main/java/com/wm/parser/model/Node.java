/*
 * Base of tree nodes; value holds an operand's text or a condition's operator.
 */
package com.wm.parser.model;

public abstract class Node {
    String value;

    public String getValue(){
        return value;
    }

    public abstract String toString();
}
