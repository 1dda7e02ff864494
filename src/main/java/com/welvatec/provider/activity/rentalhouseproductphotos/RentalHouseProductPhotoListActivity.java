/*
 * Lists a rental house's photos in a three-column grid and lets the user fetch, add, delete and
 * open them. Fetching calls RentalHouseProductPhotoListService for rentalHouseId and, on success,
 * reads the images from the session store; picking another product or provider empties the grid.
 * Adding checks storage permission, opens a Matisse picker, then uploads the chosen URIs one at a
 * time, and each success inserts the returned images at the top and starts the next upload. In
 * delete mode, taps toggle selection and all selected images go in one request; outside it, a tap
 * stores the list in the session store and opens RentalHouseProductPhotoDetail. The inner adapter
 * reads and writes the activity's photos field directly.
 */
package com.welvatec.provider.activity.rentalhouseproductphotos;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.welvatec.provider.R;
import com.welvatec.provider.activity.rentalhousebase.RentalHouseBaseActivity;
import com.welvatec.provider.security.AppSettings;
import com.welvatec.provider.security.SessionStore;
import com.welvatec.provider.service.network.RequestManager;
import com.welvatec.provider.service.rentalhouse.RentalHouseProductPhotoDeleteService;
import com.welvatec.provider.service.rentalhouse.RentalHouseProductPhotoListService;
import com.welvatec.provider.service.rentalhouse.RentalHouseProductPhotoUploadService;
import com.welvatec.provider.service.models.rentalhouseproductphotos.RentalHouseDeleteImageRequestModel;
import com.welvatec.provider.service.models.rentalhouseproductphotos.RentalHouseImage;
import com.welvatec.provider.service.models.rentalhouseproductphotos.RentalHouseImageModel;
import com.welvatec.provider.utils.permissions.PermissionUtil;
import com.welvatec.provider.utils.strings.StringUtils;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RentalHouseProductPhotoListActivity extends RentalHouseBaseActivity {

    private RecyclerView photoGrid;
    private PhotoGridAdapter photoAdapter;
    private ImageLoader imageLoader;
    private FloatingActionButton fabMain;
    private LinearLayout addNewLayout, deleteLayout, fabButtonsLayout, homeButtonLayout;
    private RelativeLayout bottomBarLayout;
    private Animation fabOpenAnim, fabCloseAnim, rotateForwardAnim, rotateBackwardAnim;
    /**
     * While deleteMode is true, grid taps toggle selection and cells show selection markers
     * instead of the cover tick.
     */
    private boolean fabMenuOpen = false, deleteMode = false;
    /**
     * Updated during binding whenever a cover photo's cell is bound, and passed to the detail
     * screen as "coverImageIndex".
     */
    private int coverPosition;

    private TextView cancelButton;
    /**
     * Replaced by the session store list after a fetch, and changed in place by uploads, deletes
     * and clearing.
     */
    private List<RentalHouseImageModel> photos = new ArrayList<>();
    /**
     * URIs returned by the picker; uploadIndex walks through them in order.
     */
    private List<Uri> selectedUris;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView screenTitle = (TextView) findViewById(R.id.tv_title_screen);
        screenTitle.setText(getString(R.string.title_product_photos));
        imageLoader = RequestManager.getInstance(getApplicationContext()).getImageLoader();
        photoGrid = (RecyclerView) findViewById(R.id.imageGallery);

        ((SimpleItemAnimator) photoGrid.getItemAnimator()).setSupportsChangeAnimations(false);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
        photoGrid.setLayoutManager(gridLayoutManager);
        photoAdapter = new PhotoGridAdapter(getApplicationContext());
        photoGrid.setAdapter(photoAdapter);

        //Object reference.
        addNewLayout = (LinearLayout) findViewById(R.id.layoutFabAddNew);
        deleteLayout = (LinearLayout) findViewById(R.id.layoutFabDelete);
        addNewLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);

        fabMain = (FloatingActionButton) findViewById(R.id.fab_main);
        fabMain.setOnClickListener(this);

        fabOpenAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_open);
        fabCloseAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_close);
        rotateForwardAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_forward);
        rotateBackwardAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_backward);

        //Editext
        productField = (AppCompatEditText) findViewById(R.id.et_pruductName);
        productField.setOnClickListener(this);

        cancelButton = (TextView) findViewById(R.id.tv_btn_cancel);
        cancelButton.setOnClickListener(this);

        homeButtonLayout = (LinearLayout) findViewById(R.id.ll_homeBtn);
        homeButtonLayout.setOnClickListener(this);
        fabButtonsLayout = (LinearLayout) findViewById(R.id.ll_fab_buttons);
        bottomBarLayout = (RelativeLayout) findViewById(R.id.rl_bottomView);

        findViewById(R.id.btn_show).setOnClickListener(this);
        findViewById(R.id.ll_backBtn).setOnClickListener(this);
        findViewById(R.id.tv_deletePhotos).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideProgress();
        dismissUploadProgress();
        //Clear any pending volley requests
        RequestManager.getInstance(getApplicationContext()).cancelAll("rentalHouseProductPhotoList");
        RequestManager.getInstance(getApplicationContext()).cancelAll("rentalHousePhotoImageDelete");
        RequestManager.getInstance(getApplicationContext()).cancelAll("rentalHouseProductPhotoUpload");
    }

    /**
     * Handle screen related clicks.
     *
     * @param v clicked view.
     */
    @Override
    public void onClick(View v) {

        // Each clickable view registered in onCreate is routed here by its id.
        switch (v.getId()) {
            case R.id.ll_backBtn:
                finish();
                break;
            case R.id.ll_homeBtn:
                AppSettings.restartToMainMenu(this);
                break;
            case R.id.et_pruductName:
                showProductDialog();
                break;
            case R.id.et_pruductProviders:
                showProviderDialog();
                break;
            case R.id.btn_show:
                validateAndFetch();
                break;
            case R.id.fab_main:
                toggleFabMenu();
                break;
            case R.id.layoutFabAddNew:
                onAddPhotoClick();
                break;
            case R.id.layoutFabDelete:
                enterDeleteMode();
                break;
            case R.id.tv_btn_cancel:
                exitDeleteMode();
                break;
            case R.id.tv_deletePhotos:
                deleteSelected();
                break;
        }
    }


    /**
     * validate and fetch the photos related to
     * provider and house.
     */
    private void validateAndFetch() {

        // A product must be chosen before the photo list can be requested.
        if (StringUtils.isNullOrEmpty(getTrimmedText(productField))) {
            showToast(getString(R.string.error_mandatory_message));
        } else {
            requestPhotoList();
        }
    }

    private void requestPhotoList() {
        // This tag is the one cancelled in onDestroy, so a pending list request is dropped when
        // the screen closes.
        showCancellableProgress("rentalHouseProductPhotoList", false);
        RentalHouseProductPhotoListService listService = new RentalHouseProductPhotoListService(getApplicationContext(), this);
        listService.getPhotoList(rentalHouseId);
    }

    //This callback is invoked from the server response.
    public void onPhotoListResult(boolean success, String message) {
        hideProgress();
        if (success) {
            onPhotoListLoaded();
        } else {
            showToast(message);
        }
    }

    private void onPhotoListLoaded() {
        // The adapter reads the photos field on every bind, so replacing the list and notifying is
        // enough to redraw.
        photos = SessionStore.getInstance().getRentalHouseImages();
        notifyAdapter();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 is the detail screen, which returns RESULT_OK only after a change; code 4
        // is the return from the app settings screen, where permission is checked again whatever
        // the result; code 3 is the photo picker.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            notifyAdapter();
        } else if (requestCode == 4) {
            checkStoragePermission();
        } else if (requestCode == 3 && resultCode == RESULT_OK) {
            selectedUris = Matisse.obtainResult(data);
            // uploadIndex is reset before the dialog is shown because its message is built from
            // uploadIndex + 1.
            uploadIndex = 0;
            showUploadProgress();
            uploadNextPhoto();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rentalhouse_product_photo_list;
    }

    @Override
    protected void onProviderSelected(int index) {
        // The shown photos belong to the previous selection, so they are cleared before the base
        // class handles the new one.
        clearPhotos();
        super.onProviderSelected(index);
    }

    @Override
    protected void onProductSelected(int index) {
        clearPhotos();
        super.onProductSelected(index);
    }

    private void clearPhotos() {
        photos.clear();
        notifyAdapter();
    }

    /**
     * The null check keeps this usable before onCreate has created the adapter.
     */
    private void notifyAdapter() {
        if (photoAdapter != null) {
            photoAdapter.notifyDataSetChanged();
        }
    }

    private void onAddPhotoClick() {
        toggleFabMenu();
        // A rentalHouseId of 0 is treated as no house selected yet.
        if (rentalHouseId != 0) {
            checkStoragePermission();
        } else {
            showToast(getString(R.string.error_mandatory_message));
        }
    }

    /**
     * There are three paths when permission is missing: with a rationale it asks directly; on the
     * first request it records that it asked and then asks; otherwise it offers the app settings
     * screen, and returning from it with code 4 runs this check again.
     */
    private void checkStoragePermission() {
        int permissionCheck = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 5);
            } else {
                if (PermissionUtil.isFirstTimeAskingPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    PermissionUtil.firstTimeAskingPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, false);
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 5);
                } else {
                    showPermissionDialog(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                            intent.setData(uri);
                            startActivityForResult(intent, 4);
                        }
                    });
                }
            }
        } else {
            openPhotoPicker();
        }
    }

    private void showPermissionDialog(DialogInterface.OnClickListener listener) {
        if (!this.isFinishing()) {
            new AlertDialog.Builder(this)
                    .setMessage(getString(R.string.warning_permission_write_storage))
                    .setPositiveButton(getString(R.string.action_title_ok), listener)
                    .setNegativeButton(getString(R.string.action_title_cancel), null)
                    .create()
                    .show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 5) {
            // If the permission is refused, the picker is simply not opened.
            if (PermissionUtil.verifyPermissions(grantResults)) {
                openPhotoPicker();
            }
        }
    }

    private void openPhotoPicker() {
        // The picker allows JPEG and PNG only, up to 10 images, and delivers its result with
        // request code 3.
        Matisse.from(this)
                .choose(MimeType.of(MimeType.JPEG, MimeType.PNG))
                .theme(R.style.Matisse_Dracula)
                .countable(false)
                .maxSelectable(10)
                .imageEngine(new com.zhihu.matisse.engine.impl.SystemPickerEngine())
                .forResult(3);
    }

    /**
     * Index in selectedUris of the upload in flight; it also drives the progress text.
     */
    private int uploadIndex = 0;

    /**
     * Each call starts one upload, and the next is started from onPhotoUploadResult. For three
     * URIs, uploads run for 0, 1 and 2, then the index reaches 3, equals the size, and the dialog
     * closes.
     */
    private void uploadNextPhoto() {
        if (uploadIndex < selectedUris.size()) {
            Uri imageUri = selectedUris.get(uploadIndex);
            RentalHouseProductPhotoUploadService uploadService =
                    new RentalHouseProductPhotoUploadService(getApplicationContext(), this);
            uploadService.uploadImage(rentalHouseId, imageUri);
        } else {
            dismissUploadProgress();
        }
    }

    /**
     * A failure ends the chain: the remaining URIs are not uploaded, while photos already added
     * stay in the grid. An empty error falls back to a generic upload message.
     */
    public void onPhotoUploadResult(boolean success, String error,
                               List<RentalHouseImage> images) {
        if (success) {
            addUploadedImages(images);
            uploadIndex++;
            updateProgressMessage();
            uploadNextPhoto();
        } else {
            dismissUploadProgress();
            showToast(StringUtils.isNullOrEmpty(error)
                    ? getString(R.string.error_photo_upload, 1) : error);
        }
    }

    /**
     * Each returned image becomes a model for the current rentalHouseId and is inserted at the
     * top, so a response [a, b] leaves the grid starting b, a.
     */
    private void addUploadedImages(List<RentalHouseImage> images) {
        for (RentalHouseImage image : images) {
            RentalHouseImageModel item = new RentalHouseImageModel();
            item.setRentalHouseId(rentalHouseId);
            item.setRentalHouseImageId(image.getId());
            item.setFileName(image.getPath());
            item.setImageUrl(image.getImageUrl());
            photoAdapter.addPhoto(item);
        }
    }

    private ProgressDialog uploadProgressDialog;

    /**
     * Back cancels the dialog and with it every pending upload request by tag, while a touch
     * outside does not dismiss it.
     */
    private void showUploadProgress() {
        uploadProgressDialog = new ProgressDialog(this);
        uploadProgressDialog.setIndeterminate(true);
        updateProgressMessage();
        uploadProgressDialog.setCancelable(true);
        uploadProgressDialog.setCanceledOnTouchOutside(false);
        uploadProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                RequestManager.getInstance(getApplicationContext()).cancelAll("rentalHouseProductPhotoUpload");
            }
        });
        uploadProgressDialog.show();
    }

    private void updateProgressMessage() {
        // For example, uploadIndex 0 with three URIs shows "1 / 3".
        uploadProgressDialog.setMessage(getResources()
                .getString(R.string.msg_please_wait_uploading_photo,
                        String.format(Locale.getDefault(), "%d / %d", uploadIndex + 1, selectedUris.size())));
    }

    protected void dismissUploadProgress() {
        if (uploadProgressDialog != null && uploadProgressDialog.isShowing()) {
            uploadProgressDialog.dismiss();
        }
    }

    private void enterDeleteMode() {
        // The fab menu was open when this button was tapped, so it is closed first.
        toggleFabMenu();
        if (rentalHouseId != 0) {
            deleteMode = true;
            cancelButton.setVisibility(View.VISIBLE);
            homeButtonLayout.setVisibility(View.GONE);
            notifyAdapter();
        } else {
            showToast(getString(R.string.error_mandatory_message));
        }
    }

    private void toggleSelection(int position) {
        // The first toggle also swaps the fab buttons for the bottom delete bar, which stays until
        // exitDeleteMode.
        fabButtonsLayout.setVisibility(View.GONE);
        bottomBarLayout.setVisibility(View.VISIBLE);
        RentalHouseImageModel model = photos.get(position);
        model.setSelectedForDelete(!model.isSelectedForDelete());
        photoAdapter.notifyItemChanged(position);
    }

    /**
     * Leaving delete mode clears every selection flag, so a cancelled selection is not kept for
     * the next time.
     */
    private void exitDeleteMode() {
        deleteMode = false;
        fabButtonsLayout.setVisibility(View.VISIBLE);
        bottomBarLayout.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        homeButtonLayout.setVisibility(View.VISIBLE);

        for (RentalHouseImageModel photo : photos) {
            photo.setSelectedForDelete(false);
        }

        notifyAdapter();
    }

    private void deleteSelected() {
        List<RentalHouseImage> selected = new ArrayList<>();

        for (RentalHouseImageModel photo : photos) {
            if (photo.isSelectedForDelete()) {
                RentalHouseImage img = new RentalHouseImage();
                img.setId(photo.getRentalHouseImageId());
                img.setPath(photo.getFileName());
                selected.add(img);
            }
        }

        // With nothing selected, no request is sent and no message is shown.
        if (selected.size() > 0) {
            showCancellableProgress("rentalHousePhotoImageDelete", false);

            RentalHouseDeleteImageRequestModel req =
                    new RentalHouseDeleteImageRequestModel();
            // The house id is read from the first photo; the list is not empty here because at
            // least one photo was selected.
            req.setRentalHouseId(photos.get(0).getRentalHouseId());
            req.setImages(selected);

            RentalHouseProductPhotoDeleteService delService =
                    new RentalHouseProductPhotoDeleteService(getApplicationContext(), this);
            delService.deletePhotoImage(req);
        }
    }

    public void onPhotoDeleteResult(boolean success, String message) {
        hideProgress();
        if (success) {
            // Removals are made on a copy, because removing from photos while iterating over it
            // would throw ConcurrentModificationException; photos is then refilled in place.
            List<RentalHouseImageModel> updated = new ArrayList<>(photos);
            for (RentalHouseImageModel model : photos) {
                if (model.isSelectedForDelete()) {
                    updated.remove(model);
                }
            }

            photos.clear();
            photos.addAll(updated);
            // exitDeleteMode also clears leftover flags and notifies the adapter.
            exitDeleteMode();
        } else {
            showErrorDialog(message, false);
        }
    }

    /**
     * The adapter keeps no list of its own; it binds and counts straight from the activity's
     * photos field.
     */
    public class PhotoGridAdapter extends RecyclerView.Adapter {

        private Context context;

        public PhotoGridAdapter(Context context) {
            this.context = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

            return createItemView(parent, viewType);
        }

        public PhotoGridViewHolder createItemView(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.listitem_grid_image, parent, false);
            return new PhotoGridViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindPhoto((PhotoGridViewHolder) holder, position);
        }

        /**
         * The URL is set on the NetworkImageView for display and also requested through the image
         * loader, only to hide the spinner.
         */
        public void bindPhoto(final PhotoGridViewHolder holder, int position) {
            final RentalHouseImageModel model = photos.get(position);

            holder.image.setImageUrl(model.getImageUrl(), imageLoader);
            holder.image.setScaleType(ImageView.ScaleType.FIT_XY);

            imageLoader.get(model.getImageUrl(), new ImageLoader.ImageListener() {
                @Override
                public void onResponse(ImageLoader.ImageContainer imageContainer, boolean isImmediate) {
                    // Volley can call onResponse at once with a null bitmap before loading, so the
                    // spinner stays until a real bitmap arrives.
                    if (imageContainer.getBitmap() != null) {
                        holder.progress.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    holder.progress.setVisibility(View.GONE);
                }
            });

            // Markers are chosen in priority order: selected, then empty in delete mode, then
            // cover tick, then none; a selected cover photo therefore shows the delete marker.
            if (model.isSelectedForDelete()) {
                holder.check.setImageResource(R.drawable.icn_select_delete);
            } else if (deleteMode) {
                holder.check.setImageResource(R.drawable.icn_select_empty);
            } else if (model.isCoverImage()) {
                coverPosition = holder.getAdapterPosition();
                holder.check.setImageResource(R.drawable.icn_select_tick);
            } else {
                holder.check.setImageResource(0);
            }

            holder.image.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (deleteMode) {
                                // getAdapterPosition is read at click time because inserts at the
                                // top shift positions after binding.
                                toggleSelection(holder.getAdapterPosition());
                            } else {
                                openDetail(holder.getAdapterPosition());
                            }
                        }
                    });
        }

        @Override
        public int getItemCount() {
            return photos.size();
        }

        public class PhotoGridViewHolder extends RecyclerView.ViewHolder {
            private NetworkImageView image;
            private ImageView check;
            private ProgressBar progress;

            public PhotoGridViewHolder(View itemView) {
                super(itemView);
                image = (NetworkImageView) itemView.findViewById(R.id.img_house);
                check = (ImageView) itemView.findViewById(R.id.img_check);
                progress = (ProgressBar) itemView.findViewById(R.id.progressBar);
            }
        }

        //Add photo to adapter store.
        public void addPhoto(RentalHouseImageModel photo) {
            // New photos go to the front, and the grid scrolls so the inserted cell is visible.
            photos.add(0, photo);
            notifyItemInserted(0);
            photoGrid.scrollToPosition(0);
        }

        /**
         * Launch product photo details to set the cover or delete a photo.
         */
        private void openDetail(final int imageIndex) {
            // The detail screen reads its photos from the session store, so the list is stored
            // there before launch; request code 2 brings the result back to onActivityResult.
            SessionStore.getInstance().setRentalHouseImages(photos);
            Intent intent = new Intent(getApplicationContext(), RentalHouseProductPhotoDetail.class);
            intent.putExtra("imageIndex", imageIndex);
            intent.putExtra("coverImageIndex", coverPosition);
            RentalHouseProductPhotoListActivity.this.startActivityForResult(intent, 2);
        }
    }

    /*
    Fab button toggle labels
     */
    public void toggleFabMenu() {
        // fabMenuOpen records which way the last toggle went, so each call reverses the previous
        // one.
        if (fabMenuOpen) {
            fabMain.startAnimation(rotateBackwardAnim);
            addNewLayout.startAnimation(fabCloseAnim);
            deleteLayout.startAnimation(fabCloseAnim);

            /*Hide the fab buttons*/
            addNewLayout.setVisibility(View.INVISIBLE);
            deleteLayout.setVisibility(View.INVISIBLE);
            fabMenuOpen = false;
        } else {
            fabMain.startAnimation(rotateForwardAnim);
            addNewLayout.startAnimation(fabOpenAnim);
            deleteLayout.startAnimation(fabOpenAnim);

            addNewLayout.setVisibility(View.VISIBLE);
            deleteLayout.setVisibility(View.VISIBLE);
            fabMenuOpen = true;
        }
    }
}
