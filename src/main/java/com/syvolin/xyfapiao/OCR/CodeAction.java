/*
 * Routes each invoice entry mode to its handler, and every mode first asks for a runtime
 * permission. Depending on the mode it scans a QR code, takes or picks a photo for cropping, opens
 * the batch image list, or picks a PDF. A scanned web address is resolved on a worker thread to a
 * file name and downloaded into app storage. A downloaded or picked PDF has its first page
 * rendered, saved as PNG, re-encoded as JPG and sent to invoice OCR, after which the detail screen
 * opens with the record ID. Plain QR text is split on commas into number, amount and date, stored
 * as a new record and opened directly. The singleton keeps the last intent, download thread and
 * rendered image path in shared fields that each new call replaces.
 */
package com.syvolin.xyfapiao.OCR;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import com.ZxindSDK.ZxingSdk;
import com.syvolin.xyfapiao.AD.MyApp;
import com.syvolin.xyfapiao.Activity.FFDetailActivity;
import com.syvolin.xyfapiao.Activity.FFImgListActivity;
import com.syvolin.xyfapiao.Bean.FaPiaoBean;
import com.syvolin.xyfapiao.Bean.FaPiaoBeanSqlUtil;
import com.syvolin.xyfapiao.Fapiao.SmartCropperActivity;
import com.syvolin.xyfapiao.Util.DataUtil;
import com.syvolin.xyfapiao.Util.ImgUtil;
import com.syvolin.xyfapiao.Util.LogUtil;
import com.syvolin.xyfapiao.Util.TimeUtils;
import com.youyi.yychosesdk.SDK.YYChoseSDK;
import com.youyi.yychosesdk.models.album.entity.Photo;
import com.youyi.yyfilepickerlibrary.SDK.YYPickSDK;
import com.youyi.yypermissionlibrary.SDK.OnPerListener;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.LoadingDialog;
import com.youyi.yyviewsdklibrary.YYSDK;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 扫出来的字符串，含有的内容进行处理
 */
public class CodeAction {

    /**
     * Created eagerly at class load; the constructor is private, so getInstance is the only way to
     * reach it.
     */
    private static final CodeAction ourInstance = new CodeAction();
    /**
     * Shared by the batch-list launches and openWeb; each use builds a fresh Intent and assigns it
     * here before starting the activity.
     */
    private Intent mIntent;
    private static final String TAG = "CodeAction";
    /**
     * Holds the most recent download thread started by downMethod; nothing else in this class
     * reads it.
     */
    private Thread mThread;
    /**
     * Path of the image made from the last PDF: first the PNG path, then replaced by the path
     * returned from the JPG conversion.
     */
    private String mPdfImgPath;

    public static CodeAction getInstance() {
        return ourInstance;
    }

    private CodeAction() {
    }


