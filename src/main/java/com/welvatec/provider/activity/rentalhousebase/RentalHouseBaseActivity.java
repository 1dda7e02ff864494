/*
 * Shared base for the rental-house screens: it walks the user from a provider to a product and
 * records providerId and rentalHouseId for subclasses. onCreate inflates the subclass layout.
 * onPostCreate takes providers from the appState cache or asks the loader for them, and both paths
 * end in onProvidersLoaded, which auto-selects when there is exactly one provider. Picking a
 * provider clears the product state and requests the product list, whose callback auto-selects a
 * sole product. Indexes map by position into the appState lists, and subclasses override the
 * selection hooks to reset their own views before calling super.
 */
package com.welvatec.provider.activity.rentalhousebase;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.LinearLayout;

import com.welvatec.provider.R;
import com.welvatec.provider.base.BaseActivity;
import com.welvatec.provider.security.AppSettings;
import com.welvatec.provider.security.DataManager;
import com.welvatec.provider.service.network.RequestManager;
import com.welvatec.provider.service.rentalhouse.RentalHouseProductListGetService;
import com.welvatec.provider.service.rentalhouse.RentalHouseProviderLoader;

import java.text.SimpleDateFormat;

public abstract class RentalHouseBaseActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout providerListView;
    protected AppCompatEditText providerField;
    protected AppCompatEditText productField;

    /**
     * Both name arrays come from DataManager. An index of -1 means nothing is chosen, and the
     * choice dialogs then show no item checked.
     */
    protected String[] providerNames;
    protected String[] productNames;
    protected int selectedProviderIndex = -1;
    protected int selectedProductIndex = -1;

    protected DataManager dataCache;
    // The calendar screens compare months by this form, e.g. 06/2027.
    protected SimpleDateFormat monthYearFormat = new SimpleDateFormat("MM/yyyy");
    /**
     * Set when a provider is chosen. rentalHouseId stays 0 from each product-list request until a
     * product is picked.
     */
    protected int providerId;
    protected int rentalHouseId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before initProviderViews, which looks up views in this layout.
        setContentView(getLayoutId());

        initProviderViews();

        findViewById(R.id.ll_backBtn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.ll_homeBtn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AppSettings.restartToMainMenu(RentalHouseBaseActivity.this);
            }
        });
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Providers are fetched only when the cache is empty. Otherwise the cached ones go through
        // the same path as a successful load, so selection happens once, when the screen opens.
        if (appState.getHouseProviders() == null || appState.getHouseProviders().size() == 0) {
            showCancellableProgress("rentalHouseProviders", true);
            RentalHouseProviderLoader loader = new RentalHouseProviderLoader(getApplicationContext(), this);
            loader.loadProviders();
        }
        else {
            onProvidersLoaded(true,"");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        hideProgress();
        // These tags match the showCancellableProgress calls in this class, so loads still in
        // flight are cancelled with the screen.
        RequestManager.getInstance(getApplicationContext()).cancelAll("rentalHouseProviders");
        RequestManager.getInstance(getApplicationContext()).cancelAll("rentalHouseProductList");
    }

    protected void initProviderViews() {

        providerListView = (LinearLayout) findViewById(R.id.ll_providerListView);
        providerListView.setVisibility(View.GONE);

        dataCache = DataManager.getInstance();

        providerField = (AppCompatEditText) findViewById(R.id.et_pruductProviders);
        providerField.setOnClickListener(this);
    }

    /**
     * Called by RentalHouseProviderLoader, or directly when the cache already holds providers.
     * With zero names no list is shown and nothing is selected.
     */
    public void onProvidersLoaded(boolean success, String errorMessage) {
        hideProgress();

        if (success) {
            providerNames = dataCache.getProviderNames();

            if (providerNames.length == 1) {// auto select
                providerListView.setVisibility(View.GONE);
                onProviderSelected(0);
            }
            else if (providerNames.length > 1) {
                providerListView.setVisibility(View.VISIBLE);
            }
        } else {
            showErrorDialog(errorMessage, true);
        }
    }

    protected void onProviderSelected(int position) {
        selectedProviderIndex = position;

        providerField.setText(providerNames[selectedProviderIndex]);
        // The name index is also the index into appState's provider list, so both must share the
        // same order.
        providerId = appState.getHouseProviders().get(selectedProviderIndex).getProviderId();

        loadProducts();
    }

    @Override
    protected abstract int getLayoutId();

    /**
     * Does nothing while no names are loaded. Choosing the current item again still runs
     * onProviderSelected and reloads the products.
     */
    protected void showProviderDialog() {
        if (providerNames != null && providerNames.length > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(RentalHouseBaseActivity.this);
            builder.setTitle(R.string.title_product_provider);
            builder.setSingleChoiceItems(providerNames, selectedProviderIndex,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            dialog.dismiss();
                            onProviderSelected(which);
                        }
                    });

            builder.setNegativeButton(getResources().getString(R.string.action_title_cancel),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            dialog.dismiss();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    /**
     * Clears the product choice before the request, so no stale rentalHouseId survives a provider
     * change. If the request fails, the field stays empty and the ID stays 0.
     */
    private void loadProducts(){
        productNames = new String[0];
        selectedProductIndex = -1;
        productField.setText("");
        rentalHouseId = 0;


        showCancellableProgress("rentalHouseProductList", false);

        RentalHouseProductListGetService getService = new RentalHouseProductListGetService(getApplicationContext(), this);
        getService.getProductList(providerId);
    }

    /**
     * Called by RentalHouseProductListGetService. With several products the user picks one from
     * the dialog; with none the product dialog stays closed.
     */
    public void onProductListResult(boolean success, String errorMessage){
        hideProgress();

        if (success) {
            productNames = dataCache.getProductNames();

            if(productNames != null && productNames.length == 1){
                onProductSelected(0);
            }
        } else {
            showProductListError(errorMessage);
        }
    }

    /**
     * Subclasses can override this to report the failure in another way.
     */
    protected void showProductListError(String msg){
        showToast(msg);
    }

    protected void showProductDialog(){
        if(productNames != null && productNames.length > 0){
            AlertDialog.Builder builder = new AlertDialog.Builder(RentalHouseBaseActivity.this);
            builder.setTitle(R.string.title_product_name);
            builder.setSingleChoiceItems(productNames, selectedProductIndex,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            dialog.dismiss();
                            onProductSelected(which);
                        }
                    });

            builder.setNegativeButton(getResources().getString(R.string.action_title_cancel),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            dialog.dismiss();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    protected void onProductSelected(int position){
        selectedProductIndex = position;
        productField.setText(productNames[selectedProductIndex]);
        // Relies on productNames and getHouseBases() sharing order and length.
        rentalHouseId = appState.getHouseBases().get(selectedProductIndex).getRentalHouseId();
    }
}
