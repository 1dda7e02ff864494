/*
 * Checks the edge cases behind the info and photo flows. A properties save the server refuses must
 * leave the shown count alone. The chosen house must survive the info screen being stopped and
 * restarted while the properties screen is open. A new cover must clear the old one after the grid
 * has changed, and delete mode must send only the photos still marked when Delete is pressed. As
 * in the job tests, each test acts through the screens and waits for the asynchronous replies with
 * idleUntil.
 */
package com.welvatec.provider.rentalproducts;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.welvatec.provider.R;
import com.welvatec.provider.activity.mainmenu.MainMenuActivity;
import com.welvatec.provider.activity.rentalhouseproductinfo.DialogRentalHouseDetailProperties;
import com.welvatec.provider.activity.rentalhouseproductinfo.RentalHouseProductInfoActivity;
import com.welvatec.provider.activity.rentalhouseproductphotos.RentalHouseProductPhotoDetail;
import com.welvatec.provider.activity.rentalhouseproductphotos.RentalHouseProductPhotoListActivity;
import com.welvatec.provider.security.SessionStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the info and photo tests rest on: the properties count after a refused save and the selection of
 * delete mode.
 */
public class RentalInfoPhotoRulesTest extends RentalProductsTestBase {

    @Test
    public void aRefusedPropertiesSaveKeepsTheCount() {
        RentalHouseProductInfoActivity info = openHouse(R.id.tv_productInfo, RentalHouseProductInfoActivity.class, 0);
        click(info, R.id.et_language);
        pick(0);
        click(info, R.id.btn_show);
        idleUntil(() -> visible(info, R.id.ll_informationView), 5000);
        click(info, R.id.fl_house_properties);
        DialogRentalHouseDetailProperties properties = openStarted(info, DialogRentalHouseDetailProperties.class);
        RecyclerView list = properties.findViewById(R.id.recyclerview_properties);
        idleUntil(() -> list.getChildCount() == 5, 5000);
        // Ticks the fifth property, so a successful save would raise the count from 2 to 3.
        list.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.cb_item).performClick();

