/*
 * Exercises the rental product list and the screens it opens. Choosing a provider lists its
 * houses. A house can be created in a dialog, after which the list reloads, or deleted after a
 * confirmation. The house detail can be edited, including the address search and the map label.
 * The @Before step signs in, opens the list from the main menu and waits for the provider chooser,
 * and it fills the list and rows fields that every test uses. Each test then checks both the rows
 * or fields on screen and the record the server store holds.
 */
package com.welvatec.provider.rentalproducts;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.welvatec.provider.R;
import com.welvatec.provider.activity.mainmenu.MainMenuActivity;
import com.welvatec.provider.activity.rentalhouseproduct.DialogRentalHouseCreateProduct;
import com.welvatec.provider.activity.rentalhouseproduct.RentalHouseProductDetailActivity;
import com.welvatec.provider.activity.rentalhouseproduct.RentalHouseProductListActivity;
import com.welvatec.provider.security.SessionStore;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rental product list, create, delete and detail, through the app's screens and the stand-in server.
 */
public class RentalProductJobsTest extends RentalProductsTestBase {

    /**
     * Assigned in openList before every test and shared by the helpers chooseProvider and row.
     */
    private RentalHouseProductListActivity list;
    private ListView rows;

    @Before
    public void openList() {
        MainMenuActivity menu = signIn();
        click(menu, R.id.tv_createProduct);
        list = openStarted(menu, RentalHouseProductListActivity.class);
        rows = list.findViewById(R.id.lv_products);
        // The provider chooser section shows once the providers have loaded, so chooseProvider can
        // pick from it straight away.
        idleUntil(() -> visible(list, R.id.ll_providerListView), 5000);
    }

