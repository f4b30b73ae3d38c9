/*
 * Inner node of the parsed tree. Its value holds the operator, its children keep insertion order,
 * and index is the creation number assigned by the processor.
 */
package com.wm.parser.model;

import java.util.LinkedList;
import java.util.List;

public class ConditionNode extends Node{
    private int index;
    private List<Node> children = new LinkedList<>();

    /**
     * Tracked apart from value so that process can tell a second operator in the same group from
     * the first.
     */
    private boolean operatorAdded = false;
    public void addChild(Node child){
        children.add(child);
    }

    public List<Node> getChildes(){
        return children;
    }

    public void setOperator(String operator){
        this.value = operator;
        operatorAdded = true;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isOperatorAdded(){
        return operatorAdded;
    }

    public String toString(){
        return "{" +
                "index= "+index+", " +
                "operator= "+value + ", " +
                "children= "+children.toString() +
                "}";
    }
}
