/*
 * Acts as the home screen after login. It shows the session user's name and provider and builds a
 * side drawer whose entries depend on that user's partner configs. It also switches between three
 * in-page menus (charter, sale offers and rental house), whose items open feature activities on
 * top of this screen. menuState records which in-page menu is visible and drives both the menu
 * button and the Back key: from sale offers, either one returns to the charter menu. Drawer
 * entries can also switch the app language, which rewrites locale preferences and restarts this
 * activity. Logout clears the shared app state and returns to LoginActivity, while Back on any
 * other menu offers to kill the process.
 */
package com.welvatec.provider.activity.mainmenu;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Process;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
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
import com.welvatec.provider.application.MyApplication;
import com.welvatec.provider.security.AppSettings;
import com.welvatec.provider.security.SessionStore;
import com.welvatec.provider.base.BaseActivity;
import com.welvatec.provider.screens.ScreenType;
import com.welvatec.provider.service.models.authenticate.ProviderUserModel;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.SectionDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

import java.util.ArrayList;
import java.util.List;

public class MainMenuActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Stays null when no user is in the session, which is why onClick and handleBackPress test it
     * before use.
     */
    private Drawer drawer = null;
    private ImageView menuBackIcon;
    private LinearLayout charterMenuLayout, saleOffersMenuLayout, rentHouseMenuLayout;
    /**
     * Set to 1 by showCharterMenu, 2 by showSaleOffersMenu and 3 by showRentHouseMenu, and left at
     * 0 until one of them runs.
     */
    private int menuState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        charterMenuLayout = findViewById(R.id.ll_charterMainMenu);
        saleOffersMenuLayout = findViewById(R.id.ll_saleOffersMenu);
        rentHouseMenuLayout = findViewById(R.id.ll_rentHouseMenu);
        menuBackIcon = findViewById(R.id.iv_menuBack);
        findViewById(R.id.ll_menuBtn).setOnClickListener(this);
        findViewById(R.id.ll_logoutBtn).setOnClickListener(this);
        findViewById(R.id.tv_createSaleOffers).setOnClickListener(this);
        findViewById(R.id.tv_flightOrders).setOnClickListener(this);
        findViewById(R.id.tv_flightList).setOnClickListener(this);
        findViewById(R.id.tv_createSaleBlockOffer).setOnClickListener(this);
        findViewById(R.id.tv_createSaleOffer).setOnClickListener(this);
        findViewById(R.id.tv_createSaleOfferRoundTrip).setOnClickListener(this);
        findViewById(R.id.tv_createSaleOfferBlockRoundTrip).setOnClickListener(this);
        findViewById(R.id.tv_createProduct).setOnClickListener(this);
        findViewById(R.id.tv_productInfo).setOnClickListener(this);
        findViewById(R.id.tv_productPhotos).setOnClickListener(this);
        findViewById(R.id.tv_price_regulation).setOnClickListener(this);
        findViewById(R.id.tv_availability_arrangement).setOnClickListener(this);
        findViewById(R.id.tv_rent_house_orders).setOnClickListener(this);
        findViewById(R.id.tv_cancellation_policy).setOnClickListener(this);

        TextView userName = findViewById(R.id.tv_userName);
        TextView providerName = findViewById(R.id.tv_providerName);

        // Without a session user the name fields keep their layout text, no drawer is built and no
        // in-page menu is switched on.
        ProviderUserModel user = SessionStore.getInstance().getUser();
        if (user != null) {
            userName.setText(String.format("%s %s", user.getName(), user.getSurname()));
            providerName.setText(user.getProviderName());
            populateDrawer(user);
        }

        // The result is not used; a missing or outdated Play Services install only produces a
        // dialog or a log line.
        checkPlayServices();

        //send screen tag
        MyApplication.getInstance().trackScreen(ScreenType.Main_Screen.toString());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_menuBtn:
                // In the sale offers menu this button acts as back to the charter menu, matching
                // the back icon shown there; in every other state it opens the drawer.
                if (menuState == 2)
                    showCharterMenu();
                else if (drawer != null)
                    drawer.openDrawer();
                break;
            case R.id.ll_logoutBtn:
                logout();
                break;
            case R.id.tv_createSaleOffers:
                // This item switches the in-page menu instead of opening an activity.
                showSaleOffersMenu();
                break;
            case R.id.tv_flightOrders:
                openActivity(FlightOrdersActivity.class);
                break;
            case R.id.tv_flightList:
                openActivity(FlightListActivity.class);
                break;
            case R.id.tv_createSaleBlockOffer:
                openActivity(CreateSaleBlockOfferActivity.class);
                break;
            case R.id.tv_createSaleOffer:
                openActivity(CreateSaleOfferActivity.class);
                break;
            case R.id.tv_createSaleOfferRoundTrip:
                openActivity(CreateSaleOfferRoundTripActivity.class);
                break;
            case R.id.tv_createSaleOfferBlockRoundTrip:
                openActivity(CreateSaleBlockOfferRoundTripActivity.class);
                break;
            case R.id.tv_createProduct:
                openActivity(RentalHouseProductListActivity.class);
                break;
            case R.id.tv_productInfo:
                openActivity(RentalHouseProductInfoActivity.class);
                break;
            case R.id.tv_productPhotos:
                openActivity(RentalHouseProductPhotoListActivity.class);
                break;
            case R.id.tv_price_regulation:
                openActivity(RentalHousePriceActivity.class);
                break;
            case R.id.tv_availability_arrangement:
                openActivity(RentalHouseAvailabilityActivity.class);
                break;
            case R.id.tv_rent_house_orders:
                openActivity(RentalHouseOrdersActivity.class);
                break;
            case R.id.tv_cancellation_policy:
                openActivity(RentalHouseCancellationPolicyListActivity.class);
                break;
        }
    }

    /**
     * Builds the items in a fixed order: a product-mode section, then flight and rental house
     * entries only when the user's partner-config map contains the matching key, then contact,
     * then two language entries. The map is read without a null check, so it must be present. When
     * both product keys exist, the charter menu is shown first; for example, a user with only
     * "rentalHouseUserProfile" starts on the rental house menu.
     */
    private void populateDrawer(ProviderUserModel user) {

        List<IDrawerItem> itemList = new ArrayList<>();

        itemList.add(new SectionDrawerItem().withName(R.string.title_product_mode));

        boolean isFlight = false;
        boolean isRentalHouse = false;

        if (user.getPartnerConfigs().containsKey("flightUserProfile")) {
            isFlight = true;
            itemList.add(new PrimaryDrawerItem().withName(getString(R.string.title_charter))
                    .withIcon(R.drawable.ic_flight_black)
                    .withTag("menu_flight"));
        }

        if (user.getPartnerConfigs().containsKey("rentalHouseUserProfile")) {
            isRentalHouse = true;
            itemList.add(new PrimaryDrawerItem().withName(getString(R.string.title_rent_house)).withIcon(R.drawable.ic_home_black)
                    .withTag("menu_rent_house"));
        }

        itemList.add(new SectionDrawerItem().withName(R.string.title_contact));
        itemList.add(new PrimaryDrawerItem().withName(getString(R.string.title_contact))
                .withIcon(R.drawable.ic_phone_black)
                .withTag("menu_contact"));

        itemList.add(new SectionDrawerItem().withName(R.string.title_language));
        itemList.add(new PrimaryDrawerItem().withName(getString(R.string.title_turkish)).withIcon(R.drawable.flag_tr).withTag("lang_tr"));
        itemList.add(new PrimaryDrawerItem().withName(getString(R.string.title_english)).withIcon(R.drawable.flag_gb).withTag("lang_en"));

        drawer = new DrawerBuilder()
                .withActivity(this)
                .withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
                    @Override
                    public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {
                        // Dispatch is by the string tag given to each primary item. Returning
                        // false leaves the library's default handling in place after the action.
                        switch (drawerItem.getTag().toString()) {
                            case "menu_flight":
                                showCharterMenu();
                                break;
                            case "menu_rent_house":
                                showRentHouseMenu();
                                break;
                            case "menu_contact":
                                openActivity(ContactActivity.class);
                                break;
                            case "lang_tr":
                                changeLanguage("TR");
                                break;
                            case "lang_en":
                                changeLanguage("EN");
                                break;
                        }
                        return false;
                    }
                })
                .build();
        // The items are attached after build, and the initial menu is chosen only once the drawer
        // exists.
        drawer.setItems(itemList);
        if (isFlight) {
            showCharterMenu();
        } else if (isRentalHouse) {
            showRentHouseMenu();
        }
    }

    /**
     * Hides both other layouts and restores the menu icon, so the menu button opens the drawer
     * again.
     */
    private void showCharterMenu() {
        menuState = 1;
        Animation slideLeftToRightAnim = AnimationUtils.loadAnimation(this, R.anim.left_to_right);
        charterMenuLayout.startAnimation(slideLeftToRightAnim);
        charterMenuLayout.setVisibility(View.VISIBLE);
        saleOffersMenuLayout.setVisibility(View.GONE);
        rentHouseMenuLayout.setVisibility(View.GONE);
        menuBackIcon.setImageResource(R.drawable.icon_menu);
    }

    /**
     * Hides only the charter layout, and the rental house layout keeps its current visibility.
     * Switching to the back icon signals that the menu button now returns to the charter menu.
     */
    private void showSaleOffersMenu() {
        menuState = 2;
        Animation slideRightToLeftAnim = AnimationUtils.loadAnimation(this, R.anim.right_to_left);
        saleOffersMenuLayout.startAnimation(slideRightToLeftAnim);
        saleOffersMenuLayout.setVisibility(View.VISIBLE);
        charterMenuLayout.setVisibility(View.GONE);
        menuBackIcon.setImageResource(R.drawable.icon_back);
    }

    private void showRentHouseMenu() {
        menuState = 3;
        Animation slideLeftToRightAnim = AnimationUtils.loadAnimation(this, R.anim.left_to_right);
        rentHouseMenuLayout.startAnimation(slideLeftToRightAnim);
        rentHouseMenuLayout.setVisibility(View.VISIBLE);
        charterMenuLayout.setVisibility(View.GONE);
        saleOffersMenuLayout.setVisibility(View.GONE);
        menuBackIcon.setImageResource(R.drawable.icon_menu);
    }

    /**
     * Starts the target on top of this activity without finishing it, so Back from there returns
     * to this menu.
     */
    private void openActivity(Class activityClass) {
        Intent intent = new Intent(this, activityClass);
        startActivity(intent);
    }

    /**
     * Steps are taken in priority order: close an open drawer, then leave the sale offers menu for
     * the charter menu, and only otherwise ask to quit.
     */
    private void handleBackPress() {
        if (drawer != null && drawer.isDrawerOpen())
            drawer.closeDrawer();
        else if (menuState == 2)
            showCharterMenu();
        else
            showExitDialog();
    }

    /**
     * Clears five app-state values but leaves the stored email, password and auth code in
     * preferences untouched. CLEAR_TOP removes any activities above an existing LoginActivity in
     * the task, and finish removes this screen.
     */
    private void logout() {
        appState.setProviders(null);
        appState.setHouseProviders(null);
        appState.setAuthCode(null);
        appState.setSecureCheck(null);
        appState.setLocaleCode(null);

        Intent intent = new Intent(MainMenuActivity.this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to handleBackPress without calling super, and the method returns false for
        // every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
        }
        return false;
    }

    /**
     * The dialog cannot be dismissed by tapping outside or pressing Back, so one of the two
     * buttons must be chosen. Yes ends the whole process rather than just finishing the activity.
     */
    private void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainMenuActivity.this);
        builder.setTitle(getString(R.string.app_name));
        builder.setMessage(R.string.warning_quit_message);
        builder.setCancelable(false);
        builder.setPositiveButton(getString(R.string.action_title_yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Process.killProcess(Process.myPid());
            }
        });
        builder.setNegativeButton(getString(R.string.action_title_no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        builder.create().show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mainmenu;
    }

    private boolean checkPlayServices() {
        // The request code passed to the error dialog.
        final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        // Returns true only when Play Services reports SUCCESS. A user-resolvable error shows the
        // library's resolution dialog, any other error is only logged, and both return false.
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                apiAvailability.getErrorDialog(this, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST)
                        .show();
            } else {
                Log.i("PLAYSERVICES:", "This device does not support Play Services.");
            }
            return false;
        }
        return true;
    }

    /**
     * Maps "TR" to tr_TR and "EN" to en_US; any other input leaves both codes empty. Two
     * preference keys are written: "language" gets the uppercased language code, for example "tr"
     * becomes "TR", and "locale" gets the joined pair such as "en_US".
     */
    private void changeLanguage(String language) {
        String languageCode = "", countryCode = "";
        switch (language) {
            case "TR":
                languageCode = "tr";
                countryCode = "TR";
                break;
            case "EN":
                languageCode = "en";
                countryCode = "US";
                break;
        }
        editor = preferences.edit();
        editor.putString("language", languageCode.toUpperCase(locale));
        editor.putString("locale", languageCode + "_" + countryCode);
        editor.apply();

        Resources resources = getApplicationContext().getResources();
        // Applies the locale through the application context's resource configuration, then
        // reports device info so the new language is sent along.
        AppSettings.getInstance().setAppLocale(MainMenuActivity.this, resources.getConfiguration(),
                languageCode, countryCode);
        AppSettings.reportDeviceInfo(MainMenuActivity.this);
        // Finishing and then restarting with the same intent rebuilds the screen, so every string
        // is loaded again in the new language.
        finish();
        startActivity(getIntent());
    }

}
