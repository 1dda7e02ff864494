/*
 * Lets the user pick an airport by typing a query or by tapping one of up to five recent picks,
 * and writes the choice into one of several shared offer models held by appSettings. The launching
 * intent's menuId, isFrom and isVia extras choose which model and which field receive the choice.
 * Each keystroke that leaves at least three characters cancels pending requests tagged
 * airportSearch and starts a new autocomplete call. A non-empty response replaces the result list
 * and hides the recent section. Selecting a search result also stores it in the persisted recent
 * list under the key LALIST before the screen closes.
 */
package com.welvatec.provider.activity.airport;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v4.widget.NestedScrollView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvatec.provider.R;
import com.welvatec.provider.base.BaseActivity;
import com.welvatec.provider.persistence.prefs.AirportListType;
import com.welvatec.provider.security.SessionStore;
import com.welvatec.provider.service.models.airportautocomplete.AirportAutoCompleteRequestModel;
import com.welvatec.provider.service.models.airportautocomplete.AirportAutoCompleteResponseModel;
import com.welvatec.provider.service.models.airportautocomplete.AirportModel;
import com.welvatec.provider.service.network.ApiClient;
import com.welvatec.provider.service.network.ErrorMessages;
import com.welvatec.provider.service.network.RequestManager;
import com.welvatec.provider.utils.device.HelperScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen where the user searches for an airport and picks one from the
 * search results or from the recent searches.
 */

public class AirportSearchActivity extends BaseActivity {
	private TextView recentSearchesLabel;

	private NestedScrollView scrollView;

	private ListView resultList;
	private ListView recentList;
	private ProgressBar progressBar;
	private TextView clearButton;

	/**
	 * isFrom chooses the origin over the destination field; isVia switches to writing only the
	 * airport code into a via field.
	 */
	private boolean isFrom;
	private boolean isVia;
	private int menuId;

	/**
	 * Both counters go up by one for each accepted keystroke, one here in onTextChanged and one in
	 * searchAirports. A response is applied only when they are equal.
	 */
	private int latestQueryId = 0;
	private int requestCount = 0;

	private List<AirportModel> searchResults = new ArrayList<>();
	private List<AirportModel> recentAirports = new ArrayList<>();
	
	/**
	 * Returns false so the scroll view still handles the touch and scrolls after the keyboard is
	 * hidden.
	 */
	final View.OnTouchListener hideKeyboardListener = new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			v.performClick();
			final InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			if (inputManager != null) {
				inputManager.hideSoftInputFromWindow(
						scrollView.getWindowToken(), 0);
			}
			return false;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the activity is recreated from saved state, it closes instead of restoring, so the
		// caller has to reopen it.
		if (savedInstanceState != null) {
			finish();
			return;
		}

		// The intent is expected to carry extras. Missing boolean keys read as false and a missing
		// menuId reads as 0, which matches no branch in the selection code.
		Bundle extras = getIntent().getExtras();
		isFrom = extras.getBoolean("isFrom");
		isVia = extras.getBoolean("isVia");
		menuId = extras.getInt("menuId", 0);

		scrollView = (NestedScrollView) findViewById(R.id.nsv_listSections);
		scrollView.setOnTouchListener(hideKeyboardListener);
		progressBar = (ProgressBar) findViewById(R.id.pb_airports);
		recentList = (ListView) findViewById(R.id.lv_recentSearches);
		resultList = (ListView) findViewById(R.id.lv_search_airport);
		recentSearchesLabel = (TextView) findViewById(R.id.tv_recentSearches);
		clearButton = (TextView) findViewById(R.id.tv_clearBtn);

		if(isVia){
			bindClearButton(menuId);
		}

		TextInputEditText searchInput = (TextInputEditText) findViewById(R.id.et_inputSearch);
		searchInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Queries shorter than three characters return early, so deleting back below three
				// leaves the previous results on screen. The length check runs before trim, so "
				// a" still sends the one-letter query "a".
				if (s.length() < 3) {
					return;
				}
				latestQueryId++;
				// The old results are hidden and cleared before the new request. If the response
				// turns out to be empty, the list simply stays hidden.
				resultList.setVisibility(View.GONE);
				searchResults.clear();
				// Pending requests are cancelled first so that only the newest query is still in
				// flight.
				RequestManager.getInstance(getApplicationContext())
						.cancelAll("airportSearch");
				searchAirports(s.toString().trim());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		findViewById(R.id.ll_backBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The recent list is shown from the start. It disappears once search results arrive.
		loadRecentAirports();
		
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_airport_search;
	}

	@Override
	protected void onDestroy() {
		// Stops outstanding searches so their callbacks do not touch views after the activity is
		// gone.
		RequestManager.getInstance(getApplicationContext()).cancelAll("airportSearch");
		super.onDestroy();
	}

