/*
 * Turns each backend operation of the provider app into a queued Volley request. Each method that
 * builds a body fills its request model with the session's base request. That model is either the
 * caller's or a fresh SingleRequestModel when the body needs nothing else. The method then takes a
 * URL from ApiUrls, replacing any {placeholder} with an id argument, and wraps URL and model in a
 * GsonRequest bound to a response class and the caller's two listeners, which RequestManager
 * queues. No method returns a result: outcomes reach the caller only through those listeners.
 * ApiUrls and SessionStore are process-wide instances shared by every ApiClient.
 */
package com.welvatec.provider.service.network;

import android.content.Context;

import com.android.volley.Response;
import com.welvatec.provider.security.AppSettings;
import com.welvatec.provider.security.SessionStore;
import com.welvatec.provider.service.base.BaseRequestModel;
import com.welvatec.provider.service.base.SingleRequestModel;
import com.welvatec.provider.service.base.SuccessResponseModel;
import com.welvatec.provider.service.models.aircrafts.AircraftsResponseModel;
import com.welvatec.provider.service.models.airportautocomplete.AirportAutoCompleteRequestModel;
import com.welvatec.provider.service.models.airportautocomplete.AirportAutoCompleteResponseModel;
import com.welvatec.provider.service.models.appregister.ApplicationRegisterRequest;
import com.welvatec.provider.service.models.appregister.ApplicationRegisterResponse;
import com.welvatec.provider.service.models.authenticate.AuthenticationRequestModel;
import com.welvatec.provider.service.models.authenticate.AuthenticationResponseModel;
import com.welvatec.provider.service.models.carriers.CarriersResponseModel;
import com.welvatec.provider.service.models.countries.CitiesResponseModel;
import com.welvatec.provider.service.models.countries.CityRequestModel;
import com.welvatec.provider.service.models.countries.CountryResponseModel;
import com.welvatec.provider.service.models.createroundtripblocksaleoffer.CreateMultiBlockSaleOfferRequestModel;
import com.welvatec.provider.service.models.createsaleblockoffer.CreateBlockSaleOfferRequestModel;
import com.welvatec.provider.service.models.createsaleoffer.CreateSaleOfferRequestModel;
import com.welvatec.provider.service.models.createsaleoffer.CreateSaleOfferResponseModel;
import com.welvatec.provider.service.models.createsaleofferroundtrip.CreateSaleOfferRoundTripRequestModel;
import com.welvatec.provider.service.models.currencies.CurrenciesResponseModel;
import com.welvatec.provider.service.models.gcmregister.NotificationRegisterRequestModel;
import com.welvatec.provider.service.models.gcmregister.NotificationRegisterResponseModel;
import com.welvatec.provider.service.models.orders.OrderDetailResponseModel;
import com.welvatec.provider.service.models.orders.OrderListRequestModel;
import com.welvatec.provider.service.models.orders.OrderListResponseModel;
import com.welvatec.provider.service.models.orders.OrderUpdateRequestModel;
import com.welvatec.provider.service.models.providers.ProvidersResponseModel;
import com.welvatec.provider.service.models.rentalhouseavailability.RentalHouseGetStopsRequestModel;
import com.welvatec.provider.service.models.rentalhouseavailability.RentalHouseGetStopsResponseModel;
import com.welvatec.provider.service.models.rentalhouseavailability.SetRentalHouseStopsRequestModel;
import com.welvatec.provider.service.models.rentalhousecancellationpolicy.RentalHouseCancellationPolicyListResponse;
import com.welvatec.provider.service.models.rentalhousecancellationpolicy.RentalHouseSaveCancellationPolicyRequestModel;
import com.welvatec.provider.service.models.rentalhousedetail.RentalHouseProductDetailResponse;
import com.welvatec.provider.service.models.rentalhousedetail.RentalHouseUpdateRequestModel;
import com.welvatec.provider.service.models.rentalhouseorders.RentalHouseOrderDetailResponse;
import com.welvatec.provider.service.models.rentalhouseorders.RentalHouseOrderListRequestModel;
import com.welvatec.provider.service.models.rentalhouseorders.RentalHouseOrderListResponse;
import com.welvatec.provider.service.models.rentalhouseprices.RentalHouseGetPricesResponseModel;
import com.welvatec.provider.service.models.rentalhouseprices.SetRentalHousePricesRequestModel;
import com.welvatec.provider.service.models.rentalhouseproductcreate.CreateRentalHouseRequestModel;
import com.welvatec.provider.service.models.rentalhouseproductcreate.CreateRentalHouseResponseModel;
import com.welvatec.provider.service.models.rentalhouseproductinfo.RentalHouseInfoRequestModel;
import com.welvatec.provider.service.models.rentalhouseproductinfo.RentalHouseProductInfoResponse;
import com.welvatec.provider.service.models.rentalhouseproductinfo.SaveRentalHouseInfoRequestModel;
import com.welvatec.provider.service.models.rentalhouseproductinfo.SaveRentalHousePropertiesRequestModel;
import com.welvatec.provider.service.models.rentalhouseproductlist.RentalHouseProductListResponse;
import com.welvatec.provider.service.models.rentalhouseproductphotos.RentalHouseDeleteImageRequestModel;
import com.welvatec.provider.service.models.rentalhouseproductphotos.RentalHouseProductPhotoListResonse;
import com.welvatec.provider.service.models.rentalhouseproviders.RentalHouseProvidersResponse;
import com.welvatec.provider.service.models.rentalhousetypes.RentalHouseTypesResponse;
import com.welvatec.provider.service.models.saleoffer.SaleOfferChangeStatusRequestModel;
import com.welvatec.provider.service.models.saleoffer.SaleOfferDetailResponseModel;
import com.welvatec.provider.service.models.saleoffer.SaleOfferListRequestModel;
import com.welvatec.provider.service.models.saleoffer.SaleOfferListResponseModel;
import com.welvatec.provider.service.models.saleoffer.SaleOfferUpdateRequestModel;

