/*
 * Loads and edits the texts of one rental house product in a chosen language. The provider and
 * product selection, productField and rentalHouseId come from RentalHouseBaseActivity; this class
 * adds the language choice. Show fetches the info through RentalHouseProductInfoGetService, and
 * onProductInfoResult then binds it from SessionStore. Save sends the edited fields, while
 * properties are edited in DialogRentalHouseDetailProperties and recounted on return. Changing the
 * provider, product or language hides the info panel and Save, so saving needs a fresh Show for
 * the current selection.
 */
package com.welvatec.provider.activity.rentalhouseproductinfo;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvatec.provider.R;
import com.welvatec.provider.activity.rentalhousebase.RentalHouseBaseActivity;
import com.welvatec.provider.security.SessionStore;
import com.welvatec.provider.service.models.rentalhouseproductinfo.RentalHouseInfoRequestModel;
import com.welvatec.provider.service.models.rentalhouseproductinfo.RentalHouseProductInfoResponse;
import com.welvatec.provider.service.models.rentalhouseproductinfo.RentalHousePropertyModel;
import com.welvatec.provider.service.models.rentalhouseproductinfo.SaveRentalHouseInfoRequestModel;
import com.welvatec.provider.service.network.RequestManager;
import com.welvatec.provider.service.rentalhouse.RentalHouseProductInfoGetService;
import com.welvatec.provider.service.rentalhouse.RentalHouseProductInfoSaveService;
import com.welvatec.provider.utils.strings.StringUtils;

import java.util.List;

import jp.wasabeef.richeditor.RichEditor;

/**
 * Rental House Product Info Activity
 */
