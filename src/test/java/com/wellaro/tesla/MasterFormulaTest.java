package com.wellaro.tesla;

import static com.wellaro.tesla.Screens.click;
import static com.wellaro.tesla.Screens.idle;
import static com.wellaro.tesla.Screens.launch;
import static com.wellaro.tesla.Screens.next;
import static com.wellaro.tesla.Screens.texts;
import static com.wellaro.tesla.Screens.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;

import com.androidplot.xy.XYPlot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MasterFormulaTest {

    /**
     * Clicks the group view menu on the main screen, then the formula's name on that menu screen,
     * and returns the formula screen the click started.
     */
    static MasterFormula open(int menu, String formula) {
        MainActivity main = launch();
        main.findViewById(menu).performClick();
        MenuActivity floor = next(main, MenuActivity.class);
        click(floor, formula);
        return next(floor, MasterFormula.class);
    }

    /**
     * Sets raw text, so that values such as "" and "x" reach the screen's own checks.
     */
    static void type(MasterFormula screen, int varid, String value) {
        ((EditText) screen.findViewById(varid)).setText(value);
    }

    @Test
    public void solvesOhmsLawForEachVariableWithPrefixes() {
        MasterFormula ohm = open(10, "Ohm's law");
        // The first spinner in the content view picks the unknown. Indices 0, 1 and 2 give
        // voltage, current and resistance, as the results below show.
        Spinner unknown = views(ohm.findViewById(android.R.id.content), Spinner.class).get(0);
        type(ohm, 12, "2");
        type(ohm, 13, "3");
        // setup has laid the screen out, so the box has a nonzero width.
        assertTrue(ohm.findViewById(12).getWidth() > 0);
        click(ohm, "Calculate");
        assertEquals("Voltage = 6.0 V", ohm.tvResul.getText().toString());

        ((Spinner) ohm.findViewById(113)).setSelection(2, false);
        // With spinner 113 at index 2, R counts 1000 times: 2 × 3000 gives 6000 V.
        click(ohm, "Calculate");
        assertEquals("Voltage = 6000.0 V", ohm.tvResul.getText().toString());
        // The result's unit spinner changes only how the result is shown. Its listener runs under
        // idle and turns 6000 V into 6.0 kV without another Calculate.
        ohm.calcUnitSpinners.get(0).setSelection(2, false);
        idle();
        assertEquals("Voltage = 6.0 kV", ohm.tvResul.getText().toString());

        // With current as the unknown, V = 6 and R = 3 with the ×1000 choice still set, so I = 6 /
        // 3000 = 0.002 A.
        unknown.setSelection(1, false);
        idle();
        type(ohm, 11, "6");
        click(ohm, "Calculate");
        assertEquals("Current = 0.002 A", ohm.tvResul.getText().toString());

        // When solving for resistance, an empty current box or one holding "x" puts txt_error in
        // the formula text.
        unknown.setSelection(2, false);
        idle();
        type(ohm, 12, "");
        click(ohm, "Calculate");
        assertEquals(ohm.getString(R.string.txt_error), ohm.tvFormula.getText().toString());
        type(ohm, 12, "x");
        click(ohm, "Calculate");
        assertEquals(ohm.getString(R.string.txt_error), ohm.tvFormula.getText().toString());
    }

    @Test
    public void componentsShowTextImagesAndPlayTheSound() {
        // Every media source gets a 300 ms duration and no preparation delay, so the player can be
        // prepared and started at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        MasterFormula ohm = open(10, "Ohm's law");
        assertTrue(texts(ohm).contains("Georg Simon Ohm published this law in 1827.\n"));
        // Three images are shown, and the third is a button that starts ohm.mp.
        List<ImageView> images = views(ohm.findViewById(android.R.id.content), ImageView.class);
        assertEquals(3, images.size());
        assertTrue(images.get(2) instanceof ImageButton);
        images.get(2).performClick();
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(ohm.mp).getState());
    }

    @Test
    public void plotChecksItsChoicesAndDrawsTheSeries() {
        MasterFormula ohm = open(10, "Ohm's law");
        click(ohm, "Plot");
        // After two Plot clicks with no value typed, the error is error_emptyfixed.
        click(ohm, "Plot");
        assertEquals(ohm.getString(R.string.error_emptyfixed), ohm.tvError.getText().toString());
        type(ohm, 13, "5");
        ((Spinner) ohm.findViewById(201)).setSelection(0, false);
        click(ohm, "Plot");
        assertEquals(ohm.getString(R.string.error_oneplot), ohm.tvError.getText().toString());
        type(ohm, 12, "2");
        ((Spinner) ohm.findViewById(201)).setSelection(2, false);
        click(ohm, "Plot");
        assertEquals(ohm.getString(R.string.error_onerange), ohm.tvError.getText().toString());
        ((Spinner) ohm.findViewById(201)).setSelection(1, false);
        ((EditText) ohm.findViewById(203)).setText("");
        // Index 1 passes those checks, but an empty start box (203) gives error_range1.
        click(ohm, "Plot");
        assertEquals(ohm.getString(R.string.error_range1), ohm.tvError.getText().toString());
        ((EditText) ohm.findViewById(203)).setText("1");
        ((EditText) ohm.findViewById(204)).setText("x");
        // A start of 1 with an end box (204) holding "x" gives error_range2.
        click(ohm, "Plot");
        assertEquals(ohm.getString(R.string.error_range2), ohm.tvError.getText().toString());

        ((EditText) ohm.findViewById(204)).setText("10");
        // A range of 1 to 10 with R = 5 gives 20 numbers, read as ten x,y pairs (1.0, 5.0), (1.9,
        // 9.5) and so on: x steps by (10 − 1) / 10 = 0.9 and y = 5·x.
        click(ohm, "Plot");
        PlotActivity plot = next(ohm, PlotActivity.class);
        // The fixed value is shown on the plot screen as "R= 5.0 Ω".
        assertTrue(texts(plot).contains("R= 5.0 Ω  \n"));
        assertEquals(20, plot.series1Numbers.size());
        assertEquals(Arrays.asList(1.0, 5.0, 1.9, 9.5), plot.series1Numbers.subList(0, 4));
        assertEquals(1, ((XYPlot) plot.findViewById(R.id.mySimpleXYPlot)).getSeriesSet().size());

        ((Spinner) ohm.findViewById(112)).setSelection(2, false);
        // Index 2 of spinner 112 multiplies the plotted y values by 1000 (5 to 5000, 9.5 to 9500),
        // while x stays the same.
        click(ohm, "Plot");
        assertEquals(Arrays.asList(1.0, 5000.0, 1.9, 9500.0), next(ohm, PlotActivity.class).series1Numbers.subList(0, 4));

        MasterFormula power = open(10, "Electric power");
        // For electric power, one Plot click, a value in box 3 and a second click open the plot,
        // whose first pair is (1.0, 2.0).
        click(power, "Plot");
        type(power, 3, "2");
        click(power, "Plot");
        assertEquals(Arrays.asList(1.0, 2.0), next(power, PlotActivity.class).series1Numbers.subList(0, 2));
    }
}
