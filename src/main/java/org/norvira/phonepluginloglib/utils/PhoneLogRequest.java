/*
 * Uploads locally stored log rows to a log server as one JSON batch, and trims the local store
 * when uploading is not possible. uploadJson reads every row from DBManager and, when online with
 * rows, sends if forced, if at least 20 rows wait, or if timeDistance reports 10 minutes or more.
 * When offline or with no rows, deleteLogs drops an early batch once 1000 rows pile up. logs2Json
 * wraps the rows with device and build details, and xUtilRequest posts them asynchronously; its
 * replies either delete the rows the server confirmed or re-enter uploadJson, limited by the
 * shared failCount.
 */
package org.norvira.phonepluginloglib.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.List;

import org.norvira.phonepluginloglib.entity.LogEntity;
import org.norvira.phonepluginloglib.entity.LogUploadEntity;
import org.norvira.phonepluginloglib.entity.ResponseEntity;
import org.norvira.phonepluginloglib.mac.Settings;
import org.norvira.phonepluginloglib.sql.DBManager;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class PhoneLogRequest {

    /**
     * Row count at which deleteLogs starts trimming.
     */
    private static final int count = 1000;
    private static final int leastCount = 20;
    /**
     * Added to the first row's id: a first id of 500 passes 699 to deleteLog.
     */
    private static final int deleteCount = 199;
    /**
     * In milliseconds: 10 * 60 * 1000 = 600000, ten minutes.
     */
    private static final int intervalTime = 10 * 60 * 1000;
    /**
     * Shared by every upload and reset to 0 only by a successful reply, so the retry limit counts
     * failures across calls.
     */
    private static int failCount = 0;
    private static final String UPLOAD_URL = "http://logcenter.example:8080/logCenter/rest/addlog.do";
    private static final String TAG = PhoneLogRequest.class.getName();

    /**
     * 请求上传
     */
    public static void uploadJson(final Context context, final boolean isSending) {
        List<LogEntity> logEntities = DBManager.getInstance().getAllLog();

        if (NetworkUtils.isConnected(context) && (logEntities != null && logEntities.size() > 0)) {
            long timeDifference = NetworkUtils.timeDistance();
            LogUtil.i("test--size-->", String.valueOf(logEntities.size()) + "--" + logEntities.get(0).get_id() + "--" + timeDifference);
            // isSending forces an upload regardless of row count or elapsed time. When online with
            // rows but none of these hold, nothing is sent and nothing is deleted.
            if (isSending || logEntities.size() >= leastCount || (logEntities.size() > 0 && timeDifference >= intervalTime)) {

                String jsonStr = logs2Json(logEntities, context);
                LogUtil.i("test--content-->", jsonStr);
                xUtilRequest(jsonStr, context, isSending);
            }
        } else
            deleteLogs(logEntities);
    }

    /**
     * Only runs when offline or when no rows were read; below 1000 rows it does nothing.
     */
    private static void deleteLogs(List<LogEntity> logEntities) {

        if (logEntities != null && logEntities.size() >= count) {//当log过多后对数据进行操作
            // parseInt throws NumberFormatException if the id text is not numeric.
            String currentIndex = logEntities.get(0).get_id();
            LogUtil.i("deleteLogs-->", currentIndex + "--" + logEntities.size());
            DBManager.getInstance().deleteLog(Integer.parseInt(currentIndex) + deleteCount);//删除最早的一批日志
        }
    }

    /**
     * 将数据库中的Log日志数据转换成Json
     */
    private static String logs2Json(List<LogEntity> logs, Context context) {

        LogUploadEntity logUploadEntity = new LogUploadEntity();
        // The stored Settings ID is used when DeviceUtil finds no usable identifier.
        String deviceId = DeviceUtil.getDeviceId(context);
        if (TextUtils.isEmpty(deviceId))
            deviceId = Settings.getInstance().getDeviceId();

        logUploadEntity.setDid(deviceId);
        logUploadEntity.setIsfirst(Settings.getInstance().getIsFirst());
        logUploadEntity.setHardwareID(Build.HARDWARE);
        logUploadEntity.setAndroidVersion("Android " + Build.VERSION.RELEASE);
        logUploadEntity.setPhoneModel(Build.MODEL);
        logUploadEntity.setSystemVersion(Build.DISPLAY);
        logUploadEntity.setLogs(logs);

        return new Gson().toJson(logUploadEntity);
    }

    /**
     * Log日志通过xUtil工具请求网络上传
     */
    private static void xUtilRequest(String content, final Context context, final boolean isSending) {
        RequestParams params = new RequestParams(UPLOAD_URL);
        params.setAsJsonContent(true);
        params.setBodyContent(content);
        // The post returns at once; the database and the flags are only updated later, in these
        // callbacks.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ResponseEntity responseEntity = new Gson().fromJson(result, ResponseEntity.class);

                LogUtil.i("test--onresponse-->", responseEntity.toString());

                if (responseEntity.getCode() == 0) {//上传成功
                    failCount = 0;
                    // The server's current index from the first result decides how far the local
                    // rows are cleared.
                    DBManager.getInstance().deleteLog(responseEntity.getResults().get(0).getCurrentindex());//数据已存在于服务器，删除本地数据
                    if (Settings.getInstance().getIsFirst().equals("1"))//将首次传送标志置为0
                        Settings.getInstance().setIsFirst("0");

                    Settings.getInstance().setPreUploadTime(System.currentTimeMillis());
                } else {//上传失败时重试

                    // Code -2 sets the first-send flag back to "1", so the next batch goes out
                    // marked as first.
                    if ((responseEntity.getCode() == -2) && Settings.getInstance().getIsFirst().equals("0")) {//服务器返回-2时重置首次传送标志
                        Settings.getInstance().setIsFirst("1");
                    }
                    // Post-increment retries while failCount was 0, 1 or 2, giving three retries;
                    // after that none until a success resets it. Each retry rereads the database
                    // and rechecks the send conditions.
                    if (failCount++ < 3)
                        uploadJson(context, isSending);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Transport errors share the same counter and limit as rejected replies.
                if (failCount++ < 3)
                    uploadJson(context, isSending);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
