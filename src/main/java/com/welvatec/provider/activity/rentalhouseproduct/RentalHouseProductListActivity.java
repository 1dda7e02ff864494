/*
 * Lists the rental house products of one selected provider and lets the user add, open or delete
 * them. onCreate loads house types and providers unless appState already holds them, and provider
 * loading ends in onProvidersLoaded. With exactly one provider it is selected automatically; with
 * more, the picker is shown. Selecting a provider, or returning from the create screen, stores the
 * provider id and calls loadProducts. The list service then reports back through
 * onProductListResult, and the rows are read from appState.getHouseBases(). A delete asks for
 * confirmation, calls the delete service, and on success reloads the list through
 * onProductDeleteResult.
 */
package com.welvatec.provider.activity.rentalhouseproduct;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatEditText;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welvatec.provider.R;
import com.welvatec.provider.application.MyApplication;
import com.welvatec.provider.base.BaseActivity;
import com.welvatec.provider.screens.ScreenType;
import com.welvatec.provider.security.DataManager;
import com.welvatec.provider.service.models.rentalhouseproductlist.HouseBaseModel;
import com.welvatec.provider.service.models.rentalhouseproviders.HouseProviderModel;
import com.welvatec.provider.service.network.RequestManager;
import com.welvatec.provider.service.rentalhouse.RentalHouseProductDeleteService;
import com.welvatec.provider.service.rentalhouse.RentalHouseProductListGetService;
import com.welvatec.provider.service.rentalhouse.RentalHouseProviderLoader;
import com.welvatec.provider.service.rentalhouse.RentalHouseTypeLoader;

import java.util.List;

/**
 * Rental House Product List Activity
 */
