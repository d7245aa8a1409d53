/*
 * Tests AccountActivity under Robolectric by reading back the messages it sends toward Unity,
 * which show up in the Android log under tag "Unity" with the prefix "camstub.". Each test gets a
 * fresh activity from setUp. It then sets the GET_ACCOUNTS and CAMERA permissions and the shadow
 * AccountManager's accounts, drives login, the account screen's result or permission answers, and
 * compares the list of messages collected.
 */
package com.galbevan.accountutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AccountActivityTest {
    private AccountActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AccountActivity.class).setup().get();
    }

    /** What Unity would have received, as the stand-in logs it. */
    private static List<String> unity() {
        List<String> messages = new ArrayList<>();
        // Only "camstub." lines count, so other entries under the same tag, such as the one Test()
        // writes, stay out of the lists compared below.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            if (item.msg.startsWith("camstub.")) {
                messages.add(item.msg);
            }
        }
        return messages;
    }

    /**
     * Grants the permission before adding accounts of type "com.norvira.account", the type the
     * add-account intent is checked to carry; called with no names, it only grants.
     */
    private void grantAccountsAndAdd(String... names) {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        for (String name : names) {
            shadowOf(AccountManager.get(activity)).addAccount(new Account(name, "com.norvira.account"));
        }
    }

    @Test
    public void checkLoginSendsFirstAccountWithFreshToken() {
        // An account of another type is added first; the login still names "alice", so only
        // accounts of the activity's own type are picked.
        shadowOf(AccountManager.get(activity)).addAccount(new Account("other", "com.example"));
        grantAccountsAndAdd("alice", "bob");
        activity.CheckLogin();
        activity.CheckLogin();
        List<String> sent = unity();
        assertEquals(2, sent.size());
        // The id is 36 hex digits and hyphens, then a backtick, then the account name.
        assertTrue(sent.get(0).matches("camstub\\.DoLogin\\([0-9a-f-]{36}`alice\\)"));
        // Two calls give different messages, so each login carries a new id.
        assertNotEquals(sent.get(0), sent.get(1));
    }

    @Test
    public void checkLoginWithoutPermissionCancels() {
        activity.CheckLogin();
        assertEquals(List.of("camstub.CancelLogin(No account permission)"), unity());
    }

    @Test
    public void checkLoginWithoutAccountOpensAccountAppAndLogsInOnReturn() {
        // Granted, but with no account: CheckLogin opens the add-account screen with request code
        // 0 and sends no message yet.
        grantAccountsAndAdd();
        activity.CheckLogin();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(0, started.requestCode);
        assertEquals(Settings.ACTION_ADD_ACCOUNT, started.intent.getAction());
        assertEquals("com.norvira.account", started.intent.getStringArrayExtra(Settings.EXTRA_ACCOUNT_TYPES)[0]);
        assertTrue(unity().isEmpty());

        grantAccountsAndAdd("carol");
        // "carol" exists before the results arrive. RESULT_CANCELED sends nothing, RESULT_OK with
        // null data cancels with "User not login", and RESULT_OK with data logs carol in, which is
        // why she is message index 1.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, new Intent());
        assertTrue(unity().isEmpty());
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertEquals(List.of("camstub.CancelLogin(User not login)"), unity());
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent());
        assertTrue(unity().get(1).matches("camstub\\.DoLogin\\(.+`carol\\)"));
    }

    @Test
    public void cameraPermissionIsCheckedAskedAndAnswered() {
        // Before it is granted, checkCamera is false and openCamera asks for CAMERA with request
        // code 1.
        assertFalse(activity.checkCamera());
        activity.openCamera();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(activity.checkCamera());

        String[] camera = {Manifest.permission.CAMERA};
        // A granted answer refreshes. A denied one and empty arrays both deny. Request code 7 is
        // ignored, so three messages result from four calls.
        activity.onRequestPermissionsResult(1, camera, new int[]{PackageManager.PERMISSION_GRANTED});
        activity.onRequestPermissionsResult(1, camera, new int[]{PackageManager.PERMISSION_DENIED});
        activity.onRequestPermissionsResult(1, new String[0], new int[0]);
        activity.onRequestPermissionsResult(7, camera, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(List.of("camstub.RefreshCamera()", "camstub.DenyCameraRequest()",
                "camstub.DenyCameraRequest()"), unity());
    }

    @Test
    public void testWritesToLog() {
        // Test() is static, so no activity is needed; the newest "Unity" entry is checked.
        AccountActivity.Test();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Unity");
        assertEquals("call test in plugin", logs.get(logs.size() - 1).msg);
    }
}