    /**
     * Every branch runs inside an asynchronous permission callback, so this method returns before
     * any scan, pick or navigation happens. When permission is denied, Scan, Camera and Png do
     * nothing, while the list and PDF modes show a toast.
     */
    public void doAction(Activity context, FaPiaoEnum data) {
        //保存本次用户单击的是从哪种方式进入的
        DataUtil.codeSrcType = data.toString();

        switch (data) {
            case Scan:
                YYPerUtils.cameraThree(context, "相机权限申请目的：\n用于拍照获取图片、提取图片文字、打开闪光灯等", new OnPerListener() {
                    @Override
                    public void result(boolean isAllSuccess, String message) {
                        if (isAllSuccess) {
                            ZxingSdk.getInstance(context).startScan(true, new ZxingSdk.OnZxingResultListener() {
                                @Override
                                public void result(String value) {
                                    // An empty scan result is ignored without any message.
                                    if (!TextUtils.isEmpty(value)) {
                                        // 扫到的是链接：下载其中的发票
                                        if (value.startsWith("http://") || value.startsWith("https://")) {
                                            // Returning here means a link never reaches the comma
                                            // parsing below and never gets a QR image or a record.
                                            downMethod(context, value);
                                            return;
                                        }

                                        // Builds a QR bitmap from the scanned value and saves it
                                        // in app storage. The returned path is stored as the
                                        // record's picture.
                                        Bitmap qrCode = ZxingSdk.createQRCode(value, 500, null);
                                        String qrCodePath = ImgUtil.saveBitmpToAPP(qrCode);


                                        if (value == null || value.isEmpty()) {
                                            ToastUtil.err("这个不是标准的发票二维码！");
                                            return;
                                        }

                                        // With eight fields a,b,c,d,e,f,g,h, parts[3]="d" is the
                                        // number, parts[4]="e" the amount and parts[5]="f" the
                                        // date. With fewer than six fields the index reads below
                                        // throw, and the catch turns that into the same error
                                        // toast.
                                        String[] parts = value.split(",");
                                        if (!value.contains(",")) {
                                            ToastUtil.err("这个不是标准的发票二维码！");
                                            return;
                                        }

                                        try {
                                            // 解析各字段
                                            String num = "";
                                            // The number is read only when there are more than
                                            // seven fields; with six or seven fields the record is
                                            // saved with an empty number.
                                            if (parts.length > 7) {
                                                num = parts[3];
                                            }
                                            String money = parts[4];
                                            String time = parts[5];
                                            // 假设time字段是“20180501”这种格式
                                            if (time.length() < 8) {
                                                throw new IllegalArgumentException("日期格式不完整");
                                            }
                                            // Only the first eight characters are kept, so
                                            // "201805011230" becomes "2018-05-01". The characters
                                            // are not checked to be digits.
                                            time = time.substring(0, 4) + "-" + time.substring(4, 6) + "-" + time.substring(6, 8);

                                            // 构造结果
                                            String fapiao =
                                                    "号码：" + num + "\n" +
                                                            "金额：" + money + "\n" +
                                                            "时间：" + time + "\n";

                                            // The formatted text is only logged; the record below
                                            // is built from the separate fields.
                                            LogUtil.d(TAG, "发票信息：" + fapiao);


                                            //空的bean
                                            ArrayList<String> beanFyxmList = new ArrayList<>();
                                            ArrayList<String> chargesList = new ArrayList<>();
                                            ArrayList<String> unitList = new ArrayList<>();
                                            ArrayList<String> priceList = new ArrayList<>();
                                            // The amount goes in as the only entry of this list,
                                            // while the other item lists stay empty.
                                            List<String> numbList = new ArrayList<>();
                                            numbList.add(money);
                                            ArrayList<String> addressList = new ArrayList<>();
                                            ArrayList<String> phoneList = new ArrayList<>();
                                            ArrayList<String> taxList = new ArrayList<>();

                                            // The new ID names the record and is passed to the
                                            // detail screen, which uses it to load the record.
                                            String faPiaoID = TimeUtils.createID();
                                            // Besides the ID, the constructor receives the mode
                                            // name, the saved QR image path, the raw scanned
                                            // value, the number, the formatted date, the list
                                            // holding the amount and the current time; the other
                                            // text fields are empty.
                                            FaPiaoBean faPiaoBean = new FaPiaoBean(null, faPiaoID, data.toString(),
                                                    "0", qrCodePath, value, num, time, "", "", beanFyxmList,
                                                    chargesList, unitList, priceList, numbList, addressList,
                                                    phoneList, "", taxList, false, false,
                                                    TimeUtils.getCurrentTime());

                                            // The record is stored before the detail screen
                                            // starts, so the screen can find it by ID.
                                            FaPiaoBeanSqlUtil.getInstance().add(faPiaoBean);

                                            Intent intent = new Intent(context, FFDetailActivity.class);
                                            intent.putExtra("faPiaoID", faPiaoID);
                                            context.startActivity(intent);

                                        } catch (Exception e) {
                                            // Any failure in parsing or saving ends here with the
                                            // same message and no navigation.
                                            ToastUtil.err("这个不是标准的发票二维码！");
                                        }

                                    }

                                }
                            });
                        }
                    }
                });
                break;
            case Camera:
                YYPerUtils.cameraThree(context, "相机权限申请目的：\n用于拍照识别发票，提取发票内容", new OnPerListener() {
                    @Override
                    public void result(boolean isAllSuccess, String message) {
                        if (isAllSuccess) {
                            YYChoseSDK.getInstance(context).camera(new YYChoseSDK.OnSelectListener() {
                                @Override
                                public void onCancel() {

                                }

                                @Override
                                public void onResult(ArrayList<Photo> arrayList, boolean b) {
                                    // Only the first returned photo is handed to the cropping
                                    // screen; cancelling does nothing.
                                    SmartCropperActivity.crop(context, arrayList.get(0).path);

                                }
                            });

                        }

                    }
                });
                break;
            case Png:
                YYPerUtils.sdMIThree(context, "选择本地图片进行发票识别需要先申请本地存储权限哦", new OnPerListener() {
                    @Override
                    public void result(boolean isAllSuccess, String message) {
                        if (isAllSuccess) {

                            YYChoseSDK.getInstance(context).chosePic(false, 1, new YYChoseSDK.OnSelectListener() {
                                @Override
                                public void onCancel() {

                                }

                                @Override
                                public void onResult(ArrayList<Photo> arrayList, boolean b) {
                                    SmartCropperActivity.crop(context, arrayList.get(0).path);

                                }
                            });
                        }

                    }
                });
                break;
            case PngList:
                YYPerUtils.sdMIThree(context, "选择本地图片进行发票识别需要先申请本地存储权限哦", new OnPerListener() {
                    @Override
                    public void result(boolean isAllSuccess, String message) {
                        if (isAllSuccess) {
                            // The same list screen serves both batch modes: the "type" extra is
                            // "pic" here and "camera" in the CameraList branch.
                            mIntent = new Intent(context, FFImgListActivity.class);
                            mIntent.putExtra("type", "pic");
                            context.startActivity(mIntent);

                        } else {
                            YYSDK.toast(YYSDK.YToastEnum.warn,"缺少必要权限");
                        }
                    }
                });

                break;
            case CameraList:
                YYPerUtils.cameraThree(context, "相机权限申请目的：\n用于拍照识别发票，提取发票内容", new OnPerListener() {
                    @Override
                    public void result(boolean isAllSuccess, String message) {
                        if (isAllSuccess) {
                            mIntent = new Intent(context, FFImgListActivity.class);
                            mIntent.putExtra("type", "camera");
                            context.startActivity(mIntent);
                        } else {
                            YYSDK.toast(YYSDK.YToastEnum.warn,"缺少必要权限");
                        }
                    }
                });

                break;
            case PDF:
                YYPerUtils.sdThree(context, "选择本地PDF文件进行发票识别需要先申请本地存储权限哦", new OnPerListener() {
                    @Override
                    public void result(boolean isAllSuccess, String message) {
                        if (isAllSuccess) {
                            //打开文件选择
                            openFile(context);

                        } else {
                            YYSDK.toast(YYSDK.YToastEnum.err,"您还没同意权限！");
                        }

                    }
                });


                break;


            default:
                break;

        }
    }


