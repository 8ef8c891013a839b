package com.gmail.bunterdickhaeuter.verbos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Tests the launch screen. It shows its texts in the saved UI language, and after a delay on a
 * timer it starts the list once and finishes. Started activities are read app-wide, so a second
 * read returning null proves only one start happened.
 */
public class SplashActivityTest extends AppTest {
    @Test
    public void launcherShowsNameVersionCopyrightAndLoadingInTheSavedLanguageThenOpensTheList() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        // Set before the splash is built, because the language is applied when it is created.
        prefs().edit().putString("pref_idiomamostrar_valor", "en").commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // The app name is not translated, while the other texts follow the saved language.
        assertEquals("10.000 verbos en español", splash.appNameView.getText().toString());
        assertEquals("Ver: 1.0", splash.versionView.getText().toString());
        assertEquals("© bunterdickhaeuter. All rights reserved.", splash.copyrightView.getText().toString());
        assertEquals("Loading…", splash.loadingView.getText().toString());

        // Nothing is started until the delay has passed.
        assertNull(shadowOf(splash).getNextStartedActivity());
        // A real sleep, so the delay must be shorter than 3.3 seconds.
        Thread.sleep(3300);
        assertEquals(DictionaryActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void leavingOrRecreatingBeforeTheDelayOpensTheListOnceAtMost() throws Exception {
        ActivityController<SplashActivity> left = Robolectric.buildActivity(SplashActivity.class).setup();
        left.get().finish();
        // A splash that finishes and is destroyed before the delay must not open the list.
        left.pause().stop().destroy();
        // Recreating the screen must not leave two timers running.
        ActivityController<SplashActivity> recreated = Robolectric.buildActivity(SplashActivity.class).setup().recreate();
        Thread.sleep(3300);
        // Started activities are recorded app-wide: only the recreated splash's timer opens the list.
        assertNotNull(shadowOf(recreated.get()).getNextStartedActivity());
        assertNull(shadowOf(recreated.get()).getNextStartedActivity());
    }
}
