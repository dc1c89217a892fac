package tv.pelbevex.ifahomea.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static tv.pelbevex.ifahomea.view.IfaP_ProgramDetailActivityTest.BUY;
import static tv.pelbevex.ifahomea.view.IfaP_ProgramDetailActivityTest.open;
import static tv.pelbevex.ifahomea.view.IfaP_ProgramDetailActivityTest.text;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import tv.pelbevex.ifahomea.R;
import tv.pelbevex.ott.AppDriver;
import tv.pelbevex.stubs.ShadowUpgSDK;
import tv.pelbevex.stubs.StandInServer;
import tv.pelbevex.stubs.StubData;

/**
 * Price and payment of a programme with a ppvId: the price and order servers answer from files the
 * test writes, the bank payment is the billing stand-in (unpaid unless the test says paid).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class IfaP_ProgramDetailPayTest {
    private AppDriver driver;
    private String stubsData;
    private IfaP_ProgramDetailActivity page;

    @Before
    public void reset() throws Exception {
        IfaP_ProgramDetailActivityTest.resetSingletons();
        stubsData = System.getProperty("stubs.data");
        File data = IfaP_ProgramDetailActivityTest.catalogue(IfaP_ProgramDetailActivityTest
                .series("5101", "付费电影", "电影", "演员甲", 1).put("ppvId", "ppv-5101"));
        IfaP_ProgramDetailActivityTest.write(new File(data, "price.example/price-facade/queryPrice"),
                "{\"price\":\"800\",\"sessionId\":\"s-1\",\"showPrice\":\"8.00\"}");
        IfaP_ProgramDetailActivityTest.write(new File(data, "portal.example/TvPortal/ucCreateOrder"),
                "{\"return_code\":\"0\",\"order_no\":\"order-5101\",\"need_pay_fee\":\"800\"}");
        for (String copy : new String[] {"upg.standin.example/qr.png", "upg.standin.example/banks.json"}) {
            File f = new File(data, copy);
            f.getParentFile().mkdirs();
            Files.copy(StubData.file(copy).toPath(), f.toPath());
        }
        System.setProperty("stubs.data", data.getPath());
        driver = new AppDriver();
        driver.start();
        assertTrue(driver.runUntil(() -> driver.screenClass().endsWith("view.MainActivity"), 20000));
        StandInServer.requests.clear();
        page = open(driver, "5101");
        assertTrue(driver.runUntil(() -> text(driver, R.id.id_program_price).contains("8.00"), 5000));
    }

    @After
    public void restore() {
        System.setProperty("stubs.data", stubsData);
    }

    private Dialog qrDialog() throws Exception {
        driver.top().findViewById(BUY).performClick();
        assertTrue(driver.runUntil(() -> driver.top().findViewById(R.id.btn_weixin_pay).isShown(), 5000));
        driver.top().findViewById(R.id.btn_weixin_pay).performClick();
        assertTrue(driver.runUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.id_pay_qr) != null, 10000));
        return ShadowDialog.getLatestDialog();
    }

    private static String request(String path) {
        synchronized (StandInServer.requests) {
            for (String r : StandInServer.requests) {
                if (r.contains(path)) {
                    return r;
                }
            }
        }
        return "";
    }

    private boolean polling() {
        return ((Handler) ReflectionHelpers.getField(page, "mPayHandler")).hasMessages(1000);
    }

    @Test
    public void priceQueryFillsThePriceAndBuyOffersTheBanks() throws Exception {
        assertEquals("价格 ： ￥ 8.00", text(driver, R.id.id_program_price));
        assertTrue(request("queryPrice").startsWith("GET http://price.example/price-facade/queryPrice?"
                + "token=standin-token&member=&ppvId=ppv-5101&ppvType=0&contentId=5101"));
        assertEquals("购买", text(driver, BUY));
        driver.top().findViewById(BUY).performClick();
        assertTrue(driver.runUntil(() -> driver.top().findViewById(R.id.id_video_pay_style).isShown(), 5000));
        assertEquals("微信", text(driver, R.id.btn_weixin_pay));
        assertEquals("支付宝", text(driver, R.id.btn_zhifubao_pay));
    }

    @Test
    public void orderAndPayInfoReachTheQrDialogWhichPollsWhileUnpaid() throws Exception {
        Dialog dialog = qrDialog();
        String order = request("ucCreateOrder");
        assertTrue(order, order.startsWith("GET http://portal.example/TvPortal/ucCreateOrder?access_code=1001"
                + "&user_no=U0000000000000001&token=uc-0000000000000001&pelbevex_id=0000000000000001&order_type=2"
                + "&prod_code=&content_id=5101&amount=800&type=3&sign="));
        assertEquals("微信", ((TextView) dialog.findViewById(R.id.id_pay_style)).getText().toString());
        assertTrue(((ImageView) dialog.findViewById(R.id.id_pay_qr)).getDrawable() instanceof BitmapDrawable);
        // unpaid: asked again every 3 s
        assertTrue(driver.runUntil(this::polling, 2000));
        driver.run(3500);
        assertTrue(polling());
        assertTrue(dialog.isShowing());
        assertTrue(driver.top().findViewById(BUY).isShown());
        // cancelled: the next answer ends the polling
        dialog.cancel();
        assertTrue(driver.runUntil(() -> !polling(), 5000));
        driver.run(3500);
        assertFalse(polling());
    }

    @Test
    public void aPaidResultHidesBuyAndSetsThePriceToZero() throws Exception {
        Dialog dialog = qrDialog();
        ShadowUpgSDK.paid("order-5101");
        assertTrue(driver.runUntil(() -> driver.top().findViewById(BUY).getVisibility() == View.GONE, 5000));
        assertEquals("价格:￥0.0 元", text(driver, R.id.id_program_price));
        assertFalse(dialog.isShowing());
        assertFalse(polling());
    }
}
