/*
 * Drives the sticker picker end to end against a local HTTP server started on a free port, whose
 * base URL goes into the "sticker.server" system property before each activity opens. Each test
 * opens the picker through open, then uses await to pump the main looper until the grid has an
 * adapter, so asynchronous loading has finished before any assertion runs. The DbDataSource cache
 * is seeded through db before opening and checked afterwards. This covers version checks against
 * the server, locked categories, offline use after the caching services have run, and failed
 * requests. picked and served compare the PNG the activity returns with the file the server sends.
 */
package com.evnonex.global.stickers.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.evnonex.global.stickers.R;
import com.evnonex.global.stickers.db.DbDataSource;
import com.evnonex.global.stickers.model.ImageModel;
import com.evnonex.global.stickers.model.MasterCategory;
import com.evnonex.global.stickers.model.StickerItem;
import com.evnonex.global.stickers.syncdb.StoreIconBannerService;
import com.evnonex.global.stickers.syncdb.StoreStickersService;
import com.evnonex.nativead.AdUtils;
import com.squareup.picasso.PicassoProvider;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainStickerActivityTest {

    private HttpServer server;
    private Context context;
    private DbDataSource db;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the OS choose a free port, and the property below reads the chosen port
        // back. Parallel runs therefore never collide on a fixed port.
        server = LocalServer.start(0);
        System.setProperty("sticker.server", "http://127.0.0.1:" + server.getAddress().getPort() + "/stickers/");
        context = RuntimeEnvironment.getApplication();
        // The host starts no manifest providers; Android starts Picasso's.
        Robolectric.setupContentProvider(PicassoProvider.class);
        db = new DbDataSource(context);
    }

    @After
    public void tearDown() {
        // Stopping with a delay of 0 frees the port at once. Clearing the property keeps the next
        // test from pointing at a dead server.
        server.stop(0);
        System.clearProperty("sticker.server");
    }

    /** Opens the picker as ShareActivity does. */
    private MainStickerActivity open() {
        Intent intent = new Intent(context, MainStickerActivity.class)
                .putExtra("stickerInterstitialadid", AdUtils.INTERSTITIAL_AD_ID3)
                .putExtra("rewardStickeradid", AdUtils.INTERSTITIAL_AD_ID3);
        return Robolectric.buildActivity(MainStickerActivity.class, intent).setup().get();
    }

    /**
     * Polls up to 500 times with 20 ms sleeps, roughly 10 s in all. It idles the main looper each
     * round so callbacks posted from background loading run, and the final assertion fails the
     * test if the condition never became true.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static GridView grid(Activity activity) {
        return activity.findViewById(R.id.gridView);
    }

    /**
     * The grid only receives an adapter once a category's stickers have loaded, so its presence
     * marks the end of loading.
     */
    private void awaitStickers(Activity activity) throws InterruptedException {
        await(() -> grid(activity).getAdapter() != null);
    }

    /**
     * The result code must be RESULT_OK, and the chosen sticker comes back as PNG bytes in the
     * "stickerImage" extra.
     */
    private static Bitmap picked(Activity activity) {
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        byte[] png = shadowOf(activity).getResultIntent().getByteArrayExtra("stickerImage");
        return BitmapFactory.decodeByteArray(png, 0, png.length);
    }

    /**
     * Reads the very file the local server sends, from LocalServer.ROOT/stickers/images, so sameAs
     * compares pixel for pixel with what was downloaded.
     */
    private static Bitmap served(String name) throws IOException {
        byte[] png = Files.readAllBytes(Paths.get(LocalServer.ROOT, "stickers", "images", name));
        return BitmapFactory.decodeByteArray(png, 0, png.length);
    }

    @Test
    public void pickingAStickerReturnsTheServedImage() throws Exception {
        MainStickerActivity activity = open();
        awaitStickers(activity);
        assertEquals(3, grid(activity).getAdapter().getCount());

        // Position 1 is the second sticker of the first category, which is expected to be
        // sticker5_2.png.
        shadowOf(grid(activity)).performItemClick(1);
        await(activity::isFinishing);

        assertTrue(picked(activity).sameAs(served("sticker5_2.png")));
    }

    /**
     * A RecyclerView creates view holders only after measure and layout. Without the fixed 1000 x
     * 100 pass, findViewHolderForAdapterPosition would return null. The wait then holds until the
     * grid's first item URL ends in stickerName, which shows the tapped category has replaced the
     * old stickers.
     */
    private static void showCategory(Activity activity, int position, String stickerName) throws Exception {
        RecyclerView icons = activity.findViewById(R.id.recyclerViewIcons);
        icons.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        icons.layout(0, 0, 1000, 100);
        icons.findViewHolderForAdapterPosition(position).itemView.performClick();
        await(() -> ((StickerItem) grid(activity).getAdapter().getItem(0)).getActualitem_url().endsWith(stickerName));
    }

    @Test
    public void lockedCategoriesGiveNoStickerWithoutAnAdOrAPurchase() throws Exception {
        // The cache has the server's version but no categories: the locks come from the server's
        // list. Category 6 is unlocked by an ad (the stand-in serves none), 7 by a purchase.
        db.insertIntoInfoTable(7, "1", "v_1_1");
        MainStickerActivity activity = open();
        awaitStickers(activity);

        showCategory(activity, 1, "sticker6_1.png");
        shadowOf(grid(activity)).performItemClick(0);
        // Tapping a locked sticker brings up an offer dialog, and its positive button is the route
        // that tries to show an ad.
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("No video to watch, try after sometime.", ShadowToast.getTextOfLatestToast());

        showCategory(activity, 2, "sticker7_1.png");
        // Records the number of dialogs so far. The equal count after the tap shows that this
        // category's sticker brings up no dialog at all.
        int dialogs = ShadowDialog.getShownDialogs().size();
        shadowOf(grid(activity)).performItemClick(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertFalse(activity.isFinishing());
        // The categories table is still empty, so the server's list was used for this screen
        // without being written to the cache.
        assertNull(db.getAllCategories());
    }

    @Test
    public void withTheServerDownTheCategoriesAndStickersComeFromTheCache() throws Exception {
        awaitStickers(open());
        // Run the caching services the screen started, as Android would.
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Drains every service the screen started. Intents carrying "sticker_main" go to
        // StoreStickersService and all others to StoreIconBannerService, each run with one start
        // command.
        for (Intent intent; (intent = app.getNextStartedService()) != null; ) {
            if (intent.hasExtra("sticker_main")) {
                Robolectric.buildService(StoreStickersService.class, intent).create().startCommand(0, 1);
            } else {
                Robolectric.buildService(StoreIconBannerService.class, intent).create().startCommand(0, 1);
            }
        }
        // Waits until the cache holds seven categories, three images for the (5, 3) query and a
        // non-null result for (7, 2), so the offline run below has data to read.
        await(() -> db.getAllCategories() != null && db.getAllCategories().length == 7
                && db.getImagesByCatId(5, 3) != null && db.getImagesByCatId(5, 3).length == 3
                && db.getImagesByCatId(7, 2) != null);
        // With the server gone, the second picker can only fill its icons and grid from the
        // database.
        server.stop(0);

        MainStickerActivity offline = open();
        awaitStickers(offline);
        RecyclerView icons = offline.findViewById(R.id.recyclerViewIcons);
        assertEquals(3, icons.getAdapter().getItemCount());
        // Image bytes on the grid item show that the sticker was read from the cache and not
        // fetched by URL.
        assertNotNull(((StickerItem) grid(offline).getAdapter().getItem(0)).getImageBytes());

        shadowOf(grid(offline)).performItemClick(2);
        assertTrue(picked(offline).sameAs(served("sticker5_3.png")));
    }

    @Test
    public void aNewerServerVersionReplacesTheCacheAndTheSameVersionKeepsIt() throws Exception {
        // A cache of version v_0_0; the server has v_1_1.
        db.insertIntoInfoTable(1, "1", "v_0_0");
        // Seeds an extra category 99 and an image "old.png" under the older version. Both should
        // vanish when the newer server version rebuilds the cache.
        MasterCategory old = new MasterCategory();
        old.setCat_Id(99);
        db.insertIntoCategory(old);
        ImageModel oldImage = new ImageModel();
        oldImage.setUrl("old.png");
        oldImage.setType(1);
        oldImage.setImageBytes(new byte[]{1});
        db.insertImage(oldImage);

        awaitStickers(open());
        await(() -> db.getAllCategories() != null && db.getAllCategories().length == 7);
        assertEquals("v_1_1", db.getVersionNameFromInfo());
        assertNull(db.getImageByUrl("old.png"));
        assertEquals("Sample app", db.getAdsInAscendingOrder().get(0).getName());

        // The same version again leaves the cache as it is.
        db.insertIntoCategory(old);
        awaitStickers(open());
        assertEquals(8, db.getAllCategories().length);
    }

    @Test
    public void aNewerAdsVersionStoresTheAdsInAnEmptyTable() throws Exception {
        // The cache has the server's categories version (1) but ads version 0, and no ads.
        db.insertIntoInfoTable(7, "1", "v_1_0");
        awaitStickers(open());
        assertEquals("v_1_1", db.getVersionNameFromInfo());
        assertEquals("Sample app", db.getAdsInAscendingOrder().get(0).getName());
    }

    /**
     * Status 500 with a length of -1 sends headers only and no body. Closing the exchange ends the
     * response.
     */
    private static void error(HttpExchange exchange) throws IOException {
        exchange.sendResponseHeaders(500, -1);
        exchange.close();
    }

    @Test
    public void anErrorAnswerFromTheServerIsTakenAsAFailedRequest() throws Exception {
        // The catalogue fails with no cache: the picker closes empty-handed.
        server.createContext("/stickers/master.json", MainStickerActivityTest::error);
        MainStickerActivity closed = open();
        await(closed::isFinishing);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(closed).getResultCode());

        // The sticker list fails: the hint shows in place of the grid.
        server.removeContext("/stickers/master.json");
        server.createContext("/stickers/categories/", MainStickerActivityTest::error);
        MainStickerActivity activity = open();
        await(() -> activity.findViewById(R.id.tvStickerHint).getVisibility() == View.VISIBLE);
        // INVISIBLE rather than GONE is expected for the grid while the hint is showing.
        assertEquals(View.INVISIBLE, grid(activity).getVisibility());
    }
}