public class RentalHouseProductInfoActivity extends RentalHouseBaseActivity
        implements View.OnClickListener {

    /**
     * Hidden until bindInfo succeeds, and hidden again by hideSaveViews.
     */
    private LinearLayout infoLayout;
    private AppCompatEditText nameEditText, shortDescEditText, languageEditText;
    private RichEditor longDescEditor, alternativeEditor, servicesEditor, cancellationEditor, importantEditor;
    private TextView propertiesCountText;
    /**
     * Visible only after a successful load. Save is reachable only through this button.
     */
    private Button saveButton;

    /**
     * Language labels from a resource array. The value -1 means no language is pre-checked in the
     * dialog.
     */
    private String[] languages;
    private int selectedLanguageIndex = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rentalhouse_product_info;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setScreenTitle(getString(R.string.title_product_info));

        infoLayout = (LinearLayout) findViewById(R.id.ll_informationView);
        infoLayout.setVisibility(View.GONE);

        propertiesCountText = (TextView) findViewById(R.id.tv_count_properties);
        // productField is inherited from the base class. Tapping it opens the base class's product
        // dialog.
        productField = (AppCompatEditText) findViewById(R.id.et_pruductName);
        productField.setOnClickListener(this);
        languageEditText = (AppCompatEditText) findViewById(R.id.et_language);
        languageEditText.setOnClickListener(this);
        nameEditText = (AppCompatEditText) findViewById(R.id.textInput_name);
        shortDescEditText = (AppCompatEditText) findViewById(R.id.textInput_shortDescription);
        longDescEditor = (RichEditor) findViewById(R.id.editor_longDescription);
        alternativeEditor = (RichEditor) findViewById(R.id.editor_alternative);
        servicesEditor = (RichEditor) findViewById(R.id.editor_servicesInfo);
        cancellationEditor = (RichEditor) findViewById(R.id.editor_cancellationPolicy);
        importantEditor = (RichEditor) findViewById(R.id.editor_importantInfo);
        // The five rich editors get the same height and padding.
        longDescEditor.setEditorHeight(50);
        longDescEditor.setPadding(2, 2, 2, 2);
        alternativeEditor.setEditorHeight(50);
        alternativeEditor.setPadding(2, 2, 2, 2);
        servicesEditor.setEditorHeight(50);
        servicesEditor.setPadding(2, 2, 2, 2);
        cancellationEditor.setEditorHeight(50);
        cancellationEditor.setPadding(2, 2, 2, 2);
        importantEditor.setEditorHeight(50);
        importantEditor.setPadding(2, 2, 2, 2);

        findViewById(R.id.btn_show).setOnClickListener(this);
        findViewById(R.id.fl_house_properties).setOnClickListener(this);
        saveButton = (Button) findViewById(R.id.btn_save);
        saveButton.setOnClickListener(this);
        saveButton.setVisibility(View.GONE);

        // The selected label itself is sent as the language value by getTrimmedText.
        languages = getResources().getStringArray(R.array.rentalHouseLanguageList);

        // prevent open keyboard
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        hideProgress();
        RequestManager.getInstance(getApplicationContext()).cancelAll("rentalHouseProductInfo");
        RequestManager.getInstance(getApplicationContext()).cancelAll("rentalHouseProductInfoSave");
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.btn_show:
                loadInfo();
                break;
            case R.id.btn_save:
                trySave();
                break;
            case R.id.fl_house_properties:
                openDetailProperties();
                break;
            case R.id.et_pruductName:
                showProductDialog();
                break;
            case R.id.et_pruductProviders:
                showProviderDialog();
                break;
            case R.id.et_language:
                showLanguageDialog();
                break;
            default:
                break;
        }
    }

    private void showLanguageDialog() {
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle(R.string.title_general_language);
        dialogBuilder.setSingleChoiceItems(languages, selectedLanguageIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                // A new language makes the loaded texts stale, so the panel and Save are hidden
                // until Show is pressed again.
                selectedLanguageIndex = which;
                languageEditText.setText(languages[selectedLanguageIndex]);
                saveButton.setVisibility(View.GONE);
                infoLayout.setVisibility(View.GONE);
                dialog.dismiss();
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

    private void openDetailProperties() {
        // Request code 2 triggers a recount in onActivityResult.
        startActivityForResult(new Intent(getApplicationContext(), DialogRentalHouseDetailProperties.class), 2);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The count is refreshed whatever the result code, because the properties screen writes to
        // SessionStore directly.
        if (requestCode == 2) {
            updatePropertiesCount();
        }
    }

    // region PRODUCT INFOS

    private void loadInfo() {
        if (isInputValid())
            requestProductInfo();
    }

    private boolean isInputValid() {
        // Both a product and a language are required before either loading or saving.
        if (StringUtils.isNullOrEmpty(getTrimmedText(productField)) || StringUtils.isNullOrEmpty(getTrimmedText(languageEditText))) {
            showToast(getString(R.string.error_mandatory_message));
            return false;
        }
        return true;
    }

    private void requestProductInfo() {
        showCancellableProgress("rentalHouseProductInfo", false);
        final RentalHouseInfoRequestModel request = new RentalHouseInfoRequestModel();
        // rentalHouseId is the product picked in the base class.
        request.setId(rentalHouseId);
        request.setLanguage(getTrimmedText(languageEditText));
        new RentalHouseProductInfoGetService(getApplicationContext(), this).getProductInfo(request);
    }

    public void onProductInfoResult(final boolean success, final String message) {
        hideProgress();
        if (success) {
            bindInfo();
        } else {
            showToast(message);
        }
    }

    private void bindInfo() {
        // The service's result is read from SessionStore rather than passed to the callback.
        final RentalHouseProductInfoResponse info = SessionStore.getInstance().getRentalProductInfo();
        nameEditText.setText(info.getName());
        shortDescEditText.setText(info.getShortDescription());
        longDescEditor.setHtml(info.getInfo());
        alternativeEditor.setHtml(info.getAlternativeInfo());
        servicesEditor.setHtml(info.getServicesInfo());
        cancellationEditor.setHtml(info.getCancelInfo());
        importantEditor.setHtml(info.getImportantInfo());
        infoLayout.setVisibility(View.VISIBLE);
        // Save appears only once texts for the current selection are bound.
        saveButton.setVisibility(View.VISIBLE);
        updatePropertiesCount();
    }

    private void updatePropertiesCount() {
        // Counts the properties whose value is true. For example, [true, false, true] gives 2, and
        // a null or empty list gives 0.
        int count = 0;
        final List<RentalHousePropertyModel> properties = SessionStore.getInstance().getRentalProductInfo().getProperties();
        if (properties != null && properties.size() > 0) {
            for (RentalHousePropertyModel p : properties) {
                if (p.isValue())
                    count++;
            }
        }
        // The count is inserted into a formatted resource string.
        propertiesCountText.setText(getString(R.string.title_properties_count, String.valueOf(count)));
    }

    // endregion PRODUCT INFOS

    // region SAVE PRODUCT INFOS

    private void trySave() {
        // Uses the same validation as loading, so the product and language fields must still be
        // filled.
        if (isInputValid())
            requestSave();
    }

    private void requestSave() {
        showCancellableProgress("rentalHouseProductInfoSave", false);
        final SaveRentalHouseInfoRequestModel request = new SaveRentalHouseInfoRequestModel();
        request.setId(rentalHouseId);
        request.setLanguage(getTrimmedText(languageEditText));
        // The name and short description are trimmed. The HTML fields are sent exactly as the
        // editors return them.
        request.setName(nameEditText.getText().toString().trim());
        request.setShortDescription(shortDescEditText.getText().toString().trim());
        request.setInfo(longDescEditor.getHtml());
        request.setAlternativeInfo(alternativeEditor.getHtml());
        request.setServicesInfo(servicesEditor.getHtml());
        request.setCancelInfo(cancellationEditor.getHtml());
        request.setImportantInfo(importantEditor.getHtml());
        new RentalHouseProductInfoSaveService(getApplicationContext(), this).saveProductInfo(request);
    }

    public void onProductInfoSaveResult(final boolean success, final String message) {
        hideProgress();
        // Success and failure both go through the same dialog, with either the success text or the
        // service's message.
        showErrorDialog(success ? getString(R.string.msg_successfully_updated) : message, false);
    }

    // endregion SAVE PRODUCT INFOS

    @Override
    protected void onProviderSelected(final int index) {
        // The stale panel is hidden before the base class handles the new provider.
        hideSaveViews();
        super.onProviderSelected(index);
    }

    @Override
    protected void onProductSelected(final int index) {
        hideSaveViews();
        super.onProductSelected(index);
    }

    @Override
    protected void showProductListError(final String message) {
        hideSaveViews();
        super.showProductListError(message);
    }

    /**
     * The null checks cover calls arriving before this onCreate assigns the views, since
     * super.onCreate runs first.
     */
    private void hideSaveViews() {
        if (infoLayout != null)
            infoLayout.setVisibility(View.GONE);
        if (saveButton != null)
            saveButton.setVisibility(View.GONE);
    }
}