/**
 * Keeps no per-call state beyond the three fields set in the constructor; each method builds its
 * model and request afresh, so one instance can issue any number of calls, including overlapping
 * calls to the same method.
 */
public class ApiClient {

    /**
     * Kept from construction and reused on every call for RequestManager.getInstance, and for
     * AppSettings.reportDeviceInfo when the session has no base request yet.
     */
    private Context context;
    /**
     * Every endpoint address comes from here, including the templates whose {...} placeholders the
     * id-taking methods fill before queueing.
     */
    private ApiUrls urls;
    /**
     * Read on every call through getBaseRequest rather than once, so a base request stored in the
     * session later by any part of the app is picked up by subsequent requests without rebuilding
     * this client.
     */
    private SessionStore session;

    /**
     * Both collaborators come from getInstance, so several clients built with different contexts
     * still read one shared URL set and one shared session.
     */
    public ApiClient(Context context){
        this.context = context;
        this.urls = ApiUrls.getInstance();
        this.session = SessionStore.getInstance();
        // Writes this client's context into the shared ApiUrls, so the most recently constructed
        // ApiClient decides which context that instance holds; it runs before any method below
        // asks ApiUrls for a URL.
        urls.setContext(context);
    }

    // Builds the base request through AppSettings first when the session has none yet.
    private BaseRequestModel getBaseRequest(){
        // The session is read again after AppSettings.reportDeviceInfo rather than keeping the
        // first result, so the caller gets whatever the session holds once it has run. If the
        // session still has no base request, null is returned and every caller sets that null on
        // its model as it is.
        if(session.getBaseRequest() == null){
            AppSettings.reportDeviceInfo(this.context);
        }

        return session.getBaseRequest();
    }

    /**
     * Sends the caller's model exactly as built: unlike the methods below it attaches no base
     * request and sets no tag on the request.
     */
    public void registerApplication(ApplicationRegisterRequest model,
                                    Response.Listener<ApplicationRegisterResponse.Response> successListener,
                                    Response.ErrorListener errorListener) {

        // The response class is the nested ApplicationRegisterResponse.Response, so that type, not
        // the outer class, is what successListener receives.
        GsonRequest<ApplicationRegisterResponse.Response> request = new GsonRequest<>(
                urls.getRegisterUrl(), ApplicationRegisterResponse.Response.class, model, successListener, errorListener);

        // Queueing is the final step and returns at once; the outcome arrives later through one of
        // the two listeners, with Volley routing network errors to errorListener.
        RequestManager.getInstance(context).addToRequestQueue(request);
    }

    /**
     * The base request is set on the caller's own object, so a caller that reuses the model
     * afterwards finds the base request already on it.
     */
    public void registerNotification(NotificationRegisterRequestModel model, Response.Listener<NotificationRegisterResponseModel.Response> successListener, Response.ErrorListener errorListener){
        model.setBaseRequest(getBaseRequest());

        GsonRequest<NotificationRegisterResponseModel.Response> request = new GsonRequest<>(
                urls.getGcmRegisterUrl(), NotificationRegisterResponseModel.Response.class, model, successListener, errorListener);

        RequestManager.getInstance(context).addToRequestQueue(request);
    }

    /**
     * Also attaches the base request, so when the session has none yet, authentication itself may
     * be the call that triggers AppSettings.reportDeviceInfo.
     */
    public void authenticate(AuthenticationRequestModel model, Response.Listener<AuthenticationResponseModel.Response> successListener, Response.ErrorListener errorListener){
        model.setBaseRequest(getBaseRequest());

        GsonRequest<AuthenticationResponseModel.Response> request = new GsonRequest<>(
                urls.getAuthenticateUrl(), AuthenticationResponseModel.Response.class, model, successListener, errorListener);

        // A tag lets queued requests be picked out later, for example with Volley's
        // cancelAll(tag); the string is the only link between this request and code that wants to
        // cancel it.
        request.setTag("authenticate");
        RequestManager.getInstance(context).addToRequestQueue(request);

    }

