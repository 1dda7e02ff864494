/*
 * Lists the cancellation policies of the rental house chosen through the inherited product and
 * provider pickers, and lets the user add or delete them. Pressing show calls loadPolicies, which
 * fetches the list from the server, replaces the policies list and binds it to a new
 * CancellationPolicyAdapter. Adding opens DialogRentalHouseCancellationPolicyAdd with request code
 * 2. When that screen returns RESULT_OK, the list is fetched again. Deleting asks for
 * confirmation, calls the server, and on success removes the row from the shared list and
 * refreshes the adapter. Choosing another product or provider clears the shown policies first.
 */
package com.welvatec.provider.activity.rentalhousecancellationpolicy;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatEditText;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvatec.provider.R;
import com.welvatec.provider.activity.rentalhousebase.RentalHouseBaseActivity;
import com.welvatec.provider.security.SessionStore;
import com.welvatec.provider.service.base.SuccessResponseModel;
import com.welvatec.provider.service.models.rentalhousecancellationpolicy.HouseCancellationPolicyModel;
import com.welvatec.provider.service.models.rentalhousecancellationpolicy.RentalHouseCancellationPolicyListResponse;
import com.welvatec.provider.service.network.ApiClient;
import com.welvatec.provider.service.network.ErrorMessages;
import com.welvatec.provider.service.network.RequestManager;

import java.util.ArrayList;
import java.util.List;

public class RentalHouseCancellationPolicyListActivity extends RentalHouseBaseActivity {

    private ProgressBar progressBar;
    private ListView listView;
    private CancellationPolicyAdapter adapter;
    /**
     * After showPolicies runs, this list and the adapter's list are the same object, so in-place
     * changes plus notifyDataSetChanged update the screen. loadPolicies replaces the reference
     * with the server's list.
     */
    private List<HouseCancellationPolicyModel> policies = new ArrayList<>();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setScreenTitle(getString(R.string.title_cancellation_policy));

        // The column header puts the start-date and end-date titles on two lines, matching the
        // two-line date cell in each row.
        TextView titleStartEndDate = (TextView) findViewById(R.id.tv_title_startEndDate);
        titleStartEndDate.setText(String.format("%s\n%s", getString(R.string.title_general_start_date), getString(R.string.title_general_end_date)));

        listView = (ListView) findViewById(R.id.lv_cancellationList);
        progressBar = (ProgressBar) findViewById(R.id.pBar_cancellation);

        // productField is inherited from RentalHouseBaseActivity. Its click opens the product
        // dialog through onClick.
        productField = (AppCompatEditText) findViewById(R.id.et_pruductName);

        productField.setOnClickListener(this);
        findViewById(R.id.btn_addNew).setOnClickListener(this);
        findViewById(R.id.btn_show).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        hideProgress();

