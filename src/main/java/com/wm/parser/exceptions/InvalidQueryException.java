/*
 * Checked exception for malformed queries; the no-argument form carries a default message listing
 * the accepted query shapes.
 */
package com.wm.parser.exceptions;

public class InvalidQueryException extends Exception {

    public InvalidQueryException() {
        super("Invalid Query . Allowed formats are as follows :" +
                "\nNormal operators > ({operand} {operator} {operand}) " +
                " \nSpecial Operators > {operator}({operand},{operand},....) \n");
    }

    public InvalidQueryException(String message){
        super(message);
    }

}
