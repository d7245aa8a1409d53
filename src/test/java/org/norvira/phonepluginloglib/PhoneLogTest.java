/*
 * Tests the phone log library end to end against LogCenter on port 8080. PhoneLogBuilder writes
 * logs into a SQLite table read through DBManager, and uploads post them as batches that the
 * center records per device id. setUp clears pending rows, sets the first flag to "1" and the
 * upload time to now, so no test starts with a time-triggered upload. Uploads finish on the main
 * looper, so await pumps it until a condition holds or ten seconds pass.
 */
package org.norvira.phonepluginloglib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

import logcenter.LogCenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.norvira.phonepluginloglib.entity.LogEntity;
import org.norvira.phonepluginloglib.mac.Settings;
import org.norvira.phonepluginloglib.sql.DBManager;
import org.norvira.phonepluginloglib.sql.DBUtils;
import org.norvira.phonepluginloglib.utils.DeviceUtil;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PhoneLogTest {
    private LogCenter center;
    private Settings settings;
    private DBManager db;

    @Before
    public void setUp() throws Exception {
        // tearDown stops the center, so the next test can bind port 8080 again.
        center = new LogCenter(8080);
        PhoneLogConfig.getConfig().createSQL(RuntimeEnvironment.getApplication());
        settings = Settings.getInstance();
        db = DBManager.getInstance();
        // The tests below count rows and read ids as if the table were empty after this call.
        db.deleteLog(Integer.MAX_VALUE);
        // The center refuses isfirst "0" from a device it holds nothing for, so "1" lets the first
        // batch in. An upload time of now keeps the ten-minute rule from firing.
        settings.setIsFirst("1");
        settings.setPreUploadTime(System.currentTimeMillis());
    }

    @After
    public void tearDown() {
        center.stop();
    }

    @Test
    public void setUpStoresDeviceIdAndOpensLogTable() {
        // 32 lower-case hex digits, the same shape MD5Util produces.
        assertTrue(settings.getDeviceId().matches("[0-9a-f]{32}"));
        Cursor cursor = PhoneLogConfig.getConfig().getDBHelper().getReadableDatabase().rawQuery(
                "select name from sqlite_master where type = 'table' and name = ?",
                new String[]{DBUtils.TABLE_NAME});
        assertEquals(1, cursor.getCount());
        cursor.close();
    }

    @Test
    public void setUpWithoutTelephonyOrWifiLeavesDeviceIdEmpty() throws Exception {
        // DeviceUtil caches the managers in these static fields; clearing them makes createSQL
        // look them up again through the context below rather than reuse earlier ones.
        for (String cached : new String[]{"wifiMgr", "telMgr"}) {
            Field field = DeviceUtil.class.getDeclaredField(cached);
            field.setAccessible(true);
            field.set(null, null);
        }
        Context noRadio = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public Object getSystemService(String name) {
                boolean radio = TELEPHONY_SERVICE.equals(name) || WIFI_SERVICE.equals(name);
                // Only the telephony and wifi services come back null; everything else is
                // delegated.
                return radio ? null : super.getSystemService(name);
            }
        };
        PhoneLogConfig.getConfig().createSQL(noRadio);
        // With neither service available, the id is stored as an empty string, not null.
        assertEquals("", settings.getDeviceId());
    }

    @Test
    public void insertKeepsOnlyWellFormedJsonObjects() {
        // With false, nothing uploads, so both rows stay and are read back in insertion order.
        assertTrue(PhoneLogBuilder.create().insert("{\"a\":1}", false));
        assertTrue(PhoneLogBuilder.create().insert("{\"b\":2}", false));
        // An empty string, a JSON array and a malformed object are each refused, and none is
        // stored.
        for (String bad : new String[]{"", "[1]", "{\"a\":}"}) {
            assertFalse(bad, PhoneLogBuilder.create().insert(bad, false));
        }
        List<LogEntity> logs = db.getAllLog();
        assertEquals(2, logs.size());
        assertEquals("{\"a\":1}", logs.get(0).getLogjson());
        assertEquals("{\"b\":2}", logs.get(1).getLogjson());
    }

    @Test
    public void enabledInsertUploadsWaitingLogs() throws Exception {
        PhoneLogBuilder.create().insert("{\"n\":1}", false);
        long before = settings.getPreUploadTime();
        // The first insert only stores; this one has upload enabled, so both rows leave in one
        // batch of two.
        PhoneLogBuilder.create().insert("{\"n\":2}", true);
        await(() -> db.getLogCount() == 0);

        List<JsonObject> received = center.received(settings.getDeviceId());
        assertEquals(1, received.size());
        JsonObject batch = received.get(0);
        assertEquals("1", batch.get("isfirst").getAsString());
        assertTrue(batch.get("Phonedate").getAsString().startsWith("Android "));
        // Each log's msg holds the original JSON text, the oldest first.
        assertEquals("{\"n\":1}", batch.getAsJsonArray("logs").get(0).getAsJsonObject().get("msg").getAsString());
        assertEquals(2, batch.getAsJsonArray("logs").size());
        // A successful upload turns the first flag to "0" and moves the upload time forward.
        assertEquals("0", settings.getIsFirst());
        assertTrue(settings.getPreUploadTime() > before);
    }

    @Test
    public void uploadWaitsForTwentyLogsOrTenMinutes() throws Exception {
        // 19 rows with upload disabled and a fresh upload time: no entry appears under the tag
        // checked below.
        for (int i = 1; i < 20; i++) {
            PhoneLogBuilder.create().insert("{\"n\":" + i + "}", false);
        }
        assertTrue(ShadowLog.getLogsForTag("test--content-->").isEmpty());
        // The 20th row reaches the count threshold and the table is sent.
        PhoneLogBuilder.create().insert("{\"n\":20}", false);
        await(() -> db.getLogCount() == 0);

        // Moving the last upload back ten minutes lets a single row trigger a second batch, so the
        // center holds two.
        settings.setPreUploadTime(System.currentTimeMillis() - 10 * 60 * 1000);
        PhoneLogBuilder.create().insert("{\"n\":21}", false);
        await(() -> db.getLogCount() == 0);
        assertEquals(2, center.received(settings.getDeviceId()).size());
    }

    @Test
    public void refusedFirstFlagIsResetAndRetried() throws Exception {
        // Claiming "0" for a device the center has no record of draws code -2. The library then
        // resets the flag and sends again, so the second answer is 0 and the kept batch says "1".
        settings.setIsFirst("0");
        PhoneLogBuilder.create().insert("{\"n\":1}", true);
        await(() -> db.getLogCount() == 0);

        List<ShadowLog.LogItem> answers = ShadowLog.getLogsForTag("test--onresponse-->");
        assertTrue(answers.get(0).msg.contains("code=-2"));
        assertTrue(answers.get(1).msg.contains("code=0"));
        assertEquals("1", center.received(settings.getDeviceId()).get(0).get("isfirst").getAsString());
        assertEquals("0", settings.getIsFirst());
    }

    @Test
    public void offlineDropsOldestTwoHundredAtOneThousand() {
        ConnectivityManager manager = (ConnectivityManager) PhoneLogConfig.getConfig().getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // With no active network, nothing uploads and rows pile up; finally puts the old network
        // back for later tests.
        shadowOf(manager).setActiveNetworkInfo(null);
        try {
            // 998 rows go straight into SQLite, past the builder, and first records the oldest id.
            SQLiteDatabase sql = PhoneLogConfig.getConfig().getDBHelper().getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(DBUtils.LOG_JSON, "{}");
            for (int i = 0; i < 998; i++) {
                sql.insert(DBUtils.TABLE_NAME, null, values);
            }
            sql.close();
            int first = Integer.parseInt(db.getAllLog().get(0).get_id());

            // 998 + 1 = 999 rows are all kept. The next insert reaches 1000, and the oldest 200
            // are removed, leaving 800 that start at first + 200.
            PhoneLogBuilder.create().insert("{}", true);
            assertEquals(999, db.getLogCount());
            PhoneLogBuilder.create().insert("{}", true);
            assertEquals(800, db.getLogCount());
            assertEquals(String.valueOf(first + 200), db.getAllLog().get(0).get_id());
        } finally {
            shadowOf(manager).setActiveNetworkInfo(network);
        }
    }

    /**
     * Polls every 20 ms and runs pending main-looper work between checks; fails with "timed out"
     * once 10000 ms have passed.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