        // With the house record taken out of the server store, the save fails and shows the
        // not-found message instead.
        server().store().list("rentalHouses").remove(house(1));
        click(properties, R.id.btn_save);
        idleUntil(() -> "rentalHouseId 1 not found".equals(alertMessage()), 5000);
        click(properties, R.id.btn_close);
        answer(info, Activity.RESULT_CANCELED, null);
        // The count must still read 2, since the refused save changed nothing.
        assertEquals(info.getString(R.string.title_properties_count, "2"), text(info, R.id.tv_count_properties));
    }

    @Test
    public void aSingleProvidersHouseStaysChosenAfterAnotherScreen() throws Exception {
        // Removing provider 22 leaves a single provider, the case this test is about.
        server().store().list("houseProviders").remove(server().store().find("houseProviders", "providerId", "22"));
        MainMenuActivity menu = signIn();
        click(menu, R.id.tv_productInfo);
        // The screen is built from the intent the menu started, so that its controller can later
        // drive pause, stop, restart and resume by hand.
        ActivityController<RentalHouseProductInfoActivity> screen =
                Robolectric.buildActivity(RentalHouseProductInfoActivity.class, shadowOf(menu).getNextStartedActivity()).setup();
        RentalHouseProductInfoActivity info = screen.get();
        // The house list must be in SessionStore before the product chooser is opened and its
        // first entry picked.
        idleUntil(() -> SessionStore.getInstance().getHouseBases() != null, 5000);
        click(info, R.id.et_pruductName);
        pick(0);
        click(info, R.id.et_language);
        pick(0);
        click(info, R.id.btn_show);
        idleUntil(() -> visible(info, R.id.ll_informationView), 5000);
        click(info, R.id.fl_house_properties);
        // The properties screen is only recorded, never created; its cancelled result is delivered
        // by hand once the info screen has been restarted.
        Intent properties = shadowOf(info).getNextStartedActivity();

        // The info screen goes through stop and restart before the result arrives and resumes only
        // afterwards. This is the order in which a screen that went to the background gets its
        // answer.
        screen.pause().stop().restart();
        shadowOf(info).receiveResult(properties, Activity.RESULT_CANCELED, null);
        screen.resume();
        assertTrue(visible(info, R.id.ll_informationView));
        // After the round trip, the info view, the chosen house's name and the count of 2 must all
        // still be shown.
        assertEquals("Olive Villa", text(info, R.id.et_pruductName));
        assertEquals(info.getString(R.string.title_properties_count, "2"), text(info, R.id.tv_count_properties));
    }

    @Test
    public void aNewCoverClearsTheOldOneWhereverTheGridLeftIt() {
        // Moves the cover flag in the stored record from image 0 to image 2 before the screen
        // loads the photos.
        JsonArray images = house(1).getAsJsonArray("images");
        images.get(0).getAsJsonObject().addProperty("coverImage", false);
        images.get(2).getAsJsonObject().addProperty("coverImage", true);
        RentalHouseProductPhotoListActivity photos = openHouse(R.id.tv_productPhotos, RentalHouseProductPhotoListActivity.class, 0);
        click(photos, R.id.btn_show);
        RecyclerView grid = photos.findViewById(R.id.imageGallery);
        idleUntil(() -> grid.getChildCount() == 3, 5000);
        click(photos, R.id.fab_main);
        click(photos, R.id.layoutFabDelete);
        // Deleting tile 2, the current cover, leaves two photos with no cover at all.
        tap(grid, 2);
        click(photos, R.id.tv_deletePhotos);
        idleUntil(() -> grid.getAdapter().getItemCount() == 2, 5000);

        // Opens the viewer on the second remaining photo. Making it the cover must leave the first
        // photo without the flag in SessionStore.
        tap(grid, 1);
        RentalHouseProductPhotoDetail viewer = openStarted(photos, RentalHouseProductPhotoDetail.class);
        click(viewer, R.id.tv_coverPhoto);
        idleUntil(() -> SessionStore.getInstance().getRentalHouseImages().get(1).isCoverImage(), 5000);
        assertFalse(SessionStore.getInstance().getRentalHouseImages().get(0).isCoverImage());
    }

    @Test
    public void deleteModeSendsOnlyWhatIsStillMarked() {
        RentalHouseProductPhotoListActivity photos = openHouse(R.id.tv_productPhotos, RentalHouseProductPhotoListActivity.class, 0);
        click(photos, R.id.btn_show);
        RecyclerView grid = photos.findViewById(R.id.imageGallery);
        idleUntil(() -> grid.getChildCount() == 3, 5000);
        click(photos, R.id.fab_main);
        click(photos, R.id.layoutFabDelete);
        // Tapping tile 0 twice marks it and then unmarks it, while tile 1 stays marked until
        // Cancel is pressed.
        tap(grid, 0);
        tap(grid, 0);
        tap(grid, 1);
        // Cancel drops every mark and leaves delete mode: the cover tick is back on tile 0, tile 1
        // has no badge, and the bottom bar is hidden.
        click(photos, R.id.tv_btn_cancel);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(R.drawable.icn_select_tick, badge(grid, 0));
        assertEquals(0, badge(grid, 1));
        assertFalse(visible(photos, R.id.rl_bottomView));

        click(photos, R.id.fab_main);
        click(photos, R.id.layoutFabDelete);
        tap(grid, 2);
        tap(grid, 2);
        // Delete is pressed here with nothing marked, because tile 2 was marked and then unmarked.
        // Delete mode stays on, since the next tap still marks tile 1.
        click(photos, R.id.tv_deletePhotos);
        tap(grid, 1);
        click(photos, R.id.tv_deletePhotos);
        idleUntil(() -> grid.getAdapter().getItemCount() == 2, 5000);
        assertEquals(2, house(1).getAsJsonArray("images").size());
        // Only image 2 is gone, so the second stored image now carries id 3.
        assertEquals(3, house(1).getAsJsonArray("images").get(1).getAsJsonObject().get("rentalHouseImageId").getAsInt());
    }
}
