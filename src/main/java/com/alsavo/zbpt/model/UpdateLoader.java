/*
 * Checks the installed app version against a version string and, when they differ, shows a modal
 * prompt to update. Confirming the prompt queues the download URL with the system download
 * manager. All members are static, and the dialog is rebuilt on every mismatch.
 */
package com.alsavo.zbpt.model;

import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.milatec.frame.view.AlertDialog;

//检测新版本代码model
public class UpdateLoader {
    /**
     * Replaced by each getDialog call, so updateApp always shows the dialog built for the current
     * URL.
     */
    private static AlertDialog dialog;

    public static void updateApp(final Context c, String version, String url) {

        // Any string difference triggers the prompt, not only a newer version. For example, an
        // installed "1.2" compared with "1.2.0" still shows it.
        if (!getVersion(c).equals(version)) {
            getDialog(c, url);
            dialog.show();
        }
    }

    public static String getVersion(Context c) {// 获取版本号
        PackageManager packManager = c.getPackageManager();
        PackageInfo info = null;
        try {
            info = packManager.getPackageInfo(c.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Appending "" turns a null versionName into the text "null".
        return info.versionName + "";

    }

    private static void getDialog(final Context c, final String url) {
        // 建立升级提示对话框
        dialog = new AlertDialog(c).builder();
        dialog.setTitle("提示");
        dialog.setMsg("检测到新版本是否更新");
        // With cancel disabled, the prompt closes only through its buttons. The negative handler
        // does nothing else.
        dialog.setCancelable(false);
        dialog.setNegativeButton("否", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        dialog.setPositiveButton("是", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downManager(c, url);
            }
        });
    }

    private static void downManager(Context c, String url) {
        DownloadManager dm = (DownloadManager) c.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // The MIME type labels the file as an Android package. It is saved as zbpt.apk in the
        // public Downloads folder.
        request.setMimeType("application/vnd.android.package-archive");
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "zbpt.apk");
        dm.enqueue(request);
    }
}