        // Cancels pending requests under the same tags passed to showCancellableProgress, so no
        // callback arrives after the activity is destroyed.
        RequestManager.getInstance(getApplicationContext()).cancelAll("rentalHouseCancellationList");
        RequestManager.getInstance(getApplicationContext()).cancelAll("rentalHouseCancellationDelete");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_pruductName:
                showProductDialog();
                break;
            case R.id.btn_show:
                validateAndLoadPolicies();
                break;
            // No click listener for this id is registered in this class, so this case only runs if
            // one is set elsewhere.
            case R.id.et_pruductProviders:
                showProviderDialog();
                break;
            case R.id.btn_addNew:
                openAddDialog();
                break;
        }
    }

    private void validateAndLoadPolicies() {
        // A rentalHouseId of 0 is treated as no house selected. The user gets the mandatory-field
        // toast and no request is sent.
        if (rentalHouseId == 0) {
            showToast(getString(R.string.error_mandatory_message));
            return;
        }
        loadPolicies();
    }

    private void loadPolicies() {

        // The list is hidden while loading, and it becomes visible again only when showPolicies
        // finds at least one policy.
        progressBar.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);

        ApiClient apiClient = new ApiClient(getApplicationContext());

        apiClient.getRentalHouseCancellationPolicies(rentalHouseId, new Response.Listener<RentalHouseCancellationPolicyListResponse>() {
            @Override
            public void onResponse(RentalHouseCancellationPolicyListResponse response) {

                progressBar.setVisibility(View.GONE);

                if (response != null)
                    SessionStore.getInstance().saveSecureCheck(getApplicationContext(), response.getSecureCheck());

                // A server error takes priority. A non-null result is shown even when it is empty.
                // A null response or null result gives the no-result toast.
                if (response != null && response.getError() != null)
                    showError(response.getError(), false);
                else if (response != null && response.getResult() != null) {
                    // The old adapter still holds the previous list. showPolicies builds a new
                    // adapter around this one.
                    policies = response.getResult();
                    showPolicies();
                } else
                    showToast(getString(R.string.warning_general_no_result));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                progressBar.setVisibility(View.GONE);

                if (error != null)
                    showErrorDialog(ErrorMessages.getErrorMessage(error, getApplicationContext()), false);
            }
        });
    }

    private void showPolicies() {
        // For an empty result the list view stays hidden from loadPolicies and only a toast
        // appears.
        if (policies.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            adapter = new CancellationPolicyAdapter(policies);
            listView.setAdapter(adapter);
        } else
            showToast(getString(R.string.warning_general_no_result));
    }

    private void refreshAdapter() {
        // The adapter is null until the first non-empty load, so refreshing before then does
        // nothing.
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    /**
     * Clears the list in place rather than replacing it, so the adapter sharing the same object
     * sees the change.
     */
    private void clearPolicies() {
        policies.clear();
        refreshAdapter();
    }

    /**
     * position is the row index stored in the delete icon's id. It indexes policies both for the
     * request and for the later removal.
     */
    private void confirmDelete(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.title_general_warning));
        builder.setMessage(getString(R.string.warning_rentalhouse_delete_product));

        builder.setPositiveButton(getString(R.string.action_title_yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                deletePolicy(position);
            }
        });

        builder.setNegativeButton(getString(R.string.action_title_no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Choosing no just dismisses the dialog. Nothing is sent.
                dialog.cancel();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    private void deletePolicy(final int position) {

        showCancellableProgress("rentalHouseCancellationDelete", false);

        ApiClient apiClient = new ApiClient(getApplicationContext());
        // The policy's server id is read when the request is sent. The same position is captured
        // for removal after success.
        apiClient.deleteRentalHouseCancellationPolicy(policies.get(position).getId(), new Response.Listener<SuccessResponseModel.Response>() {
            @Override
            public void onResponse(SuccessResponseModel.Response response) {

                hideProgress();

                if (response != null)
                    SessionStore.getInstance().saveSecureCheck(getApplicationContext(), response.getSecureCheck());

                if (response != null && response.getError() != null)
                    showError(response.getError(), false);
                else if (response != null && response.getResult() != null && response.getResult().isSuccess())
                    removePolicyAt(position);
                else
                    showToast(getString(R.string.error_unexpected_error_has_occurred));

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgress();
                if (error != null)
                    showErrorDialog(ErrorMessages.getErrorMessage(error, getApplicationContext()), false);
            }
        });
    }

    private void removePolicyAt(int position) {
        // Uses remove(int), so the row is removed by its index and not by its value.
        policies.remove(position);
        refreshAdapter();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 2 matches openAddDialog. A cancelled or failed add does not trigger a
        // reload.
        if (requestCode == 2 && resultCode == RESULT_OK)
            loadPolicies();
    }

    private void openAddDialog() {
        if (rentalHouseId == 0) {
            showToast(getString(R.string.error_mandatory_message));
        } else {
            Intent intent = new Intent(getApplicationContext(), DialogRentalHouseCancellationPolicyAdd.class);
            // The add screen reads this extra as "houseId". If it is missing there, it defaults to
            // 0.
            intent.putExtra("houseId", rentalHouseId);
            startActivityForResult(intent, 2);
        }
    }

    @Override
    protected void onProviderSelected(int position) {
        // Old policies are cleared before the base class handles the new selection, so a previous
        // house's rows are not left showing.
        clearPolicies();
        super.onProviderSelected(position);
    }

    @Override
    protected void onProductSelected(int position) {
        clearPolicies();
        super.onProductSelected(position);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rentalhouse_cancellation_policy_list;
    }

    /**
     * Binds each HouseCancellationPolicyModel to a row with the date range, the four numeric
     * values and a delete icon.
     */
    private class CancellationPolicyAdapter extends BaseAdapter {

        private List<HouseCancellationPolicyModel> policies;
        private LayoutInflater inflater;

        public CancellationPolicyAdapter(List<HouseCancellationPolicyModel> policies) {
            this.policies = policies;
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return policies.size();
        }

        @Override
        public Object getItem(int position) {
            return policies.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions, because the models' own ids are used only when deleting.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;

            // New rows are inflated once and cache their child views in a ViewHolder tag. Recycled
            // rows reuse that holder and skip the findViewById lookups.
            if (convertView == null) {

                convertView = inflater.inflate(R.layout.listitem_rentalhouse_cancellation, parent, false);

                holder = new ViewHolder();

                holder.startEndDateText = (TextView) convertView.findViewById(R.id.tv_startEndDate);
                holder.freeCancelDayText = (TextView) convertView.findViewById(R.id.tv_freeCancelDay);
                holder.cancelDayText = (TextView) convertView.findViewById(R.id.tv_cancelDay);
                holder.cancelFeePercentText = (TextView) convertView.findViewById(R.id.tv_cancelFeePercent);
                holder.noshowFeePercentText = (TextView) convertView.findViewById(R.id.tv_noshowFeePercent);
                holder.deleteIcon = (ImageView) convertView.findViewById(R.id.iv_delete);
                convertView.setTag(holder);

            } else
                holder = (ViewHolder) convertView.getTag();

            HouseCancellationPolicyModel model = policies.get(position);

            if (model != null) {

                // The date cell is emptied unless both dates are present, so a recycled row does
                // not show the previous policy's dates.
                if (model.getStartDate() != null && model.getEndDate() != null)
                    holder.startEndDateText.setText(String.format("%s\n%s", dotDateFormat.format(model.getStartDate()), dotDateFormat.format(model.getEndDate())));
                else
                    holder.startEndDateText.setText("");

                // The numbers are shown unformatted. For example, a cancel fee percent of 25 is
                // shown as "25".
                holder.freeCancelDayText.setText(String.valueOf(model.getFreeCancelDay()));
                holder.cancelDayText.setText(String.valueOf(model.getCancelDay()));
                holder.cancelFeePercentText.setText(String.valueOf(model.getCancelFeePercent()));
                holder.noshowFeePercentText.setText(String.valueOf(model.getNoshowFeePercent()));

                // The row position is kept as the view id so the click handler knows which policy to delete
                holder.deleteIcon.setId(position);
                // The listener is set again on every bind, so a recycled row deletes the policy at
                // its current position and not an earlier one.
                holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDelete(v.getId());
                    }
                });

            }

            return convertView;
        }

        private class ViewHolder {
            TextView startEndDateText, freeCancelDayText, cancelDayText, cancelFeePercentText, noshowFeePercentText;
            ImageView deleteIcon;
        }
    }

}
