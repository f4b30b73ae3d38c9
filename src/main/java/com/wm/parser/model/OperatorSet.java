/*
 * Lookup for the plain operators and the named custom operators that the processor recognises.
 */
package com.wm.parser.model;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class OperatorSet {

    private Map<String, CustomOperator> customOperators;
    private Set<String> operators;

    /**
     * Holds the first characters of the plain operators only. extractValue uses them to split
     * tokens, so custom operator names are read like ordinary text.
     */
    private Set<Character> operatorInitials = new HashSet<>();
    public OperatorSet(Set<String> operators, Map<String, CustomOperator> customOperators){
        this.operators = operators;
        this.customOperators = customOperators;
        // Each operator must be non-empty, since charAt(0) throws on an empty string.
        operators.forEach(operator -> {
            operatorInitials.add(operator.charAt(0));
        });
    }

    public boolean isCustomOperator(String operatorName){
        return customOperators.containsKey(operatorName);
    }
    public boolean isOperator(String operatorName){
        return customOperators.containsKey(operatorName) || operators.contains(operatorName);
    }

    public boolean isOperatorChar(Character ch){
        return operatorInitials.contains(ch);
    }

    public CustomOperator getCustomOperator(String operatorName){
        return customOperators.get(operatorName);
    }
}
