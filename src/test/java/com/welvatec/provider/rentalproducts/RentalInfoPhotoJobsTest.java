/*
 * Drives the rental house info and photo screens end to end against the test server. It covers
 * picking a language to load the info texts, editing and saving them, and ticking properties in a
 * dialog. It also covers listing, uploading and deleting photos, and setting a cover from the
 * full-screen viewer. Each test opens a screen with openHouse, clicks views, and then waits with
 * idleUntil until the views or the server's store show the effect, because replies arrive
 * asynchronously. Assertions read both the screens and the stored house records, so a change
 * counts only once it has reached the server.
 */
package com.welvatec.provider.rentalproducts;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.google.gson.JsonArray;
import com.welvatec.provider.R;
import com.welvatec.provider.activity.rentalhouseproductinfo.DialogRentalHouseDetailProperties;
import com.welvatec.provider.activity.rentalhouseproductinfo.RentalHouseProductInfoActivity;
import com.welvatec.provider.activity.rentalhouseproductphotos.RentalHouseProductPhotoDetail;
import com.welvatec.provider.activity.rentalhouseproductphotos.RentalHouseProductPhotoListActivity;

import com.welvatec.provider.security.SessionStore;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;

import jp.wasabeef.richeditor.RichEditor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A rental house's info texts, properties and photos, through the app's screens and the stand-in server.
 */
public class RentalInfoPhotoJobsTest extends RentalProductsTestBase {

    /**
     * Same opening steps as showsAndSavesTheInfoTexts: the information view appears only after the
     * first language is picked and Show is pressed.
     */
    private RentalHouseProductInfoActivity openInfo() {
        RentalHouseProductInfoActivity info = openHouse(R.id.tv_productInfo, RentalHouseProductInfoActivity.class, 0);
        click(info, R.id.et_language);
        pick(0);
        click(info, R.id.btn_show);
        idleUntil(() -> visible(info, R.id.ll_informationView), 5000);
        return info;
    }

    /**
     * The wait checks both the adapter count and the laid-out child count, because badge and tile
     * read child views that exist only after layout. A count of 0 waits for an empty grid.
     */
    private RecyclerView showPhotos(RentalHouseProductPhotoListActivity photos, int count) {
        click(photos, R.id.btn_show);
        RecyclerView grid = photos.findViewById(R.id.imageGallery);
        idleUntil(() -> grid.getAdapter().getItemCount() == count && grid.getChildCount() == count, 5000);
        return grid;
    }

    @Test
    public void showsAndSavesTheInfoTexts() throws Exception {
        RentalHouseProductInfoActivity info = openHouse(R.id.tv_productInfo, RentalHouseProductInfoActivity.class, 0);
        // Show pressed before any language is chosen is refused with the mandatory-field toast.
        click(info, R.id.btn_show);
        assertEquals(info.getString(R.string.error_mandatory_message), ShadowToast.getTextOfLatestToast());
        click(info, R.id.et_language);
        pick(0);
        click(info, R.id.btn_show);
        idleUntil(() -> visible(info, R.id.ll_informationView), 5000);
        assertEquals("Olive Villa", text(info, R.id.textInput_name));
        assertEquals("Villa with a private pool", text(info, R.id.textInput_shortDescription));
        RichEditor longText = info.findViewById(R.id.editor_longDescription);
        assertEquals("<b>Three bedrooms</b> among olive trees.", longText.getHtml());
        assertEquals("Check-in after 16:00.", ((RichEditor) info.findViewById(R.id.editor_importantInfo)).getHtml());
        // The expected count text is title_properties_count filled with "2", the number of
        // properties the house has ticked before any change.
        assertEquals(info.getString(R.string.title_properties_count, "2"), text(info, R.id.tv_count_properties));

        type(info, R.id.textInput_name, "Olive Villa Deluxe");
        longText.setHtml("<p>Four bedrooms</p>");
        click(info, R.id.btn_save);
        // Success is reported as an alert with msg_successfully_updated, so waiting for it ensures
        // the save reply has arrived before the store is read.
        idleUntil(() -> info.getString(R.string.msg_successfully_updated).equals(alertMessage()), 5000);
        // The first language in the chooser is the one stored under infos.en, so the edited name
        // and the editor's HTML must appear there unchanged.
        assertEquals("Olive Villa Deluxe", house(1).getAsJsonObject("infos").getAsJsonObject("en").get("name").getAsString());
        assertEquals("<p>Four bedrooms</p>", house(1).getAsJsonObject("infos").getAsJsonObject("en").get("info").getAsString());
    }

