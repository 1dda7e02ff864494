/*
 * Holds the Gson runtime type of List<AirportModel>, for deserializing stored airport lists
 * through BaseActivity.loadObject.
 */
package com.welvatec.provider.persistence.prefs;

import com.google.gson.reflect.TypeToken;
import com.welvatec.provider.service.models.airportautocomplete.AirportModel;

import java.lang.reflect.Type;
import java.util.List;

public class AirportListType {

    public static Type airportListType = new TypeToken<List<AirportModel>>(){}.getType();

}
