/*
 * Downloads app resources (fonts, frame, background and sticker zip archives, banner images and
 * JSON files) onto device storage and reports each outcome through the Downloaded callback held in
 * downBack. Each startDownloadX entry point creates the target folders and, only while
 * connQiniuyun is true, fetches from QINIUYUN_DOMAIN with FileDownloader. The startGoogleDownloadX
 * variants fetch from Firebase Storage and, if that fails, retry with FileDownloader using a URL
 * from an online-resource helper or the other server. Archives are unpacked by
 * ZipUtils.UnZipFolder into a folder named after the resource, and one static dialog, dialog2, is
 * shown during font and frame downloads and closed from the callbacks. Set downBack through
 * onDwonload before starting a download, because most callbacks call it without a null check.
 */
package photo.collagemaker.shape.lib.GoogleDownloadServer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageReference;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.socks.library.KLog;

import java.io.File;
import java.util.List;

import photo.collage.maker.photoeditor.shape.R;
import photo.collagemaker.shape.lib.GoogleDownloadServer.online.NewBgOnlineRes;
import photo.collagemaker.shape.lib.GoogleDownloadServer.online.NewFramerOnlineRes;
import photo.collagemaker.shape.lib.GoogleDownloadServer.online.NewStickerBgOnlineRes;
import photo.collagemaker.shape.lib.GoogleDownloadServer.online.NewStickerOnlineRes;

/**
 * GoogleServiceUtils - 在线下载具体实现
 */
public class GoogleServiceUtils {
    /**
     * Static, so every constructor call overwrites it and all instances share the last context
     * given; FileDownloader.setup and the internal files directory used for fonts both read it.
     */
    public static Context mContext;

    /**
     * Checked only by startGoogleDownloadFonts; when false, that method reports onDownloadError
     * instead of contacting Firebase.
     */
    public static boolean connGoogle = true;
    /**
     * Gates every public startDownloadX entry point; when false those entry points only create
     * folders and start nothing, so downBack is never called.
     */
    public static boolean connQiniuyun = true;
    public static boolean connWifi = true;
    public static boolean connMob = true;
    public static boolean initConnect = false;

    /**
     * External storage root captured once when the class loads; the static path helpers build on
     * it, while most download methods ask Environment again on each call.
     */
    public static String SD = Environment.getExternalStorageDirectory().getPath();

    /**
     * init() returns this cached reference when it is non-null; otherwise it asks FirebaseStorage
     * for the root reference on every call without storing the result here.
     */
    public static StorageReference reference = null;

    /**
     * Instance most recently made by init(Context); onDwonload returns it when it exists.
     */
    private static GoogleServiceUtils googleServiceUtils;
    /**
     * AlertDialog builds and inflates the progress dialog with this field, not with mContext, so
     * it must hold a context able to host a dialog before any dialog can appear.
     */
    public static Context context;

    //online file path
    public static final String ONLINE_STICKER_BG = "/bg_sticker/";
    public static final String ONLINE_STICKER_2 = "/bg_sticker_2/";
    public static final String ONLINE_STICKERS = "/stickers/";
    public static final String ONLINE_BACKGROUND = "/background/";
    public static final String ONLINE_BACKGROUND_2 = "/background_2/";
    public static final String ONLINE_FRAMERS = "/framer/";
    public static final String ONLINE_NEW_FRAMERS = "/newFramer_2/";
    public static final String ONLINE_JSON = "/json_19_3/";
    /**
     * Has no slashes, unlike its neighbours, so getStickerOnlinePath("x") yields
     * "shopping/bg_sticker_2/x".
     */
    public static final String ONLINE_SHOPPING = "shopping";
    public static final String ONLINE_TEST = "/test/";
    /**
     * Read from the system property "online.server" with a fallback; every Qiniuyun URL is this
     * prefix plus a path that starts with "/", e.g. name "abc" gives prefix + "/stickers/abc.zip".
     */
    public static String QINIUYUN_DOMAIN = System.getProperty("online.server", "http://download.example/");

    //SD card save path
    public static final String SAVE_STICKER_BG = "/sticker_bg/";
    /**
     * Local subfolders placed under SAVE_DOWNLOAD_ROOT; several begin with ".", which Unix-style
     * directory listings treat as hidden.
     */
    public static final String SAVE_STICKERS = "/.stickers/";
    public static final String SAVE_STICKER_BG_TEST = "/sticker_bg_test/";
    public static final String SAVE_BACKGROUND = "/.newbackgroud/";
    public static final String SAVE_FRAMER = "/.framer/";
    public static final String SAVE_JSON = "/.json/";
    public static final String SAVE_SHOP = "/.shopping/";
    public static final String SAVE_TEST = "/.test/";

    /**
     * Both this root and every subfolder constant start and end with "/", so joins give
     * "SD/photocollage//.framer/"; java.io.File collapses the doubled separator, so paths still
     * resolve.
     */
    public static final String SAVE_DOWNLOAD_ROOT = "/photocollage/";
    /**
     * Serves both as the Firebase prefix for fonts and as the subfolder of the app's internal
     * files directory where fonts are stored.
     */
    public static final String TEXT_FONTS_ICON = "/text_fonts/";

    /**
     * Created lazily inside a failure listener and then reused by this instance to map a resource
     * name to its fallback download URL.
     */
    private NewBgOnlineRes bgOnlineRes;
    private NewStickerOnlineRes stickerOnlineRes;
    private NewFramerOnlineRes framerOnlineRes;

    /**
     * Static and single, so a second AlertDialog call replaces the reference and AlertDialogClose
     * can only dismiss the most recent dialog.
     */
    private static Dialog dialog2;
    /**
     * Receives every success, progress, failure and error notification from this instance's
     * downloads.
     */
    public Downloaded downBack;

    /**
     * 生成目录
     *
     * @return String
     */
    public static String getFramerJsonSavePath(String name) {
        // Example: name "f1" gives SD + "/photocollage//.framer/f1/f1.json", the same folder that
        // frame archives unpack into.
        return SD + SAVE_DOWNLOAD_ROOT + SAVE_FRAMER + name + "/" + name + ".json";
    }

