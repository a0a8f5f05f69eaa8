/*
 * Runs the personal center screen. It shows the installed version and the cache size, looks up the
 * latest version on the "old" and "pro" channels, clears both cache directories, shares a download
 * link, and downloads and opens an update package. Every version lookup goes through
 * requestVersion, which calls the API on the io scheduler and passes the ResponseVersion to an
 * action supplied by the caller on the main thread. isNewer compares the response's version code
 * with the installed one. Cache size and clearing both use the recursive sizeOf walk over
 * cacheDirs. The trade and personal page methods turn type codes into array indexes by subtracting
 * a base.
 */
package com.dalnelia.shoppingguide.ui.index.personal.presenter;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnelia.shoppingguide.model.response.ResponseVersion;
import com.dalnelia.shoppingguide.net.ApiClient;
import com.dalnelia.shoppingguide.net.ParamsUtil;
import com.dalnelia.shoppingguide.ui.activity.WebPageActivity;
import com.dalnelia.shoppingguide.ui.index.personal.IndexPersonalView;
import com.dalnelia.shoppingguide.util.common.LogUtil;
import com.dataoke.shoppingguide.app619990.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import stubs.trade.TradeActivity;

/**
 * 个人中心：版本与缓存信息、清除缓存、分享、检查更新（旧版/专业版两个渠道）、交易页面与个人中心网页
 */
public class IndexPersonalPresenterImpl implements IndexPersonalPresenter {

    /**
     * Base address for the version API and, through ApiClient.baseUrl, for the personal web pages.
     */
    private static final String BASE_URL = "http://mapi.shop.example/";

    // 30001-30004：购物车、订单、物流、售后
    private static final String[] TRADE_PAGES = {"cart", "orders", "logistics", "after_sale"};

    // 20005-20008：足迹、意见反馈、客服、关于我们
    private static final String[] PERSONAL_PAGES = {"footprint", "suggestion", "service", "about"};
    /**
     * Indexed the same way as PERSONAL_PAGES, so both arrays must keep the same order and length.
     */
    private static final int[] PERSONAL_TITLES = {R.string.personal_footprint, R.string.personal_suggestion,
            R.string.personal_service, R.string.personal_about};

    private final IndexPersonalView view;
    /**
     * Used for strings, package info, cache directories, toasts and starting activities.
     */
    private final Activity activity;

    // 在Fragment的onCreate中创建，宿主Activity已可用
    public IndexPersonalPresenterImpl(IndexPersonalView view) {
        this.view = view;
        this.activity = view.getHostActivity();
    }

    @Override
    public void init() {
        // The same formatted version string goes on both the old and pro labels. installed()
        // throws an IllegalStateException if the package info cannot be read.
        String versionName = activity.getString(R.string.personal_version, installed().versionName);
        view.getVersionNameOldView().setText(versionName);
        view.getVersionNameProView().setText(versionName);
        // init uses only local information; the network lookups happen in loadData.
        showCacheSize();
    }

    @Override
    public void loadData() {
        showCacheSize();
        // The two channel requests run independently and can finish in any order. Each writes only
        // its own pair of views.
        loadVersion("old", view.getVersionNameNotificationOldView(), view.getVersionNameRemindOldView());
        loadVersion("pro", view.getVersionNameNotificationProView(), view.getVersionNameRemindProView());
    }

    // 渠道有新版本时显示新版本名与提醒，否则显示已是最新版本
    private void loadVersion(String channel, final TextView notification, final TextView remind) {
        requestVersion(channel, new Action1<ResponseVersion>() {
            @Override
            public void call(ResponseVersion version) {
                // The new version's name and the reminder appear only when the server's version
                // code is above the installed one.
                boolean newer = isNewer(version);
                notification.setText(newer ? activity.getString(R.string.personal_new_version,
                        version.getData().getVersion_name()) : activity.getString(R.string.personal_latest));
                remind.setVisibility(newer ? View.VISIBLE : View.GONE);
            }
        }, false);
    }

    @Override
    public void clearCache() {
        // Deletes the contents of each cache directory but keeps the directories; the size
        // returned is ignored.
        for (File dir : cacheDirs()) {
            sizeOf(dir, true);
        }
        // Recomputed after deleting, so the label shows whatever is left.
        showCacheSize();
    }

