/*
 * Operator written as a name followed by a parenthesized group; processOperands builds the node
 * for that group using the shared processor state.
 */
package com.wm.parser.model;

import com.wm.parser.QueryProcessor;
import com.wm.parser.exceptions.InvalidQueryException;
import com.wm.parser.exceptions.ParserException;

public class CustomOperator {
    public String name;

    public CustomOperator(String name){
        this.name=name;
    }

    String getName() {
        return name;
    }
    public boolean equals(Object obj){
        if(!(obj instanceof CustomOperator))
            return false;
        return name.equals(((CustomOperator) obj).name);
    }
    /**
     * Expects pos on the '(' where extractValue stopped after the name. It skips the '(', numbers
     * the node, then lets process fill it up to the matching ')'.
     */
    public ConditionNode processOperands(QueryProcessor queryProcessor) throws InvalidQueryException, ParserException {
        // Skip the opening parenthesis
        queryProcessor.pos++;

        // Create a new node for the operands
        ConditionNode node = new ConditionNode();
        node.setOperator(name);
        node.setIndex(queryProcessor.index++);
        queryProcessor.process(node,queryProcessor.logger);
        return node;
    }
}
