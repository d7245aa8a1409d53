/*
 * Extends the Unity player activity so Unity scripts can check device accounts and the camera
 * permission, with every answer sent through UnitySendMessage to the "camstub" object. CheckLogin
 * reads the accounts of one fixed type. With none, it calls TDeviceUtil.launchAccountApp, and
 * onActivityResult reruns the check when that activity returns OK with data. A shared static
 * helper is started in onCreate and stopped in onDestroy. openCamera asks for the camera
 * permission, and onRequestPermissionsResult reports a grant or a denial.
 */
package com.galbevan.accountutils;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.UUID;

public class AccountActivity extends UnityPlayerActivity {
    /**
     * Static, and written only by CheckLogin when the account permission is held.
     */
    private static Account[] accounts;
    static final String accountType = "com.norvira.account";
    private static final String au_tag = "Unity";
    private static final int NEW_ACCOUNT = 0;
    public static Resources resourcesInstance;
    private static final String u3d_obj = "camstub";
    private static final int PERMISSIONS_REQUEST_CAMERA = 1;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Public static so other code can read resources without an activity reference; each
		// onCreate replaces it.
		resourcesInstance = getResources();
        BaiduTTS.GetStaticBaidu().onCreate(this);
        Log.d(au_tag, "[info] create AccountActivity");
	}

    public BaiduTTS GetBaiduTTS() {
        return BaiduTTS.GetStaticBaidu();
    }

    @Override
    protected void onDestroy() {
        BaiduTTS.GetStaticBaidu().onDestroy();
        super.onDestroy();
    }

    public void CheckLogin() {
        Log.e(au_tag, "[check] check account");
        AccountManager am = AccountManager.get(this);
        // Without GET_ACCOUNTS, Unity gets CancelLogin and the cached accounts array keeps its old
        // value.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED) {
            Log.e(au_tag, "no account permission");
            UnityPlayer.UnitySendMessage(u3d_obj, "CancelLogin", "No account permission");
        } else {
            accounts = am.getAccountsByType(accountType);
            if (accounts.length == 0) {
                Log.e(au_tag, "[info] no account yet");
                // No message is sent to Unity on this path; login continues only if
                // onActivityResult later reruns CheckLogin.
                TDeviceUtil.launchAccountApp(this, NEW_ACCOUNT);
            } else {
                Log.e(au_tag, "[info] account already logged in");
                // When several accounts match, only the first is used.
                String user_name = accounts[0].name;
                String token = UUID.randomUUID().toString();
                // Random token, then a backtick, then the name: token "9b1c-…" and name "player1"
                // give "9b1c-…`player1".
                String combine = token + "`" + user_name;
                Log.i(au_tag, "user_name="+ user_name);
                UnityPlayer.UnitySendMessage(u3d_obj, "DoLogin", combine);
            }
        }
    }

    public static void Test() {
        Log.e(au_tag, "call test in plugin");
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        // requestCode is never checked, so any returning activity with null data makes Unity
        // cancel the login.
        if(data == null) {
            UnityPlayer.UnitySendMessage(u3d_obj, "CancelLogin", "User not login" );
            return;
        }
        // Re-running CheckLogin reads back the newly added account. Any other
        // result with data sends nothing to Unity.
        if(resultCode == RESULT_OK) {
            CheckLogin();
        }
	}

    public boolean checkCamera() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    public void openCamera() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                PERMISSIONS_REQUEST_CAMERA);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case PERMISSIONS_REQUEST_CAMERA: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    UnityPlayer.UnitySendMessage(u3d_obj, "RefreshCamera", "");

                } else {
                    UnityPlayer.UnitySendMessage(u3d_obj, "DenyCameraRequest", "");

                }
                return;
            }

            // other 'case' lines to check for other
            // permissions this app might request
            default: {
                // Request codes other than the camera one are left to the superclass.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            }
        }
    }
}
