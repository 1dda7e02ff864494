/*
 * Shows the rental house photos held by the session store in a swipeable pager, starting at the
 * index passed in the intent. The user can mark the current photo as cover or delete it, and each
 * action goes through its own network service. The services report back through
 * onPhotoUpdateResult and onPhotoDeleteResult, which change the in-memory list and redraw the
 * pager. Any success sets a flag, so leaving by the back arrow or the back key returns RESULT_OK
 * to the caller. Deleting the last photo closes the screen at once with RESULT_OK.
 */
package com.welvatec.provider.activity.rentalhouseproductphotos;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.welvatec.provider.R;
import com.welvatec.provider.gallery.ImagePagerAdapter;
import com.welvatec.provider.base.BaseActivity;
import com.welvatec.provider.security.SessionStore;
import com.welvatec.provider.service.network.RequestManager;
import com.welvatec.provider.service.rentalhouse.RentalHouseProductPhotoDeleteService;
import com.welvatec.provider.service.rentalhouse.RentalHouseProductPhotoDetailService;
import com.welvatec.provider.service.models.rentalhouseproductphotos.RentalHouseDeleteImageRequestModel;
import com.welvatec.provider.service.models.rentalhouseproductphotos.RentalHouseImage;
import com.welvatec.provider.service.models.rentalhouseproductphotos.RentalHouseImageModel;

import java.util.ArrayList;
import java.util.List;

public class RentalHouseProductPhotoDetail extends BaseActivity {

    private ViewPager pager;
    private List<RentalHouseImageModel> photos = new ArrayList<>();
    private int coverImageIndex;
    private ImagePagerAdapter adapter;
    /**
     * Set only by a successful cover or delete callback and read only by returnResultIfChanged, so
     * the caller gets RESULT_OK only when something changed here.
     */
    private boolean photosChanged = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);

        //Fetch data from bundle and session store.
        Bundle bundle = getIntent().getExtras();
        // Position of the photo tapped on the previous screen; it is applied to the pager only at
        // the end of onCreate, after the adapter is attached.
        int imageIndex = bundle.getInt("imageIndex");
        coverImageIndex = bundle.getInt("coverImageIndex");
        setScreenTitle(getString(R.string.title_product_photos));


        findViewById(R.id.tv_coverPhoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setCoverPhoto();
            }
        });

        findViewById(R.id.tv_deletePhoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deletePhoto();
            }
        });

        findViewById(R.id.ll_backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The result must be set before finish() so it is delivered with the closing
                // activity.
                returnResultIfChanged();
                finish();
            }
        });

        // The list comes from the session store and the adapter is built over it; the callbacks
        // below change this list and then call notifyDataSetChanged to redraw the pager.
        photos = SessionStore.getInstance().getRentalHouseImages();
        pager = (ViewPager) findViewById(R.id.viewPagerPhotos);
        adapter = new ImagePagerAdapter(getApplicationContext(), photos);
        pager.setAdapter(adapter);
        pager.setCurrentItem(imageIndex);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rentalhouse_product_photo_detail;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideProgress();
        //Clear any pending volley request.
        RequestManager.getInstance(getApplicationContext()).cancelAll("rentalHousePhotoImageDelete");
    }

    private void setCoverPhoto() {
        // The tag names the request for this progress dialog.
        showCancellableProgress("rentalHousePhotoCoverImage", false);

        // The photo is picked by the pager position at tap time; the result callback reads the
        // current pager position again to mark the cover.
        RentalHouseImageModel selectedModel = photos.get(pager.getCurrentItem());

        RentalHouseProductPhotoDetailService coverPhotoService = new RentalHouseProductPhotoDetailService(getApplicationContext(), this);
        coverPhotoService.updatePhoto(selectedModel.getRentalHouseId(), selectedModel.getRentalHouseImageId());
    }

    /**
     * Called by RentalHouseProductPhotoDetailService when the cover request finishes.
     */
    public void onPhotoUpdateResult(boolean success, String message) {
        hideProgress();

        if (success) {
            photosChanged = true;
            //Set cover to false for every image: the grid's coverImageIndex may be stale after
            // uploads or deletes there.
            for (RentalHouseImageModel photo : photos) {
                photo.setCoverImage(false);
            }

            //Set cover to true for current selected image.
            photos.get(pager.getCurrentItem()).setCoverImage(true);

            adapter.notifyDataSetChanged();
        } else {
            showErrorDialog(message, false);
        }
    }

    private void deletePhoto() {
        RentalHouseImageModel selectedModel = photos.get(pager.getCurrentItem());

        showCancellableProgress("rentalHousePhotoImageDelete", false);

        // The delete request takes a list of id and path pairs; here it always holds a single
        // entry for the photo on screen.
        List<RentalHouseImage> images = new ArrayList<>();
        RentalHouseImage img = new RentalHouseImage();
        img.setId(selectedModel.getRentalHouseImageId());
        img.setPath(selectedModel.getFileName());
        images.add(img);

        RentalHouseDeleteImageRequestModel req = new RentalHouseDeleteImageRequestModel();
        req.setRentalHouseId(selectedModel.getRentalHouseId());
        req.setImages(images);

        RentalHouseProductPhotoDeleteService delService = new RentalHouseProductPhotoDeleteService(getApplicationContext(), this);
        delService.deletePhotoImage(req);
    }

    /**
     * Called by RentalHouseProductPhotoDeleteService when the delete request finishes.
     */
    public void onPhotoDeleteResult(boolean success, String message) {
        hideProgress();
        if (success) {
            photosChanged = true;
            // Removes the entry at the current pager position, which is the photo that was sent
            // for deletion as long as the pager has not moved.
            photos.remove(pager.getCurrentItem());

            // With no photos left there is nothing to page through, so the screen closes and
            // reports a change.
            if (photos.size() == 0) {
                setResult(RESULT_OK);
                finish();
            } else {
                adapter.notifyDataSetChanged();
            }
        } else {
            showErrorDialog(message, false);
        }
    }

    @Override
    public void onBackPressed() {
        // The result has to be set before super.onBackPressed(), which finishes the activity.
        returnResultIfChanged();
        super.onBackPressed();
    }

    private void returnResultIfChanged() {
        if (photosChanged) {
            setResult(RESULT_OK);
        }
    }
}