    /**
     * Lookups without parameters build a fresh SingleRequestModel whose body carries only the base
     * request; getCarriers, getAircrafts, getCurrencies and getCountries below follow the same
     * shape and differ only in URL, response class and tag.
     */
    public void getProviders(Response.Listener<ProvidersResponseModel> successListener, Response.ErrorListener errorListener){
        // A new model per call means two overlapping calls never share or overwrite each other's
        // body object.
        SingleRequestModel model = new SingleRequestModel();
        model.setBaseRequest(getBaseRequest());

        GsonRequest<ProvidersResponseModel> request = new GsonRequest<>(
                urls.getProvidersUrl(), ProvidersResponseModel.class, model, successListener, errorListener);
        request.setTag("getProviders");
        RequestManager.getInstance(context).addToRequestQueue(request);
    }

    /**
     * Parses the reply straight into the top-level CarriersResponseModel rather than a nested
     * Response class, so successListener gets the whole model.
     */
    public void getCarriers(Response.Listener<CarriersResponseModel> successListener, Response.ErrorListener errorListener){
        SingleRequestModel model = new SingleRequestModel();
        model.setBaseRequest(getBaseRequest());

        GsonRequest<CarriersResponseModel> request = new GsonRequest<>(
                urls.getAllCarriersUrl(), CarriersResponseModel.class, model, successListener, errorListener);
        request.setTag("getCarriers");
        RequestManager.getInstance(context).addToRequestQueue(request);
    }

    /**
     * Tagged with the method name, so cancelling by "getAircrafts" affects only pending aircraft
     * lookups and no other call.
     */
    public void getAircrafts(Response.Listener<AircraftsResponseModel> successListener, Response.ErrorListener errorListener){
        SingleRequestModel model = new SingleRequestModel();
        model.setBaseRequest(getBaseRequest());

        GsonRequest<AircraftsResponseModel> request = new GsonRequest<>(
                urls.getAllAircraftsUrl(), AircraftsResponseModel.class, model, successListener, errorListener);
        request.setTag("getAircrafts");
        RequestManager.getInstance(context).addToRequestQueue(request);
    }

    /**
     * Same empty-body lookup as above; the currencies reply is again the top-level model class.
     */
    public void getCurrencies(Response.Listener<CurrenciesResponseModel> successListener, Response.ErrorListener errorListener){
        SingleRequestModel model = new SingleRequestModel();
        model.setBaseRequest(getBaseRequest());

        GsonRequest<CurrenciesResponseModel> request = new GsonRequest<>(
                urls.getAvailableCurrenciesUrl(), CurrenciesResponseModel.class, model, successListener, errorListener);
        request.setTag("getCurrencies");
        RequestManager.getInstance(context).addToRequestQueue(request);
    }
    
    /**
     * Every airport search shares the tag "airportSearch", so one cancel by that tag drops all
     * searches still pending, not only the latest.
     */
    public void searchAirports(AirportAutoCompleteRequestModel model, Response.Listener<AirportAutoCompleteResponseModel.Response> successListener, Response.ErrorListener errorListener){
        model.setBaseRequest(getBaseRequest());

        GsonRequest<AirportAutoCompleteResponseModel.Response> request = new GsonRequest<>(
                urls.getAutocompleteUrl(), AirportAutoCompleteResponseModel.Response.class, model, successListener, errorListener);
        request.setTag("airportSearch");
        RequestManager.getInstance(context).addToRequestQueue(request);
    }

    /**
     * Unlike the other parameterless lookups, the reply type here is the nested
     * CountryResponseModel.Response.
     */
    public void getCountries(Response.Listener<CountryResponseModel.Response> successListener, Response.ErrorListener errorListener){
        SingleRequestModel model = new SingleRequestModel();
        model.setBaseRequest(getBaseRequest());

        GsonRequest<CountryResponseModel.Response> request = new GsonRequest<>(
                urls.getCountriesUrl(), CountryResponseModel.Response.class, model, successListener, errorListener);
        request.setTag("getCountries");
        RequestManager.getInstance(context).addToRequestQueue(request);
    }

    /**
     * City lookup takes the caller's CityRequestModel, so whatever that model carries travels in
     * the body next to the base request while the URL stays fixed.
     */
    public void getCities(CityRequestModel model, Response.Listener<CitiesResponseModel.Response> successListener, Response.ErrorListener errorListener){
        model.setBaseRequest(getBaseRequest());

        GsonRequest<CitiesResponseModel.Response> request = new GsonRequest<>(
                urls.getCitiesUrl(), CitiesResponseModel.Response.class, model, successListener, errorListener);
        request.setTag("getCities");
        RequestManager.getInstance(context).addToRequestQueue(request);
    }

    /**
     * The provider id goes into the URL path, while the whole model, now holding the base request,
     * is still sent as the body.
     */
    public void getOrderList(OrderListRequestModel model, Response.Listener<OrderListResponseModel.Response> successListener, Response.ErrorListener errorListener){
        model.setBaseRequest(getBaseRequest());

        String orderList = urls.getOrderListUrl();
        // String.replace swaps every literal occurrence of {providerId}; a template without it is
        // left unchanged, and a null id throws NullPointerException after getBaseRequest has
        // already run, so nothing is queued. Example: a segment {providerId} with id "42" becomes
        // 42.
        orderList = orderList.replace("{providerId}", model.getProviderId());

        GsonRequest<OrderListResponseModel.Response> request = new GsonRequest<>(
                orderList, OrderListResponseModel.Response.class, model, successListener, errorListener);
        request.setTag("orderList");
        RequestManager.getInstance(context).addToRequestQueue(request);
    }

