/*
 * Robolectric tests for AirportSearchActivity, launched directly with the isFrom, isVia and menuId
 * extras. A three-letter query loads results while a two-letter one sends nothing; a pick finishes
 * the screen and writes the airport into the AppSettings draft and field chosen by menuId and the
 * flags. Earlier picks, or a list seeded under the LALIST preference, come back as recent
 * searches. The drafts field holds the AppSettings instance through which the assertions read what
 * the activity wrote.
 */
package com.welvatec.provider.activity.airport;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.welvatec.provider.R;
import com.welvatec.provider.activity.saleoffers.SaleOfferTestBase;
import com.welvatec.provider.models.saleOffer.SaleOfferBlockRoundTripModel;
import com.welvatec.provider.models.saleOffer.SaleOfferRoundTripModel;
import com.welvatec.provider.security.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Searching an airport and handing the pick to the form that asked (menuId). */
public class AirportSearchActivityTest extends SaleOfferTestBase {

    private AppSettings drafts;

    @Before
    public void drafts() {
        // Read once per test; each assertion reads the draft models through this instance.
        drafts = AppSettings.getInstance();
    }

    @Test
    public void searchedAirportFillsTheDraftAndBecomesRecent() {
        AirportSearchActivity search = open(true, false, 1);
        ((EditText) search.findViewById(R.id.et_inputSearch)).setText("ant");
        ListView results = search.findViewById(R.id.lv_search_airport);
        // Results arrive after an asynchronous search, so the list is awaited before a row is
        // built.
        idleUntil(() -> results.getVisibility() == View.VISIBLE, 5000);
        // The click is made on a row built by the adapter, so it exercises the row's own click
        // handling rather than the ListView's item listener.
        results.getAdapter().getView(0, null, results).performClick();

        assertTrue(search.isFinishing());
        // With menuId 1 and isFrom set, the pick lands in the from airport of the
        // create-sale-offer draft.
        assertEquals("AYT", drafts.getCreateSaleOfferModel().getFromAirport().getCode());

        // The first pick is now the only recent entry; with menuId 2 and neither flag, it fills
        // the to airport of the block draft.
        AirportSearchActivity again = open(false, false, 2);
        ListView recent = again.findViewById(R.id.lv_recentSearches);
        assertEquals(1, recent.getAdapter().getCount());
        recent.getAdapter().getView(0, null, recent).performClick();
        assertEquals("AYT", drafts.getSaleOfferBlockModel().getToAirport().getCode());
    }

    @Test
    public void shortInputSendsNoSearch() {
        AirportSearchActivity search = open(true, false, 1);
        ((EditText) search.findViewById(R.id.et_inputSearch)).setText("an");
        // Two letters leave the progress bar gone and no adapter set, showing that no search
        // started.
        assertEquals(View.GONE, search.findViewById(R.id.pb_airports).getVisibility());
        assertNull(((ListView) search.findViewById(R.id.lv_search_airport)).getAdapter());
    }

    @Test
    public void menuIdChoosesTheDraftAndField() {
        // commit() writes at once, so the single recent entry ESB is in place before the activity
        // reads it on creation.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("LALIST", "[{\"code\":\"ESB\",\"name\":\"Esenboga Airport\"}]").commit();
        // Both round-trip drafts are fetched once, so the later assertions pass only if the
        // activity fills these same objects.
        SaleOfferRoundTripModel roundTrip = drafts.getRoundTripModel();
        SaleOfferBlockRoundTripModel blockRoundTrip = drafts.getSaleOfferBlockRoundTripModel();

        pickRecent(true, 1);
        assertEquals("ESB", drafts.getCreateSaleOfferModel().getVia());
        pickRecent(true, 2);
        assertEquals("ESB", drafts.getSaleOfferBlockModel().getVia());
        pickRecent(true, 3);
        assertEquals("ESB", roundTrip.getVia());
        pickRecent(true, 4);
        assertEquals("ESB", roundTrip.getReturnVia());
        pickRecent(true, 5);
        assertEquals("ESB", blockRoundTrip.getVia());
        pickRecent(true, 6);
        assertEquals("ESB", blockRoundTrip.getReturnVia());
        // Without the via flag, menuIds 3 and 4 fill the to airport instead of a via field.
        pickRecent(false, 3);
        assertEquals("ESB", roundTrip.getToAirport().getCode());
        pickRecent(false, 4);
        assertEquals("ESB", blockRoundTrip.getToAirport().getCode());
        // The from airport stays null, so only the asked field was written.
        assertNull(blockRoundTrip.getFromAirport());
    }

    @Test
    public void clearEmptiesOnlyTheViaThatAsked() {
        drafts.getRoundTripModel().setVia("DLM");
        drafts.getRoundTripModel().setReturnVia("BJV");
        // The clear button is hidden unless the screen was opened for a via field.
        assertEquals(View.GONE, open(false, false, 4).findViewById(R.id.tv_clearBtn).getVisibility());

        AirportSearchActivity search = open(false, true, 4);
        search.findViewById(R.id.tv_clearBtn).performClick();
        assertTrue(search.isFinishing());
        // menuId 4 with via empties returnVia to an empty string and leaves via as it was.
        assertEquals("", drafts.getRoundTripModel().getReturnVia());
        assertEquals("DLM", drafts.getRoundTripModel().getVia());
    }

    /** Opens the search as a form with that menuId does (as the to field unless via), and picks the first recent airport. */
    private void pickRecent(boolean via, int menuId) {
        ListView recent = open(false, via, menuId).findViewById(R.id.lv_recentSearches);
        recent.getAdapter().getView(0, null, recent).performClick();
    }

    private AirportSearchActivity open(boolean isFrom, boolean isVia, int menuId) {
        // These three extras are all the screen needs to know which draft and field to fill.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AirportSearchActivity.class)
                .putExtra("isFrom", isFrom).putExtra("isVia", isVia).putExtra("menuId", menuId);
        return Robolectric.buildActivity(AirportSearchActivity.class, intent).setup().get();
    }
}
