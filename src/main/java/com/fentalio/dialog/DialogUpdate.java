/*
 * Non-cancellable dialog that downloads an APK from the given URL into the app's external cache
 * directory, then hands it to the system installer. On creation it reuses an APK saved less than
 * ten minutes ago; otherwise a background thread streams to a .tmp file and renames it when the
 * stream ends. The thread reaches the UI through mHandler: periodic progress posts, then DOWN_OVER
 * or DOWN_FAIL. The install button sends INSTALL, which opens the file and dismisses the dialog,
 * and dismissing clears pending handler work.
 */
package com.fentalio.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.fentalio.dzy.R;
import com.fentalio.hybrid.databinding.DialogUpdateBinding;
import com.fentalio.utils.CommonUtil;
import com.fentalio.utils.Constant;
import com.fentalio.utils.LogUtil;
import com.hjq.toast.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DialogUpdate extends Dialog {
    private static final int DOWN_OVER = 0x2;//下载完成
    /**
     * Message codes handled in mHandler; each value is distinct so handleMessage can switch on
     * them.
     */
    private static final int INSTALL = 0x01;
    private static final int DOWN_FAIL = 0x03;//下载失败

    private DialogUpdateBinding binding;

    private String newmsg;
    private Context context;


    private String savePath;
    private String apkUrl;
    /**
     * Assigned in setUiBeforShow, so checkAPK and the download thread both depend on that method
     * having run first.
     */
    private String saveFileName;

    public DialogUpdate(Context context, String apkUrl, String newMsg) {
        super(context, R.style.Dialog);
        this.context = context;
        this.apkUrl = apkUrl;
        newmsg = newMsg;
        // Resolved once here; the finished APK and its .tmp sibling both live in this directory.
        savePath = context.getApplicationContext().getExternalCacheDir().getAbsolutePath();

    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_update, null, false);
        setContentView(binding.getRoot());
        // Also decides between reusing a cached APK and starting the download, so work begins when
        // the dialog is first created.
        setUiBeforShow();
    }

    public void setUiBeforShow() {
        //升级提示语
        if (CommonUtil.isNull(newmsg)) {
            binding.tvNew.setVisibility(View.GONE);
        } else {
            binding.tvNew.setVisibility(View.VISIBLE);
            binding.tvNew.setText(newmsg);
        }

        binding.btnInstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHandler.sendEmptyMessage(INSTALL);
            }
        });

        File file = new File(savePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        // A fixed name means each update overwrites the same file rather than piling up copies.
        saveFileName = savePath + File.separator + "lavipeditumWeb.apk";
        File apkFile = new File(saveFileName);
        if (apkFile.exists()) {
            long lastModified = apkFile.lastModified();
            long diffM = System.currentTimeMillis() - lastModified;
            LogUtil.e("lastModified:" + lastModified + " ,diff: " + diffM);
            // Integer division rounds down: a file 599000 ms old gives 599000/1000/60 = 9, so it
            // is reused, while one 600000 ms old gives 10 and is downloaded again.
            long diffMinutes = diffM / 1000 / 60;
            if (diffMinutes < 10) {
                // Skips the network and goes straight to the completed state, which shows the
                // install button.
                mHandler.sendEmptyMessage(DOWN_OVER);
                return;
            }
        }
        // Runs the network work off the main thread, where Android forbids network access.
        new Thread(mdownApkRunnable).start();
    }


    public void show() {
        super.show();
    }

    private void checkAPK() {
        File file = new File(saveFileName);
        // Only existence is checked; a file already renamed from .tmp is treated as complete.
        if (file.exists()) {
            openFile(file);
        } else {
            showToast("文件下载失败，请重试");
        }
        // Runs on both branches, so the dialog closes whether or not the installer was launched.
        dismiss();
    }

    private void showToast(String error) {
        ToastUtils.show(error);
    }

    /**
     * 打开APK程序代码
     */
    private void openFile(File file) {
        LogUtil.d("open file .....................................");
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // Must match the authority of the FileProvider declared in the app's manifest, or
            // getUriForFile throws.
            String authority = context.getPackageName() + ".fileprovider";
            LogUtil.d("authority : " + authority);
            Uri contentUri = FileProvider.getUriForFile(getContext(), authority, file);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file),
                    "application/vnd.android.package-archive");
        }
        try {
            getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show("没有找到打开此类文件的程序");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Running byte count, written by the download thread and read by the progress runnables on the
     * handler's thread.
     */
    private int downLen = 0;
    private Runnable mdownApkRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                URL url = new URL(apkUrl);
                HttpURLConnection conn = (HttpURLConnection) url
                        .openConnection();
                conn.setConnectTimeout(Constant.NET_TIME_OUT);
                conn.setReadTimeout(Constant.NET_TIME_OUT);
                // Asking for identity encoding stops the server compressing the body, so
                // getContentLength matches the bytes actually read.
                conn.setRequestProperty("Accept-Encoding", "identity");
                conn.connect();
                InputStream is = conn.getInputStream();
                final int totalLength = conn.getContentLength();
                // Data goes to a .tmp file first, so a partial download never has the name checked
                // by the ten-minute reuse test or by checkAPK.
                File file = new File(saveFileName + ".tmp");
                if (file.exists()) {
                    file.delete();
                }
                FileOutputStream fos = new FileOutputStream(file);

                byte buf[] = new byte[1024 * 4];
                int i = 0;

                do {
                    int numread = is.read(buf);
                    downLen += numread;
                    // read returns -1 at end of stream, which is the normal exit: rename, report
                    // completion, and leave the loop.
                    if (numread <= 0) {
                        // 下载完整后才改为安装包文件名，中途失败的文件不会被当作已下载
                        file.renameTo(new File(saveFileName));
                        mHandler.sendEmptyMessage(DOWN_OVER);//下载完毕发送消息
                        break;
                    }
                    fos.write(buf, 0, numread);
                    //每隔200次去发消息更新进度
                    if (i++ % 200 == 0) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {//回调更新进度
                                // For example, 512000 of 1024000 bytes gives 0.5 * 100 = 50
                                // percent.
                                int precent = (int) ((downLen / (double) totalLength) * 100);
                                LogUtil.d("百分比 = " + precent);
                                binding.progressBar2.setProgress(precent);
                                binding.tvProgress.setText(downLen / 1024 + "K" + "/" + totalLength / 1024 + "K    " + precent + "%");
                            }
                        });

                    }
                } while (!isStop);
                fos.close();
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(DOWN_FAIL);
            }
        }
    };

    /**
     * volatile because the handler sets it on its own thread while the download thread reads it in
     * the loop condition.
     */
    private volatile boolean isStop = false;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case INSTALL://安装软件
                    checkAPK();
                    break;

                case DOWN_OVER:
                    // Also covers the cached-file path, where no download loop is running.
                    isStop = true;
                    binding.progressBar2.setProgress(100);
                    binding.tvProgress.setText("下载已完成，请安装新版本");
                    binding.btnInstall.setVisibility(View.VISIBLE);
                    LogUtil.e("下载完成---------------");
                    break;

                case DOWN_FAIL://下载失败
                    isStop = true;
                    showToast("升级文件下载失败");
                    dismiss();
                    break;
            }
        }
    };

    @Override
    public void dismiss() {
        super.dismiss();
        if (mHandler != null) {
            // A null token removes every pending message and posted runnable, so queued progress
            // updates and DOWN_OVER do not touch views after dismissal.
            mHandler.removeCallbacksAndMessages(null);
        }
    }
}
