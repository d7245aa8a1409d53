/*
 * Derives a device identifier by hashing, with MD5Util.string2MD5, the first usable value among
 * the IMEI, the connected Wi-Fi MAC address and the SIM serial number, tried in that order. The
 * Wi-Fi and telephony managers are cached in static fields once obtained, so later calls reuse
 * them whatever Context they pass.
 */
package org.norvira.phonepluginloglib.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

public class DeviceUtil {
    private static final String LOGTAG = DeviceUtil.class.getSimpleName();

    /**
     * Set lazily by initManager; stays null and is retried on the next call if the service lookup
     * returns null.
     */
    private static WifiManager wifiMgr;
    private static TelephonyManager telMgr;

    /**
     * 获取设备的唯一识别码（IMEI、WiFi MAC地址或SIM卡序列号的MD5）
     */
    public static String getDeviceId(Context context) {
        String str = null;
        initManager(context);

        //IMEI （imei）
        if (telMgr != null) {
            str = telMgr.getDeviceId(); // 取出IMEI
            LogUtil.i("INFO1", "deviceId:" + str);

            // The raw value is hashed before isValid checks it, so validity is judged on the hash
            // rather than on the raw IMEI.
            str = MD5Util.string2MD5(str);
            LogUtil.i("INFO1", "deviceIdMD5:" + str);
            if (isValid(str)) {
                return str;
            }
        }

        //获取本机WiFi的MAC地址
        if (wifiMgr != null) {
            WifiInfo wifi = wifiMgr.getConnectionInfo();
            if (wifi != null) {
                str = wifi.getMacAddress();
                str = MD5Util.string2MD5(str);
                LogUtil.i("INFO1", "str4:" + str);
                if (isValid(str)) {
                    return str;
                }
            }
        }


        //SIM卡唯一标识——SIMSN
        str = telMgr != null ? telMgr.getSimSerialNumber() : null;
        str = MD5Util.string2MD5(str);
        if (isValid(str)) {
            LogUtil.i("INFO1", "SIMSN:" + str);
            return str;
        }

        // Reached when all three sources give blank hashes; logs2Json then falls back to the ID
        // stored in Settings.
        return null;
    }

    /**
     * 初始化
     */
    private static void initManager(Context context) {
        if (wifiMgr == null) {
            wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        }

        if (telMgr == null) {
            telMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        }
    }

    /**
     * 验证编号是否有效
     */
    private static boolean isValid(String id) {
        // Blank means null, empty or whitespace only.
        if (id != null && !id.trim().equals("")) {
            return true;
        }

        return false;
    }
}