    /**
     * Order detail needs no body fields; the order id travels only in the URL.
     */
    public void getOrderDetail(String orderId, Response.Listener<OrderDetailResponseModel.Response> successListener, Response.ErrorListener errorListener){
        SingleRequestModel model = new SingleRequestModel();
        model.setBaseRequest(getBaseRequest());

        String orderDetail = urls.getOrderDetailUrl();
        // The id text is inserted exactly as given, so an id of "A-7" appears as A-7 in the path;
        // a null id throws here before the request is built.
        orderDetail = orderDetail.replace("{orderId}", orderId);

        GsonRequest<OrderDetailResponseModel.Response> request = new GsonRequest<>(
                orderDetail, OrderDetailResponseModel.Response.class, model, successListener, errorListener);
        request.setTag("orderDetail");
        RequestManager.getInstance(context).addToRequestQueue(request);
    }

    /**
     * Posts the caller's model and expects the generic SuccessResponseModel.Response, as most of
     * the create, update and delete calls below do.
     */
    public void updateOrder(OrderUpdateRequestModel model, Response.Listener<SuccessResponseModel.Response> successListener, Response.ErrorListener errorListener){
        model.setBaseRequest(getBaseRequest());

        GsonRequest<SuccessResponseModel.Response> request = new GsonRequest<>(
                urls.getOrderUpdateUrl(), SuccessResponseModel.Response.class, model, successListener, errorListener);
        request.setTag("updateOrder");
        RequestManager.getInstance(context).addToRequestQueue(request);
    }

    /**
     * Tagged "flightList" rather than after the method, so code cancelling pending sale-offer
     * lists must use that string.
     */
    public void getSaleOfferList(SaleOfferListRequestModel model, Response.Listener<SaleOfferListResponseModel> successListener, Response.ErrorListener errorListener){
        model.setBaseRequest(getBaseRequest());

        GsonRequest<SaleOfferListResponseModel> request = new GsonRequest<>(
                urls.getSaleOfferListUrl(), SaleOfferListResponseModel.class, model, successListener, errorListener);
        // The reply is the top-level SaleOfferListResponseModel, so successListener receives the
        // list model directly.
        request.setTag("flightList");
        RequestManager.getInstance(context).addToRequestQueue(request);
    }

    /**
     * Offer id fills {id} in the detail template; the reply is the top-level
     * SaleOfferDetailResponseModel.
     */
    public void getSaleOfferDetail(String offerId, Response.Listener<SaleOfferDetailResponseModel> successListener, Response.ErrorListener errorListener){
        SingleRequestModel model = new SingleRequestModel();
        model.setBaseRequest(getBaseRequest());

        String offerDetail = urls.getSaleOfferDetailUrl();
        // Because replace handles every occurrence, the same offer id lands in each {id} spot if
        // the template holds more than one.
        offerDetail = offerDetail.replace("{id}", offerId);

        GsonRequest<SaleOfferDetailResponseModel> request = new GsonRequest<>(
                offerDetail, SaleOfferDetailResponseModel.class, model, successListener, errorListener);
        request.setTag("flightListDetail");
        RequestManager.getInstance(context).addToRequestQueue(request);
    }

    /**
     * The changes travel in the model body with the base request; the URL is fixed, so the offer
     * being updated must be identified by the model itself.
     */
    public void updateSaleOffer(SaleOfferUpdateRequestModel model, Response.Listener<SuccessResponseModel.Response> successListener, Response.ErrorListener errorListener){
        model.setBaseRequest(getBaseRequest());

        GsonRequest<SuccessResponseModel.Response> request = new GsonRequest<>(
                urls.getSaleOfferUpdateUrl(), SuccessResponseModel.Response.class, model, successListener, errorListener);
        request.setTag("saleOfferUpdate");
        RequestManager.getInstance(context).addToRequestQueue(request);
    }

    /**
     * One method serves two actions: isStop picks the URL while the model, reply type, listeners
     * and tag stay the same.
     */
    public void changeSaleOfferStatus(boolean isStop, SaleOfferChangeStatusRequestModel model, Response.Listener<SuccessResponseModel.Response> successListener, Response.ErrorListener errorListener){
        model.setBaseRequest(getBaseRequest());
        GsonRequest<SuccessResponseModel.Response> request;
        // true sends to the stop URL and false to the cancel URL; every call performs one of the
        // two, there is no neutral case.
        if(isStop){
            request = new GsonRequest<>(
                    urls.getSaleOfferStopUrl(), SuccessResponseModel.Response.class, model, successListener, errorListener);
        }else{
            request = new GsonRequest<>(
                    urls.getSaleOfferCancelUrl(), SuccessResponseModel.Response.class, model, successListener, errorListener);
        }

        // Both branches share this tag, so a cancel by "saleOfferCancelStop" removes pending stop
        // and cancel requests alike.
        request.setTag("saleOfferCancelStop");
        RequestManager.getInstance(context).addToRequestQueue(request);
    }

