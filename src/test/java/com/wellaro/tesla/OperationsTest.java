/*
 * Tests of the math engine's Operations on variables that ParserXML reads from a two-formula
 * skeleton built before each test. Formula 40 has a, b, c, d and constant k, and formula 41 has a
 * and k. Values are set by varid, giving a=2, b=3, c=4, d=100 in formula 40 and a=7 in formula 41.
 * Each test calls setId first, and setId picks the formula whose symbols and constants the
 * expression uses.
 */
package com.wellaro.tesla;

import static org.junit.Assert.assertEquals;

import com.wellaro.mathengine.Operations;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OperationsTest {
    List<ParserXML.Variable> variables;
    final Operations operations = new Operations();

    @Before
    public void readSkeleton() throws Exception {
        ParserXML parser = new ParserXML();
        // The entries with varid 0 are constants whose operacion holds their value: 10 in formula
        // 40 and 3 in formula 41, as the results 20 and 21 below show.
        parser.ParseMateriaByFormula(new ByteArrayInputStream(("<skeleton><formula id=\"40\">"
                + "<variable varid=\"11\" simbolo=\"a\" nombre=\"Alpha\" operacion=\"a=b*c\" unidad=\"m\"/>"
                + "<variable varid=\"12\" simbolo=\"b\"/><variable varid=\"13\" simbolo=\"c\"/><variable varid=\"14\" simbolo=\"d\"/>"
                + "<variable varid=\"0\" simbolo=\"k\" nombre=\"constante k\" operacion=\"10\"/></formula>"
                + "<formula id=\"41\"><variable varid=\"21\" simbolo=\"a\" nombre=\"Alpha\" operacion=\"a=k\" unidad=\"NA\"/>"
                + "<variable varid=\"0\" simbolo=\"k\" nombre=\"constante k\" operacion=\"3\"/></formula></skeleton>").getBytes("UTF-8")));
        variables = parser.getVariables();
        operations.setValuesForm("11", "2");
        operations.setValuesForm("12", "3");
        operations.setValuesForm("13", "4");
        operations.setValuesForm("14", "100");
        operations.setValuesForm("21", "7");
    }

    double result(String operation) {
        // Evaluates the right side of the expression with the values set above. The left-side name
        // y is no variable of either formula.
        return operations.GetResultTotal(variables, operation);
    }

    @Test
    public void appliesPrecedenceParenthesesAndSpecialOperations() {
        operations.setId("40");
        assertEquals(14.0, result("y=a+b*c"), 0);
        // 2 − 3·4 = −10, and a−b−c goes left to right: (2 − 3) − 4 = −5.
        assertEquals(-10.0, result("y=a-b*c"), 0);
        assertEquals(-5.0, result("y=a-b-c"), 0);
        assertEquals(5.0, result("y=b+c/a"), 0);
        assertEquals(1.0, result("y=a+b-c"), 0);
        assertEquals(1.0, result("y=a+c/a-b"), 0);
        // 2·3 / (2·3) = 1, whereas strict left-to-right evaluation would give 2·3 / 2·3 = 9.
        assertEquals("a product binds before a quotient", 1.0, result("y=a*b/a*b"), 0);
        assertEquals(20.0, result("y=(a+b)*c"), 0);
        assertEquals(14.0, result("y=(a*(b+c))"), 0);
        // √4·2 = 4, √4 + √100 = 12, pow[2,3] = 8, Hypo[3,4] = 5 and log10[100] = 2, while log is
        // the natural logarithm.
        assertEquals(4.0, result("y=sqrt[c]*a"), 0);
        assertEquals(12.0, result("y=sqrt[c]+sqrt[d]"), 0);
        assertEquals(8.0, result("y=pow[a,b]"), 0);
        assertEquals(5.0, result("y=Hypo[b,c]"), 1e-12);
        assertEquals(2.0, result("y=log10[d]"), 1e-12);
        assertEquals(Math.log(100), result("y=log[d]"), 1e-12);
    }

    @Test
    public void constantsAndSharedSymbolsComeFromTheFormulaInUse() {
        operations.setId("40");
        // In formula 40, a·k = 2·10 = 20. After setId("41"), a is 7 (varid 21) and k is 3, giving
        // 21.
        assertEquals(20.0, result("y=a*k"), 0);
        assertEquals("a=b*c", operations.GetOperation(variables, "Alpha"));
        assertEquals("m", operations.GetUnidad(variables, "Alpha"));
        operations.setId("41");
        assertEquals(21.0, result("y=a*k"), 0);
        assertEquals("a=k", operations.GetOperationByVarId(variables, "21"));
        // With formula 41 chosen, Alpha's unit, written NA in the XML, comes back as the empty
        // string.
        assertEquals("", operations.GetUnidad(variables, "Alpha"));
    }
}