    /** Picks provider n (by name: 0 is Example Villas, 1 Sample Homes) and waits for its houses. */
    private void chooseProvider(int n, int houses) {
        click(list, R.id.et_pruductProviders);
        pick(n);
        // The adapter stays null until the first load, so it is checked before its count is read.
        idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == houses
                && visible(list, R.id.lv_products), 5000);
    }

    private String row(int n, int id) {
        // Builds a fresh row view from the adapter instead of reading a laid-out child, so any row
        // can be read whether or not it is on screen.
        return ((TextView) rows.getAdapter().getView(n, null, rows).findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheChosenProvidersHouses() throws Exception {
        chooseProvider(0, 2);
        // The code and the name share one text view, separated by a line break.
        assertEquals("EV-01\nOlive Villa", row(0, R.id.tv_product_codeName));
        assertEquals("Villa", row(0, R.id.tv_house_type));
        assertEquals("01.01.2026\n31.12.2027", row(0, R.id.tv_validFromTo));
        assertEquals("EV-02\nPine Bungalow", row(1, R.id.tv_product_codeName));

        // With house 2 removed, the second provider has no houses left. Listing it shows the
        // no-result toast and hides the list.
        server().store().list("rentalHouses").remove(house(2));
        click(list, R.id.et_pruductProviders);
        pick(1);
        idleUntil(() -> list.getString(R.string.warning_general_no_result).equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertFalse(visible(list, R.id.lv_products));
    }

    @Test
    public void createsAHouseAndReloadsTheList() throws Exception {
        chooseProvider(1, 1);
        // The house type chooser in the create dialog reads its entries from SessionStore, so the
        // types must have loaded first.
        idleUntil(() -> SessionStore.getInstance().getHouseTypes() != null, 5000);
        click(list, R.id.btn_addNewProduct);
        DialogRentalHouseCreateProduct create = openStarted(list, DialogRentalHouseCreateProduct.class);
        click(create, R.id.et_providerList);
        // Picking Example Villas fills in the prefix EV. The typed code follows it with no
        // separator, so the row later reads EV03.
        pick(0);
        assertEquals("EV", text(create, R.id.tv_providerPrefix));
        type(create, R.id.et_productCode, "03");
        type(create, R.id.et_name, "Lemon House");
        click(create, R.id.et_houseType);
        pick(1);
        click(create, R.id.btn_addProduct);
        // The dialog finishes only after the server has accepted the new house.
        idleUntil(create::isFinishing, 5000);

        assertEquals("Lemon House", house(4).get("name").getAsString());
        // The second entry in the type chooser has id 2 and is shown as Apartment in the list.
        assertEquals(2, house(4).get("houseTypeId").getAsInt());
        // The dialog's result is handed to the list, which reloads and switches to the new house's
        // provider: the chooser reads Example Villas although Sample Homes was listed before.
        answer(list, Activity.RESULT_OK, shadowOf(create).getResultIntent());
        idleUntil(() -> rows.getAdapter().getCount() == 3, 5000);
        assertEquals("Example Villas", text(list, R.id.et_pruductProviders));
        assertEquals("EV03\nLemon House", row(2, R.id.tv_product_codeName));
        assertEquals("Apartment", row(2, R.id.tv_house_type));
    }

    @Test
    public void deletesAHouseAfterConfirming() throws Exception {
        chooseProvider(0, 2);
        // Inside the row, the delete control is the view with id 1. The confirm() call then
        // accepts the confirmation dialog that follows.
        rows.getAdapter().getView(1, null, rows).findViewById(1).performClick();
        confirm();
        idleUntil(() -> rows.getAdapter().getCount() == 1, 5000);
        assertEquals(list.getString(R.string.msg_rentalhouse_deleted_product), ShadowToast.getTextOfLatestToast());
        assertEquals("EV-01\nOlive Villa", row(0, R.id.tv_product_codeName));
        // Two of the three records remain in the store, so the delete reached the server and not
        // only the list.
        assertEquals(2, server().store().list("rentalHouses").size());
    }

    @Test
    public void editsAndUpdatesTheHouseDetail() throws Exception {
        chooseProvider(0, 2);
        idleUntil(() -> SessionStore.getInstance().getHouseTypes() != null, 5000);
        rows.getAdapter().getView(0, null, rows).performClick();
        RentalHouseProductDetailActivity detail = openStarted(list, RentalHouseProductDetailActivity.class);
        // Waiting for the district text ensures the detail has finished loading before its fields
        // are read.
        idleUntil(() -> text(detail, R.id.et_district).equals("Kalkan"), 5000);
        assertEquals("EV-01 - Olive Villa", text(detail, R.id.tv_title_screen));
        assertEquals("Villa", text(detail, R.id.et_houseType));
        assertEquals("Private pool", text(detail, R.id.et_poolType));
        assertEquals("3", text(detail, R.id.et_bedroom));
        assertEquals("Antalya", text(detail, R.id.et_city));
        // The map fragment's view is a TextView here, so map() reads the marker as a name followed
        // by its coordinates.
        assertEquals("Olive Villa (36.2646, 29.4127)", map(detail));

        type(detail, R.id.et_bedroom, "4");
        click(detail, R.id.et_poolType);
        pick(2);
        click(detail, R.id.et_city);
        pick(1);
        click(detail, R.id.et_district);
        pick(0);
        click(detail, R.id.et_address);
        // Tapping the address starts a search for a result. The reply's name, address, latitude
        // and longitude fill the address field and move the map label.
        Intent search = shadowOf(detail).getNextStartedActivityForResult().intent;
        shadowOf(detail).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("name", "Harbour")
                .putExtra("address", "Harbour 1, Fethiye").putExtra("latitude", 36.62).putExtra("longitude", 29.11));
        assertEquals("Harbour 1, Fethiye", text(detail, R.id.et_address));
        assertEquals("Harbour (36.62, 29.11)", map(detail));
        click(detail, R.id.btn_updateProduct);
        idleUntil(() -> detail.getString(R.string.msg_successfully_updated).equals(alertMessage()), 5000);

        assertEquals(4, house(1).get("bedroomCount").getAsInt());
        assertEquals(3, house(1).get("poolType").getAsInt());
        // The picked city and district are sent as ids 48 and 481. Untouched values such as the
        // house type 1 and freeInternet keep what the house had.
        assertEquals(481, house(1).get("districtId").getAsInt());
        assertEquals(48, house(1).get("cityId").getAsInt());
        assertEquals(1, house(1).get("houseTypeId").getAsInt());
        assertEquals("Harbour 1, Fethiye", house(1).get("address").getAsString());
        assertEquals(36.62, house(1).get("lat").getAsDouble(), 0.0001);
        assertTrue(house(1).get("freeInternet").getAsBoolean());
    }

    private static String map(FragmentActivity detail) {
        return ((TextView) detail.getSupportFragmentManager().findFragmentById(R.id.rentalhouseMap).getView())
                .getText().toString();
    }
}
