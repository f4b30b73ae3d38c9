/*
 * Checks a query before parsing and the tree after it; each check throws on failure rather than
 * returning a result.
 */
package com.wm.parser;

import com.wm.parser.exceptions.InvalidQueryException;
import com.wm.parser.exceptions.ParserException;
import com.wm.parser.model.ConditionNode;
import com.wm.parser.model.Logger;

public class Validator {
    private static final String MESSAGE="Query Validation failed.";
    /**
     * Only the exact empty string is rejected. A blank query such as "  " passes here and later
     * fails in validateResult, because no node is built.
     */
    public void validateQuery(String query,Logger logger) throws InvalidQueryException {
        logger.log(Logger.DEBUG,"Validating Query.");
        if("".equals(query))
            throw new InvalidQueryException(MESSAGE+" Query is empty.");
    }

    /**
     * Checks run in order: null node, no children, no operator. For "(a)" the node has one leaf
     * but no operator, so the third check throws.
     */
    public void validateResult(ConditionNode node,Logger logger) throws ParserException {
        logger.log(Logger.DEBUG,"Validating Condition Node.");
        if(node==null){
            String message="Condition node formed is null.";
            logger.log(Logger.ERROR,message);
            throw new ParserException(message);
        }
        if(node.getChildes().size()==0){
            logger.log(Logger.DEBUG,"Validation Failed for "+node.getValue()+" . Number of children are 0 .");
            throw new ParserException("Unable to form the expression tree.");
        }
        if(node.getValue()==null){
            logger.log(Logger.DEBUG,"Validation Failed for "+node.getValue()+" . Operator NULL.");
            throw new ParserException("Failed to set the Operator. Check if the Operator is set correctly in the query.");
        }
    }
}
