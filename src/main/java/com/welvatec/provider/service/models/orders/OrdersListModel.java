/*
 * Holds a list of PartnerBookModel flights. The field is package-private, so classes in this
 * package can read it without the getter.
 */
package com.welvatec.provider.service.models.orders;

import java.util.List;

public class OrdersListModel {
    List<PartnerBookModel> flights;

    public List<PartnerBookModel> getFlights() {
        return flights;
    }

    public void setFlights(List<PartnerBookModel> flights) {
        this.flights = flights;
    }
}
