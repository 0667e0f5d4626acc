/*
 * Covers QR codes in three tests. The first builds a code image from a share link and decodes it
 * back with ZXing. The second follows the home top bar's QR button to QRScanActivity, hands it a
 * scanner result and checks that it opens SimpleWebViewActivity with the link. The third checks
 * the screen's message when no scanner app answers. Native graphics mode is needed so the
 * generated bitmap holds drawn pixels that can be decoded.
 */
package com.alnoVo.QRCode.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnoVo.View.MainActivity;
import com.alnoVo.View.SimpleWebViewActivity;
import com.alnoVo.stub.server.StubServer;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.xxnews.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The QR code of a share link (share sheet) and the QR scan of the home's top bar. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QRCodeTest {

    /**
     * The link carries a query string with several & and = characters, so the round trip covers
     * more than plain letters.
     */
    private static final String LINK = "http://cdn.assistant.example/share/script.html?script_id=1&script_type=1&pl=102";

    @Test
    public void theShareLinksQrCodeReadsBackAsTheLink() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QRCodeBuildActivity.class);
        intent.putExtra(QRCodeBuildActivity.KEY_QRCODE_CONTENT, LINK);
        intent.putExtra(QRCodeBuildActivity.KEY_QRCODE_NAME, "Auto Farm");
        Activity activity = Robolectric.buildActivity(QRCodeBuildActivity.class, intent).setup().get();
        assertEquals("Auto Farm", ((TextView) activity.findViewById(R.id.qrcode_build_name)).getText().toString());
        // The image view's drawable must be a BitmapDrawable, or this cast throws.
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.qrcode_build_image)).getDrawable()).getBitmap();
        // Copies every pixel row by row, with stride equal to the width, into one ARGB array in
        // the layout RGBLuminanceSource takes.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // HybridBinarizer turns luminance into black and white. QRCodeReader.decode throws
        // NotFoundException if it finds no code.
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)));
        assertEquals(LINK, new QRCodeReader().decode(image).getText());
    }

    @Test
    public void aScannedLinkFromTheTopBarsScanOpensInTheWebPage() throws Exception {
        // Only this test needs the server, because it builds MainActivity. It is stopped in
        // finally so a failed assertion does not leave it running.
        StubServer server = StubServer.startForApp();
        try {
            MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
            home.findViewById(R.id.xx_widget_main_top_bar_btn_qr).performClick();
            // next() first idles the looper, then looks for the started intent on the activity and
            // then on the application.
            Intent scan = next(home);
            assertEquals(QRScanActivity.class.getName(), scan.getComponent().getClassName());
            QRScanActivity scanner = Robolectric.buildActivity(QRScanActivity.class, scan).setup().get();
            // By the end of setup the scan screen has asked for the external scanner's SCAN
            // action. The test plays that scanner by returning SCAN_RESULT itself.
            Intent request = shadowOf(scanner).getNextStartedActivity();
            assertEquals("com.google.zxing.client.android.SCAN", request.getAction());
            // receiveResult delivers the result to the activity as onActivityResult, with
            // RESULT_OK and the link.
            shadowOf(scanner).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", LINK));
            Intent web = shadowOf(scanner).getNextStartedActivity();
            assertEquals(SimpleWebViewActivity.class.getName(), web.getComponent().getClassName());
            // "webview_url" is a literal key that must match the one SimpleWebViewActivity's
            // caller puts.
            assertEquals(LINK, web.getStringExtra("webview_url"));
        } finally {
            server.stopForApp();
        }
    }

    @Test
    public void withoutAScannerAppTheScanScreenSaysSo() {
        Application app = RuntimeEnvironment.getApplication();
        // checkActivities(true) makes startActivity throw ActivityNotFoundException when nothing
        // resolves the intent. No app provides the scanner action here, so the scan request fails.
        shadowOf(app).checkActivities(true);
        Activity scanner = Robolectric.buildActivity(QRScanActivity.class).setup().get();
        assertEquals(scanner.getString(R.string.qrscan_no_scanner),
                ((TextView) scanner.findViewById(R.id.qrscan_message)).getText().toString());
    }

    private static Intent next(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // A start made through the application context is recorded on the application's shadow,
        // not the activity's, so both are tried.
        if (next == null) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull(next);
        return next;
    }
}