    /**
     * The only sale-offer create call with its own reply type,
     * CreateSaleOfferResponseModel.Response; the round-trip and block variants below answer with
     * the generic success model.
     */
    public void createSaleOffer(CreateSaleOfferRequestModel model, Response.Listener<CreateSaleOfferResponseModel.Response> successListener, Response.ErrorListener errorListener){
        model.setBaseRequest(getBaseRequest());

        GsonRequest<CreateSaleOfferResponseModel.Response> request = new GsonRequest<>(
                urls.getCreateSaleOfferUrl(), CreateSaleOfferResponseModel.Response.class, model, successListener, errorListener);
        request.setTag("createSaleOffer");
        RequestManager.getInstance(context).addToRequestQueue(request);
    }

    /**
     * Differs from createSaleOffer in model, URL and reply type; the listener here learns only
     * success or failure, not any created-offer data.
     */
    public void createSaleOfferRoundTrip(CreateSaleOfferRoundTripRequestModel model, Response.Listener<SuccessResponseModel.Response> successListener, Response.ErrorListener errorListener){
        model.setBaseRequest(getBaseRequest());

        GsonRequest<SuccessResponseModel.Response> request = new GsonRequest<>(
                urls.getCreateRoundTripSaleOfferUrl(), SuccessResponseModel.Response.class, model, successListener, errorListener);
        request.setTag("createSaleOfferRoundTrip");
        RequestManager.getInstance(context).addToRequestQueue(request);
    }

    /**
     * Sends the multi-block model to the round-trip block URL; the reply is again the generic
     * success model.
     */
    public void createRoundTripBlockSaleOffer(CreateMultiBlockSaleOfferRequestModel model, Response.Listener<SuccessResponseModel.Response> successListener, Response.ErrorListener errorListener){
        model.setBaseRequest(getBaseRequest());

        GsonRequest<SuccessResponseModel.Response> request = new GsonRequest<>(
                urls.getCreateRoundTripBlockSaleOfferUrl(), SuccessResponseModel.Response.class, model, successListener, errorListener);
        request.setTag("createRoundTripBlockSaleOffer");
        RequestManager.getInstance(context).addToRequestQueue(request);
    }

    /**
     * Single block offers use their own model and URL but the same generic success reply as the
     * variants above.
     */
    public void createBlockSaleOffer(CreateBlockSaleOfferRequestModel model, Response.Listener<SuccessResponseModel.Response> successListener, Response.ErrorListener errorListener){
        model.setBaseRequest(getBaseRequest());

        GsonRequest<SuccessResponseModel.Response> request = new GsonRequest<>(
                urls.getCreateBlockSaleOfferUrl(), SuccessResponseModel.Response.class, model, successListener, errorListener);
        request.setTag("createBlockSaleOffer");
        RequestManager.getInstance(context).addToRequestQueue(request);
    }


    /**
     * Rental-house calls follow the same pattern; this providers list parses into
     * RentalHouseProvidersResponse, a separate type and URL from getProviders above.
     */
    public void getRentalHouseProviders(Response.Listener<RentalHouseProvidersResponse> successListener, Response.ErrorListener errorListener){
        SingleRequestModel model = new SingleRequestModel();
        model.setBaseRequest(getBaseRequest());

        GsonRequest<RentalHouseProvidersResponse> request = new GsonRequest<>(
                urls.getRentalHouseProvidersUrl(), RentalHouseProvidersResponse.class, model, successListener, errorListener);
        request.setTag("rentalHouseProviders");
        RequestManager.getInstance(context).addToRequestQueue(request);
    }

    /**
     * Empty-body lookup of house types, parsed into the top-level RentalHouseTypesResponse.
     */
    public void getRentalHouseTypes(Response.Listener<RentalHouseTypesResponse> successListener, Response.ErrorListener errorListener){
        SingleRequestModel model = new SingleRequestModel();
        model.setBaseRequest(getBaseRequest());

        GsonRequest<RentalHouseTypesResponse> request = new GsonRequest<>(
                urls.getRentalHouseTypesUrl(), RentalHouseTypesResponse.class, model, successListener, errorListener);
        request.setTag("rentalHouseTypes");
        RequestManager.getInstance(context).addToRequestQueue(request);
    }

    /**
     * The int id is turned into text with String.valueOf before substitution, so 12 becomes "12",
     * 0 becomes "0" and -3 becomes "-3"; no range check is made here.
     */
    public void getRentalHouseProductList(int providerId, Response.Listener<RentalHouseProductListResponse> successListener, Response.ErrorListener errorListener){
        SingleRequestModel model = new SingleRequestModel();
        model.setBaseRequest(getBaseRequest());

        String apiUrl = urls.getRentalHouseProductListUrl();
        apiUrl = apiUrl.replace("{providerId}", String.valueOf(providerId));

        GsonRequest<RentalHouseProductListResponse> request = new GsonRequest<>(
                apiUrl, RentalHouseProductListResponse.class, model, successListener, errorListener);
        request.setTag("rentalHouseProductList");
        RequestManager.getInstance(context).addToRequestQueue(request);
    }