	/**
	 * Each id from 1 to 6 clears the same via field that applyAirportSelection sets for that
	 * menuId. Any other id just closes the screen without clearing anything.
	 */
	public void bindClearButton(final int id) {
		clearButton.setVisibility(View.VISIBLE);
		clearButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(id == 1){
					appSettings.getCreateSaleOfferModel().setVia("");
				}else if(id == 2){
					appSettings.getSaleOfferBlockModel().setVia("");
				}else if(id == 3){
					appSettings.getRoundTripModel().setVia("");
				}else if(id == 4){
					appSettings.getRoundTripModel().setReturnVia("");
				}else if(id == 5){
					appSettings.getSaleOfferBlockRoundTripModel().setVia("");
				}else if(id == 6){
					appSettings.getSaleOfferBlockRoundTripModel().setReturnVia("");
				}
				
				finish();
			}
		});
	}

	private void loadRecentAirports() {
		// The cast is unchecked and the result can be null when nothing is stored under LALIST.
		// The adapter is attached only when the list has entries.
		recentAirports = (List<AirportModel>) loadObject(
				AirportListType.airportListType, "LALIST");
		if (recentAirports != null && recentAirports.size() > 0) {
			RecentAirportAdapter adapter = new RecentAirportAdapter(
					recentAirports);
			recentList.setAdapter(adapter);
			HelperScrollView.getListViewSize(recentList);
		}
	}

	private void searchAirports(String query) {
		requestCount++;
		progressBar.setVisibility(View.VISIBLE);
		AirportAutoCompleteRequestModel model = new AirportAutoCompleteRequestModel();
		model.setQuery(query);
		ApiClient client = new ApiClient(getApplicationContext());
		// In onResponse, the secure check from any non-null response is saved, even one with no
		// airports. The shown results are replaced only when the airport list is non-empty and the
		// two counters match.
		client.searchAirports(model, new Response.Listener<AirportAutoCompleteResponseModel.Response>() {
			@Override
			public void onResponse(AirportAutoCompleteResponseModel.Response response) {
				progressBar.setVisibility(View.GONE);
				if (response != null) {
					SessionStore.getInstance().saveSecureCheck(
							getApplicationContext(),
							response.getSecureCheck());
				}
				if (response != null
						&& response.getResult() != null
						&& response.getResult().getAirports() != null
						&& response.getResult().getAirports().size() > 0
						&& requestCount == latestQueryId) {
					searchResults = response.getResult().getAirports();
					showSearchResults();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				progressBar.setVisibility(View.GONE);
				String message;
				if (error != null) {
					message = ErrorMessages.getErrorMessage(error, getApplicationContext());
				} else {
					message = getString(
							R.string.warning_general_no_result);
				}
				// The toast is skipped when the screen is already closing, for example after a
				// selection has called finish.
				if (!isFinishing()) {
					showToast(message);
				}
			}
		});
	}

	private void showSearchResults() {
		SearchResultAdapter adapter = new SearchResultAdapter(searchResults);
		resultList.setAdapter(adapter);
		HelperScrollView.getListViewSize(resultList);
		resultList.setVisibility(View.VISIBLE);
		// The code never makes the recent label and list visible again, so after the first
		// non-empty response only search results are shown.
		recentSearchesLabel.setVisibility(View.GONE);
		recentList.setVisibility(View.GONE);
	}

	private void saveRecentAirport(AirportModel model) {
		// loadRecentAirports can leave this null when nothing was stored.
		if (recentAirports == null) {
			recentAirports = new ArrayList<>();
		}

		// Duplicates are detected by airport code. An airport already in the list is neither moved
		// nor saved again.
		boolean isExist = false;
		for (AirportModel recentAirport : recentAirports) {
			if (recentAirport.getCode().equals(model.getCode())) {
				isExist = true;
				break;
			}
		}
		if (!isExist) {
			// The list is capped at five entries. For example, [A,B,C,D,E] plus a new pick F drops
			// E and becomes [F,A,B,C,D], which is then persisted under LALIST.
			if (recentAirports.size() == 5) {
				recentAirports.remove(recentAirports.size() - 1);
			}
			recentAirports.add(0, model);
			saveObject(recentAirports, "LALIST");
		}
	}

	private void applyAirportSelection(AirportModel airport) {
		// In the via branch only the code string is stored, and menuIds 1 to 6 map exactly as in
		// bindClearButton.
		if (isVia) {
			String code = airport.getCode();
			if (menuId == 1) {
				appSettings.getCreateSaleOfferModel().setVia(code);
			} else if (menuId == 2) {
				appSettings.getSaleOfferBlockModel().setVia(code);
			} else if (menuId == 3) {
				appSettings.getRoundTripModel().setVia(code);
			} else if (menuId == 4) {
				appSettings.getRoundTripModel().setReturnVia(code);
			} else if (menuId == 5) {
				appSettings.getSaleOfferBlockRoundTripModel().setVia(code);
			} else if (menuId == 6) {
				appSettings.getSaleOfferBlockRoundTripModel().setReturnVia(code);
			}
		} else {
			// In the origin/destination branch, menuId 4 targets the sale offer block round trip
			// model, whereas in the via branch 4 is the round trip return via and 5 is that block
			// model. menuIds 5 and 6 leave every model unchanged here.
			if (menuId == 1) {
				if (isFrom) {
					appSettings.getCreateSaleOfferModel().setFromAirport(airport);
				} else {
					appSettings.getCreateSaleOfferModel().setToAirport(airport);
				}
			} else if (menuId == 2) {
				if (isFrom) {
					appSettings.getSaleOfferBlockModel().setFromAirport(airport);
				} else {
					appSettings.getSaleOfferBlockModel().setToAirport(airport);
				}
			} else if (menuId == 3) {
				if (isFrom) {
					appSettings.getRoundTripModel().setFromAirport(airport);
				} else {
					appSettings.getRoundTripModel().setToAirport(airport);
				}
			} else if (menuId == 4) {
				if (isFrom) {
					appSettings.getSaleOfferBlockRoundTripModel().setFromAirport(airport);
				} else {
					appSettings.getSaleOfferBlockRoundTripModel().setToAirport(airport);
				}
			}
		}
	}

	// Adapter to populate airport search result
	private class SearchResultAdapter extends BaseAdapter {

		private LayoutInflater inflater = (LayoutInflater) AirportSearchActivity.this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		private List<AirportModel> airports;

		/**
		 * The adapter keeps the list reference it was given. That list is the same object as
		 * searchResults until the next response replaces the field.
		 */
		private SearchResultAdapter(List<AirportModel> airports) {
			this.airports = airports;
		}

		@Override
		public int getCount() {
			return airports.size();
		}

		@Override
		public Object getItem(int position) {
			return airports.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View listItemView = convertView;
			if (listItemView == null) {
				listItemView = inflater.inflate(
						R.layout.listitem_airport_search, parent, false);
			}
			((LinearLayout) listItemView)
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View respondedView) {
							selectSearchResult(position);
						}
					});

			AirportModel airport = airports.get(position);
			if (airport != null) {
				TextView name = (TextView) listItemView
						.findViewById(R.id.tv_airportName);
				TextView code = (TextView) listItemView
						.findViewById(R.id.tv_airportCode);
				TextView city = (TextView) listItemView
						.findViewById(R.id.tv_airportCity);
				TextView country = (TextView) listItemView
						.findViewById(R.id.tv_airportCountry);

				name.setText(airport.getName());
				code.setText(String.format("(%s)",
						airport.getCode()));
				city.setText(airport.getCityName());
				// Search rows show the country code, while recent rows show the country name.
				country.setText(airport.getCountryCode());
			}
			return listItemView;
		}

		private void selectSearchResult(int position) {
			// This reads the activity's searchResults rather than the adapter's list. The size
			// check covers the case where a newer keystroke has cleared that list.
			if (searchResults.size() > 0) {
				AirportModel selectedAirport = searchResults.get(position);
				// The pick is recorded as recent before it is applied and the screen closes.
				saveRecentAirport(selectedAirport);
				applyAirportSelection(selectedAirport);
				finish();
			}
		}
	}

	private class RecentAirportAdapter extends BaseAdapter {

		private LayoutInflater inflater = (LayoutInflater) AirportSearchActivity.this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		private List<AirportModel> airports;

		private RecentAirportAdapter(List<AirportModel> airports) {
			this.airports = airports;
		}

		@Override
		public int getCount() {
			return airports.size();
		}

		@Override
		public Object getItem(int position) {
			return airports.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View rowView = convertView;
			if (rowView == null) {
				rowView = inflater.inflate(R.layout.listitem_airport_search,
						parent, false);
			}
			((LinearLayout) rowView)
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View respondedView) {
							selectRecentAirport(position);
						}
					});

			AirportModel airport = airports.get(position);
			if (airport != null) {
				TextView name = (TextView) rowView
						.findViewById(R.id.tv_airportName);
				TextView code = (TextView) rowView
						.findViewById(R.id.tv_airportCode);
				TextView city = (TextView) rowView
						.findViewById(R.id.tv_airportCity);
				TextView country = (TextView) rowView
						.findViewById(R.id.tv_airportCountry);

				name.setText(airport.getName());
				code.setText(String.format("(%s)",
						airport.getCode()));
				city.setText(airport.getCityName());
				country.setText(airport.getCountryName());
			}
			return rowView;
		}

		private void selectRecentAirport(int position) {
			// A recent pick is applied directly without calling saveRecentAirport, so the stored
			// order stays unchanged.
			AirportModel selectedAirport = recentAirports.get(position);
			applyAirportSelection(selectedAirport);
			finish();
		}
	}

}