    @Override
    public void share() {
        // Sharing always uses the "pro" channel's download URL. tellUser is true, so a failed
        // lookup shows a toast instead of doing nothing.
        requestVersion("pro", new Action1<ResponseVersion>() {
            @Override
            public void call(ResponseVersion version) {
                String appName = activity.getString(R.string.app_name);
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, appName);
                intent.putExtra(Intent.EXTRA_TEXT,
                        activity.getString(R.string.personal_share_text, appName, version.getData().getDownload_url()));
                // Wrapped in a chooser titled with the share string, so the user picks the target
                // app.
                activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.personal_share)));
            }
        }, true);
    }

    @Override
    public void checkUpdateOld() {
        checkUpdate("old");
    }

    @Override
    public void checkUpdatePro() {
        checkUpdate("pro");
    }

    /**
     * channel is final because the callback uses it to name the file, for example pro.apk in the
     * app cache directory.
     */
    private void checkUpdate(final String channel) {
        requestVersion(channel, new Action1<ResponseVersion>() {
            @Override
            public void call(ResponseVersion version) {
                if (isNewer(version)) {
                    // Downloads only when the server's version code is higher; an equal code
                    // counts as up to date.
                    download(version.getData().getDownload_url(), new File(activity.getCacheDir(), channel + ".apk"));
                } else {
                    toast(R.string.personal_latest);
                }
            }
        }, true);
    }

    // 下载安装包并显示进度，完成后交给系统安装器
    private void download(final String url, final File file) {
        // The status layout appears at 0% before any bytes arrive.
        view.getDownloadStatusLayout().setVisibility(View.VISIBLE);
        view.getAppUpdateDownloadStatusView().setText(activity.getString(R.string.personal_downloading, 0));
        Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                try {
                    // Runs on the io scheduler because of subscribeOn below.
                    URLConnection connection = new URL(url).openConnection();
                    // Can be -1 when the server sends no length; the progress line below handles
                    // that.
                    int length = connection.getContentLength();
                    InputStream in = connection.getInputStream();
                    OutputStream out = new FileOutputStream(file);
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    // The loop ends when read returns -1 at end of stream.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        // Uses long arithmetic for the percentage: 5,000,000 of 20,000,000 bytes
                        // gives 25. With an unknown length it reports 0. One value is emitted per
                        // buffer read.
                        subscriber.onNext(length > 0 ? (int) (done * 100 / length) : 0);
                    }
                    out.close();
                    in.close();
                    subscriber.onCompleted();
                } catch (Exception e) {
                    // Any exception, from the URL, the connection or the file, ends the stream
                    // through the error callback.
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer progress) {
                        view.getAppUpdateDownloadStatusView().setText(
                                activity.getString(R.string.personal_downloading, progress));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtil.error("IndexPersonalPresenter-download-->" + throwable.toString());
                        // The status layout is hidden on failure as well as on completion.
                        view.getDownloadStatusLayout().setVisibility(View.GONE);
                        toast(R.string.personal_download_failed);
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        view.getDownloadStatusLayout().setVisibility(View.GONE);
                        // On completion the file is given to the system package installer through
                        // a FileProvider URI. Its authority is the package name plus
                        // ".fileprovider".
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(FileProvider.getUriForFile(activity,
                                activity.getPackageName() + ".fileprovider", file), "application/vnd.android.package-archive");
                        // The read grant lets the installer open the URI. NEW_TASK starts the
                        // installer as a separate task.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    }
                });
    }

    @Override
    public void toTradePage(int type) {
        // Type 30001 maps to index 0, "cart", and 30004 to index 3, "after_sale". Any other value
        // is outside the array and throws ArrayIndexOutOfBoundsException.
        TradeActivity.show(activity, TRADE_PAGES[type - 30001]);
    }

    @Override
    public void toPersonalPage(int type) {
        // Type 20006, for example, maps to index 1 and opens "page/suggestion.html" after the base
        // address, titled with the suggestion string.
        WebPageActivity.start(activity,
                ApiClient.baseUrl(BASE_URL) + "page/" + PERSONAL_PAGES[type - 20005] + ".html",
                activity.getString(PERSONAL_TITLES[type - 20005]));
    }

    // 请求该渠道的最新版本；失败时记录日志，tellUser为true时提示用户
    private void requestVersion(String channel, Action1<ResponseVersion> onVersion, final boolean tellUser) {
        Map<String, String> params = new HashMap<>();
        params.put("r", ParamsUtil.encode("app/version"));
        params.put("channel", ParamsUtil.encode(channel));
        // Success goes to the caller's action. Errors are always logged and shown to the user only
        // when tellUser is true.
        ApiClient.create(BASE_URL)
                .getAppVersion(ParamsUtil.buildParams(params, activity))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onVersion, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtil.error("IndexPersonalPresenter-version-->" + throwable.toString());
                        if (tellUser) {
                            toast(R.string.personal_network_error);
                        }
                    }
                });
    }

    private boolean isNewer(ResponseVersion version) {
        // The comparison is strict, so an equal version code is treated as not newer.
        return version.getData().getVersion_code() > installed().versionCode;
    }

    /**
     * Looked up again on each call rather than cached.
     */
    private PackageInfo installed() {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
        } catch (Exception e) {
            // Turns any failure to read the app's own package info into an unchecked exception.
            throw new IllegalStateException(e);
        }
    }

    private File[] cacheDirs() {
        // getExternalCacheDir can return null when external storage is unavailable; sizeOf treats
        // null as empty.
        return new File[]{activity.getCacheDir(), activity.getExternalCacheDir()};
    }

    private void showCacheSize() {
        long size = 0;
        for (File dir : cacheDirs()) {
            size += sizeOf(dir, false);
        }
        // Below 1024 bytes the size is shown as whole bytes, below 1 MiB as KB and above that as
        // MB. 1536 gives "1.50KB" and 3,145,728 gives "3.00MB". Locale.US keeps the decimal point
        // a dot.
        view.getCacheSizeView().setText(size < 1024 ? size + "B" : size < 1024 * 1024
                ? String.format(Locale.US, "%.2fKB", size / 1024.0)
                : String.format(Locale.US, "%.2fMB", size / 1048576.0));
    }

    // 统计file下所有文件的大小；delete为true时同时删除它们（保留file本身）
    private static long sizeOf(File file, boolean delete) {
        long size = 0;
        // A null file, or a directory that cannot be listed, counts as 0 bytes.
        File[] children = file == null ? null : file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Recursing first empties a subdirectory before the delete call below, since
                // File.delete removes only empty directories. Sizes are added up before anything
                // is deleted.
                size += child.isDirectory() ? sizeOf(child, delete) : child.length();
                if (delete) {
                    child.delete();
                }
            }
        }
        return size;
    }

    private void toast(int messageId) {
        Toast.makeText(activity, messageId, Toast.LENGTH_SHORT).show();
    }
}
