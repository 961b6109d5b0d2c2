/*
 * Tests of the screens and parser that the skeleton XML drives. A menu screen lists its group's
 * formulas and passes a formula's id, image and components to the formula screen, and the quiz
 * scores the ticked answers. ParserXML turns missing attributes into "" and records with each
 * variable the id of the formula that contains it.
 */
package com.wellaro.tesla;

import static com.wellaro.tesla.Screens.click;
import static com.wellaro.tesla.Screens.launch;
import static com.wellaro.tesla.Screens.next;
import static com.wellaro.tesla.Screens.texts;
import static com.wellaro.tesla.Screens.views;
import static com.wellaro.tesla.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.ByteArrayInputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SkeletonScreensTest {

    @Test
    public void menuFloorListsItsGroupsFormulas() {
        MainActivity main = launch();
        main.findViewById(10).performClick();
        MenuActivity menu = next(main, MenuActivity.class);
        String shown = texts(menu);
        for (String text : new String[] {"Electricity", "Voltage, current, resistance and power.", "Ohm's law",
                "Electric power", "Two resistors in series"})
            assertTrue(text, shown.contains(text + "\n"));
        // Weight belongs to another group, so it is not listed here.
        assertFalse(shown.contains("Weight"));
        List<ImageView> images = views(menu.findViewById(android.R.id.content), ImageView.class);
        assertEquals(1, images.size());
        // The menu screen shows a single image, with an intrinsic width of 64.
        assertEquals(64, images.get(0).getDrawable().getIntrinsicWidth());

        click(menu, "Ohm's law");
        Intent formula = Shadows.shadowOf(menu).getNextStartedActivity();
        // The intent extras are the formula id "20", its image name and a serializable list of its
        // 4 components.
        assertEquals("20", formula.getStringExtra("id"));
        assertEquals("ohm.png", formula.getStringExtra("image"));
        assertEquals(4, ((List<?>) formula.getSerializableExtra("componentes")).size());
    }

    @Test
    public void quizScoresTheAnswers() {
        MainActivity main = launch();
        click(main, "Quiz");
        QuestionairesActivity quiz = next(main, QuestionairesActivity.class);
        ((RadioButton) withText(quiz.getWindow().getDecorView(), "Ampere")).setChecked(true);
        ((RadioButton) withText(quiz.getWindow().getDecorView(), "0.1 N")).setChecked(true);
        // Two answers are ticked and the score reads one right out of three.
        click(quiz, "Check answers");
        assertTrue(texts(quiz).contains("1 / 3\n"));
    }

    @Test
    public void parserReadsAbsentAttributesAsEmptyAndTiesVariablesToTheirFormula() throws Exception {
        ParserXML parser = new ParserXML();
        // The XML has an encabezado without imagen, a menu without nombre, and a formula 21 with
        // neither agrupador nor wiki elements.
        parser.Parse(new ByteArrayInputStream(("<skeleton><encabezado nombre=\"H\"/><menu id=\"10\"/>"
                + "<formula id=\"20\" agrupador=\"10\" nombre=\"F\"><wiki type=\"1\" value=\"t\"/><variable varid=\"11\" simbolo=\"x\"/></formula>"
                + "<formula id=\"21\"><variable varid=\"12\" simbolo=\"y\" operacion=\"y=x\"/></formula></skeleton>").getBytes("UTF-8")));
        assertEquals("", parser.getEncabezado().get(0).imagen);
        assertEquals("", parser.getMenu().get(0).nombre);
        assertEquals("t", parser.getFormulas().get(0).componentes.get(0).value);
        // Formula 21 has no wiki elements, so its componentes list is empty.
        assertTrue(parser.getFormulas().get(1).componentes.isEmpty());
        assertEquals("", parser.getFormulas().get(1).agrupador);
        List<ParserXML.Variable> variables = parser.getVariables();
        assertEquals(2, variables.size());
        // Each variable carries the id of its enclosing formula, and here its identificador equals
        // its varid "12".
        assertEquals("20", variables.get(0).id);
        assertEquals("", variables.get(0).nombre);
        assertEquals("21", variables.get(1).id);
        assertEquals("12", variables.get(1).varid);
        assertEquals("12", variables.get(1).identificador);
    }
}
