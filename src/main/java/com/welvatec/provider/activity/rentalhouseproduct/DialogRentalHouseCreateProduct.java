/*
 * Collects the fields for a new rental house product on a dialog-styled screen and sends them to
 * the server. The provider and house type lists come from DataManager as name arrays. Picking an
 * entry in a single-choice dialog stores its index and looks up the matching id in appState's
 * lists, so both sources must list entries in the same order. The add button checks that code,
 * name, provider id and house type id are set, then hands a request to RentalHouseProductCreator
 * while a cancellable progress shows. onCreateProductResult ends the flow.
 */
package com.welvatec.provider.activity.rentalhouseproduct;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvatec.provider.R;
import com.welvatec.provider.security.DataManager;
import com.welvatec.provider.base.BaseActivity;
import com.welvatec.provider.service.network.RequestManager;
import com.welvatec.provider.service.rentalhouse.RentalHouseProductCreator;
import com.welvatec.provider.service.models.rentalhouseproductcreate.CreateRentalHouseRequestModel;
import com.welvatec.provider.service.models.rentalhouseproviders.HouseProviderModel;
import com.welvatec.provider.service.models.rentalhousetypes.HouseTypeModel;
import com.welvatec.provider.utils.device.DeviceUtils;

/**
 * Activity for creating a new rental house product.
 *
 */
public class DialogRentalHouseCreateProduct extends BaseActivity implements View.OnClickListener {

    private AppCompatEditText productCodeEdit;
    private AppCompatEditText houseNameEdit;
    private AppCompatEditText providerListEdit;

    private TextView providerPrefixView;

    private AppCompatEditText houseTypeEdit;

    /**
     * Display names shown in the picker dialogs; position i must match entry i of appState's
     * provider or house type list.
     */
    private String[] providerNames = null;
    private String[] houseTypeNames=null;

    /**
     * -1 tells setSingleChoiceItems to check no row; afterwards it holds the last picked position,
     * so reopening the dialog shows that row checked.
     */
    private int selectedHouseTypeIndex = -1;
    private int selectedProviderIndex = -1;
    /**
     * Ids sent in the request; 0 means nothing has been picked yet, and validateInput rejects it.
     */
    private int providerId=0;
    private int houseTypeId=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated instance closes itself instead of rebuilding the form, so the selections
        // held in these fields are never restored.
        if (savedInstanceState != null) {
            finish();
            return;
        }
        // On phones the window spans the full width with its height fitted to the content; tablets
        // keep the layout's own size.
        if (!DeviceUtils.isTablet(getApplicationContext())) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        initViews();
          /*Set the provider list */
        providerNames = DataManager.getInstance().getProviderNames();
        houseTypeNames = DataManager.getInstance().getHouseTypeNames();

        // With a single provider there is nothing to choose, so it is selected at once, filling
        // the field, the prefix and providerId.
        if (providerNames.length == 1) {
            selectProvider(0);
        }
    }

    private void initViews() {
        providerListEdit = (AppCompatEditText) findViewById(R.id.et_providerList);
        providerListEdit.setOnClickListener(this);

        providerPrefixView = (TextView) findViewById(R.id.tv_providerPrefix);

        productCodeEdit = (AppCompatEditText) findViewById(R.id.et_productCode);
        houseNameEdit = (AppCompatEditText) findViewById(R.id.et_name);
        houseTypeEdit = (AppCompatEditText) findViewById(R.id.et_houseType);
        houseTypeEdit.setOnClickListener(this);
        findViewById(R.id.btn_addProduct).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideProgress();
        // The tags match those used when requests start, such as "rentalHouseProductCreate" in
        // createProduct, so leaving the screen drops any reply still pending.
        RequestManager.getInstance(getApplicationContext()).cancelAll("rentalHouseTypes");
        RequestManager.getInstance(getApplicationContext()).cancelAll("rentalHouseProductCreate");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.et_providerList:
                showProviderDialog();
                break;
            case R.id.et_houseType:
                showHouseTypeDialog();
                break;
            case R.id.btn_addProduct:
                submitIfValid();
                break;
        }
    }

    /**
     * Shows the house type list for selection.
     */
    private void showHouseTypeDialog() {
        // With no names loaded the tap does nothing.
        if (houseTypeNames != null && houseTypeNames.length > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.title_house_type);
            builder.setSingleChoiceItems(houseTypeNames, selectedHouseTypeIndex, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    selectedHouseTypeIndex = which;
                    houseTypeEdit.setText(houseTypeNames[which]);
                    // The id comes from appState by the same index, so picking row 2 of
                    // houseTypeNames takes the id of appState's third house type.
                    houseTypeId=appState.getHouseTypes().get(selectedHouseTypeIndex).getId();
                }
            });
            builder.setNegativeButton(getResources().getString(R.string.action_title_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }
    }

    private void showProviderDialog() {
        if (providerNames != null && providerNames.length > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.title_product_provider);

            builder.setSingleChoiceItems(providerNames, selectedProviderIndex, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    selectProvider(which);
                }
            });
            builder.setNegativeButton(getResources().getString(R.string.action_title_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }
    }

    /**
     * Shared by the one-provider shortcut in onCreate and the provider dialog; it updates the
     * field, the prefix label and providerId together so they stay in step.
     */
    private void selectProvider(int index) {
        selectedProviderIndex = index;
        providerListEdit.setText(providerNames[selectedProviderIndex]);
        HouseProviderModel provider = appState.getHouseProviders().get(selectedProviderIndex);
        providerPrefixView.setText(provider.getPrefix());
        providerId = provider.getProviderId();
    }

    /**
     * Checks validity of user input and submits data to server if valid.
     */
    private void submitIfValid() {
        if (validateInput()) {
            createProduct();
        }
    }

    /**
     * Checks validity of user input.
     */
    private boolean validateInput() {
        // Text is trimmed first, so a code of only spaces counts as empty; a zero id means the
        // matching picker was never used.
        if (getTrimmedText(productCodeEdit).equals("") || getTrimmedText(houseNameEdit).equals("") ||
                providerId==0 || houseTypeId==0  ) {
            showToast(getString(R.string.error_mandatory_message));
            return false;
        }
        return true;
    }

    /**
     * Creates new rental house product.
     */
    private void createProduct() {
        // The progress uses the same tag that onDestroy cancels, and onCreateProductResult hides
        // it again.
        showCancellableProgress("rentalHouseProductCreate", false);

       // Values are trimmed again here, matching what validateInput checked.
       CreateRentalHouseRequestModel request = new CreateRentalHouseRequestModel();
        request.setHouseName(houseNameEdit.getText().toString().trim());
        request.setHouseCode(productCodeEdit.getText().toString().trim());
        request.setHouseTypeId(houseTypeId);
        request.setProviderId(providerId);

        new RentalHouseProductCreator(getApplicationContext(), this).createProduct(request);
    }

    /**
     * Callback to managing new product creation response.
     *
     * @param isSuccess Flag denoting the request is completed with success
     * @param message   User message from server
     */
    public void onCreateProductResult(boolean isSuccess, String message) {
        // On success the chosen providerId goes back to the caller under "providerId" with
        // RESULT_OK before the screen closes. On failure the screen stays open with the server's
        // message, so the user can correct the input and submit again.
        hideProgress();
        if (isSuccess) {
            showToast(getString(R.string.msg_created_new_rentalhouse_product));
            Intent returnIntent = new Intent();
            returnIntent.putExtra("providerId", providerId);
            setResult(RESULT_OK, returnIntent);
            finish();
        } else {
            showErrorDialog(message, false);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_rentalhouse_create_product;
    }

}