public class RentalHouseProductListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Singleton that supplies the provider display names once providers are available.
     */
    private DataManager appData;

    // views
    private LinearLayout providerListLayout;
    private AppCompatEditText providerEditText;
    private ListView productListView;
    private ProgressBar progressBar;

    /**
     * Null until onProvidersLoaded succeeds. While it is null or empty, showProviderDialog does
     * nothing.
     */
    private String[] providerNames;
    /**
     * The same index is used in providerNames and in appState.getHouseProviders(). The value -1
     * means no item is pre-checked in the single-choice dialog.
     */
    private int selectedProviderIndex = -1;
    /**
     * Sent to the product list service. It stays 0 until a provider is selected or a create result
     * supplies one.
     */
    private int selectedProviderId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rentalhouse_product_list;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        appData = DataManager.getInstance();

        initViews();

        // load types
        if (appState.getHouseTypes() == null || appState.getHouseTypes().size() == 0)
            new RentalHouseTypeLoader(getApplicationContext()).loadTypes();

        // load providers
        if (appState.getHouseProviders() == null || appState.getHouseProviders().size() == 0) {
            // The progress tag matches the cancelAll tag in onDestroy, so leaving the screen drops
            // a pending provider request.
            showCancellableProgress("rentalHouseProviders", true);
            new RentalHouseProviderLoader(getApplicationContext(), this).loadProviders();
        } else {
            // Providers are already cached, so the handler is called directly. This keeps the
            // single-provider auto-selection working on both paths.
            onProvidersLoaded(true, "");
        }

        // prevent open keyboard
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // tracker
        MyApplication.getInstance().trackScreen(ScreenType.Create_Product_Screen.toString());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dismisses any progress still shown before the pending provider and product-list requests
        // are cancelled.
        hideProgress();
        RequestManager.getInstance(getApplicationContext()).cancelAll("rentalHouseProviders");
        RequestManager.getInstance(getApplicationContext()).cancelAll("rentalHouseProductList");
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            // Tapping the provider field opens the choice dialog instead of editing text.
            case R.id.et_pruductProviders:
                showProviderDialog();
                break;
            case R.id.btn_addNewProduct:
                openCreateProduct();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 2 is the one openCreateProduct uses. The created product's provider id
        // arrives under "providerId" and defaults to 0. showSelectedProvider then maps it back to
        // a name and index before the list is reloaded for that provider.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            selectedProviderId = data.getIntExtra("providerId", 0);
            showSelectedProvider();
            loadProducts();
        }
    }

    // region INITIALIZATION

    private void initViews() {
        setScreenTitle(getString(R.string.title_rental_house_define));

        progressBar = (ProgressBar) findViewById(R.id.pBar_products);

        providerEditText = (AppCompatEditText) findViewById(R.id.et_pruductProviders);
        providerEditText.setOnClickListener(this);
        productListView = (ListView) findViewById(R.id.lv_products);
        providerListLayout = (LinearLayout) findViewById(R.id.ll_providerListView);
        // The picker stays hidden until onProvidersLoaded finds more than one provider. With
        // exactly one provider it never appears.
        providerListLayout.setVisibility(View.GONE);

        ((TextView) findViewById(R.id.tv_title_product))
                .setText(String.format("%s\n%s", getString(R.string.title_product_code), getString(R.string.title_general_name)));
        ((TextView) findViewById(R.id.tv_title_validDate))
                .setText(String.format("%s\n%s", getString(R.string.title_valid_from), getString(R.string.title_valid_to)));

        findViewById(R.id.btn_addNewProduct).setOnClickListener(this);
    }

    private void openCreateProduct() {
        // Request code 2 is checked in onActivityResult to pick up the new product's provider.
        startActivityForResult(new Intent(getApplicationContext(), DialogRentalHouseCreateProduct.class), 2);
    }

    // endregion INITIALIZATION

    // region PROVIDER SELECTION

    public void onProvidersLoaded(final boolean success, final String message) {
        // With zero providers nothing is selected and the picker stays hidden.
        hideProgress();

        if (success) {
            // Example: ["A"] calls selectProvider(0) and products load at once. ["A","B"] only
            // reveals the picker, and nothing loads until the user picks a provider.
            providerNames = appData.getProviderNames();
            if (providerNames.length == 1) {
                selectProvider(0);
            } else if (providerNames.length > 1) {
                providerListLayout.setVisibility(View.VISIBLE);
            }
        } else {
            showErrorDialog(message, true);
        }
    }

    /**
     * Linear search for selectedProviderId. If no provider matches, the index and the field text
     * are left as they were.
     */
    private void showSelectedProvider() {
        final List<HouseProviderModel> providers = appState.getHouseProviders();
        if (providers != null) {
            for (int i = 0; i < providers.size(); i++) {
                HouseProviderModel p = providers.get(i);
                if (p.getProviderId() == selectedProviderId) {
                    selectedProviderIndex = i;
                    providerEditText.setText(p.getName());
                    break;
                }
            }
        }
    }

    /**
     * Shows the provider names dialog
     */
    private void showProviderDialog() {
        if (providerNames != null && providerNames.length > 0) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setTitle(R.string.title_product_provider);
            // The current index pre-checks the dialog's item. Tapping an item dismisses the dialog
            // and selects at once, without an OK step.
            dialogBuilder.setSingleChoiceItems(providerNames, selectedProviderIndex, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int index) {
                    dialog.dismiss();
                    selectProvider(index);
                }
            });
            dialogBuilder.setNegativeButton(getResources().getString(R.string.action_title_cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            dialog.dismiss();
                        }
                    });
            // creating the dialog
            AlertDialog dialog = dialogBuilder.create();
            dialog.show();
        }
    }

    /**
     * Precondition: providerNames and appState.getHouseProviders() are in the same order. The index
     * picks the display name from one and the id from the other.
     */
    private void selectProvider(final int index) {
        selectedProviderIndex = index;
        providerEditText.setText(providerNames[selectedProviderIndex]);
        // The id comes from appState's list at the same index, so that list must hold at least
        // providerNames.length entries.
        selectedProviderId = appState.getHouseProviders().get(selectedProviderIndex).getProviderId();
        loadProducts();
    }

    // endregion PROVIDER SELECTION

    // region PRODUCTS LIST

    private void loadProducts() {
        // The list is hidden and the spinner shown until the result arrives. On failure or an
        // empty result the list stays invisible and only a toast appears.
        productListView.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        new RentalHouseProductListGetService(getApplicationContext(), this).getProductList(selectedProviderId);
    }

    /**
     * The products are not passed in; showProductList reads them from appState.getHouseBases().
     */
    public void onProductListResult(final boolean success, final String message) {
        progressBar.setVisibility(View.INVISIBLE);
        if (success) {
            showProductList();
        } else {
            showToast(message);
        }
    }

    private void showProductList() {
        final List<HouseBaseModel> products = appState.getHouseBases();
        // A null or empty product list shows the no-result toast and leaves the list view
        // invisible.
        if (products != null && products.size() > 0) {
            productListView.setVisibility(View.VISIBLE);
            // A new adapter is built on every load and wraps the cached list itself.
            final ProductListAdapter adapter = new ProductListAdapter(products);
            productListView.setAdapter(adapter);
        } else {
            showToast(getString(R.string.warning_general_no_result));
        }
    }

    private class ProductListAdapter extends BaseAdapter {
        private List<HouseBaseModel> houseList;
        private LayoutInflater inflater;

        public ProductListAdapter(final List<HouseBaseModel> houseList) {
            this.houseList = houseList;
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return houseList.size();
        }

        @Override
        public Object getItem(final int position) {
            return houseList.get(position);
        }

        @Override
        public long getItemId(final int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            ProductViewHolder holder;
            // A view is inflated only when there is no recycled view to reuse. Its holder is
            // stored in the tag so later binds skip findViewById.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.listitem_rentalhouse_products, parent, false);
                holder = new ProductViewHolder();
                holder.productCodeName = (TextView) convertView.findViewById(R.id.tv_product_codeName);
                holder.houseType = (TextView) convertView.findViewById(R.id.tv_house_type);
                holder.validFromTo = (TextView) convertView.findViewById(R.id.tv_validFromTo);
                holder.deleteButton = (TextView) convertView.findViewById(R.id.tv_delete);
                convertView.setTag(holder);
            } else {
                holder = (ProductViewHolder) convertView.getTag();
            }

            // This cast requires the root of the row layout to be a LinearLayout. The click
            // listener is rebound on every call so a recycled row opens its current position.
            final LinearLayout itemLayout = (LinearLayout) convertView;
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    openDetail(position);
                }
            });

            final HouseBaseModel house = houseList.get(position);
            if (house != null) {
                holder.productCodeName.setText(String.format("%s\n%s", house.getHouseCode(), house.getName()));
                holder.houseType.setText(house.getHouseType());
                // The date text is set only when both dates are present. Otherwise it is cleared,
                // so a recycled row does not show the previous house's dates.
                if (house.getValidFrom() != null && house.getValidTo() != null) {
                    holder.validFromTo.setText(String.format("%s\n%s",
                            dotDateFormat.format(house.getValidFrom()), dotDateFormat.format(house.getValidTo())));
                } else {
                    holder.validFromTo.setText("");
                }
                // The delete view's id is overwritten with the row position, and the listener
                // reads it back from v.getId(). For example, row 3 gets setId(3), which leads to
                // houseList.get(3).getRentalHouseId(). The holder keeps its own reference, so the
                // original layout id is not needed again.
                holder.deleteButton.setId(position);
                holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        final int positionId = v.getId();
                        final int houseId = houseList.get(positionId).getRentalHouseId();
                        confirmDelete(houseId);
                    }
                });
            }
            return convertView;
        }

        private void openDetail(final int position) {
            // Only the list position is passed under "index", not the rental house id.
            final Intent intent = new Intent(getApplicationContext(), RentalHouseProductDetailActivity.class);
            intent.putExtra("index", position);
            startActivity(intent);
        }

        private class ProductViewHolder {
            TextView productCodeName;
            TextView houseType;
            TextView validFromTo;
            TextView deleteButton;
        }
    }

    // endregion PRODUCTS LIST

    // region DELETE PRODUCT

    private void confirmDelete(final int rentalHouseId) {
        // Nothing is deleted unless the user confirms with Yes. No cancels the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.title_general_warning));
        builder.setMessage(getString(R.string.warning_rentalhouse_delete_product));
        builder.setPositiveButton(getString(R.string.action_title_yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                deleteProduct(rentalHouseId);
            }
        });
        builder.setNegativeButton(getString(R.string.action_title_no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    private void deleteProduct(final int rentalHouseId) {
        // The progress uses its own "rentalHouseDeleteProduct" tag.
        showCancellableProgress("rentalHouseDeleteProduct", false);
        new RentalHouseProductDeleteService(getApplicationContext(), this).deleteProduct(rentalHouseId);
    }

    public void onProductDeleteResult(final boolean success, final String message) {
        hideProgress();

        // On success the list is reloaded for the current selectedProviderId so the deleted row
        // disappears. On failure the list is left untouched.
        if (success) {
            showToast(getString(R.string.msg_rentalhouse_deleted_product));
            loadProducts();
        } else {
            showErrorDialog(message, false);
        }
    }

    // endregion DELETE PRODUCT
}