    public static String getFramerSavePath(String name) {
        // Puts the name directly under the download root with no type subfolder.
        return SD + SAVE_DOWNLOAD_ROOT + name;
    }

    /**
     * Each call makes a fresh instance, replacing the stored singleton and, through the
     * constructor, the shared static mContext.
     */
    public static GoogleServiceUtils init(Context context) {
        googleServiceUtils = new GoogleServiceUtils(context);
        return googleServiceUtils;
    }

    /**
     * The result is not cached: a null static reference means a new root reference is fetched on
     * every call.
     */
    public static StorageReference init() {
        StorageReference reference;
        if (GoogleServiceUtils.reference == null) {
            reference = FirebaseStorage.getInstance().getReference();
        } else {
            reference = GoogleServiceUtils.reference;
        }
        return reference;
    }

    /**
     * 生成目录
     *
     * @return String
     */
    public static String getJson(String name) {
        // Example: name "list.json" gives SD + "/photocollage//.json/list.json", where both JSON
        // download paths write their file.
        return SD + SAVE_DOWNLOAD_ROOT + SAVE_JSON + name;
    }

    /**
     * Writes the static mContext, so building any instance changes the context used by all
     * existing instances.
     */
    public GoogleServiceUtils(Context context) {
        mContext = context;
    }

    /**
     * 下载字体
     */
    public void startDownloadFonts(String onlinePath, String localPath, List<Typeface> fonts, int position) {
        // Only the Qiniuyun path is started from here; with connQiniuyun false nothing runs and no
        // callback fires.
        if (GoogleServiceUtils.connQiniuyun) {
            startQiniuyunDownloadFonts(onlinePath, fonts, position);
        }
    }