    /**
     * Deletion is identified only by the house id in the URL; the body holds nothing but the base
     * request.
     */
    public void deleteRentalHouseProduct(int rentalHouseId, Response.Listener<SuccessResponseModel.Response> successListener, Response.ErrorListener errorListener){
        SingleRequestModel model = new SingleRequestModel();
        model.setBaseRequest(getBaseRequest());

        String apiUrl = urls.deleteRentalHouseProductUrl();
        // This template's placeholder is {houseId}, not {id}; if the template spells it
        // differently, replace finds nothing and the URL goes out without the id.
        apiUrl = apiUrl.replace("{houseId}", String.valueOf(rentalHouseId));

        GsonRequest<SuccessResponseModel.Response> request = new GsonRequest<>(
                apiUrl, SuccessResponseModel.Response.class, model, successListener, errorListener);
        request.setTag("rentalHouseDeleteProduct");
        RequestManager.getInstance(context).addToRequestQueue(request);
    }

    /**
     * House creation has its own reply type, CreateRentalHouseResponseModel.Response, unlike the
     * update and delete calls that use the generic success model.
     */
    public void createRentalHouseProduct(CreateRentalHouseRequestModel model, Response.Listener<CreateRentalHouseResponseModel.Response> successListener, Response.ErrorListener errorListener){
        model.setBaseRequest(getBaseRequest());

        GsonRequest<CreateRentalHouseResponseModel.Response> request = new GsonRequest<>(
                urls.createRentalHouseProductUrl(), CreateRentalHouseResponseModel.Response.class, model, successListener, errorListener);
        request.setTag("rentalHouseProductCreate");
        RequestManager.getInstance(context).addToRequestQueue(request);
    }

    /**
     * Detail uses {id}, and the reply is the nested RentalHouseProductDetailResponse.Response.
     */
    public void getRentalHouseProductDetail(int rentalHouseId, Response.Listener<RentalHouseProductDetailResponse.Response> successListener, Response.ErrorListener errorListener){
        SingleRequestModel model = new SingleRequestModel();
        model.setBaseRequest(getBaseRequest());

        String apiUrl = urls.getRentalHouseProductDetailUrl();
        apiUrl = apiUrl.replace("{id}", String.valueOf(rentalHouseId));

        GsonRequest<RentalHouseProductDetailResponse.Response> request = new GsonRequest<>(
                apiUrl, RentalHouseProductDetailResponse.Response.class, model, successListener, errorListener);
        request.setTag("rentalHouseProductDetail");
        RequestManager.getInstance(context).addToRequestQueue(request);
    }

    /**
     * Updates identify the house through the model body, since the URL here has no placeholder to
     * fill.
     */
    public void updateRentalHouseProduct(RentalHouseUpdateRequestModel model, Response.Listener<SuccessResponseModel.Response> successListener, Response.ErrorListener errorListener){
        model.setBaseRequest(getBaseRequest());

        GsonRequest<SuccessResponseModel.Response> request = new GsonRequest<>(
                urls.updateRentalHouseProductUrl(), SuccessResponseModel.Response.class, model, successListener, errorListener);
        request.setTag("rentalHouseProductUpdate");
        RequestManager.getInstance(context).addToRequestQueue(request);
    }

    /**
     * Info is requested with the caller's RentalHouseInfoRequestModel rather than an id in the
     * URL, so the body decides which house is read.
     */
    public void getRentalHouseProductInfo(RentalHouseInfoRequestModel model, Response.Listener<RentalHouseProductInfoResponse.Response> successListener, Response.ErrorListener errorListener){
        model.setBaseRequest(getBaseRequest());

        GsonRequest<RentalHouseProductInfoResponse.Response> request = new GsonRequest<>(
                urls.getRentalHouseProductInfoUrl(), RentalHouseProductInfoResponse.Response.class, model, successListener, errorListener);
        request.setTag("rentalHouseProductInfo");
        RequestManager.getInstance(context).addToRequestQueue(request);
    }

    /**
     * Saving info and saving properties go to different URLs with different models and tags,
     * though both reply with the generic success model.
     */
    public void saveRentalHouseProductInfo(SaveRentalHouseInfoRequestModel model, Response.Listener<SuccessResponseModel.Response> successListener, Response.ErrorListener errorListener){
        model.setBaseRequest(getBaseRequest());

        GsonRequest<SuccessResponseModel.Response> request = new GsonRequest<>(
                urls.saveRentalHouseProductInfoUrl(), SuccessResponseModel.Response.class, model, successListener, errorListener);
        request.setTag("rentalHouseProductInfoSave");
        RequestManager.getInstance(context).addToRequestQueue(request);
    }

