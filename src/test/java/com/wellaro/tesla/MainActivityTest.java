/*
 * Robolectric tests of the main screen, started as the launcher would start it, covering its
 * texts, the language setting, the about screen and the premium link. Each test checks either what
 * a screen shows, through Screens.texts, or which screen the last click started, through
 * Screens.next.
 */
package com.wellaro.tesla;

import static com.wellaro.tesla.Screens.launch;
import static com.wellaro.tesla.Screens.next;
import static com.wellaro.tesla.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void mainScreenShowsHeaderMenusAndButtons() {
        String shown = texts(launch());
        // Each text must match a whole shown line, because texts ends every view's text with a
        // newline. The last entry is what the ad banner shows once its ad is loaded.
        for (String text : new String[] {"Physics formulas", "Solve each formula for any of its variables.", "SelfTest",
                "Quiz", "Formulas in the cloud", "Electricity", "Mechanics", "Get the premium version",
                "Ad ca-app-pub-0000000000000000/1000000001"})
            assertTrue(text, shown.contains(text + "\n"));
        // Formula names show only on the menu screens that the group buttons open.
        assertFalse("formulas are behind the menus", shown.contains("Ohm's law"));
    }

    @Test
    public void pickingSpanishRestartsWithItsSkeleton() {
        MainActivity main = launch();
        shadowOf(main).clickMenuItem(R.id.action_settings);
        ListView languages = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listas);
        assertEquals("English (en)", languages.getItemAtPosition(0));
        assertEquals("Spanish (es)", languages.getItemAtPosition(1));

        // Picking the second language finishes this screen and stores "es" under applanguage in
        // the diablo preferences. The restarted main screen then shows texts from the Spanish
        // skeleton, such as Ley de Ohm and Peso, and none of the English group names.
        shadowOf(languages).performItemClick(1);
        assertTrue(main.isFinishing());
        assertEquals("es", main.getSharedPreferences("diablo", MainActivity.MODE_PRIVATE).getString("applanguage", ""));
        String shown = texts(next(main, MainActivity.class));
        assertTrue(shown, shown.contains("Fórmulas de física\n") && shown.contains("Ley de Ohm\n") && shown.contains("Peso\n"));
        assertFalse(shown.contains("Electricity"));
    }

    @Test
    public void aboutOpensTheAboutScreen() {
        MainActivity main = launch();
        shadowOf(main).clickMenuItem(R.id.action_about);
        assertTrue(texts(next(main, WellaRo.class)).contains("WellaRo"));

        // View 10 opens a menu screen, and that screen's about item also leads to WellaRo, which
        // next asserts by class name.
        main.findViewById(10).performClick();
        MenuActivity menu = next(main, MenuActivity.class);
        shadowOf(menu).clickMenuItem(R.id.action_about);
        next(menu, WellaRo.class);
    }

    @Test
    public void premiumOpensTheSecondLinkWhenNothingOpensTheFirst() {
        MainActivity main = launch();
        Screens.click(main, "Get the premium version");
        // While activities are not checked, the first link is started right away.
        assertEquals(Uri.parse(main.getString(R.string.link_diabloapp)), shadowOf(main).getNextStartedActivity().getData());

        // With checkActivities on, starting an intent that no activity resolves throws. The first
        // link resolves to nothing, so the click falls back to link_diabloapp2, for which a
        // browser ResolveInfo is registered.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Uri web = Uri.parse(main.getString(R.string.link_diabloapp2));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        Screens.click(main, "Get the premium version");
        assertEquals(web, shadowOf(main).getNextStartedActivity().getData());
    }
}
