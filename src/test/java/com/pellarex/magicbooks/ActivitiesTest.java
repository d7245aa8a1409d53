/*
 * Checks that the package's launcher resolves to MainActivity, and that MainActivity and
 * AccountActivity each set their static resourcesInstance. Both must return the shared BaiduTTS
 * singleton from GetBaiduTTS and hold a speech engine that stays open until the activity is
 * destroyed. UnityPlayerActivity only has to get through setup and destroy without throwing.
 */
package com.pellarex.magicbooks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.speech.tts.TextToSpeech;

import com.galbevan.accountutils.AccountActivity;
import com.galbevan.accountutils.BaiduTTS;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
public class ActivitiesTest {

    @Test
    public void launcherStartsMainActivityWithSpeechUntilDestroyed() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.pellarex.magicbooks");
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        assertNotNull(MainActivity.resourcesInstance);
        // The same object as GetStaticBaidu shows both activities share the single process-wide
        // helper.
        assertSame(BaiduTTS.GetStaticBaidu(), controller.get().GetBaiduTTS());
        assertSpeechUntilDestroyed(controller);
    }

    @Test
    public void accountActivityStartsSpeechUntilDestroyed() {
        ActivityController<AccountActivity> controller = Robolectric.buildActivity(AccountActivity.class).setup();
        assertNotNull(AccountActivity.resourcesInstance);
        assertSame(BaiduTTS.GetStaticBaidu(), controller.get().GetBaiduTTS());
        assertSpeechUntilDestroyed(controller);
    }

    private static void assertSpeechUntilDestroyed(ActivityController<?> controller) {
        // The most recently made engine is the one the activity's setup just created; checking it
        // is open before destroy shows the shutdown comes from destroy and not from setup.
        TextToSpeech engine = ShadowTextToSpeech.getLastTextToSpeechInstance();
        assertFalse(shadowOf(engine).isShutdown());
        controller.destroy();
        assertTrue(shadowOf(engine).isShutdown());
    }

    @Test
    public void unityPlayerActivityRunsItsLifecycle() {
        // There is no assertion: the test passes when the lifecycle calls throw nothing.
        Robolectric.buildActivity(UnityPlayerActivity.class).setup().destroy();
    }
}
