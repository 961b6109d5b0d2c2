/*
 * Robolectric tests of the homework draft: a formula screen's copy dialog adds the concept, the
 * calculation or both to a draft, and the homework screen shows, saves, clears, reopens and shares
 * that draft. Drafts are files in FOLDER, and removeDrafts empties it before and after each test
 * so that text added by one test can't appear in the next. The helpers copy and draft drive the
 * dialog and read the draft box, while open, type, click and next come from the other test
 * classes.
 */
package com.wellaro.tesla;

import static com.wellaro.tesla.MasterFormulaTest.open;
import static com.wellaro.tesla.MasterFormulaTest.type;
import static com.wellaro.tesla.Screens.click;
import static com.wellaro.tesla.Screens.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class HomeworkTest {
    static final File FOLDER = new File("/sdcard/Formulas/homework");

    @Before
    @After
    public void removeDrafts() {
        // listFiles gives null when the folder doesn't exist yet, and the loop then runs over an
        // empty array.
        File[] drafts = FOLDER.listFiles();
        for (File draft : drafts == null ? new File[0] : drafts)
            draft.delete();
    }

    /**
     * Opens the copy dialog from the menu, ticks the radio button with the given id (radConcept,
     * radCalculation or radBoth) and confirms with OK.
     */
    static void copy(MasterFormula screen, int option) {
        shadowOf(screen).clickMenuItem(R.id.action_copy);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RadioButton) dialog.findViewById(option)).setChecked(true);
        dialog.findViewById(R.id.dialogButtonOK).performClick();
    }

    static String draft(HomeworkActivity homework) {
        // The tests read the draft from the EditText that has view id 4 on the homework screen.
        return ((EditText) homework.findViewById(4)).getText().toString();
    }

    @Test
    public void copiesCalculationConceptOrBothToTheDraft() {
        MasterFormula ohm = open(10, "Ohm's law");
        shadowOf(ohm).clickMenuItem(R.id.action_copy);
        // Before any calculation, the dialog preselects the concept option and hides the
        // calculation option.
        assertTrue(((RadioButton) ShadowDialog.getLatestDialog().findViewById(R.id.radConcept)).isChecked());
        assertFalse(ShadowDialog.getLatestDialog().findViewById(R.id.radCalculation).isShown());
        copy(ohm, R.id.radConcept);
        assertEquals(ohm.getString(R.string.toast_conceptsaved), ShadowToast.getTextOfLatestToast());
        // Copying the calculation before one is made only shows the toast_calcfirst message.
        copy(ohm, R.id.radCalculation);
        assertEquals(ohm.getString(R.string.toast_calcfirst), ShadowToast.getTextOfLatestToast());

        // With 2 in box 12 and 3 in box 13, Calculate gives V=2.0 A*3.0 Ω and Voltage = 6.0 V, and
        // the calculation copy then saves those lines.
        type(ohm, 12, "2");
        type(ohm, 13, "3");
        click(ohm, "Calculate");
        copy(ohm, R.id.radCalculation);
        assertEquals("Saved in /sdcard/Formulas/homework/drafthomework.txt", ShadowToast.getTextOfLatestToast());
        copy(ohm, R.id.radBoth);

        shadowOf(ohm).clickMenuItem(R.id.action_homework);
        String description = "The voltage across a resistor is the current through it times its resistance.";
        // The draft holds the three copies in order: title and description from the concept copy,
        // the three calculation lines, then description and calculation again from the "both"
        // copy, each copy opening with a newline.
        assertEquals("\nOhm's law\n\n" + description + "\n"
                + "\nV=I*R\nV=2.0 A*3.0 Ω\nVoltage = 6.0 V\n"
                + "\n" + description + "\nV=I*R\nV=2.0 A*3.0 Ω\nVoltage = 6.0 V\n", draft(next(ohm, HomeworkActivity.class)));
    }

    @Test
    public void savesOpensClearsAndSharesDrafts() {
        MasterFormula ohm = open(10, "Ohm's law");
        copy(ohm, R.id.radConcept);
        shadowOf(ohm).clickMenuItem(R.id.action_homework);
        HomeworkActivity homework = next(ohm, HomeworkActivity.class);
        String concept = draft(homework);

        // OK with an empty name leaves the dialog showing, and a name makes it close and creates a
        // file of that name in FOLDER.
        shadowOf(homework).clickMenuItem(R.id.action_save);
        Dialog save = ShadowDialog.getLatestDialog();
        save.findViewById(R.id.dialogButtonOK).performClick();
        assertTrue("an empty name keeps the dialog", save.isShowing());
        ((EditText) save.findViewById(R.id.etdraftname)).setText("lesson1");
        save.findViewById(R.id.dialogButtonOK).performClick();
        assertFalse(save.isShowing());
        assertTrue(new File(FOLDER, "lesson1").isFile());

        // Clearing empties both the text box and drafthomework.txt. The saved file lesson1 stays,
        // as the list below shows.
        shadowOf(homework).clickMenuItem(R.id.action_clear);
        assertEquals("", draft(homework));
        assertEquals(0, new File(FOLDER, "drafthomework.txt").length());

        click(homework, homework.getString(R.string.btn_menuopen));
        ListView drafts = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listas);
        // lesson1 is the only entry, and picking it loads its text back into the box, equal to the
        // concept copied at the start.
        assertEquals(1, drafts.getCount());
        assertEquals("lesson1", drafts.getItemAtPosition(0));
        shadowOf(drafts).performItemClick(0);
        assertEquals(concept, draft(homework));

        shadowOf(homework).clickMenuItem(R.id.action_share);
        // Share starts a chooser whose EXTRA_INTENT is an ACTION_SEND intent carrying the draft
        // text as EXTRA_TEXT.
        Intent chooser = shadowOf(homework).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(concept, share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
