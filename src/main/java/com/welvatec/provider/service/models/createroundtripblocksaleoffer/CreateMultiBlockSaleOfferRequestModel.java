/*
 * Serializable request bundling a BaseRequestModel, the two airport codes, provider and currency
 * ids, a list of prices, a day step, and two BlockSaleOfferRequestModel legs for the departure and
 * return flights. It holds data only and does no validation between its fields.
 */
package com.welvatec.provider.service.models.createroundtripblocksaleoffer;

import com.welvatec.provider.service.base.BaseRequestModel;
import com.welvatec.provider.service.models.createsaleblockoffer.BlockSaleOfferPriceModel;

import java.io.Serializable;
import java.util.List;

/**
 * CreateMultiBlockSaleOfferRequestModel Model
 *
 */
public class CreateMultiBlockSaleOfferRequestModel implements Serializable{

	/**
	 * Fixed serial version id; changing it makes earlier serialized instances unreadable by this
	 * class.
	 */
	private static final long serialVersionUID = 8291035179593324644L;

	private BaseRequestModel baseRequest;
	private String fromAirport;
	private String toAirport;
	private int providerId;
	private int currencyId;
	/**
	 * The setter stores the caller's list reference itself, so later changes to that list show up
	 * in this request.
	 */
	private List<BlockSaleOfferPriceModel> prices;
	/**
	 * Defaults to 0 when never set; nothing here rejects zero or negative values.
	 */
	private int dayStep;
	/**
	 * Both legs start out null and are independent; setting one does not set or check the other.
	 */
	private BlockSaleOfferRequestModel departureFlight;
	private BlockSaleOfferRequestModel returnFlight;

	public BaseRequestModel getBaseRequest() {
		return baseRequest;
	}

	public void setBaseRequest(BaseRequestModel baseRequest) {
		this.baseRequest = baseRequest;
	}

	public String getFromAirport() {
		return fromAirport;
	}

	public void setFromAirport(String fromAirport) {
		this.fromAirport = fromAirport;
	}

	public String getToAirport() {
		return toAirport;
	}

	public void setToAirport(String toAirport) {
		this.toAirport = toAirport;
	}

	public int getProviderId() {
		return providerId;
	}

	public void setProviderId(int providerId) {
		this.providerId = providerId;
	}

	public int getCurrencyId() {
		return currencyId;
	}

	public void setCurrencyId(int currencyId) {
		this.currencyId = currencyId;
	}

	public List<BlockSaleOfferPriceModel> getPrices() {
		return prices;
	}

	/**
	 * The list is kept as passed, including null or an empty list.
	 */
	public void setPrices(List<BlockSaleOfferPriceModel> prices) {
		this.prices = prices;
	}

	public int getDayStep() {
		return dayStep;
	}

	public void setDayStep(int dayStep) {
		this.dayStep = dayStep;
	}

	public BlockSaleOfferRequestModel getDepartureFlight() {
		return departureFlight;
	}

	public void setDepartureFlight(BlockSaleOfferRequestModel departureFlight) {
		this.departureFlight = departureFlight;
	}

	public BlockSaleOfferRequestModel getReturnFlight() {
		return returnFlight;
	}

	public void setReturnFlight(BlockSaleOfferRequestModel returnFlight) {
		this.returnFlight = returnFlight;
	}
}