    /**
     * Properties are saved through savePropertiesUrl under their own tag, so cancelling one kind
     * of save leaves the other queued.
     */
    public void saveRentalHouseProperties(SaveRentalHousePropertiesRequestModel model, Response.Listener<SuccessResponseModel.Response> successListener, Response.ErrorListener errorListener){
        model.setBaseRequest(getBaseRequest());

        GsonRequest<SuccessResponseModel.Response> request = new GsonRequest<>(
                urls.savePropertiesUrl(), SuccessResponseModel.Response.class, model, successListener, errorListener);
        request.setTag("rentalHouseProductInfoPropertiesSave");
        RequestManager.getInstance(context).addToRequestQueue(request);
    }

    /**
     * The photo list is fetched by house id in {id} and parsed into the top-level
     * RentalHouseProductPhotoListResonse.
     */
    public void getRentalHouseProductPhotos(int rentalHouseId, Response.Listener<RentalHouseProductPhotoListResonse> successListener, Response.ErrorListener errorListener){
        SingleRequestModel model = new SingleRequestModel();
        model.setBaseRequest(getBaseRequest());

        String apiUrl = urls.getImageListUrl();
        apiUrl = apiUrl.replace("{id}", String.valueOf(rentalHouseId));

        GsonRequest<RentalHouseProductPhotoListResonse> request = new GsonRequest<>(
                apiUrl, RentalHouseProductPhotoListResonse.class, model, successListener, errorListener);
        request.setTag("rentalHouseProductPhotoList");
        RequestManager.getInstance(context).addToRequestQueue(request);
    }

    /**
     * Both ids travel in the URL; the body holds only the base request.
     */
    public void setRentalHouseCoverImage(int rentalHouseId, int rentalHouseImageId, Response.Listener<SuccessResponseModel.Response> successListener, Response.ErrorListener errorListener){
        SingleRequestModel model = new SingleRequestModel();
        model.setBaseRequest(getBaseRequest());

        String apiUrl = urls.updateCoverImageUrl();
        apiUrl = apiUrl.replace("{rentalHouseId}", String.valueOf(rentalHouseId));
        // The two replacements do not interfere: "{rentalHouseId}" cannot match inside
        // "{rentalHouseImageId}" because of the closing brace, so their order does not matter.
        // Example: house 5 and image 9 fill their own spots with 5 and 9.
        apiUrl = apiUrl.replace("{rentalHouseImageId}", String.valueOf(rentalHouseImageId));

        GsonRequest<SuccessResponseModel.Response> request = new GsonRequest<>(
                apiUrl, SuccessResponseModel.Response.class, model, successListener, errorListener);
        request.setTag("rentalHousePhotoCoverImage");
        RequestManager.getInstance(context).addToRequestQueue(request);
    }

    /**
     * Unlike setting the cover image, deleting one identifies the image through the model body,
     * not the URL.
     */
    public void deleteRentalHouseImage(RentalHouseDeleteImageRequestModel model, Response.Listener<SuccessResponseModel.Response> successListener, Response.ErrorListener errorListener){
        model.setBaseRequest(getBaseRequest());

        GsonRequest<SuccessResponseModel.Response> request = new GsonRequest<>(
                urls.deleteImageUrl(), SuccessResponseModel.Response.class, model, successListener, errorListener);
        request.setTag("rentalHousePhotoImageDelete");
        RequestManager.getInstance(context).addToRequestQueue(request);
    }

    /**
     * The id fills {id} in the cancellation-policy list template; the reply is the top-level list
     * response.
     */
    public void getRentalHouseCancellationPolicies(int id, Response.Listener<RentalHouseCancellationPolicyListResponse> successListener, Response.ErrorListener errorListener){
        SingleRequestModel model = new SingleRequestModel();
        model.setBaseRequest(getBaseRequest());

        String apiUrl = urls.getCancelPolicyListUrl();
        apiUrl = apiUrl.replace("{id}", String.valueOf(id));

        GsonRequest<RentalHouseCancellationPolicyListResponse> request = new GsonRequest<>(
                apiUrl, RentalHouseCancellationPolicyListResponse.class, model, successListener, errorListener);
        request.setTag("rentalHouseCancellationList");
        RequestManager.getInstance(context).addToRequestQueue(request);
    }

    /**
     * Removal is by id in the URL, with the same {id} placeholder as the list call but a different
     * template.
     */
    public void deleteRentalHouseCancellationPolicy(int id, Response.Listener<SuccessResponseModel.Response> successListener, Response.ErrorListener errorListener){
        SingleRequestModel model = new SingleRequestModel();
        model.setBaseRequest(getBaseRequest());

        String apiUrl = urls.removeCancelPolicyUrl();
        apiUrl = apiUrl.replace("{id}", String.valueOf(id));

        GsonRequest<SuccessResponseModel.Response> request = new GsonRequest<>(
                apiUrl, SuccessResponseModel.Response.class, model, successListener, errorListener);
        request.setTag("rentalHouseCancellationDelete");
        RequestManager.getInstance(context).addToRequestQueue(request);
    }

