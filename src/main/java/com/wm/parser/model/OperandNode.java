/*
 * Leaf holding one operand token, with its quotes when it was quoted.
 */
package com.wm.parser.model;

public class OperandNode extends Node{


    public OperandNode(String value){
        this.value = value;
    }

    public String toString(){
        return "value= "+value;
    }
}