    //打开本地PDF
    public void openFile(Activity context) {
        // Asks for one file with the "pdf" filter; only the first returned path is used.
        YYPickSDK.getInstance(context).choseFile("pdf", 1, false, new YYPickSDK.OnPickListener() {
            @Override
            public void result(boolean isSuccess, String message, List<String> arrayList) {


                if (isSuccess) {

                    String path = arrayList.get(0);


                    // An empty path shows the "无法读取" toast, while a pick that reports isSuccess
                    // false shows nothing.
                    if (!TextUtils.isEmpty(path)) {

                        File file = new File(path);
                        // Only the first page comes back; a null result from an unreadable or
                        // empty PDF ends the flow with no message.
                        Bitmap bitmap = pdfToPng(file);

                        if (bitmap != null) {
                            try {
                                File filesDir = MyApp.getContext().getFilesDir();
                                // A fresh ID as the name gives each rendered PDF its own file in
                                // the app files directory.
                                String s = TimeUtils.createID() + ".png";
                                File img_PDF = new File(filesDir, s);
                                //图片文件不存在就先创建目录和文件
                                if (!img_PDF.exists()) {
                                    // Creating the directories and the empty file ensures the
                                    // target exists before the bitmap is written into it.
                                    File file1 = new File(img_PDF.getParent());
                                    file1.mkdirs();
                                    img_PDF.createNewFile();
                                }

                                //保存bitmap到手机，生成一张图片
                                mPdfImgPath = ImgUtil.saveBitmpToFilePng(bitmap, img_PDF);
                                // The PNG is decoded back from disk and re-encoded as JPG; the
                                // path this call returns is the one sent to OCR.
                                mPdfImgPath = ImgUtil.convertBitmap2Jpg(BitmapFactory.decodeFile(mPdfImgPath), mPdfImgPath);

                                // 发票识别
                                YYOCRUtils.getInstance().startFapiao(context, mPdfImgPath, new YYOCRUtils.OnFapiaoListener() {
                                    @Override
                                    public void result(boolean isSucc, FaPiaoBean data, String message) {
                                        context.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                LoadingDialog.hidden();
                                                Intent intent = new Intent(context, FFDetailActivity.class);
                                                // The detail screen is opened with the ID from the
                                                // returned record whatever the value of isSucc.
                                                intent.putExtra("faPiaoID", data.getFaPiaoID());
                                                context.startActivity(intent);

                                            }
                                        });
                                    }
                                });

                            } catch (IOException e) {
                                // An I/O error while creating or writing the image is only
                                // printed; OCR is not started and no message is shown.
                                e.printStackTrace();
                            }

                        }

                    } else {
                        YYSDK.toast(YYSDK.YToastEnum.err,"无法读取！");
                    }
                }


            }
        });


    }


    /*
     * 判断指定包名的应用是否已安装
     * */
    public boolean checkPackName(Context context, String packageName) {

        // Lists installed packages with flags 0 and compares names exactly. It returns true at the
        // first match and false otherwise, including when the list is null.
        List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(0);
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;


                if (packName.equals(packageName)) {

                    return true;
                }
            }
        }
        return false;
    }


    /**
     * The work runs on a new thread because getFileName makes a blocking network call, which
     * Android forbids on the main thread.
     */
    private void downMethod(Activity context, String urlStr) {

        YYSDK.toast(YYSDK.YToastEnum.info, "正在下载发票……");
        //创建线程，进行网络请求
        mThread = new Thread() {

            @Override
            public void run() {
                super.run();
                // A null or empty name, from a request failure or a final URL ending in "/", makes
                // the code open the link in a browser instead of downloading.
                String fileName = getFileName(urlStr);
                if (TextUtils.isEmpty(fileName)) {
                    YYSDK.toast(YYSDK.YToastEnum.warn, "此链接没有内容可下载，正为您尝试打开目标网页！");
                    openWeb(context, urlStr);
                } else {
                    // Lowercasing means a final segment "Invoice.PDF" is saved as "invoice.pdf" in
                    // the app files directory.
                    String name = fileName.toLowerCase();

                    File filesDir = MyApp.getContext().getFilesDir();
                    // The download requests the original URL again and writes the body to filesDir
                    // under the derived name.
                    OkHttpUtils.get()
                            .url(urlStr)
                            .build()
                            .execute(new FileCallBack(filesDir.getAbsolutePath(), name)
                            {


                                @Override
                                public void inProgress(float progress, long total) {

                                }

                                @Override
                                public void onError(Call call, Exception e) {
                                    // A failed download falls back the same way as an empty file
                                    // name: a toast, then the link is opened.
                                    YYSDK.toast(YYSDK.YToastEnum.warn, "此链接没有内容可下载，正为您尝试打开目标网页！");
                                    openWeb(context, urlStr);
                                }

                                @Override
                                public void onResponse(File file) {

                                    YYSDK.toast(YYSDK.YToastEnum.success, "下载成功！");
                                    //下载结束，进行跳转到进入OCR识别页面
                                    pdfToPngAndCode(context, file);
                                }
                            });


                }

            }
        };

        mThread.start();

    }

    //PDF转成图片后进行发票识别
    private void pdfToPngAndCode(Activity context, File file) {
        // Runs the same render, save, convert and OCR sequence as openFile, for downloaded files;
        // a null file or an unrenderable PDF ends silently.
        if (file != null) {
            Bitmap bitmap = pdfToPng(file);
            if (bitmap != null) {

                try {
                    File filesDir = MyApp.getContext().getFilesDir();
                    String s = TimeUtils.createID() + ".png";
                    File img_PDF = new File(filesDir, s);
                    //图片文件不存在就先创建目录和文件
                    if (!img_PDF.exists()) {
                        File file1 = new File(img_PDF.getParent());
                        file1.mkdirs();
                        img_PDF.createNewFile();
                    }

                    //保存bitmap到手机，生成一张图片
                    mPdfImgPath = ImgUtil.saveBitmpToFilePng(bitmap, img_PDF);
                    mPdfImgPath = ImgUtil.convertBitmap2Jpg(BitmapFactory.decodeFile(mPdfImgPath), mPdfImgPath);

                    // 发票识别
                    YYOCRUtils.getInstance().startFapiao(context, mPdfImgPath, new YYOCRUtils.OnFapiaoListener() {
                        @Override
                        public void result(boolean isSucc, FaPiaoBean data, String message) {
                            context.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    LoadingDialog.hidden();
                                    Intent intent = new Intent(context, FFDetailActivity.class);
                                    intent.putExtra("faPiaoID", data.getFaPiaoID());
                                    context.startActivity(intent);

                                }
                            });
                        }
                    });


                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * 请求链接，取最终请求地址的最后一段作为文件名
     *
     * @return 文件名，获取失败则返回null
     */
    public String getFileName(String urlStr) {
        // OkHttp follows redirects by default and response.request() is the request that produced
        // the response, so the name comes from the final URL. A link that redirects to
        // ".../files/a.pdf" yields "a.pdf".
        String filename = null;
        if (!TextUtils.isEmpty(urlStr)) {
            final Request request = new Request.Builder()
                    .url(urlStr)
                    .build();
            // call.execute() blocks until the response arrives, so callers must be off the main
            // thread, as downMethod is.
            Call call = new OkHttpClient().newCall(request);
            try {
                Response response = call.execute();
                HttpUrl url = response.request().url();
                // Only the final URL is needed, so the response is closed right away without
                // reading the body.
                response.close();
                if (url != null) {

                    String s = url.toString();
                    filename = s.substring(s.lastIndexOf("/") + 1);

                }

            } catch (IOException e) {
                // On a network failure the method returns null.
                e.printStackTrace();
            }
        }

        return filename;
    }


    /**
     * 直接打开链接
     */
    public void openWeb(Context context, String url) {
        try {
            // FLAG_ACTIVITY_NEW_TASK lets this start from any Context, not only an Activity. A
            // missing handler or a bad URL throws, and the exception is caught and printed.
            mIntent = new Intent(Intent.ACTION_VIEW);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            mIntent.setData(Uri.parse(url));
            context.startActivity(mIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every page is rendered into a page-sized ARGB_8888 bitmap, but only bitmaps[0] is returned.
     */
    private static Bitmap pdfToPng(File file) {
        Bitmap[] bitmaps = null;
        try {
            // The file is opened read-only and handed to PdfRenderer, which throws if the file is
            // missing or is not a valid PDF.
            PdfRenderer renderer = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
            //获取PDF页数
            int pageCount = renderer.getPageCount();
            // A page count of 0 leaves an empty array, which the final check turns into null.
            bitmaps = new Bitmap[pageCount];
            for (int i = 0; i < pageCount; i++) {
                //打开页面
                PdfRenderer.Page page = renderer.openPage(i);
                //创建一个宽高和PDF当前页相等的bitmap
                Bitmap bitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
                //渲染页面，完成后会回调给bitmap对应的画布
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                bitmaps[i] = bitmap;
                //关闭页面，每次打开页面后都需要关闭，否则抛异常
                page.close();
            }
            //最后关闭PdfRenderer
            renderer.close();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable t) {
            // 其他错误（如内存不足）不抛出，返回已渲染好的第一页
        }

        // If an error stops the loop after the first page, that page is still returned. If it
        // stops before then, bitmaps[0] is null and null comes back.
        if (bitmaps != null && bitmaps.length > 0) {
            return bitmaps[0];
        }
        return null;
    }


}
