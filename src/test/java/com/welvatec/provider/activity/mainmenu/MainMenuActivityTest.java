/*
 * Tests MainMenuActivity: which drawer entries and menus a signed-in partner's configuration
 * offers, that every menu item starts its screen, the order of the back key's steps, language
 * switching, and logout. The helpers walk the view tree: collect gathers views of one type
 * depth-first, drawerRows takes every TextView under the first RecyclerView found, and clickDrawer
 * clicks the item view around a row's text. Because nothing is drawn under Robolectric, settle
 * drives the DrawerLayout's slide by hand before its open state is checked.
 */
package com.welvatec.provider.activity.mainmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvatec.provider.AppTestBase;
import com.welvatec.provider.R;
import com.welvatec.provider.activity.contact.ContactActivity;
import com.welvatec.provider.activity.flightlist.FlightListActivity;
import com.welvatec.provider.activity.login.LoginActivity;
import com.welvatec.provider.activity.orders.FlightOrdersActivity;
import com.welvatec.provider.activity.rentalhouseavailability.RentalHouseAvailabilityActivity;
import com.welvatec.provider.activity.rentalhousecancellationpolicy.RentalHouseCancellationPolicyListActivity;
import com.welvatec.provider.activity.rentalhouseorders.RentalHouseOrdersActivity;
import com.welvatec.provider.activity.rentalhouseprice.RentalHousePriceActivity;
import com.welvatec.provider.activity.rentalhouseproduct.RentalHouseProductListActivity;
import com.welvatec.provider.activity.rentalhouseproductinfo.RentalHouseProductInfoActivity;
import com.welvatec.provider.activity.rentalhouseproductphotos.RentalHouseProductPhotoListActivity;
import com.welvatec.provider.activity.saleoffers.CreateSaleBlockOfferActivity;
import com.welvatec.provider.activity.saleoffers.CreateSaleBlockOfferRoundTripActivity;
import com.welvatec.provider.activity.saleoffers.CreateSaleOfferActivity;
import com.welvatec.provider.activity.saleoffers.CreateSaleOfferRoundTripActivity;
import com.welvatec.provider.security.SessionStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class MainMenuActivityTest extends AppTestBase {

    /**
     * Preorder and includes the root; a matching ViewGroup is added and its children are searched
     * as well.
     */
    private static <T extends View> void collect(View v, Class<T> type, List<T> out) {
        if (type.isInstance(v))
            out.add(type.cast(v));
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                collect(((ViewGroup) v).getChildAt(i), type, out);
    }

    /** The texts of the drawer's rows, in order. */
    private static List<TextView> drawerRows(Activity menu) {
        List<RecyclerView> lists = new ArrayList<>();
        // The first RecyclerView in tree order is taken as the drawer's list.
        collect(menu.getWindow().getDecorView(), RecyclerView.class, lists);
        List<TextView> rows = new ArrayList<>();
        // Every TextView in the list is taken, hidden or empty ones too; drawerTexts filters those
        // out.
        collect(lists.get(0), TextView.class, rows);
        return rows;
    }

    /** Clicks the last drawer row with this text (a section may carry the same text). */
    private static void clickDrawer(Activity menu, String text) {
        List<TextView> rows = drawerRows(menu);
        // Reversed so the last row with the text is found first; in the houses-only list, for
        // example, Contact appears twice.
        java.util.Collections.reverse(rows);
        for (TextView row : rows) {
            if (row.getText().toString().equals(text)) {
                View item = row;
                // Climbs from the text to the RecyclerView's direct child, so the click is made on
                // the row's item view rather than on the text inside it.
                while (!(item.getParent() instanceof RecyclerView))
                    item = (View) item.getParent();
                item.performClick();
                // Runs posted work, such as the drawer closing or the next screen starting, before
                // returning.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no drawer row " + text);
    }

    private static List<String> drawerTexts(Activity menu) {
        List<String> texts = new ArrayList<>();
        for (TextView row : drawerRows(menu))
            if (row.getVisibility() == View.VISIBLE && row.getText().length() > 0)
                texts.add(row.getText().toString());
        return texts;
    }

    private static void assertOpens(Activity menu, int id, Class<?> screen) {
        menu.findViewById(id).performClick();
        // getNextStartedActivity takes the intent off the queue, so each call checks only the
        // click just made.
        assertEquals(screen.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    /** Runs the drawer's slide to its end: nothing draws here, so its scroll steps are driven by hand. */
    private static void settle(DrawerLayout layout) {
        // 100 steps of 20 ms give 2 seconds of looper time, and each computeScroll moves the
        // drawer's slide one step further.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            layout.computeScroll();
        }
    }

    private static boolean shown(Activity menu, int id) {
        return menu.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void drawerOffersOnlyTheModesInPartnerConfigs() {
        MainMenuActivity both = signIn();
        // containsAll is used because this partner's full list is not pinned down here.
        assertTrue(drawerTexts(both).containsAll(List.of("Charter", "Rent house", "Contact", "Türkçe", "English")));
        assertTrue(shown(both, R.id.ll_charterMainMenu));

        MainMenuActivity housesOnly = signIn("houses@example.com", "secret2");
        // The exact visible list for a houses-only partner, with Contact shown twice.
        assertEquals(List.of("Product mode", "Rent house", "Contact", "Contact", "Language", "Türkçe", "English"), drawerTexts(housesOnly));
        assertTrue(shown(housesOnly, R.id.ll_rentHouseMenu));
        assertTrue(!shown(housesOnly, R.id.ll_charterMainMenu));
    }

    @Test
    public void menusOpenTheirScreens() {
        MainMenuActivity menu = signIn();
        assertOpens(menu, R.id.tv_flightOrders, FlightOrdersActivity.class);
        assertOpens(menu, R.id.tv_flightList, FlightListActivity.class);
        // The sale-offer submenu replaces the charter main menu.
        menu.findViewById(R.id.tv_createSaleOffers).performClick();
        assertTrue(shown(menu, R.id.ll_saleOffersMenu) && !shown(menu, R.id.ll_charterMainMenu));
        assertOpens(menu, R.id.tv_createSaleBlockOffer, CreateSaleBlockOfferActivity.class);
        assertOpens(menu, R.id.tv_createSaleOffer, CreateSaleOfferActivity.class);
        assertOpens(menu, R.id.tv_createSaleOfferRoundTrip, CreateSaleOfferRoundTripActivity.class);
        assertOpens(menu, R.id.tv_createSaleOfferBlockRoundTrip, CreateSaleBlockOfferRoundTripActivity.class);
        // Inside the submenu, the menu button returns to the charter menu rather than opening the
        // drawer.
        menu.findViewById(R.id.ll_menuBtn).performClick();
        assertTrue(shown(menu, R.id.ll_charterMainMenu) && !shown(menu, R.id.ll_saleOffersMenu));

        // Picking a mode in the drawer swaps the visible main menu.
        clickDrawer(menu, "Rent house");
        assertTrue(shown(menu, R.id.ll_rentHouseMenu) && !shown(menu, R.id.ll_charterMainMenu));
        assertOpens(menu, R.id.tv_createProduct, RentalHouseProductListActivity.class);
        assertOpens(menu, R.id.tv_productInfo, RentalHouseProductInfoActivity.class);
        assertOpens(menu, R.id.tv_productPhotos, RentalHouseProductPhotoListActivity.class);
        assertOpens(menu, R.id.tv_price_regulation, RentalHousePriceActivity.class);
        assertOpens(menu, R.id.tv_availability_arrangement, RentalHouseAvailabilityActivity.class);
        assertOpens(menu, R.id.tv_rent_house_orders, RentalHouseOrdersActivity.class);
        assertOpens(menu, R.id.tv_cancellation_policy, RentalHouseCancellationPolicyListActivity.class);

        clickDrawer(menu, "Charter");
        assertTrue(shown(menu, R.id.ll_charterMainMenu) && !shown(menu, R.id.ll_rentHouseMenu));
        clickDrawer(menu, "Contact");
        // Contact starts a screen rather than switching the mode.
        assertEquals(ContactActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backStepsOutOfTheSubmenuThenClosesTheDrawerThenAsksBeforeQuitting() {
        MainMenuActivity menu = signIn();
        menu.findViewById(R.id.tv_createSaleOffers).performClick();
        // The first back press leaves the submenu.
        menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(shown(menu, R.id.ll_charterMainMenu) && !shown(menu, R.id.ll_saleOffersMenu));

        // Back at the charter menu, the menu button now opens the drawer.
        menu.findViewById(R.id.ll_menuBtn).performClick();
        List<DrawerLayout> layouts = new ArrayList<>();
        collect(menu.getWindow().getDecorView(), DrawerLayout.class, layouts);
        settle(layouts.get(0));
        assertTrue(layouts.get(0).isDrawerOpen(Gravity.START));
        // The second press closes the drawer and asks nothing.
        menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        settle(layouts.get(0));
        assertTrue(!layouts.get(0).isDrawerOpen(Gravity.START));
        assertNull(alertMessage());

        // Only the third press brings up the quit question.
        menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(menu.getString(R.string.warning_quit_message), alertMessage());
    }

    @Test
    public void withNoSignedInUserMenuAndBackLeaveTheDrawerOut() {
        // Without signIn there is no user in the session.
        MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        menu.findViewById(R.id.ll_menuBtn).performClick();
        // With no drawer opened, the first back press goes straight to the quit question.
        menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(menu.getString(R.string.warning_quit_message), alertMessage());
    }

    @Test
    public void languageChoiceIsStoredAppliedAndReopensTheMenu() {
        MainMenuActivity menu = signIn();
        clickDrawer(menu, "Türkçe");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // Both the language code TR and the locale tr_TR are stored.
        assertEquals("TR", prefs.getString("language", ""));
        assertEquals("tr_TR", prefs.getString("locale", ""));
        // The menu finishes and starts itself again; the started intent is rebuilt to check the
        // new language.
        assertTrue(menu.isFinishing());
        Intent again = shadowOf(menu).getNextStartedActivity();
        MainMenuActivity turkish = Robolectric.buildActivity(MainMenuActivity.class, again).setup().get();
        assertEquals("Uçuş siparişleri", ((TextView) turkish.findViewById(R.id.tv_flightOrders)).getText().toString());
        // The base request's locale is compared in lower case.
        assertEquals("tr", SessionStore.getInstance().getBaseRequest().getLocale().toLowerCase());

        clickDrawer(turkish, "English");
        MainMenuActivity english = Robolectric.buildActivity(MainMenuActivity.class, shadowOf(turkish).getNextStartedActivity()).setup().get();
        assertEquals("Flight orders", ((TextView) english.findViewById(R.id.tv_flightOrders)).getText().toString());
    }

    @Test
    public void logoutClearsTheSessionAndReturnsToLogin() {
        MainMenuActivity menu = signIn();
        // Set to an empty list first, so that the logout clearing it to null can be seen.
        SessionStore.getInstance().setHouseProviders(new ArrayList<>());
        menu.findViewById(R.id.ll_logoutBtn).performClick();
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Exactly these two flags, combined.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK, next.getFlags());
        assertTrue(menu.isFinishing());
        assertNull(SessionStore.getInstance().getProviders());
        assertNull(SessionStore.getInstance().getHouseProviders());
    }
}