    /**
     * onlinePath must contain "/" and its second segment is the file name, e.g. "fonts/a.ttf"
     * gives "a.ttf", fetched from Firebase "/text_fonts/a.ttf"; localPath is only the fallback URL
     * used if Firebase fails.
     */
    public void startGoogleDownloadFonts(String onlinePath, final String localPath, final List<Typeface> fonts, final int position) {
        StorageReference storage = init();
        // Shown before any check so that every branch below, including the error branch, can close
        // it.
        AlertDialog();
        if (onlinePath.lastIndexOf("/") != -1 && GoogleServiceUtils.connGoogle) {
            final String[] path = onlinePath.split("/");
            StorageReference photoRef = storage.child(TEXT_FONTS_ICON + path[1]);
            // mkdir creates only the last level, which is enough here because the app's files
            // directory already exists.
            File downFileDir = new File(mContext.getApplicationContext().getFilesDir() + TEXT_FONTS_ICON);
            if (!downFileDir.exists()) {
                downFileDir.mkdir();
            }
            final File localFile = new File(mContext.getApplicationContext().getFilesDir() + TEXT_FONTS_ICON, path[1]);

            final String finalLocalPath = mContext.getApplicationContext().getFilesDir() + TEXT_FONTS_ICON + path[1];
            // A font already on disk counts as success at once; the fonts list is left unchanged
            // in this case.
            if (localFile.exists()) {
                downBack.onDownloaded();
                AlertDialogClose();
            } else {
                photoRef.getFile(localFile)
                    .addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
                        @Override
                        public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {
                            // Replaces the entry at position: e.g. [A,B,C] with position 1 becomes
                            // [A,N,B,C] after add, then remove(2) drops B, leaving [A,N,C].
                            fonts.add(position, Typeface.createFromFile(localFile));
                            fonts.remove(position + 1);
                            downBack.onDownloaded();
                            AlertDialogClose();
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception exception) {
                        exception.printStackTrace();
                        KLog.e();
                        // setup is called before each getImpl so the downloader is bound to a
                        // context even if this is its first use.
                        FileDownloader.setup(mContext);
                        // localPath is treated as a URL here and the file is written to
                        // finalLocalPath, the same file Firebase targeted, so completed can load
                        // it from localFile.
                        FileDownloader.getImpl().create(localPath).setPath(finalLocalPath)
                            .setForceReDownload(true).setListener(new FileDownloadListener() {

                            @Override
                            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                            }

                            @Override
                            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                            }

                            @Override
                            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                            }

                            @Override
                            protected void completed(BaseDownloadTask task) {
                                fonts.add(position, Typeface.createFromFile(localFile));
                                fonts.remove(position + 1);
                                downBack.onDownloaded();
                                AlertDialogClose();
                            }

                            @Override
                            protected void error(BaseDownloadTask task, Throwable e) {
                                // Keeps an exception thrown by the callback or the dialog from
                                // escaping into the downloader's listener thread.
                                try {
                                    downBack.onDownloadFailure();
                                    AlertDialogClose();
                                } catch (Exception exp) {
                                    exp.printStackTrace();
                                }
                            }

                            @Override
                            protected void warn(BaseDownloadTask task) {

                            }
                        }).start();
                    }
                });
            }
        } else {
            // Reached when onlinePath has no "/" or connGoogle is false; the dialog opened above
            // is closed here too.
            downBack.onDownloadError();
            AlertDialogClose();
        }

    }

    /**
     * Unlike the Firebase variant there is no "/" check, so an onlinePath without "/" yields a
     * one-element split and path[1] throws ArrayIndexOutOfBoundsException.
     */
    public void startQiniuyunDownloadFonts(String onlinePath, final List<Typeface> fonts, final int position) {
        AlertDialog();
        final String[] path = onlinePath.split("/");
        File downFileDir = new File(mContext.getApplicationContext().getFilesDir() + TEXT_FONTS_ICON);
        if (!downFileDir.exists()) {
            downFileDir.mkdir();
        }
        final File localFile = new File(mContext.getApplicationContext().getFilesDir() + TEXT_FONTS_ICON, path[1]);

        // Same location as localFile, written as a string because FileDownloader.setPath takes a
        // path string.
        final String finalLocalPath = mContext.getApplicationContext().getFilesDir() + TEXT_FONTS_ICON + path[1];
        FileDownloader.setup(mContext);
        // Example: "fonts/a.ttf" gives QINIUYUN_DOMAIN + "/text_fonts/a.ttf".
        String url = GoogleServiceUtils.QINIUYUN_DOMAIN + TEXT_FONTS_ICON + path[1];
        Log.e("Test", "startQiniuyunDownloadFonts:" + url);
        FileDownloader.getImpl()
            .create(url)
            .setPath(finalLocalPath)
            .setForceReDownload(true).setListener(new FileDownloadListener() {

            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void completed(BaseDownloadTask task) {
                // Same insert-then-remove replacement as the Firebase path, so position must be a
                // valid index in fonts.
                fonts.add(position, Typeface.createFromFile(localFile));
                fonts.remove(position + 1);
                downBack.onDownloaded();
                AlertDialogClose();
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                try {
                    // Font failures report onDownloadFailure, whereas background, sticker, banner
                    // and JSON failures report onDownloadError.
                    downBack.onDownloadFailure();
                    AlertDialogClose();
                } catch (Exception exp) {
                    exp.printStackTrace();
                }
            }

            @Override
            protected void warn(BaseDownloadTask task) {

            }
        }).start();
    }

    /**
     * 下载框架
     */
    public void startDownloadFramer(String name) {
        // The name must contain "."; initFramerFile cuts it at the first dot to form the folder,
        // e.g. "frame1.png" gives folder "frame1".
        initFramerFile(name);
        if (GoogleServiceUtils.connQiniuyun) {
            startQiniuyunDownloadFramer(name);
        }
    }

    /**
     * 创建框架目录
     */
    private void initFramerFile(String name) {
        // Creates the ".framer" parent first because File.mkdir makes only one level and would
        // fail without it.
        String path = Environment.getExternalStorageDirectory().getPath();
        File opitmeFile = new File(path + SAVE_DOWNLOAD_ROOT + SAVE_FRAMER);
        if (!opitmeFile.exists()) {
            opitmeFile.mkdir();
        }
        // substring to the first "." throws StringIndexOutOfBoundsException when there is no dot;
        // "a.b.png" becomes "a".
        name = name.substring(0, name.indexOf("."));
        String path2 = Environment.getExternalStorageDirectory().getPath();
        File opitmeFile_ = new File(path2 + SAVE_DOWNLOAD_ROOT + SAVE_FRAMER + name);
        if (!opitmeFile_.exists()) {
            opitmeFile_.mkdir();
        }
    }

    /**
     * GoogleService下载框架
     *
     * @param onlinePath
     */
    public void startGoogleDownloadFramer(String onlinePath) {
        // Strips the extension the same way as initFramerFile and fetches
        // "/newFramer_2/<base>.zip" from Firebase into "<base>/<base>.zip" under the frame folder.
        KLog.e("Google下载");
        StorageReference storage = init();
        onlinePath = onlinePath.substring(0, onlinePath.indexOf("."));
        KLog.e(ONLINE_NEW_FRAMERS + onlinePath + ".zip");
        StorageReference photoRef = storage.child(ONLINE_NEW_FRAMERS + onlinePath + ".zip");
        //本地
        String path = Environment.getExternalStorageDirectory().getPath();
        File localFile = new File(path + SAVE_DOWNLOAD_ROOT + SAVE_FRAMER + onlinePath + "/" + onlinePath + ".zip");
        // An existing zip counts as success without unzipping again and without showing the
        // dialog.
        if (localFile.exists()) {
            downBack.onDownloaded();
        } else {
            AlertDialog();
            final String finalOnlinePath = onlinePath;
            photoRef.getFile(localFile)
                    .addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
                        @Override
                        public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {
                            // The dialog closes before unzipping; if UnZipFolder throws, only the
                            // stack trace is printed and downBack is not called.
                            AlertDialogClose();
                            try {
                                // Unpacks next to the archive, into the folder that
                                // getFramerJsonSavePath later reads.
                                ZipUtils.UnZipFolder(Environment.getExternalStorageDirectory().getPath() + SAVE_DOWNLOAD_ROOT + SAVE_FRAMER + finalOnlinePath + "/" + finalOnlinePath + ".zip", Environment.getExternalStorageDirectory().getPath() + SAVE_DOWNLOAD_ROOT + SAVE_FRAMER + finalOnlinePath);
                                downBack.onDownloaded();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).addOnProgressListener(new OnProgressListener<FileDownloadTask.TaskSnapshot>() {
                @Override
                public void onProgress(FileDownloadTask.TaskSnapshot taskSnapshot) {
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception exception) {
                    KLog.e("Google 下载失败");
                    if (framerOnlineRes == null) {
                        framerOnlineRes = new NewFramerOnlineRes();
                    }
                    // The fallback URL comes from NewFramerOnlineRes keyed by the extension-free
                    // name.
                    final String url = framerOnlineRes.getOnline(finalOnlinePath);
                    final String filePath = Environment.getExternalStorageDirectory().getPath() + SAVE_DOWNLOAD_ROOT + SAVE_FRAMER + finalOnlinePath + "/" + finalOnlinePath + ".zip";
                    FileDownloader.setup(mContext);
                    FileDownloader.getImpl()
                            .create(url)
                            .setPath(filePath)
                            .setForceReDownload(true)
                            .setListener(new FileDownloadListener() {

                                @Override
                                protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                                }

                                @Override
                                protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                                }

                                @Override
                                protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                                }

                                @Override
                                protected void completed(BaseDownloadTask task) {
                                    // Unzip runs first so that downBack.onDownloaded only fires
                                    // once the extracted files exist.
                                    try {
                                        ZipUtils.UnZipFolder(Environment.getExternalStorageDirectory().getPath() + SAVE_DOWNLOAD_ROOT + SAVE_FRAMER + finalOnlinePath + "/" + finalOnlinePath + ".zip", Environment.getExternalStorageDirectory().getPath() + SAVE_DOWNLOAD_ROOT + SAVE_FRAMER + finalOnlinePath);
                                        AlertDialogClose();
                                        downBack.onDownloaded();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                protected void error(BaseDownloadTask task, Throwable e) {
                                    try {
                                        // Reports the failure before closing the dialog; the try
                                        // keeps any exception inside this listener.
                                        downBack.onDownloadFailure();
                                        AlertDialogClose();
                                    } catch (Exception exp) {
                                        exp.printStackTrace();
                                    }
                                }

                                @Override
                                protected void warn(BaseDownloadTask task) {

                                }
                            }).start();
                }
            });
        }
    }

    /**
     * 七牛云下载框架
     *
     * @param onlinePath
     */
    public void startQiniuyunDownloadFramer(String onlinePath) {
        // Example: "frame1.png" gives URL QINIUYUN_DOMAIN + "/newFramer_2/frame1.zip" and file
        // ".../.framer/frame1/frame1.zip"; startDownloadFramer has already created that folder.
        onlinePath = onlinePath.substring(0, onlinePath.indexOf("."));
        final String finalOnlinePath = onlinePath;
        //设置文件保存路径
        final String filePath = Environment.getExternalStorageDirectory().getPath() + SAVE_DOWNLOAD_ROOT + SAVE_FRAMER + onlinePath + "/" + onlinePath + ".zip";
        FileDownloader.setup(mContext);
        File localFile = new File(filePath);
        // Presence of the zip alone means success, so a file left from an earlier attempt is not
        // fetched again.
        if (localFile.exists()) {
            downBack.onDownloaded();
        } else {
            AlertDialog();
            // The dialog is shown only when a real download starts, so the short-circuit branch
            // never needs to close it.
            String url = QINIUYUN_DOMAIN + ONLINE_NEW_FRAMERS + onlinePath + ".zip";
            Log.e("Test", "startQiniuyunDownloadFramer:" + url);
            Log.e("Test", "startQiniuyunDownloadFramer:" + filePath);
            FileDownloader.getImpl()
                    .create(url)
                    .setPath(filePath)
                    .setForceReDownload(true)
                    .setListener(new FileDownloadListener() {

                        @Override
                        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        }

                        @Override
                        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        }

                        @Override
                        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                        }

                        @Override
                        protected void completed(BaseDownloadTask task) {
                            try {
                                KLog.e("下载成功");
                                // Extracts into the resource's own folder before telling the
                                // caller, so the files exist when onDownloaded runs.
                                ZipUtils.UnZipFolder(Environment.getExternalStorageDirectory().getPath() + SAVE_DOWNLOAD_ROOT + SAVE_FRAMER + finalOnlinePath + "/" + finalOnlinePath + ".zip", Environment.getExternalStorageDirectory().getPath() + SAVE_DOWNLOAD_ROOT + SAVE_FRAMER + finalOnlinePath);
                                AlertDialogClose();
                                downBack.onDownloaded();

                            } catch (Exception e) {
                                // An unzip failure is reported as onDownloadFailure, the same
                                // outcome as a network error below.
                                e.printStackTrace();
                                AlertDialogClose();
                                downBack.onDownloadFailure();
                            }
                        }

                        @Override
                        protected void error(BaseDownloadTask task, Throwable e) {
                            try {
                                // Network failure also closes the dialog; the try keeps a throwing
                                // callback from escaping the listener.
                                downBack.onDownloadFailure();
                                AlertDialogClose();
                            } catch (Exception exp) {
                                exp.printStackTrace();
                            }
                        }

                        @Override
                        protected void warn(BaseDownloadTask task) {

                        }
                    }).start();
        }
    }

    // ************************************** Background *********************************************************************

    /**
     * 生成目录
     *
     * @return String
     */
    public static String getBgImage(String name) {
        // Example: name "bg1" gives SD + "/photocollage//.newbackgroud/bg1", the folder that
        // archive extraction fills.
        return SD + GoogleServiceUtils.SAVE_DOWNLOAD_ROOT + GoogleServiceUtils.SAVE_BACKGROUND + name;
    }

    /**
     * 下载背景
     */
    public void startDownloadBackgroud(String name) {
        // Unlike frames, the name is used as given with no extension stripping, so it should be
        // the bare resource name.
        initBackground(name);
        if (GoogleServiceUtils.connQiniuyun) {
            startQiniuyunDownloadBackgroud(name);
        }
    }

    /**
     * 生成目录
     *
     * @return String
     */
    public static String getBgSaveZip(String name) {
        // Example: "bg1" gives SD + "/photocollage//.newbackgroud/bg1/bg1.zip", matching the path
        // both background downloaders write to.
        return SD + SAVE_DOWNLOAD_ROOT + SAVE_BACKGROUND + name + "/" + name + ".zip";
    }

    /**
     * 创建背景目录
     */
    private void initBackground(String name) {
        // Parent first, then the per-name folder, because each mkdir creates only one level.
        String path = Environment.getExternalStorageDirectory().getPath();
        File opitmeFile = new File(path + SAVE_DOWNLOAD_ROOT + SAVE_BACKGROUND);
        if (!opitmeFile.exists()) {
            opitmeFile.mkdir();
        }
        path = Environment.getExternalStorageDirectory().getPath();
        opitmeFile = new File(path + SAVE_DOWNLOAD_ROOT + SAVE_BACKGROUND + name);
        if (!opitmeFile.exists())
            opitmeFile.mkdir();
    }

    /**
     * 下载背景
     */
    public void startGoogleDownloadBackgroud(final String name) {
        // Fetches "/background_2/<name>.zip" from Firebase with no dialog, forwarding progress; on
        // failure it retries from a NewBgOnlineRes URL.
        KLog.e("Google 下载");
        StorageReference storage = init();
        StorageReference photoRef = storage.child(ONLINE_BACKGROUND_2 + name + ".zip");

        String path = Environment.getExternalStorageDirectory().getPath() + SAVE_DOWNLOAD_ROOT + SAVE_BACKGROUND + name;
        final File localFile = new File(path, name + ".zip");
        // An existing zip counts as success without re-extracting.
        if (localFile.exists()) {
            downBack.onDownloaded();
        } else {
            photoRef.getFile(localFile)
                    .addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
                        @Override
                        public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {
                            try {
                                ZipUtils.UnZipFolder(Environment.getExternalStorageDirectory().getPath() + SAVE_DOWNLOAD_ROOT + SAVE_BACKGROUND + name + "/" + name + ".zip", Environment.getExternalStorageDirectory().getPath() + SAVE_DOWNLOAD_ROOT + SAVE_BACKGROUND + name);
                                downBack.onDownloaded();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).addOnProgressListener(new OnProgressListener<FileDownloadTask.TaskSnapshot>() {
                @Override
                public void onProgress(FileDownloadTask.TaskSnapshot taskSnapshot) {
                    // Forwards progress only once the total size is known and positive; both longs
                    // are cast to int, so sizes above 2147483647 bytes would wrap negative.
                    if (taskSnapshot.getTotalByteCount() > 0) {
                        downBack.onDownloadProgress((int) taskSnapshot.getBytesTransferred(), (int) taskSnapshot.getTotalByteCount());
                    }
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception exception) {
                    if (bgOnlineRes == null) {
                        bgOnlineRes = new NewBgOnlineRes();
                    }
                    // The fallback URL is looked up by the same name used for the Firebase path.
                    final String url = bgOnlineRes.getOnline(name);
                    final String filePath = Environment.getExternalStorageDirectory().getPath() + SAVE_DOWNLOAD_ROOT + SAVE_BACKGROUND + name + "/" + name + ".zip";
                    FileDownloader.setup(mContext);
                    FileDownloader.getImpl()
                            .create(url)
                            .setPath(filePath)
                            .setForceReDownload(true)
                            .setListener(new FileDownloadListener() {

                                @Override
                                protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                                }

                                @Override
                                protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                                    // Same guard as the Firebase progress listener, so callers
                                    // never see a zero or negative total.
                                    if (totalBytes > 0) {
                                        downBack.onDownloadProgress(soFarBytes, totalBytes);
                                    }
                                }

                                @Override
                                protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                                }

                                @Override
                                protected void completed(BaseDownloadTask task) {
                                    try {
                                        ZipUtils.UnZipFolder(Environment.getExternalStorageDirectory().getPath() + SAVE_DOWNLOAD_ROOT + SAVE_BACKGROUND + name + "/" + name + ".zip", Environment.getExternalStorageDirectory().getPath() + SAVE_DOWNLOAD_ROOT + SAVE_BACKGROUND + name);
                                        // Notifies only after extraction succeeds; an unzip
                                        // exception is printed and no callback follows.
                                        downBack.onDownloaded();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                protected void error(BaseDownloadTask task, Throwable e) {
                                    try {
                                        // Background failures report onDownloadError, unlike font
                                        // and frame failures, which report onDownloadFailure.
                                        downBack.onDownloadError();
                                    } catch (Exception exp) {
                                        exp.printStackTrace();
                                    }
                                }

                                @Override
                                protected void warn(BaseDownloadTask task) {

                                }
                            }).start();
                }
            });
        }
    }
    /**
     * 下载
     */
    public void startQiniuyunDownloadBackgroud(final String name) {
        // There is no existing-file check here, and forced re-download refetches QINIUYUN_DOMAIN +
        // "/background_2/<name>.zip" on every call.
        KLog.e("七牛云 下载");
        FileDownloader.setup(mContext);
        final String filePath = Environment.getExternalStorageDirectory().getPath() + SAVE_DOWNLOAD_ROOT + SAVE_BACKGROUND + name + "/" + name + ".zip";
        String url = QINIUYUN_DOMAIN + ONLINE_BACKGROUND_2 + name + ".zip";
        Log.e("Test", "startQiniuyunDownloadBackgroud:" + url);
        FileDownloader.getImpl()
                .create(url)
                .setPath(filePath)
                .setForceReDownload(true)
                .setListener(new FileDownloadListener() {

                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        if (totalBytes > 0) {
                            downBack.onDownloadProgress(soFarBytes, totalBytes);
                        }
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        try {
                            // Extracts into the per-name folder made by initBackground before
                            // reporting success.
                            ZipUtils.UnZipFolder(Environment.getExternalStorageDirectory().getPath() + SAVE_DOWNLOAD_ROOT + SAVE_BACKGROUND + name + "/" + name + ".zip", Environment.getExternalStorageDirectory().getPath() + SAVE_DOWNLOAD_ROOT + SAVE_BACKGROUND + name);
                            downBack.onDownloaded();
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Here an unzip failure is reported to the caller as onDownloadError.
                            downBack.onDownloadError();
                        }
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        try {
                            downBack.onDownloadError();
                        } catch (Exception exp) {
                            exp.printStackTrace();
                        }
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {

                    }
                }).start();
    }

    /**
     * Sticker 下载贴图
     *
     * @param onlinePath location 服务器地址
     */
    public static String getStickerLocalPath(String onlinePath) {
        // Returns a path without the SD prefix: "x" gives
        // "/photocollage//.shopping//sticker_bg/x", so callers must prepend the storage root
        // themselves.
        return SAVE_DOWNLOAD_ROOT + SAVE_SHOP + SAVE_STICKER_BG + onlinePath;
    }

    public static String getStickerOnlinePath(String onlinePath) {
        return ONLINE_SHOPPING + ONLINE_STICKER_2 + onlinePath;
    }

    public static String getStickerJsonSavePath(String name) {
        // Example: "s1" gives SD + "/photocollage//.stickers/s1", the folder a sticker archive
        // unpacks into.
        return SD + GoogleServiceUtils.SAVE_DOWNLOAD_ROOT + SAVE_STICKERS + name;
    }

    public static String getStickerSaveZip(String name) {
        // Example: "s1" gives SD + "/photocollage//.stickers/s1/s1.zip", the download target of
        // both sticker methods.
        return SD + SAVE_DOWNLOAD_ROOT + SAVE_STICKERS + name + "/" + name + ".zip";
    }

    /**
     * 贴图 - 下载单个贴纸生成目录
     *
     * @return String
     */
    public static String getStickerSaveImage(String parentName, String name) {
        // Points at one extracted file, e.g. ("s1","a.png") gives SD +
        // "/photocollage//.stickers/s1/a.png".
        return SD + SAVE_DOWNLOAD_ROOT + SAVE_STICKERS + parentName + "/" + name;
    }



    /**
     * Folders are prepared before the download, so FileDownloader writes into an existing
     * ".stickers/<name>" directory.
     */
    public void startDownloadSticker(String name) {
        initSticker(name);
        if (GoogleServiceUtils.connQiniuyun) {
            startQiniuyunDownloadSticker(name);
        }
    }

    /**
     * 贴图 - 初始化目录
     */
    private void initSticker(String name) {
        // Parent ".stickers" first, then the per-name folder, since mkdir makes one level only.
        String path = Environment.getExternalStorageDirectory().getPath();
        File opitmeFile = new File(path + SAVE_DOWNLOAD_ROOT + SAVE_STICKERS);
        if (!opitmeFile.exists()) {
            opitmeFile.mkdir();
        }
        path = Environment.getExternalStorageDirectory().getPath();
        opitmeFile = new File(path + SAVE_DOWNLOAD_ROOT + SAVE_STICKERS + name);
        if (!opitmeFile.exists())
            opitmeFile.mkdir();
    }

    /**
     * 贴图 - 下载
     */
    public void startGoogleDownloadSticker(final String name) {
        // The Firebase path nests the archive in a same-named folder
        // ("/stickers/<name>/<name>.zip"), unlike the flat Qiniuyun URL "/stickers/<name>.zip".
        StorageReference storage = init();
        StorageReference photoRef = storage.child(ONLINE_STICKERS + name + "/" + name + ".zip");

        String path = Environment.getExternalStorageDirectory().getPath();
        final File localFile = new File(path + SAVE_DOWNLOAD_ROOT + SAVE_STICKERS + name + "/" + name + ".zip");
        // An existing zip counts as success without re-extracting.
        if (localFile.exists()) {
            downBack.onDownloaded();
        } else {
            photoRef.getFile(localFile)
                    .addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
                        @Override
                        public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {
                            try {
                                ZipUtils.UnZipFolder(Environment.getExternalStorageDirectory().getPath() + SAVE_DOWNLOAD_ROOT + SAVE_STICKERS + name + "/" + name + ".zip", Environment.getExternalStorageDirectory().getPath() + SAVE_DOWNLOAD_ROOT + SAVE_STICKERS + name);
                                downBack.onDownloaded();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).addOnProgressListener(new OnProgressListener<FileDownloadTask.TaskSnapshot>() {
                @Override
                public void onProgress(FileDownloadTask.TaskSnapshot taskSnapshot) {
                    // Only positive totals are forwarded, and the int casts wrap for files above
                    // 2147483647 bytes.
                    if (taskSnapshot.getTotalByteCount() > 0) {
                        downBack.onDownloadProgress((int) taskSnapshot.getBytesTransferred(), (int) taskSnapshot.getTotalByteCount());
                    }
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception exception) {

                    if (stickerOnlineRes == null) {
                        stickerOnlineRes = new NewStickerOnlineRes();
                    }
                    // Despite its name this is a full fallback URL from NewStickerOnlineRes,
                    // passed straight to FileDownloader.
                    String onlinePath = stickerOnlineRes.getOnline(name);
                    final String filePath = Environment.getExternalStorageDirectory().getPath() + SAVE_DOWNLOAD_ROOT + SAVE_STICKERS + name + "/" + name + ".zip";
                    FileDownloader.setup(mContext);
                    FileDownloader.getImpl()
                            .create(onlinePath)
                            .setPath(filePath)
                            .setForceReDownload(true)
                            .setListener(new FileDownloadListener() {

                                @Override
                                protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                                }

                                @Override
                                protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                                    // Forwarded without a total check, so callers may receive a
                                    // zero or negative totalBytes while the size is still unknown.
                                    downBack.onDownloadProgress(soFarBytes, totalBytes);
                                }

                                @Override
                                protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                                }

                                @Override
                                protected void completed(BaseDownloadTask task) {
                                    try {
                                        // Extraction completes before onDownloaded; if it throws,
                                        // only the stack trace is printed.
                                        ZipUtils.UnZipFolder(Environment.getExternalStorageDirectory().getPath() + SAVE_DOWNLOAD_ROOT + SAVE_STICKERS + name + "/" + name + ".zip", Environment.getExternalStorageDirectory().getPath() + SAVE_DOWNLOAD_ROOT + SAVE_STICKERS + name);
                                        downBack.onDownloaded();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                protected void error(BaseDownloadTask task, Throwable e) {
                                    try {
                                        // Sticker failures report onDownloadError, and the try
                                        // keeps a throwing callback inside the listener.
                                        downBack.onDownloadError();
                                    } catch (Exception exp) {
                                        exp.printStackTrace();
                                    }
                                }

                                @Override
                                protected void warn(BaseDownloadTask task) {

                                }
                            }).start();
                }
            });
        }
    }

    /**
     * Always refetches QINIUYUN_DOMAIN + "/stickers/<name>.zip" into
     * ".stickers/<name>/<name>.zip", since there is no existing-file check.
     */
    public void startQiniuyunDownloadSticker(final String name) {
        FileDownloader.setup(mContext);
        final String filePath = Environment.getExternalStorageDirectory().getPath() + SAVE_DOWNLOAD_ROOT + SAVE_STICKERS + name + "/" + name + ".zip";
        String url = QINIUYUN_DOMAIN + ONLINE_STICKERS + name + ".zip";
        Log.e("Test", "startQiniuyunDownloadSticker:" + url);
        FileDownloader.getImpl()
                .create(url)
                .setPath(filePath)
                .setForceReDownload(true)
                .setListener(new FileDownloadListener() {

                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        // Every progress tick is forwarded as-is, including any before the total
                        // size is known.
                        downBack.onDownloadProgress(soFarBytes, totalBytes);
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        try {
                            // Extracts beside the archive before reporting success; a failure here
                            // is only printed and downBack hears nothing.
                            ZipUtils.UnZipFolder(Environment.getExternalStorageDirectory().getPath() + SAVE_DOWNLOAD_ROOT + SAVE_STICKERS + name + "/" + name + ".zip", Environment.getExternalStorageDirectory().getPath() + SAVE_DOWNLOAD_ROOT + SAVE_STICKERS + name);
                            downBack.onDownloaded();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        try {
                            // The try keeps any exception from the callback inside the
                            // downloader's listener.
                            downBack.onDownloadError();
                        } catch (Exception exp) {
                            exp.printStackTrace();
                        }
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {

                    }
                }).start();
    }

    /**
     * 下载banner
     */
    public void startDownloadBanner(String onlinePath, String localPath, File file) {
        // file is the final destination; onlinePath is appended to QINIUYUN_DOMAIN exactly as
        // given, with no separator added.
        initBanner();
        if (GoogleServiceUtils.connQiniuyun) {
            startQiniuyunDownloadBanner(onlinePath, file);
        }
    }

    /**
     * 初始化目录
     */
    private void initBanner() {
        // Creates ".shopping" first, then its "effect", "sticker_bg" and "banner" children; the
        // order matters because each mkdir creates only one level.
        String path = Environment.getExternalStorageDirectory().getPath();
        File opitmeFile = new File(path + SAVE_DOWNLOAD_ROOT + SAVE_SHOP);
        if (!opitmeFile.exists()) {
            opitmeFile.mkdir();
        }

        path = Environment.getExternalStorageDirectory().getPath();
        // SAVE_SHOP already ends with "/", so appending a bare folder name gives
        // ".../.shopping/effect".
        opitmeFile = new File(path + SAVE_DOWNLOAD_ROOT + SAVE_SHOP + "effect");
        if (!opitmeFile.exists()) {
            opitmeFile.mkdir();
        }

        path = Environment.getExternalStorageDirectory().getPath();
        opitmeFile = new File(path + SAVE_DOWNLOAD_ROOT + SAVE_SHOP + "sticker_bg");
        if (!opitmeFile.exists()) {
            opitmeFile.mkdir();
        }

        path = Environment.getExternalStorageDirectory().getPath();
        opitmeFile = new File(path + SAVE_DOWNLOAD_ROOT + SAVE_SHOP + "banner");
        if (!opitmeFile.exists()) {
            opitmeFile.mkdir();
        }
    }

    /**
     * google服务 - banner下载
     */
    private void startGoogleDownloadBanner(final String onlinePath, final String localPath, final File file) {
        // onlinePath is used directly as the Firebase child path; on failure localPath serves as
        // the fallback URL and NewStickerBgOnlineRes is consulted only when localPath is null.
        KLog.e("banner - " + onlinePath);
        StorageReference storage = init();
        StorageReference photoRef = storage.child(onlinePath);
        // An existing destination file counts as success, so a banner is fetched at most once
        // while the file remains.
        if (file.exists()) {
            downBack.onDownloaded();
        } else {
            photoRef.getFile(file)
                    .addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
                        @Override
                        public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {
                            try {
                                downBack.onDownloaded();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).addOnProgressListener(new OnProgressListener<FileDownloadTask.TaskSnapshot>() {
                @Override
                public void onProgress(FileDownloadTask.TaskSnapshot taskSnapshot) {

                }
            }).addOnFailureListener(new OnFailureListener() {
                // Belongs to the anonymous listener, so each banner download gets its own lazily
                // built helper.
                private NewStickerBgOnlineRes newStickerBgOnlineRes;

                @Override
                public void onFailure(@NonNull Exception exception) {
                    String url = localPath;
                    if (url == null) {
                        if (newStickerBgOnlineRes == null) {
                            newStickerBgOnlineRes = new NewStickerBgOnlineRes();
                        }
                        // Entered only when localPath is null, so getOnline receives that same
                        // null value.
                        url = newStickerBgOnlineRes.getOnline(url);
                    }
                    FileDownloader.setup(mContext);
                    FileDownloader.getImpl()
                            .create(url)
                            .setPath(file.toString())
                            .setForceReDownload(true)
                            .setListener(new FileDownloadListener() {

                                @Override
                                protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                                }

                                @Override
                                protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                                }

                                @Override
                                protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                                }

                                @Override
                                protected void completed(BaseDownloadTask task) {
                                    // Banners are plain files, so completion is reported directly
                                    // with no extraction step.
                                    downBack.onDownloaded();
                                }

                                @Override
                                protected void error(BaseDownloadTask task, Throwable e) {
                                    downBack.onDownloadError();
                                }

                                @Override
                                protected void warn(BaseDownloadTask task) {

                                }
                            }).start();
                }
            });
        }
    }

    /**
     * 七牛云服务 - banner下载
     */
    private void startQiniuyunDownloadBanner(String onlinePath, final File file) {
        // No existing-file check and forced re-download, so the banner is refetched on every call.
        FileDownloader.setup(mContext);
        String url = QINIUYUN_DOMAIN + onlinePath;
        Log.e("Test", "startQiniuyunDownloadBanner:" + url);
        FileDownloader.getImpl()
                .create(url)
                .setPath(file.toString())
                .setForceReDownload(true)
                .setListener(new FileDownloadListener() {

                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        downBack.onDownloaded();
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        // Logs the downloader's message before reporting onDownloadError so the
                        // cause shows up in the log.
                        KLog.e(e.getMessage());
                        downBack.onDownloadError();
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {

                    }
                }).start();
    }

    /**
     * 下载json数据
     */
    public void startDownloadJson(String name) {
        // initJson makes the ".json" folder first so the file can be written straight into it.
        initJson();
        if (GoogleServiceUtils.connQiniuyun) {
            startQiniuyunDownloadJson(name);
        }

    }

    private void initJson() {
        // Makes only the ".json" level; it relies on the "/photocollage/" root already existing,
        // e.g. from createServerConnect.
        File opitmeFile = new File(SD + SAVE_DOWNLOAD_ROOT + SAVE_JSON);
        if (!opitmeFile.exists()) {
            opitmeFile.mkdir();
        }
    }

    /**
     * json - Google下载，失败时改用七牛云
     */
    private void startGoogleDownloadJson(final String name) {
        // Fetches "/json_19_3/<name>" from Firebase into the ".json" folder; a failure is not
        // reported directly but retried through the Qiniuyun path.
        StorageReference storage = init();
        StorageReference photoRef = storage.child(ONLINE_JSON + name);
        File localFile = new File(SD + SAVE_DOWNLOAD_ROOT + SAVE_JSON, name);
        // No existing-file check, so each call replaces the local copy with the server's current
        // one.
        photoRef.getFile(localFile)
                .addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
                    @Override
                    public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {
                        try {
                            downBack.onDownloaded();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception exception) {
                // The retry reports its own result, so the caller receives exactly one success or
                // error from this chain.
                startQiniuyunDownloadJson(name);
            }
        });
    }

    /**
     * Example: "list.json" gives URL QINIUYUN_DOMAIN + "/json_19_3/list.json", saved as
     * ".json/list.json", the path getJson returns.
     */
    private void startQiniuyunDownloadJson(String name) {
        File localFile = new File(SD + SAVE_DOWNLOAD_ROOT + SAVE_JSON, name);
        FileDownloader.setup(mContext);
        String url = QINIUYUN_DOMAIN + ONLINE_JSON + name;
        Log.e("Test", "startQiniuyunDownloadJson:" + url);
        FileDownloader.getImpl()
                .create(url)
                .setPath(localFile.toString())
                .setForceReDownload(true)
                .setListener(new FileDownloadListener() {

                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        // This path checks downBack, so it also works when it is started before a
                        // callback has been set.
                        if (downBack != null) {
                            downBack.onDownloaded();
                        }
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        if (downBack != null) {
                            downBack.onDownloadError();
                        }
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {

                    }
                }).start();
    }

    /**
     * 加载dialog
     */
    public void AlertDialog() {
        // Builds the progress dialog from the static context; any exception, including a null
        // builder on older versions, is caught so the download goes on without a dialog.
        try {
            AlertDialog.Builder builder = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                builder = new AlertDialog.Builder(context, R.style.NoBackGroundDialog);
            }
            final LayoutInflater inflater = LayoutInflater.from(context);
            View view2 = inflater.inflate(R.layout.cms_down_dialog, null);

            // The close button reports failure and dismisses the dialog but does not cancel the
            // transfer, whose listener may still call downBack later.
            view2.findViewById(R.id.fl_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    downBack.onDownloadFailure();
                    if (dialog2 != null) {
                        dialog2.dismiss();
                    }
                }
            });
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                    // Acts only on the first back-key event, not on auto-repeats; it returns
                    // false, so the event is not marked as consumed.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                        KLog.e("event:" + event.getRepeatCount());
                        if (downBack != null){
                            downBack.onDownloadFailure();
                        }
                        AlertDialogClose();
                        return false;
                    }
                    return false;
                }
            });
            // Non-cancelable, so touches outside the dialog do not dismiss it; the close button
            // and the key listener above are the ways it closes.
            builder.setCancelable(false);
            dialog2 = builder.create();
            dialog2.show();
            // The window's content is replaced with the inflated layout after show(), so the
            // dialog displays only that custom view.
            dialog2.getWindow().setContentView(view2);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 关闭dialog
     */
    private void AlertDialogClose() {
        // Safe to call when no dialog was ever shown; dismissing an already dismissed dialog has
        // no further effect.
        if (dialog2 != null) {
            dialog2.dismiss();
        }
    }

    /**
     * Sets the callback on this instance but returns the singleton from init(Context) when one
     * exists, which only carries this callback if it is this same instance; call it on the object
     * init returned.
     */
    public GoogleServiceUtils onDwonload(Downloaded googleService) {
        downBack = googleService;
        if (googleServiceUtils != null) {
            return googleServiceUtils;
        }else {
            // The new instance made here gets no callback, and its constructor also replaces the
            // shared mContext.
            return new GoogleServiceUtils(mContext);
        }
    }

    /**
     * 下载测试文件，检测与Google服务器的连接
     */
    public static void createServerConnect() {
        // Fetches "/test/test.json" from Firebase into "/photocollage/.test/"; both listeners are
        // empty, so the outcome changes no flag and reaches no caller.
        StorageReference storage = init();
        StorageReference photoRef = storage.child(ONLINE_TEST + "test.json");
        // Root first, then ".test", because each mkdir creates a single level.
        File downFileDir = new File(SD + SAVE_DOWNLOAD_ROOT);
        if (!downFileDir.exists()) {
            downFileDir.mkdir();
        }
        File downFileDir2 = new File(SD + SAVE_DOWNLOAD_ROOT + SAVE_TEST);
        if (!downFileDir2.exists()) {
            downFileDir2.mkdir();
        }
        File localFile = new File(SD + SAVE_DOWNLOAD_ROOT + SAVE_TEST, "test.json");
        photoRef.getFile(localFile)
          .addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
              @Override
              public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {
              }
          }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception exception) {
            }
        });
    }

    /**
     * Has an empty body, so calling it has no effect.
     */
    public static void toFabric() {
    }
}
