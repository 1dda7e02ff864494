/*
 * Sends one chosen photo of a rental house to the server and passes the outcome, with the image
 * list from the reply, to the photo list screen. uploadImage builds a request with two form
 * fields, the house id and the session's base request as JSON, plus one file part holding the
 * image bytes; it then tags and queues the request. A reply goes to the outer
 * handleUploadResponse, which reads the result field and maps it with Gson. A failure gets its
 * message from the error type or the HTTP status, and both paths end in notifyResult.
 */
package com.welvatec.provider.service.rentalhouse;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.welvatec.provider.activity.rentalhouseproductphotos.RentalHouseProductPhotoListActivity;
import com.welvatec.provider.security.SessionStore;
import com.welvatec.provider.service.base.BaseRequestModel;
import com.welvatec.provider.service.models.rentalhouseproductphotos.RentalHouseImage;
import com.welvatec.provider.service.models.rentalhouseproductphotos.RentalHouseUploadImageResponseModel;
import com.welvatec.provider.service.network.ApiUrls;
import com.welvatec.provider.service.network.RequestManager;
import com.welvatec.provider.service.network.MultipartRequest;
import com.welvatec.provider.utils.device.FileUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads one image as a multipart POST through RequestManager rather than ApiClient, and
 * parses the raw response body itself.
 */
public class RentalHouseProductPhotoUploadService {
    private Context context;
    /**
     * One Gson instance serves both the encoding of the base request and the decoding of the
     * reply.
     */
    private Gson gson = new Gson();
    private RentalHouseProductPhotoListActivity listActivity;

    public RentalHouseProductPhotoUploadService(Context context, RentalHouseProductPhotoListActivity activity){
        this.context = context;
        this.listActivity = activity;
    }

    private String getUploadUrl(){
        ApiUrls urls = new ApiUrls();
        urls.setContext(context);
        return urls.uploadImageUrl();
    }

    /**
     * The base request is read afresh from the SessionStore each time this is called.
     */
    private String getBaseRequestJson(){
        BaseRequestModel baseRequestModel = SessionStore.getInstance().getBaseRequest();
        return gson.toJson(baseRequestModel);
    }

    /**
     * houseId and uri are final because the anonymous request class reads them later, in getParams
     * and getFileParams.
     */
    public void uploadImage(final int houseId, final Uri uri){

        MultipartRequest multipartRequest = new MultipartRequest(Request.Method.POST, getUploadUrl(), new Response.Listener<NetworkResponse>() {
            @Override
            public void onResponse(NetworkResponse response) {
                handleUploadResponse(response);
            }

            public void handleUploadResponse(NetworkResponse networkResponse){
                // The outer class is named explicitly because this inner method has the same
                // signature; an unqualified call would call itself again without end.
                RentalHouseProductPhotoUploadService.this.handleUploadResponse(networkResponse);
            }

        }, new Response.ErrorListener(){
            @Override
            public void onErrorResponse(VolleyError error) {
                NetworkResponse networkResponse = error.networkResponse;
                String errorMessage = "Unknown error";
                // Only the exact class is compared here, so getClass().equals matches TimeoutError
                // and NoConnectionError but not their subclasses. Any other error keeps "Unknown
                // error".
                if (networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        errorMessage = "Request timeout";
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        errorMessage = "Failed to connect server";
                    }
                    notifyResult(false,errorMessage, null);
                } else {
                    String result = new String(networkResponse.data);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // getString throws when status or message is missing, which skips the
                        // status mapping below, so the message stays "Unknown error".
                        String status = jsonObject.getString("status");
                        String message = jsonObject.getString("message");
                        Log.e("Error Status", status);
                        Log.e("Error Message", message);
                        if (networkResponse.statusCode == 404) {
                            errorMessage = "Resource not found";
                        } else if (networkResponse.statusCode == 401) {
                            // For example, a 401 whose message is "Session expired" shows "Session
                            // expired Please login again". Codes other than 404, 401, 400 and 500
                            // keep "Unknown error" even when the body parsed.
                            errorMessage = message+" Please login again";
                        } else if (networkResponse.statusCode == 400) {
                            errorMessage = message+" Check your inputs";
                        } else if (networkResponse.statusCode == 500) {
                            errorMessage = message+" Something is getting wrong";
                        }
                    } catch (JSONException e) {
                        // A body that is not JSON is printed and logged to Crashlytics, and the
                        // failure is still reported below.
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    }
                    notifyResult(false,errorMessage, null);
                }
            }
        }){
            /*
             * Form parameters sent with the image: the house id and the base request as JSON
             * */
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("houseId", String.valueOf(houseId));
                params.put("baseRequest", getBaseRequestJson());
                return params;
            }

            /*
             * The image is sent as a JPEG named after the last segment of its uri
             * */
            @Override
            protected Map<String, MultipartRequest.FilePart> getFileParams() {
                Map<String, MultipartRequest.FilePart> params = new HashMap<>();
                // For example, a uri whose last segment is 42 gives the file name 42.jpg; the MIME
                // type is always image/jpeg.
                String imagename = uri.getLastPathSegment()+ ".jpg";
                // The image is sent under the part name files, with its bytes read from the uri by
                // FileUtils.
                params.put("files", new MultipartRequest.FilePart(imagename, FileUtils.getFileDataFromUri(context,uri), "image/jpeg"));
                return params;
            }
        };

        multipartRequest.setTag("rentalHouseProductPhotoUpload");
        //calling the method  addToRequestQueue to add the request to queue
        RequestManager.getInstance(context).addToRequestQueue(multipartRequest);
    }

    private void handleUploadResponse(NetworkResponse response){
        if(response != null){
            // The body is parsed as JSON and its result field taken as a string; Android's
            // org.json turns a nested object into its JSON text, which Gson then maps to the
            // upload model.
            String result = new String(response.data);
            try {
                JSONObject jsonObject = new JSONObject(result);
                String data = jsonObject.getString("result");
                RentalHouseUploadImageResponseModel uploadImageResponseModel = gson.fromJson(data, RentalHouseUploadImageResponseModel.class);
                // Success needs a non-null model with isSuccess true. Every failure in this method
                // is reported with an empty message and a null list.
                if(uploadImageResponseModel != null && uploadImageResponseModel.isSuccess())
                    notifyResult(true,"",uploadImageResponseModel.getImages());
                else
                    notifyResult(false,"", null);
            } catch (JSONException e) {
                // A body that is not JSON, or has no result field, ends here.
                notifyResult(false,"", null);
            }
        }else{
            notifyResult(false, "",null);
        }
    }

    private void notifyResult(boolean success, String message, List<RentalHouseImage> list){
        // Nothing is reported to an absent or finishing screen.
        if(listActivity != null && !listActivity.isFinishing()){
            listActivity.onPhotoUploadResult(success,message,list);
        }
    }
}