    @Test
    public void savesTheTickedPropertiesAndRecounts() throws Exception {
        RentalHouseProductInfoActivity info = openInfo();
        click(info, R.id.fl_house_properties);
        DialogRentalHouseDetailProperties properties = openStarted(info, DialogRentalHouseDetailProperties.class);
        RecyclerView list = properties.findViewById(R.id.recyclerview_properties);
        // The dialog shows five property rows. Waiting on the child count ensures position 1
        // already has a view holder to click.
        idleUntil(() -> list.getChildCount() == 5, 5000);
        CheckBox dishwasher = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.cb_item);
        assertEquals("Dishwasher", dishwasher.getText().toString());
        // Ticking Dishwasher adds a third id to the house's two, so the saved propertyIds become
        // [1,2,3].
        dishwasher.performClick();
        click(properties, R.id.btn_save);
        idleUntil(() -> properties.getString(R.string.msg_successfully_updated).equals(alertMessage()), 5000);
        assertEquals("[1,2,3]", house(1).get("propertyIds").toString());

        click(properties, R.id.btn_close);
        // The dialog closes with RESULT_CANCELED, yet the info screen must still show 3, so the
        // count has to follow the saved data and not the result code.
        answer(info, Activity.RESULT_CANCELED, null);
        assertEquals(info.getString(R.string.title_properties_count, "3"), text(info, R.id.tv_count_properties));
    }

    @Test
    public void listsTheHousePhotosWithTheCoverMarked() {
        RentalHouseProductPhotoListActivity photos =
                openHouse(R.id.tv_productPhotos, RentalHouseProductPhotoListActivity.class, 0);
        RecyclerView grid = showPhotos(photos, 3);
        // Only the first tile carries the tick badge of the cover photo; the second tile reports 0
        // from badge.
        assertEquals(R.drawable.icn_select_tick, badge(grid, 0));
        assertEquals(0, badge(grid, 1));
        // Volley's image loader hands its answers over after a short delay.
        idleUntil(() -> {
            // Advancing the clock by 200 ms on every round lets the delayed image responses run.
            // The third tile's progress bar goes away once its image has been delivered.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return tile(grid, 2, R.id.progressBar).getVisibility() == View.GONE;
        }, 5000);
    }

    @Test
    public void uploadsThePickedPhotosOneByOne() throws Exception {
        RentalHouseProductPhotoListActivity photos =
                openHouse(R.id.tv_productPhotos, RentalHouseProductPhotoListActivity.class, 1);
        RecyclerView grid = showPhotos(photos, 0);
        click(photos, R.id.fab_main);
        click(photos, R.id.layoutFabAddNew);
        // The add action first asks for the storage permission with request code 5. The grant is
        // then reported back by hand, and only after that is the picker intent looked for.
        assertEquals(5, shadowOf(photos).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        photos.onRequestPermissionsResult(5, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});

        Intent picker = shadowOf(photos).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        byte[] first = {1, 2, 3};
        byte[] second = {4, 5};
        Uri one = Uri.parse("content://media/external/images/11");
        Uri two = Uri.parse("content://media/external/images/12");
        // The shadow content resolver serves these bytes for the two URIs, so the uploaded content
        // can be compared with what was picked.
        shadowOf(photos.getContentResolver()).registerInputStream(one, new ByteArrayInputStream(first));
        shadowOf(photos.getContentResolver()).registerInputStream(two, new ByteArrayInputStream(second));
        // A ClipData with two items is how a multiple-choice picker returns its selection; the
        // first item comes from newRawUri and the second is added to it.
        ClipData picked = ClipData.newRawUri("", one);
        picked.addItem(new ClipData.Item(two));
        Intent result = new Intent();
        result.setClipData(picked);
        shadowOf(photos).receiveResult(picker, Activity.RESULT_OK, result);
        // The timeout is ten seconds because the two photos go up one after another, and both the
        // grid count and the stored list must reach 2.
        idleUntil(() -> grid.getAdapter().getItemCount() == 2 && house(3).getAsJsonArray("images").size() == 2, 10000);

        JsonArray stored = house(3).getAsJsonArray("images");
        assertEquals("11.jpg", stored.get(0).getAsJsonObject().get("fileName").getAsString());
        assertEquals("12.jpg", stored.get(1).getAsJsonObject().get("fileName").getAsString());
        // Downloading the second image's stored URL and comparing it with {4, 5} shows that the
        // bytes, not just the name, reached the server.
        assertArrayEquals(second, fetch(stored.get(1).getAsJsonObject().get("imageUrl").getAsString()));
    }

    @Test
    public void deletesTheMarkedPhotos() throws Exception {
        RentalHouseProductPhotoListActivity photos =
                openHouse(R.id.tv_productPhotos, RentalHouseProductPhotoListActivity.class, 0);
        RecyclerView grid = showPhotos(photos, 3);
        click(photos, R.id.fab_main);
        click(photos, R.id.layoutFabDelete);
        // In delete mode a tap marks a photo instead of opening the viewer; here tiles 0 and 2 are
        // marked.
        tap(grid, 0);
        tap(grid, 2);
        // Idling 100 ms lets the grid redraw its badges before they are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // While delete mode is on, a marked tile shows the delete badge and an unmarked one the
        // empty badge, in place of the cover tick.
        assertEquals(R.drawable.icn_select_delete, badge(grid, 2));
        assertEquals(R.drawable.icn_select_empty, badge(grid, 1));
        click(photos, R.id.tv_deletePhotos);
        idleUntil(() -> grid.getAdapter().getItemCount() == 1, 5000);
        // Only the image with id 2 must survive; the check reads the start of the stored array's
        // JSON text up to its first comma.
        assertEquals("[{\"rentalHouseImageId\":2", house(1).getAsJsonArray("images").toString().split(",")[0]);
        // After the delete, the bottom bar is hidden and the home button shows again, which means
        // delete mode has ended.
        assertFalse(visible(photos, R.id.rl_bottomView));
        assertTrue(visible(photos, R.id.ll_homeBtn));
    }

    @Test
    public void viewerMakesACoverAndDeletesAPhoto() throws Exception {
        RentalHouseProductPhotoListActivity photos =
                openHouse(R.id.tv_productPhotos, RentalHouseProductPhotoListActivity.class, 0);
        RecyclerView grid = showPhotos(photos, 3);
        // Outside delete mode a tap opens the viewer at the tapped photo, so the pager starts on
        // item 1.
        tap(grid, 1);
        RentalHouseProductPhotoDetail viewer = openStarted(photos, RentalHouseProductPhotoDetail.class);
        ViewPager pager = viewer.findViewById(R.id.viewPagerPhotos);
        assertEquals(1, pager.getCurrentItem());
        click(viewer, R.id.tv_coverPhoto);
        // The cover flag is read from SessionStore's image list, which changes once the server has
        // answered.
        idleUntil(() -> SessionStore.getInstance().getRentalHouseImages().get(1).isCoverImage(), 5000);
        // Making image 1 the cover must also clear the flag on image 0 in the stored record.
        assertFalse(house(1).getAsJsonArray("images").get(0).getAsJsonObject().get("coverImage").getAsBoolean());
        assertTrue(house(1).getAsJsonArray("images").get(1).getAsJsonObject().get("coverImage").getAsBoolean());

        pager.setCurrentItem(2);
        click(viewer, R.id.tv_deletePhoto);
        // Deleting the page that is showing shrinks the pager from three pages to two.
        idleUntil(() -> pager.getAdapter().getCount() == 2, 5000);
        assertEquals(2, house(1).getAsJsonArray("images").size());
        click(viewer, R.id.ll_backBtn);
        // The viewer's own result code is handed back to the list, which then lays the grid out
        // again with two tiles and the tick on tile 1.
        answer(photos, shadowOf(viewer).getResultCode(), null);
        idleUntil(() -> grid.getChildCount() == 2 && grid.findViewHolderForAdapterPosition(1) != null // laid out again
                && badge(grid, 1) == R.drawable.icn_select_tick, 5000);
        assertEquals(0, badge(grid, 0));
    }

    /**
     * Reads the whole response body in 256-byte chunks until read returns -1; try-with-resources
     * closes the stream even when reading throws.
     */
    private static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[256];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
