/*
 * Runs queries through QueryParser and compares each result tree's string form with the expected
 * text. Each parse gets a new Validator, an OperatorSet and a logger that keeps only error
 * messages. The OperatorSet holds seven fixed symbols plus any custom operators a test supplies.
 * All parses in a test share one parser and one error list, so getConditionNodesCount reflects the
 * latest parse and the logged errors pile up. The main test swaps standard input and output to
 * feed one line and capture the printed tree.
 */
package com.wm.parser;

import com.wm.parser.exceptions.InvalidQueryException;
import com.wm.parser.exceptions.ParserException;
import com.wm.parser.model.ConditionNode;
import com.wm.parser.model.CustomOperator;
import com.wm.parser.model.Logger;
import com.wm.parser.model.OperatorSet;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class QueryParserTest {

    /**
     * JUnit creates a new test instance per method, so this list starts empty in each test.
     */
    private final List<String> errors = new ArrayList<>();
    private final Logger logger = (type, message) -> {
        if(type==Logger.ERROR)
            errors.add(message);
    };
    /**
     * The node count is read from this parser after parse, so it describes only the most recent
     * query.
     */
    private final QueryParser parser = new QueryParser();

    /**
     * The custom operators are keyed by their name, so if two share a name the later one wins;
     * with no arguments the custom map is empty.
     */
    private OperatorSet operators(CustomOperator... customs){
        Map<String, CustomOperator> map = new HashMap<>();
        for(CustomOperator custom : customs)
            map.put(custom.name, custom);
        return new OperatorSet(new HashSet<>(Arrays.asList(">", "<", "=", "<=", ">=", "|", "&")), map);
    }

    private String parse(String query, OperatorSet operators) throws Exception {
        return parser.parse(query, new Validator(), operators, logger).toString();
    }

    @Test
    void mainPrintsTheTreeOfTheQueryOnStandardInput() throws Exception {
        // Saved so the finally block restores the real streams even if main throws, leaving other
        // tests unaffected.
        InputStream in = System.in;
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try {
            System.setIn(new ByteArrayInputStream("((a > b) & (c = \"x y\"))\n".getBytes("UTF-8")));
            System.setOut(new PrintStream(buffer, true, "UTF-8"));
            QueryParser.main(new String[0]);
        } finally {
            System.setIn(in);
            System.setOut(out);
        }
        // trim removes the line break that main prints after the tree.
        assertEquals("{index= 0, operator= &, children= [{index= 1, operator= >, children= [value= a, value= b]}, "
                + "{index= 2, operator= =, children= [value= c, value= \"x y\"]}]}", buffer.toString("UTF-8").trim());
    }

    @Test
    void parsesANestedQueryWithTheCallersOperators() throws Exception {
        assertEquals("{index= 0, operator= |, children= [{index= 1, operator= &, children= ["
                + "{index= 2, operator= >=, children= [value= a, value= b]}, {index= 3, operator= <, children= [value= c, value= d]}]}, "
                + "{index= 4, operator= =, children= [value= e, value= \"f g\"]}]}",
                parse("(((a >= b) & (c<d)) | (e = \"f g\"))", operators()));
        // Five operator nodes, matching indices 0 to 4 in the tree above.
        assertEquals(5, parser.getConditionNodesCount());
    }

    @Test
    void regroupsARepeatedOperatorInsideAGroup() throws Exception {
        // Repeats are paired from the left: "b | c | d" becomes (b|c) at index 3 under the | at
        // index 2, with d beside it.
        assertEquals("{index= 0, operator= &, children= [{index= 1, operator= &, children= [value= a, "
                + "{index= 2, operator= |, children= [{index= 3, operator= |, children= [value= b, value= c]}, value= d]}]}, value= e]}",
                parse("(a & (b | c | d) & e)", operators()));
        assertEquals(4, parser.getConditionNodesCount());
    }

    @Test
    void customOperatorFollowedDirectlyByAnOperator() throws Exception {
        // NOT is written right against its parenthesis and takes a single child.
        assertEquals("{index= 0, operator= &, children= [{index= 1, operator= NOT, children= ["
                + "{index= 2, operator= >, children= [value= a, value= b]}]}, {index= 3, operator= <, children= [value= c, value= d]}]}",
                parse("(NOT((a>b))&(c<d))", operators(new CustomOperator("NOT"))));
        assertEquals(4, parser.getConditionNodesCount());
        // Here NOT is the second operand of &, so it gets index 3 and its comparison gets index 4.
        assertEquals("{index= 0, operator= |, children= [{index= 1, operator= &, children= [{index= 2, operator= >, children= [value= a, value= b]}, "
                + "{index= 3, operator= NOT, children= [{index= 4, operator= >, children= [value= c, value= d]}]}]}, {index= 5, operator= >, children= [value= e, value= f]}]}",
                parse("(((a>b) & NOT((c>d))) | (e>f))", operators(new CustomOperator("NOT"))));
    }

    @Test
    void rejectsBadQueriesAndLogsAnError() {
        // Empty input raises InvalidQueryException and logs exactly one error.
        assertThrows(InvalidQueryException.class, () -> parse("", operators()));
        assertEquals(1, errors.size());
        // assertThrows also accepts subclasses. A comparison without enclosing parentheses is
        // rejected.
        assertThrows(ParserException.class, () -> parse("a > b", operators()));
        // Mixing operators inside one group without inner parentheses is rejected.
        assertThrows(ParserException.class, () -> parse("(a > b & c < d)", operators()));
        // The logged message starts with the offending query in square brackets.
        assertTrue(errors.stream().anyMatch(message -> message.startsWith("Error occurred while parsing query [(a > b & c < d)]")));
    }
}
