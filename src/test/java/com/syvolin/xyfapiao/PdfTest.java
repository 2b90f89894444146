/*
 * Covers the two ways a PDF reaches recognition. One test picks a generated PDF through the PDF
 * mode, then repeats the tap with storage permission denied. The other scans a QR code holding a
 * link to a local HTTP server, which serves the PDF for one path and 404 for any other, so the app
 * either downloads and recognizes it or opens the link through a browser intent.
 */
package com.syvolin.xyfapiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.ZxindSDK.ZxingSdk;
import com.sun.net.httpserver.HttpServer;
import com.syvolin.xyfapiao.Activity.FFDetailActivity;
import com.syvolin.xyfapiao.Activity.MainActivity;
import com.syvolin.xyfapiao.OCR.FaPiaoEnum;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class PdfTest extends AppTestBase {

    /**
     * Fields four to six give the number, amount and date that assertInvoice expects.
     */
    static final String CODE = "01,04,032001900311,55556666,300.00,20200315,22222222222222222222,AB12";

    /** A one-page PDF that holds the invoice QR code. */
    static File invoicePdf() throws Exception {
        // The QR image is drawn onto a full page, so recognition has to find the code inside a
        // larger picture.
        File qrCode = PictureTest.picture(ZxingSdk.createQRCode(CODE, 300, null));
        File file = File.createTempFile("invoice", ".pdf");
        try (PDDocument document = new PDDocument()) {
            PDPage page = new PDPage();
            document.addPage(page);
            try (PDPageContentStream content = new PDPageContentStream(document, page)) {
                content.drawImage(PDImageXObject.createFromFile(qrCode.getPath(), document), 150, 300);
            }
            document.save(file);
        }
        return file;
    }

    static Intent nextStarted(Activity activity) throws InterruptedException {
        // Peeks first so the intent is not consumed before it exists, then takes it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    static void assertInvoice(Intent detailIntent) {
        FFDetailActivity detail = open(FFDetailActivity.class, detailIntent);
        PictureTest.assertShows(detail, "55556666", "300.00", "2020-03-15");
        // The stored image path ends in .jpg, so the record points at an image, not at the PDF
        // itself.
        assertTrue(PictureTest.record(detail).getImgPath().endsWith(".jpg"));
    }

    @Test
    public void pickedPdfIsRecognizedAndRefusalSaysSo() throws Exception {
        grant(Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity activity = startMain();
        tap(activity, FaPiaoEnum.PDF);
        answer(activity, files(invoicePdf()));
        assertInvoice(nextStarted(activity));

        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        tap(activity, FaPiaoEnum.PDF);
        deny(activity);
        assertEquals("您还没同意权限！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scannedLinkIsDownloadedOrOpenedInTheBrowser() throws Exception {
        byte[] pdf = Files.readAllBytes(invoicePdf().toPath());
        // Port 0 lets the system choose a free port, which is read back below to build the base
        // URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/inv/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().equals("/inv/a.pdf");
            // A length of -1 sends the 404 with no body.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? pdf.length : -1);
            exchange.getResponseBody().write(found ? pdf : new byte[0]);
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/inv/";
        try {
            grant(Manifest.permission.CAMERA);
            MainActivity activity = startMain();
            tap(activity, FaPiaoEnum.Scan);
            // A photo whose QR text is the link to the served PDF.
            answer(activity, photo(base + "a.pdf"));
            assertInvoice(nextStarted(activity));
            assertTrue(ShadowToast.showedToast("下载成功！"));

            tap(activity, FaPiaoEnum.Scan);
            // b.pdf gets a 404, so the app falls back to a browser view intent for the same link.
            answer(activity, photo(base + "b.pdf"));
            Intent browser = nextStarted(activity);
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals(base + "b.pdf", browser.getDataString());
            assertTrue(ShadowToast.showedToast("此链接没有内容可下载，正为您尝试打开目标网页！"));
        } finally {
            // The server is stopped in finally so that a failed assertion does not leave it
            // running.
            server.stop(0);
        }
    }
}
