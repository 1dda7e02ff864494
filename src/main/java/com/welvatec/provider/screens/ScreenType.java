/*
 * Lists eleven constants naming screens, from login and main through sale offers, orders, flight
 * lists and product creation.
 */
package com.welvatec.provider.screens;

public enum ScreenType {

    Login_Screen,
    Main_Screen,
    Create_Sale_Block_Offer_Screen,
    Create_Sale_Offer_Screen,
    Create_Sale_Offer_RoundTrip_Screen,
    Create_Sale_Block_Offer_RoundTrip_Screen,
    Orders_Screen,
    Orders_Detail_Screen,
    Flight_List_Screen,
    Flight_List_Detail_Screen,
    Create_Product_Screen
}
