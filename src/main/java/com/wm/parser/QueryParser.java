/*
 * Turns a query string into a tree of ConditionNode and OperandNode objects. The public parse
 * validates the text, runs one top-level QueryProcessor.process call over the whole string, and
 * keeps the processor so that getConditionNodesCount can read its counter. main parses one line
 * from standard input through the private parse, using a fixed set of plain operators and no
 * custom ones. That path needs the logger field to be set first.
 */
package com.wm.parser;

import com.wm.parser.exceptions.InvalidQueryException;
import com.wm.parser.exceptions.ParserException;
import com.wm.parser.model.ConditionNode;
import com.wm.parser.model.Logger;
import com.wm.parser.model.OperatorSet;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class QueryParser {
    private QueryProcessor processor;
    private Logger logger;
    public ConditionNode parse(String query,Validator validator,OperatorSet operators,Logger logger) throws InvalidQueryException, ParserException {
        this.logger=logger;

        try {
            validator.validateQuery(query,logger);
            processor = new QueryProcessor(query,validator,operators);
            ConditionNode node = (ConditionNode)processor.process(null,logger);
            // A root numbered 1 is renumbered to 0, along with every condition node below it, and
            // the processor's counter is lowered to match.
            if(node.getIndex()==1){
                processor.decreaseIndex(node);
                processor.index--;
            }
            return node;
        } catch (Exception ex) {
            logger.log(Logger.ERROR,"Error occurred while parsing query ["+query+"]. Error : "+ex.getMessage());
            throw ex;
        }
    }

    private ConditionNode parse(String query) throws InvalidQueryException, ParserException {

        Validator validator = new Validator();
        validator.validateQuery(query,logger);
        // Define the allowed operators
        Set<String> set=new HashSet<String>() {{
            add(">");
            add("<");
            add("=");
            add("<=");
            add(">=");
            add("|");
            add("&");
        }};
        OperatorSet operators = new OperatorSet(set,new HashMap<>());

        QueryProcessor queryProcessor = new QueryProcessor(query,validator,operators);

        return (ConditionNode) queryProcessor.process(null,logger);
    }

    public static void main(String[] args) throws InvalidQueryException, ParserException, IOException {
        QueryParser queryParser = new QueryParser();
        queryParser.logger = (type, message) -> System.err.println(message);
        BufferedReader br = new BufferedReader(new InputStreamReader(System.in));

        ConditionNode conditionNode = queryParser.parse(br.readLine());
        System.out.println(conditionNode);
    }

    /**
     * This only works after the public parse has run; before that the processor field is null.
     */
    public int getConditionNodesCount() {
        return processor.getConditionNodesCount();
    }
}
