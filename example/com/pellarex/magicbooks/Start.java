/*
 * Runs the app under Robolectric and drives the logging and login paths by hand. It launches the
 * package's launcher activity and an AccountActivity, then opens the log database with the main
 * activity. Each line of the file named by the "logs" system property goes to PhoneLogBuilder with
 * upload enabled. The main looper is then pumped until the table drains or ten seconds pass. Last,
 * it prints what LogCenter kept for the device, the rows left, and the "camstub." messages that
 * CheckLogin logs under tag "Unity".
 */
package com.pellarex.magicbooks;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.galbevan.accountutils.AccountActivity;

import java.nio.file.Files;
import java.nio.file.Paths;

import logcenter.LogCenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.norvira.phonepluginloglib.PhoneLogBuilder;
import org.norvira.phonepluginloglib.PhoneLogConfig;
import org.norvira.phonepluginloglib.mac.Settings;
import org.norvira.phonepluginloglib.sql.DBManager;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The README's start, not a test: Robolectric hosts the app as Android would, and this plays the
 * game's scripts (Unity's part) against the log center replacement of stubs/.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() throws Exception {
        // LogCenter listens from its constructor, so it is up before any insert can upload; the
        // finally block stops it even when a step throws.
        LogCenter center = new LogCenter(8080);
        try {
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage("com.pellarex.magicbooks");
            // The launch intent's component names whichever activity the manifest marks as
            // launcher; setup() runs it through create, start and resume.
            Activity main = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                    .asSubclass(Activity.class), launch).setup().get();
            AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();

            PhoneLogConfig.getConfig().createSQL(main);
            // The "logs" property must be set: Paths.get rejects a null path with a
            // NullPointerException.
            for (String line : Files.readAllLines(Paths.get(System.getProperty("logs")))) {
                System.out.println(line + " -> " + PhoneLogBuilder.create().insert(line, true));
            }
            // Uploads finish through work posted to the main looper, so idle() must run for rows
            // to be deleted; the 10000 ms bound stops the loop if the table never drains.
            long end = System.currentTimeMillis() + 10000;
            while (DBManager.getInstance().getLogCount() > 0 && System.currentTimeMillis() < end) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            System.out.println("log center received: " + center.received(Settings.getInstance().getDeviceId()));
            System.out.println("rows left: " + DBManager.getInstance().getLogCount());

            account.CheckLogin();
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
                if (item.msg.startsWith("camstub.")) {
                    System.out.println("Unity receives: " + item.msg);
                }
            }
        } finally {
            center.stop();
        }
    }
}
