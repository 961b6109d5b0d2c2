/*
 * Runs the self test from the main screen and compares its whole report. Each skeleton,
 * Skeleton.xml then Skeleton_es.xml, gets a header line followed by one "Formula correcta" line
 * per formula: five English and three Spanish.
 */
package com.wellaro.tesla;

import static com.wellaro.tesla.Screens.click;
import static com.wellaro.tesla.Screens.launch;
import static com.wellaro.tesla.Screens.next;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SelfTestActivityTest {

    @Test
    public void checksEveryFormulaOfBothSkeletons() {
        MainActivity main = launch();
        click(main, "SelfTest");
        SelfTestActivity selfTest = next(main, SelfTestActivity.class);
        click(selfTest, "Verificar");
        // Equality is exact, including the leading newline before each header and the leading
        // space on every line.
        assertEquals("\n Revisando  Skeleton.xml\n"
                + " Formula correcta : Ohm's law\n Formula correcta : Electric power\n"
                + " Formula correcta : Two resistors in series\n Formula correcta : Weight\n"
                + " Formula correcta : Resultant force\n"
                + "\n Revisando  Skeleton_es.xml\n"
                + " Formula correcta : Ley de Ohm\n Formula correcta : Potencia eléctrica\n Formula correcta : Peso\n",
                selfTest.tvResul.getText().toString());
    }
}
