/*
 * Recursive-descent parser that builds the condition tree from a character cursor. process pulls
 * tokens from extractValue: '(' starts a nested process call on a new node, ')' ends the current
 * call, a plain operator sets the current node's operator, a custom operator is handed to
 * CustomOperator, and any other token becomes a leaf. pos, index and createParent are shared by
 * every recursion level and by CustomOperator, so each call resumes where the inner one stopped.
 */
package com.wm.parser;

import com.wm.parser.exceptions.InvalidQueryException;
import com.wm.parser.exceptions.ParserException;
import com.wm.parser.model.ConditionNode;
import com.wm.parser.model.CustomOperator;
import com.wm.parser.model.Logger;
import com.wm.parser.model.Node;
import com.wm.parser.model.OperandNode;
import com.wm.parser.model.OperatorSet;

public class QueryProcessor {
    public String query;
    public int pos=0;
    /**
     * Number given to the next ConditionNode created; getConditionNodesCount returns it.
     */
    public int index=0;
    /**
     * Set by a nested call that meets its own operator a second time; the caller that opened the
     * '(' consumes it to add a parent.
     */
    private boolean createParent;
    private Validator validator;
    public Logger logger;
    private OperatorSet operators;

    QueryProcessor(String query,Validator validator, OperatorSet operators){
        this.query = query;
        this.validator = validator;
        this.operators = operators;
    }

    public int getConditionNodesCount(){
        return index;
    }
    /**
     * Returns the next token: a quoted string with its quotes, a lone parenthesis, or a run whose
     * characters are all operator characters or all not. For "(a<=b)" successive calls yield "(",
     * "a", "<=", "b", ")". A parenthesis token leaves pos on the parenthesis for process to skip.
     */
    private String extractValue() {
        StringBuilder builder = new StringBuilder();
        boolean ignoreSpecialChars=false;
        // Skip any whitespace
        while(pos < query.length() && query.charAt(pos)==' ')
            pos++;
        if(pos >= query.length())
            return "";

        if(query.charAt(pos)=='"'){
            builder.append('"');
            ignoreSpecialChars=true;
            pos++;
        }
        boolean isOperatorChar=operators.isOperatorChar(query.charAt(pos));
        while (pos < query.length()) {
            char ch = query.charAt(pos);

            // Inside quotes only the closing quote ends the token; spaces, parentheses and
            // operator characters are kept.
            if(ignoreSpecialChars){
                if(ch=='"') {
                    builder.append('"');
                    pos++;
                    break;
                }
            }else {
               if(ch== ' '){
                    break;
                }

                if(isOperatorChar != operators.isOperatorChar(ch))
                    break;
                else if(ch=='(' || ch==')'){
                    if(builder.length()==0)
                        builder.append(ch);
                    break;
                }
            }

            builder.append(ch);
            pos++;
        }
        return builder.toString();
    }

    /**
     * Adds one to the index of this node and of each condition node below it; operand leaves have
     * no index.
     */
    private void increaseIndex(Node node){
        logger.log(Logger.DEBUG,"Increasing Index : "+node);
        if(node instanceof ConditionNode){
            ConditionNode conditionNode=(ConditionNode)node;
            conditionNode.setIndex(conditionNode.getIndex()+1);
            conditionNode.getChildes().forEach(this::increaseIndex);
        }
    }

    public void decreaseIndex(Node node){
        logger.log(Logger.DEBUG,"Decreasing Index : "+node);
        if(node instanceof ConditionNode){
            ConditionNode conditionNode=(ConditionNode)node;
            conditionNode.setIndex(conditionNode.getIndex()-1);
            conditionNode.getChildes().forEach(this::decreaseIndex);
        }
    }

    /**
     * Fills node until a matching ')' or the end of the query. A null node is replaced by the
     * first group or custom-operator node met. Only reaching the end of the query runs
     * validateResult.
     */
    public Node process(ConditionNode node,Logger logger) throws InvalidQueryException, ParserException {
        this.logger=logger;
        logger.log(Logger.DEBUG,"Parsing Started... ");
        try {
            while (pos < query.length()) {
                String value = extractValue();
                if("".equals(value))
                    continue;
                if (operators.isOperator(value)) {
                    // Set the operator for the current node
                    if (operators.isCustomOperator(value)) {
                        // Custom operators have format {operator}({operand},{operand},...)
                        CustomOperator operator = operators.getCustomOperator(value);
                        ConditionNode childNode = operator.processOperands(this);
                        if (node != null)
                            node.addChild(childNode);
                        else
                            node = childNode;
                    } else {
                        // validate Expression for non custom operators like && , <=
                         if (node == null)
                            throw new InvalidQueryException();
                         else if (node.isOperatorAdded()) {
                            // A repeat of the same operator, as in "(a & b & c)", returns early
                            // with createParent set, leaving "c" for the caller's new parent; a
                            // different operator is rejected.
                            if (node.getValue().equals(value)) {
                                createParent=true;
                                return node;
                            } else {
                                throw new InvalidQueryException("Invalid Query format . Use parenthesis to form the query " +
                                        "correctly. Example: \n(((a > b) && (d > f)) || Not(S))");
                            }
                         }
                        else
                            node.setOperator(value);
                    }
                } else {
                    if (value.charAt(0) == '(') {
                        pos++;
                        // Create a new node for the subexpression
                        ConditionNode subNode = new ConditionNode();
                        subNode.setIndex(index++);
                        process(subNode,logger);
                        // validate the node to see if new parent is required to be added
                        // example: a repeated operator as in (a & b & c)
                        // is regrouped as ((a & b) & c)
                        while(createParent){
                            // For "(a & b & c)": the inner call returns {&,0,[a,b]}. A parent
                            // {&,0} takes it as a child, the child becomes 1, and the counter
                            // reaches 2. The parent's process call then adds c and consumes ')'. A
                            // further repeat of the operator goes round this loop again.
                            createParent=false;
                            ConditionNode parentNode=new ConditionNode();
                            parentNode.setOperator(subNode.getValue());
                            parentNode.setIndex(subNode.getIndex());
                            parentNode.addChild(subNode);
                            increaseIndex(subNode);
                            index++;
                            subNode = parentNode;
                            process(parentNode,logger);
                        }
                        if (node != null)
                            node.addChild(subNode);
                        else
                            node = subNode;
                    } else if(value.charAt(0) == ')'){
                        pos++;
                        return node;
                    } else {
                        // An operand needs an open node to attach to, so a query that does not
                        // start with '(' or a custom operator fails here.
                        if(node==null)
                            throw new InvalidQueryException("Invalid Query Format . Make sure parenthesis are used correctly " +
                                    "to form the Query . Examples : (a > b)  ," +
                                    "\n ((a > b) && (c == \"SampleQuery\"))\n");
                        // Add a leaf node to the current node
                        Node leafNode = new OperandNode(value);
                        node.addChild(leafNode);
                    }
                }
            }
            validator.validateResult(node,logger);
            return node;
        }catch (Exception ex){
            // All failures, validation errors included, become a ParserException. Nested calls run
            // inside this try, so a deep failure is logged and wrapped once per enclosing level.
            String message =   "Parsing Failed . Failed at pos : "+(pos-1);
            logger.log(Logger.ERROR,message);
            throw new ParserException(message,ex);
        }
    }
}
