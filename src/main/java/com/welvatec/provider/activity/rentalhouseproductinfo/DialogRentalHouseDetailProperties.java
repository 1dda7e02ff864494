/*
 * Shows the current rental product's properties as a two-column grid of checkboxes and saves the
 * changes. onCreate reads the properties from the product info in SessionStore and copies them
 * into a save request. The grid edits those copies, so toggles change only the request until a
 * save succeeds. After a successful save, updateCachedProperties writes the edited values back
 * into SessionStore, where the opening screen recounts them. A recreated instance finishes
 * immediately instead of rebuilding this state.
 */
package com.welvatec.provider.activity.rentalhouseproductinfo;

import android.os.Bundle;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvatec.provider.R;
import com.welvatec.provider.base.BaseActivity;
import com.welvatec.provider.security.SessionStore;
import com.welvatec.provider.service.base.SuccessResponseModel;
import com.welvatec.provider.service.models.rentalhouseproductinfo.RentalHousePropertyModel;
import com.welvatec.provider.service.models.rentalhouseproductinfo.SaveRentalHousePropertiesRequestModel;
import com.welvatec.provider.service.network.ApiClient;
import com.welvatec.provider.service.network.ErrorMessages;
import com.welvatec.provider.service.network.RequestManager;

import java.util.ArrayList;
import java.util.List;

public class DialogRentalHouseDetailProperties extends BaseActivity {

    /**
     * Built once in onCreate. Its property list is both what the grid edits and what is sent on
     * save.
     */
    private SaveRentalHousePropertiesRequestModel saveRequest;
    /**
     * The originals from SessionStore. They are read only to build the save request.
     */
    private List<RentalHousePropertyModel> properties;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_rentalhouse_detail_properties;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On recreation the screen closes rather than rebuilding the request and the grid from the
        // session.
        if (savedInstanceState != null) {
            finish();
            return;
        }

        properties = SessionStore.getInstance().getRentalProductInfo().getProperties();
        // With no properties an error dialog is shown and no save request is built.
        if (properties != null && properties.size() > 0) {
            buildSaveRequest();
            final RecyclerView propertyList = (RecyclerView) findViewById(R.id.recyclerview_properties);
            final GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 2);
            propertyList.setLayoutManager(layoutManager);
            // The adapter gets the request's copies, not the originals, so unsaved toggles never
            // reach the cached product info.
            propertyList.setAdapter(new PropertyAdapter(saveRequest.getProperties()));
        } else {
            showErrorDialog(getString(R.string.warning_general_no_result), true);
        }

        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                finish();
            }
        });
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                saveProperties();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        hideProgress();
        RequestManager.getInstance(getApplicationContext()).cancelAll("rentalHouseProductInfoPropertiesSave");
    }

    /**
     * Copies the id, name and value of each property. For example, an original {7, "Pool", true}
     * becomes a new item with the same fields. Unchecking it in the grid then sets only the copy
     * to false.
     */
    private void buildSaveRequest() {
        saveRequest = new SaveRentalHousePropertiesRequestModel();
        saveRequest.setId(SessionStore.getInstance().getRentalProductInfo().getId());
        final List<RentalHousePropertyModel> props = new ArrayList<>();
        for (RentalHousePropertyModel p : properties) {
            final RentalHousePropertyModel item = new RentalHousePropertyModel();
            item.setPropertyId(p.getPropertyId());
            item.setProperty(p.getProperty());
            item.setValue(p.isValue());
            props.add(item);
        }
        saveRequest.setProperties(props);
    }

    private void saveProperties() {
        // The tag matches the cancelAll call in onDestroy.
        showCancellableProgress("rentalHouseProductInfoPropertiesSave", false);
        new ApiClient(getApplicationContext()).saveRentalHouseProperties(saveRequest,
                new Response.Listener<SuccessResponseModel.Response>() {
                    @Override
                    public void onResponse(final SuccessResponseModel.Response response) {
                        hideProgress();

                        if (response != null) {
                            // The secure check is stored for any non-null response, before the
                            // result is examined.
                            SessionStore.getInstance().saveSecureCheck(getApplicationContext(), response.getSecureCheck());
                        }
                        // A server error is checked first, then the success flag. Anything else,
                        // including a null response, gets the generic unexpected-error dialog.
                        if (response != null && response.getError() != null) {
                            showError(response.getError(), false);
                        } else if (response != null && response.getResult() != null && response.getResult().isSuccess()) {
                            showErrorDialog(getString(R.string.msg_successfully_updated), false);
                            // The cache is updated only after a confirmed success. After a failure
                            // the session keeps the old values while the grid still shows the
                            // edits.
                            updateCachedProperties();
                        } else {
                            showErrorDialog(getResources()
                                    .getString(R.string.error_unexpected_error_has_occurred), false);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(final VolleyError error) {
                        hideProgress();
                        // A null error only hides the progress and shows no message.
                        if (error != null) {
                            showErrorDialog(ErrorMessages.getErrorMessage(error, getApplicationContext()), false);
                        }
                    }
                });
    }

    /**
     * Builds fresh copies so that later toggles, which still change saveRequest's items through
     * the adapter, do not alter the cached list.
     */
    private void updateCachedProperties() {
        final List<RentalHousePropertyModel> props = new ArrayList<>();
        for (RentalHousePropertyModel p : saveRequest.getProperties()) {
            final RentalHousePropertyModel item = new RentalHousePropertyModel();
            item.setPropertyId(p.getPropertyId());
            item.setProperty(p.getProperty());
            item.setValue(p.isValue());
            props.add(item);
        }
        SessionStore.getInstance().getRentalProductInfo().setProperties(props);
    }

    // region PROPERTIES ADAPTER

    public class PropertyAdapter extends RecyclerView.Adapter<PropertyAdapter.PropertyViewHolder> {

        private List<RentalHousePropertyModel> properties;

        public PropertyAdapter(final List<RentalHousePropertyModel> properties) {
            this.properties = properties;
        }

        @Override
        public PropertyViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_checkbox, parent, false);
            return new PropertyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final PropertyViewHolder holder, final int position) {
            final RentalHousePropertyModel property = properties.get(position);
            holder.checkBox.setText(property.getProperty().trim());
            holder.checkBox.setChecked(property.isValue());
            // The listener looks up the row through getAdapterPosition when the box changes,
            // instead of using the bound position.
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                    final int index = holder.getAdapterPosition();
                    // This writes into saveRequest's copy, which is sent on the next save.
                    properties.get(index).setValue(isChecked);
                }
            });
        }

        @Override
        public int getItemCount() {
            return properties.size();
        }

        public class PropertyViewHolder extends RecyclerView.ViewHolder {

            private AppCompatCheckBox checkBox;

            public PropertyViewHolder(final View itemView) {
                super(itemView);
                checkBox = (AppCompatCheckBox) itemView.findViewById(R.id.cb_item);
            }
        }
    }

    // endregion PROPERTIES ADAPTER
}