    /**
     * New policies go in the model body to a fixed URL; the reply carries only success, not the
     * saved policy.
     */
    public void addRentalHouseCancellationPolicy(RentalHouseSaveCancellationPolicyRequestModel model, Response.Listener<SuccessResponseModel.Response> successListener, Response.ErrorListener errorListener){
        model.setBaseRequest(getBaseRequest());

        GsonRequest<SuccessResponseModel.Response> request = new GsonRequest<>(
                urls.saveCancelPolicyUrl(), SuccessResponseModel.Response.class, model, successListener, errorListener);
        request.setTag("rentalHouseCancellationAdd");
        RequestManager.getInstance(context).addToRequestQueue(request);
    }

    /**
     * Availability is read with RentalHouseGetStopsRequestModel, whose fields travel in the body
     * with the base request.
     */
    public void getRentalHouseAvailability(RentalHouseGetStopsRequestModel model, Response.Listener<RentalHouseGetStopsResponseModel.Response> successListener, Response.ErrorListener errorListener){
        model.setBaseRequest(getBaseRequest());

        GsonRequest<RentalHouseGetStopsResponseModel.Response> request = new GsonRequest<>(
                urls.getStopsUrl(), RentalHouseGetStopsResponseModel.Response.class, model, successListener, errorListener);
        request.setTag("rentalHouseAvailabilityList");
        RequestManager.getInstance(context).addToRequestQueue(request);
    }

    /**
     * Writing availability uses its own model and URL and answers with the generic success model.
     */
    public void setRentalHouseAvailability(SetRentalHouseStopsRequestModel model, Response.Listener<SuccessResponseModel.Response> successListener, Response.ErrorListener errorListener){
        model.setBaseRequest(getBaseRequest());

        GsonRequest<SuccessResponseModel.Response> request = new GsonRequest<>(
                urls.setStopsUrl(), SuccessResponseModel.Response.class, model, successListener, errorListener);
        request.setTag("rentalHouseAvailabilitySet");
        RequestManager.getInstance(context).addToRequestQueue(request);
    }

    /**
     * Reuses RentalHouseGetStopsRequestModel, the request type of getRentalHouseAvailability, so
     * one model built by a caller can query both stops and prices; only URL, reply type and tag
     * differ.
     */
    public void getRentalHousePrices(RentalHouseGetStopsRequestModel model, Response.Listener<RentalHouseGetPricesResponseModel.Response> successListener, Response.ErrorListener errorListener){
        model.setBaseRequest(getBaseRequest());

        GsonRequest<RentalHouseGetPricesResponseModel.Response> request = new GsonRequest<>(
                urls.getPricesUrl(), RentalHouseGetPricesResponseModel.Response.class, model, successListener, errorListener);
        request.setTag("rentalHousePriceList");
        RequestManager.getInstance(context).addToRequestQueue(request);
    }

    /**
     * Prices are written through their own model and URL, tagged separately from the price list
     * read.
     */
    public void setRentalHousePrices(SetRentalHousePricesRequestModel model, Response.Listener<SuccessResponseModel.Response> successListener, Response.ErrorListener errorListener){
        model.setBaseRequest(getBaseRequest());

        GsonRequest<SuccessResponseModel.Response> request = new GsonRequest<>(
                urls.setPricesUrl(), SuccessResponseModel.Response.class, model, successListener, errorListener);
        request.setTag("rentalHousePriceSet");
        RequestManager.getInstance(context).addToRequestQueue(request);
    }

    /**
     * The order list is filtered by the caller's model in the body; the reply is the nested
     * RentalHouseOrderListResponse.Response.
     */
    public void getRentalHouseOrders(RentalHouseOrderListRequestModel model, Response.Listener<RentalHouseOrderListResponse.Response> successListener, Response.ErrorListener errorListener){
        model.setBaseRequest(getBaseRequest());

        GsonRequest<RentalHouseOrderListResponse.Response> request = new GsonRequest<>(
                urls.getRentalHouseOrderListUrl(), RentalHouseOrderListResponse.Response.class, model, successListener, errorListener);
        request.setTag("rentalHouseOrders");
        RequestManager.getInstance(context).addToRequestQueue(request);
    }

    /**
     * Takes the id as a String, like getOrderDetail, so it goes into the URL unchanged; a null id
     * throws during replace.
     */
    public void getRentalHouseOrderDetail(String id, Response.Listener<RentalHouseOrderDetailResponse.Response> successListener, Response.ErrorListener errorListener){
        SingleRequestModel model = new SingleRequestModel();
        model.setBaseRequest(getBaseRequest());

        String apiUrl = urls.getRentalHouseOrderDetailUrl();
        // Uses the same {orderId} placeholder name as getOrderDetail, but on the rental-house
        // order detail template.
        apiUrl = apiUrl.replace("{orderId}", id);

        GsonRequest<RentalHouseOrderDetailResponse.Response> request = new GsonRequest<>(
                apiUrl, RentalHouseOrderDetailResponse.Response.class, model, successListener, errorListener);
        request.setTag("rentalHouseOrderDetail");
        RequestManager.getInstance(context).addToRequestQueue(request);
    }

}
