/*
 * Drives the cloud screens end to end under Robolectric against a local stub server that serves
 * files from stubs/cloud. Before each test the server starts and the JVM's HTTP proxy properties
 * point at it, so the app's cloud requests are answered locally; after each test both are undone.
 * The helpers walk the real navigation from the main screen through the application list, an
 * application, a group and a formula. Each test then asserts on the texts and views that those
 * screens build from the stub data.
 */
package com.wellaro.tesla;

import static com.wellaro.tesla.Screens.await;
import static com.wellaro.tesla.Screens.launch;
import static com.wellaro.tesla.Screens.next;
import static com.wellaro.tesla.Screens.texts;
import static com.wellaro.tesla.Screens.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import cloudserver.CloudServer;

@RunWith(RobolectricTestRunner.class)
public class CloudTest {
    HttpServer server;

    @Before
    public void startCloud() throws Exception {
        // Port 0 takes a free port, which is read back below for the proxy setting.
        server = CloudServer.start(0, new File("stubs/cloud"));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    @After
    public void stopCloud() {
        // Cleared so the proxy does not carry over into other tests in the same JVM.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }

    // Clicks the button with that id once the screen's fetches have shown it
    static void clickWhenShown(Activity screen, int id) throws InterruptedException {
        await(() -> screen.findViewById(id) != null);
        screen.findViewById(id).performClick();
    }

    static CloudSelActivity applications() throws InterruptedException {
        MainActivity main = launch();
        Screens.click(main, "Formulas in the cloud");
        return next(main, CloudSelActivity.class);
    }

    static CloudMainActivity application(int id) throws InterruptedException {
        CloudSelActivity applications = applications();
        clickWhenShown(applications, id);
        return next(applications, CloudMainActivity.class);
    }

    /**
     * Application 2, its group 5 and formula 102 are ids from the stub data. A non-null tvResul
     * means onPostExecute has finished adding the inputs, spinner and button.
     */
    static CloudFormulaActivity circleArea() throws InterruptedException {
        CloudMainActivity geometry = application(2);
        clickWhenShown(geometry, 5);
        CloudMenuActivity areas = next(geometry, CloudMenuActivity.class);
        clickWhenShown(areas, 102);
        CloudFormulaActivity formula = next(areas, CloudFormulaActivity.class);
        await(() -> formula.tvResul != null);
        return formula;
    }

    @Test
    public void listsApplicationsButThisAppsOwn() throws InterruptedException {
        CloudSelActivity applications = applications();
        // Waits for both the application buttons and a non-empty languageID before asserting on
        // either.
        await(() -> applications.findViewById(3) != null && !applications.languageID.isEmpty());
        String shown = texts(applications);
        assertTrue(shown, shown.contains("Geometry\n") && shown.contains("Finance\n"));
        // The app's own application, titled Physics formulas, must be left out of the list.
        assertFalse(shown.contains("Physics formulas"));
        assertEquals("1", applications.languageID);
    }

    @Test
    public void withoutNetworkTheCloudSaysSo() {
        MainActivity main = launch();
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the click must show the error_network dialog and start no
        // activity.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Screens.click(main, "Formulas in the cloud");
        assertEquals(main.getString(R.string.error_network), shadowOf(ShadowDialog.getLatestDialog()).getTitle());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void applicationShowsItsHeaderAndGroupsOrItsFormulas() throws InterruptedException {
        CloudMainActivity geometry = application(2);
        await(() -> geometry.findViewById(6) != null);
        String shown = texts(geometry);
        assertTrue(shown, shown.contains("Geometry\n") && shown.contains("Areas and volumes of simple shapes.\n")
                && shown.contains("Areas\n") && shown.contains("Volumes\n"));
        // The header image loads in the background, so its drawable is awaited separately.
        await(() -> views(geometry.findViewById(android.R.id.content), ImageView.class).get(0).getDrawable() != null);

        CloudMainActivity finance = application(3);
        clickWhenShown(finance, 201);
        assertEquals("Simple interest", next(finance, CloudFormulaActivity.class).getIntent().getStringExtra("Name"));
    }

    @Test
    public void groupListsItsFormulas() throws InterruptedException {
        CloudMainActivity geometry = application(2);
        clickWhenShown(geometry, 5);
        CloudMenuActivity areas = next(geometry, CloudMenuActivity.class);
        await(() -> areas.findViewById(102) != null);
        String shown = texts(areas);
        assertTrue(shown, shown.contains("Rectangle area\n") && shown.contains("Circle area\n"));
        assertFalse(shown.contains("Cube volume"));
    }

    @Test
    public void solvesACloudFormulaWithItsConstant() throws InterruptedException {
        CloudFormulaActivity formula = circleArea();
        assertTrue(texts(formula).contains("pi = 3.14159265\n"));
        // Index 1 is the radius field, since the variables come in spinner order: Area, then
        // Radius.
        formula.inputs.get(1).setText("2");
        Screens.click(formula, "Calculate");
        // pi 3.14159265 times 2 squared is 12.5663706.
        assertEquals("Area = 12.5663706 m²", formula.tvResul.getText().toString());

        // Selection 1 makes Radius the variable to solve, and idle lets the selection settle
        // before the click.
        views(formula.findViewById(android.R.id.content), Spinner.class).get(0).setSelection(1, false);
        Screens.idle();
        // Area, now an input, is empty, so Double.valueOf throws and the error text is shown.
        formula.inputs.get(0).setText("");
        Screens.click(formula, "Calculate");
        assertEquals(formula.getString(R.string.txt_error), formula.tvResul.getText().toString());
        formula.inputs.get(0).setText("12.5663706");
        Screens.click(formula, "Calculate");
        // 12.5663706 divided by pi is 4, whose square root gives 2.0.
        assertEquals("Radius = 2.0 m", formula.tvResul.getText().toString());
    }
}
