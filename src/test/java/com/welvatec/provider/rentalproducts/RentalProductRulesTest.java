/*
 * Covers the rules of the product list, the create dialog and the detail screen. The create dialog
 * refuses a missing provider or a blank name with a toast, and it keeps its fields when the server
 * refuses a code. A single provider is chosen without the chooser being shown. The detail will not
 * send an update without a district, and providers with no name sort to the end. Each test opens
 * the list through openList and waits on SessionStore or the screens before it acts.
 */
package com.welvatec.provider.rentalproducts;

import android.widget.ListView;

import com.google.gson.JsonObject;
import com.welvatec.provider.R;
import com.welvatec.provider.activity.mainmenu.MainMenuActivity;
import com.welvatec.provider.activity.rentalhouseproduct.DialogRentalHouseCreateProduct;
import com.welvatec.provider.activity.rentalhouseproduct.RentalHouseProductDetailActivity;
import com.welvatec.provider.activity.rentalhouseproduct.RentalHouseProductListActivity;
import com.welvatec.provider.security.DataManager;
import com.welvatec.provider.security.SessionStore;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * The rules the product list, create and detail tests rest on: the create dialog's checks, the choice of a single
 * provider, and the detail's district check.
 */
public class RentalProductRulesTest extends RentalProductsTestBase {

    /**
     * Returns as soon as the list is started, without waiting for any data; each test waits for
     * what it needs.
     */
    private RentalHouseProductListActivity openList() {
        MainMenuActivity menu = signIn();
        click(menu, R.id.tv_createProduct);
        return openStarted(menu, RentalHouseProductListActivity.class);
    }

    @Test
    public void createChecksItsFieldsAndKeepsThemOnARefusal() throws Exception {
        RentalHouseProductListActivity list = openList();
        // Both the house types and the providers must have loaded before the dialog opens, since
        // its choosers read them.
        idleUntil(() -> SessionStore.getInstance().getHouseTypes() != null
                && SessionStore.getInstance().getHouseProviders() != null, 5000);
        click(list, R.id.btn_addNewProduct);
        DialogRentalHouseCreateProduct create = openStarted(list, DialogRentalHouseCreateProduct.class);
        String mandatory = create.getString(R.string.error_mandatory_message);

        // No provider is picked yet, so Add is refused with the mandatory toast even though the
        // code, name and type are filled in.
        type(create, R.id.et_productCode, "-01");
        type(create, R.id.et_name, "Second Olive");
        click(create, R.id.et_houseType);
        pick(0);
        click(create, R.id.btn_addProduct);
        assertEquals(mandatory, ShadowToast.getTextOfLatestToast());

        // Clearing the last toast keeps the next check from passing on the text the first one left
        // behind.
        ShadowToast.reset();
        click(create, R.id.et_providerList);
        pick(0);
        // A name made only of spaces counts as empty and is refused the same way.
        type(create, R.id.et_name, "  ");
        click(create, R.id.btn_addProduct);
        assertEquals(mandatory, ShadowToast.getTextOfLatestToast());

        type(create, R.id.et_name, "Second Olive");
        click(create, R.id.btn_addProduct);
        // The prefix EV plus "-01" gives EV-01, a code already in use. The server's message is
        // shown, the dialog stays open and the typed code is kept.
        idleUntil(() -> "The product code EV-01 is already in use.".equals(alertMessage()), 5000);
        assertFalse(create.isFinishing());
        assertEquals("-01", text(create, R.id.et_productCode));
    }

    @Test
    public void aSingleProviderIsChosenWithoutAsking() throws Exception {
        // With provider 22 removed, a single provider is left. The list chooses it by itself,
        // hides the chooser and lists its two houses.
        server().store().list("houseProviders").remove(server().store().find("houseProviders", "providerId", "22"));
        RentalHouseProductListActivity list = openList();
        ListView rows = list.findViewById(R.id.lv_products);
        idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2, 5000);
        assertFalse(visible(list, R.id.ll_providerListView));
        assertEquals("Example Villas", text(list, R.id.et_pruductProviders));

        click(list, R.id.btn_addNewProduct);
        DialogRentalHouseCreateProduct create = openStarted(list, DialogRentalHouseCreateProduct.class);
        // The create dialog takes over that provider and its prefix without a pick.
        assertEquals("Example Villas", text(create, R.id.et_providerList));
        assertEquals("EV", text(create, R.id.tv_providerPrefix));
    }

    /** Opens the detail of Example Villas' house n (0 Olive Villa, 1 Pine Bungalow). */
    private RentalHouseProductDetailActivity openDetail(int n) {
        RentalHouseProductListActivity list = openList();
        click(list, R.id.et_pruductProviders);
        pick(0);
        ListView rows = list.findViewById(R.id.lv_products);
        idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2, 5000);
        // As in the job tests, a click on a freshly built row view opens that house's detail.
        rows.getAdapter().getView(n, null, rows).performClick();
        return openStarted(list, RentalHouseProductDetailActivity.class);
    }

    @Test
    public void detailWithoutADistrictIsNotSent() throws Exception {
        RentalHouseProductDetailActivity detail = openDetail(1);
        // The country field turns enabled once the detail has loaded, so it marks the point where
        // editing can start.
        idleUntil(() -> detail.findViewById(R.id.et_country).isEnabled(), 5000);
        type(detail, R.id.et_bedroom, "5");
        click(detail, R.id.btn_updateProduct);
        // The house at position 1 has no district, so pressing update shows msg_choose_district.
        assertEquals(detail.getString(R.string.msg_choose_district), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anotherCountryOffersNoneOfTheOldDistricts() throws Exception {
        RentalHouseProductDetailActivity detail = openDetail(0);
        idleUntil(() -> text(detail, R.id.et_district).equals("Kalkan"), 5000);
        click(detail, R.id.et_country);
        // Choosing another country reloads the cities, and the progress bar hiding marks the end
        // of that load. The district chooser then opens no dialog.
        pick(1);
        idleUntil(() -> !visible(detail, R.id.pb_city), 5000);
        click(detail, R.id.et_district);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        click(detail, R.id.btn_updateProduct);
        assertEquals(detail.getString(R.string.msg_choose_district), ShadowToast.getTextOfLatestToast());
        // The stored districtId stays 72, so no update was sent.
        assertEquals(72, house(1).get("districtId").getAsInt());
    }

    @Test
    public void providersWithoutANameComeLast() throws Exception {
        // An empty provider object is one with no name.
        server().store().list("houseProviders").add(new JsonObject());
        openList();
        idleUntil(() -> SessionStore.getInstance().getHouseProviders() != null, 5000);
        // After the two named providers, the nameless one ends up at index 2, the end of the list.
        assertEquals(null, SessionStore.getInstance().getHouseProviders().get(2).getName());
    }
}
