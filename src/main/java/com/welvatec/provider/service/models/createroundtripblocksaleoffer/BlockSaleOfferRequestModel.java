/*
 * Serializable description of one flight leg: flight number, carrier and aircraft ids, terminal,
 * via, baggage, and departure and arrival times split into hour and minute ints. It is plain data
 * with no checks between fields.
 */
package com.welvatec.provider.service.models.createroundtripblocksaleoffer;

import java.io.Serializable;

/**
 *	BlockSaleOfferRequestModel Model
 *
 */
public class BlockSaleOfferRequestModel implements Serializable{

	/**
	 * Fixed serial version id; changing it makes earlier serialized instances unreadable by this
	 * class.
	 */
	private static final long serialVersionUID = 7793360956753393588L;

	private String flightNo;
	/**
	 * The int ids and baggage default to 0 when never set, which cannot be told apart from an
	 * explicit 0.
	 */
	private int carrierId;
	private int aircraftId;
	private String terminal;
	/**
	 * May stay null; nothing here requires a value.
	 */
	private String via;
	private int baggage;
	/**
	 * Hours and minutes are separate ints with no range check, so values such as 25 or 60 are
	 * stored as given.
	 */
	private int dprHour;
	private int dprMinute;
	/**
	 * Arrival is not compared with departure, so an arrival hour earlier than the departure hour
	 * is accepted.
	 */
	private int arrHour;
	private int arrMinute;

	public String getFlightNo() {
		return flightNo;
	}

	public void setFlightNo(String flightNo) {
		this.flightNo = flightNo;
	}

	public int getCarrierId() {
		return carrierId;
	}

	public void setCarrierId(int carrierId) {
		this.carrierId = carrierId;
	}

	public int getAircraftId() {
		return aircraftId;
	}

	public void setAircraftId(int aircraftId) {
		this.aircraftId = aircraftId;
	}

	public String getTerminal() {
		return terminal;
	}

	public void setTerminal(String terminal) {
		this.terminal = terminal;
	}

	public String getVia() {
		return via;
	}

	public void setVia(String via) {
		this.via = via;
	}

	public int getBaggage() {
		return baggage;
	}

	public void setBaggage(int baggage) {
		this.baggage = baggage;
	}

	public int getDprHour() {
		return dprHour;
	}

	public void setDprHour(int dprHour) {
		this.dprHour = dprHour;
	}

	public int getDprMinute() {
		return dprMinute;
	}

	public void setDprMinute(int dprMinute) {
		this.dprMinute = dprMinute;
	}

	public int getArrHour() {
		return arrHour;
	}

	public void setArrHour(int arrHour) {
		this.arrHour = arrHour;
	}

	public int getArrMinute() {
		return arrMinute;
	}

	public void setArrMinute(int arrMinute) {
		this.arrMinute = arrMinute;
	}
}
