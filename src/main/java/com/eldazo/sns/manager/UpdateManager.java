package com.eldazo.sns.manager;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.eldazo.sns.view.UpdateProgressDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * App update: when the installed versionCode is listed as forced, a dialog that cannot be skipped
 * asks to update; when it is listed as optional, the update may be put off. Updating downloads
 * the APK (with UpdateProgressDialog) and opens the installer.
 */
public class UpdateManager {

    /** Called when a forced update is refused or handed to the installer: the app then quits. */
    public interface UpdateListener {
        void onFinish();
    }

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /** url: the APK, name: its file name without ".apk", version: the new version id. */
    private HashMap<String, String> mData;
    private ArrayList<Integer> mForce;
    private ArrayList<Integer> mOptional;
    private UpdateListener mListener;
    private UpdateProgressDialog mProgressDialog;

    public UpdateManager(Context context) {
        mContext = context;
    }

    public void setData(HashMap<String, String> data, ArrayList<Integer> force, ArrayList<Integer> optional,
                        UpdateListener listener) {
        mData = data;
        mForce = force;
        mOptional = optional;
        mListener = listener;
    }

    /** Shows the update dialog if this version is listed; otherwise does nothing. */
    public void checkUpdate() {
        int versionCode = getVersionCode();
        if (mForce != null && mForce.contains(versionCode)) {
            showNoticeDialog(true);
        } else if (mOptional != null && mOptional.contains(versionCode)) {
            showNoticeDialog(false);
        }
    }

    private int getVersionCode() {
        try {
            return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return -1;
        }
    }

    private void showNoticeDialog(final boolean force) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("软件更新");
        builder.setMessage(force ? "当前版本已停止使用，请更新到最新版本" : "检测到新版本，是否立即更新？");
        builder.setCancelable(!force);
        builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                showDownloadDialog(force);
            }
        });
        builder.setNegativeButton(force ? "退出" : "以后再说", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (force) {
                    finish();
                }
            }
        });
        builder.show();
    }

    private void showDownloadDialog(final boolean force) {
        mProgressDialog = new UpdateProgressDialog(mContext);
        mProgressDialog.show();
        final String url = mData.get("url");
        final File apk = new File(getDownloadDir(), mData.get("name") + ".apk");
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = download(url, apk);
                onDownloaded(ok, apk, force);
            }
        }).start();
    }

    private File getDownloadDir() {
        File dir = mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = mContext.getCacheDir();
        }
        dir.mkdirs();
        return dir;
    }

    /** Runs on the download thread; progress goes to the dialog on the main thread. */
    private boolean download(String url, File apk) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            long length = connection.getContentLength();
            InputStream in = connection.getInputStream();
            FileOutputStream out = new FileOutputStream(apk);
            try {
                byte[] buffer = new byte[8192];
                long done = 0;
                int lastProgress = -1;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    if (length > 0) {
                        final int progress = (int) (done * 100 / length);
                        if (progress != lastProgress) {
                            lastProgress = progress;
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mProgressDialog.setProgress(progress);
                                }
                            });
                        }
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void onDownloaded(final boolean ok, final File apk, final boolean force) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mProgressDialog.dismiss();
                if (ok) {
                    installApk(apk);
                } else {
                    Toast.makeText(mContext, "下载失败，请稍后重试", Toast.LENGTH_SHORT).show();
                }
                // A forced update leaves the app either way: to the installer, or closed because
                // this version may not be used.
                if (force) {
                    finish();
                }
            }
        });
    }

    private void installApk(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            mContext.startActivity(intent);
        } catch (RuntimeException e) {
            // No installer, or (Android 7+) the system refuses a file:// URI without a FileProvider.
            e.printStackTrace();
            Toast.makeText(mContext, "无法打开安装程序", Toast.LENGTH_SHORT).show();
        }
    }

    private void finish() {
        if (mListener != null) {
            mListener.onFinish();
        }
    }
}
