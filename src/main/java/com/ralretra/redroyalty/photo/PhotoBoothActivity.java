/*
 * Lets the user take a camera photo or pick one from the gallery, shows it on a PhotoCanvas, adds
 * overlay items taken from button backgrounds, and shares the composed canvas as a JPEG. The
 * camera and library buttons launch intents tagged with request codes. onActivityResult sends each
 * result to a handler, which decodes the image through setPic into mBitmapPhoto and switches to
 * the play view. mBitmapPhoto is static, so it outlives one activity instance. onResume shows the
 * play view while that bitmap is usable and otherwise resets with startOver. mCurrentPhotoPath
 * carries the target file path from launching an intent to handling its result.
 */
package com.ralretra.redroyalty.photo;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralretra.redroyalty.BaseActivity;
import com.ralretra.redroyalty.R;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PhotoBoothActivity extends BaseActivity {

	private static final String LOGGING_TAG = "PhotoBoothActivity";
	/**
	 * The two request codes let onActivityResult tell a camera result from a gallery result.
	 */
	private static final int CAMERA_REQUEST_CODE = 1001;
	private static final int PICK_REQUEST_CODE = 1002;

	/**
	 * startOver and onDestroy recycle this bitmap. onResume and onBackPressed treat null or
	 * recycled as "no photo loaded".
	 */
	private static Bitmap mBitmapPhoto = null;
	
	protected PhotoCanvas photoCanvas;

	protected Button startButton;
	protected View startLayout;
	protected View playLayout;
	protected View initialLayout;
	protected View photoEditContainer;
	protected Button cameraButton;
	protected Button libraryButton;
	protected Button startOverButton;
	protected Button shareButton;
	protected ArrayList<Button> itemButtons = new ArrayList<Button>();
	/**
	 * Set before an intent is launched and read when its result arrives. It is null when the
	 * target file could not be created, and handleCameraPhoto then ignores the camera result.
	 */
	private String mCurrentPhotoPath;

	private static final String JPEG_FILE_PREFIX = "IMG_";
	private static final String JPEG_FILE_SUFFIX = ".jpg";

	private AlbumStorageDirFactory mAlbumStorageDirFactory = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, true);

		setContentView(R.layout.activity_photo);

		menuButton = ((ImageButton) getWindow().findViewById(
				R.id.headerMenuImageButton));
		menuButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The canvas and bitmap are reset before the menu opens, so returning here starts
				// from the placeholder.
				startOver();
				showMainMenu();
			}
		});

		initialLayout = findViewById(R.id.photoPlaceholderLayout);
		startLayout = findViewById(R.id.photoStartLayout);
		playLayout = findViewById(R.id.photoPlayLayout);
		photoCanvas = (PhotoCanvas) findViewById(R.id.photoCanvas);

		startButton = ((Button) findViewById(R.id.photoStartButton));
		startButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Dropping the reference makes onResume and onBackPressed treat no photo as
				// loaded.
				mBitmapPhoto = null;
				showStart();
			}
		});

		cameraButton = (Button) findViewById(R.id.photoCameraButton);
		cameraButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				takePhoto();
			}
		});

		libraryButton = (Button) findViewById(R.id.photoLibraryButton);
		libraryButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				pickPhoto();
			}
		});

		startOverButton = (Button) findViewById(R.id.photoStartOverButton);
		startOverButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				startOver();
			}
		});

		shareButton = ((Button) findViewById(R.id.photoShareButton));
		shareButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				sharePhoto();
			}
		});

		photoEditContainer = findViewById(R.id.photoedit_container);

		LinearLayout itemsHolder = (LinearLayout) findViewById(R.id.photoItemsLayout);
		for (int i = 0; i < itemsHolder.getChildCount(); i++) {
			// Every child of this layout must be a Button whose background is a BitmapDrawable;
			// otherwise the casts throw.
			final Button itemButton = (Button) itemsHolder.getChildAt(i);
			this.itemButtons.add(itemButton);
			itemButton.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {

					if (itemButton.getBackground() != null) {
						BitmapDrawable bd = (BitmapDrawable) itemButton
								.getBackground();
						Bitmap b = bd.getBitmap();

						// The overlay added to the canvas is the button's own background bitmap.
						photoCanvas.addItem(b);
					}
				}
			});
		}

		// The album-directory strategy is picked by SDK level: level 8 or newer gets
		// FroyoAlbumDirFactory.
		if (Build.VERSION.SDK_INT >= 8) {
			mAlbumStorageDirFactory = new FroyoAlbumDirFactory();
		} else {
			mAlbumStorageDirFactory = new BaseAlbumDirFactory();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// With no network, only the dialog is shown and the layouts stay as they were.
		if (!this.isNetworkAvailable()) {
			showNoInternetDialog(true);
		} else {
			if (mBitmapPhoto == null || mBitmapPhoto.isRecycled()) {
				startOver();
			}else{
				showPlayView();
			}
			
		}
	}

	@Override
	public void onDestroy() {
		recyclePhoto();
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed(){
		// Back with a photo loaded resets the screen instead of leaving the activity.
		if(mBitmapPhoto != null && !mBitmapPhoto.isRecycled()){
			startOver();
		}else{
			super.onBackPressed();
		}
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_photo;
	}

	public void takePhoto() {
		dispatchTakePictureIntent();
	}
	
	public void pickPhoto(){
		dispatchPickPhotoIntent();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i(LOGGING_TAG, String.format(
				"Activity Result: %d, Request Code: %d", resultCode,
				requestCode));
		// Results with any other result code, such as a cancel, are ignored.
		if (requestCode == CAMERA_REQUEST_CODE && resultCode == RESULT_OK) {
			handleCameraPhoto();
		}else if(requestCode == PICK_REQUEST_CODE && resultCode == RESULT_OK){
			handleGalleryPhoto(data);
		}
	}

	private void handleGalleryPhoto(Intent data) {
		// A returned URI is tried first. Without one, a Bitmap in the "data" extra is used
		// directly, without EXIF rotation or scaling.
		Uri uri = data != null ? data.getData() : null;
		if(uri != null){
			Log.d(LOGGING_TAG, "Data string is not null, using it to make uri");
			mCurrentPhotoPath = getRealPathFromURI(uri);
			// No file path, or a file that doesn't decode, shows the error dialog.
			if(mCurrentPhotoPath == null || !setPic()){
				showErrorDialog("We're sorry, there was an error grabbing your photo. Please try again later.");
			}
		}else if(data != null && data.getExtras()!=null){
			Object bitmap = data.getExtras().get("data");
			if(bitmap instanceof Bitmap){
				mBitmapPhoto = (Bitmap) bitmap;
				photoCanvas.setImageBitmap(mBitmapPhoto);
			}else{
				Log.e(LOGGING_TAG, "data not instance of bitmap");
				showErrorDialog("We're sorry, there was an error grabbing your photo. Please try again later.");
			}
		}else{
			Log.e(LOGGING_TAG, "data is null " + (data==null) + " or extras is null");
			showErrorDialog("We're sorry, there was an error grabbing your photo. Please try again later.");
		}
		// The play view is shown on all three paths, including after an error dialog.
		showPlayView();
	}

	private void handleCameraPhoto() {
		// A null path means file creation failed before launch, so nothing changes on screen.
		if (mCurrentPhotoPath != null) {
			if(setPic()){
				galleryAddPic();
				showPlayView();
				// The path is cleared only on success; after a failure it stays set.
				mCurrentPhotoPath = null;
			}else{
				Log.d(LOGGING_TAG, "Showing error");
				showErrorDialog("We're sorry, there was an error grabbing your photo from the system. Please try again.");
			}
		}
	}

	/**
	 * Only the three plain rotations map to degrees. For example, ORIENTATION_ROTATE_90 gives 90.
	 * A read failure, undefined orientation or a mirrored value gives 0.
	 */
	private int getRotationAmount(String photoPath) {

		//
		// Read the EXIF orientation to find the needed rotation
		//

		int rotate = 0;
		int orientation;

		try {
			orientation = new ExifInterface(photoPath).getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_UNDEFINED);

		} catch (IOException e) {
			orientation = ExifInterface.ORIENTATION_UNDEFINED;
			e.printStackTrace();
		}

		switch (orientation) {
		case ExifInterface.ORIENTATION_ROTATE_270:
			rotate = 270;

			break;

		case ExifInterface.ORIENTATION_ROTATE_180:
			rotate = 180;

			break;

		case ExifInterface.ORIENTATION_ROTATE_90:
			rotate = 90;

			break;

		}

		return rotate;
	}

	private Bitmap rotateBitmap(Bitmap originalBitmap, float rotate) {

		Matrix matrix = new Matrix();
		matrix.postRotate(rotate);

		// Rotating by 90 or 270 swaps the dimensions, so a 400x300 bitmap becomes 300x400. The
		// last argument enables filtering.
		Bitmap adjustedBitmap = Bitmap.createBitmap(originalBitmap, 0, 0,
				originalBitmap.getWidth(), originalBitmap.getHeight(), matrix,
				true);

		return adjustedBitmap;
	}

	public void showErrorDialog(String errorMsg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The dialog cannot be cancelled, so only OK dismisses it.
		builder.setMessage(errorMsg).setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();

	}

	protected void showPlayView() {

		photoEditContainer.setVisibility(View.VISIBLE);
		playLayout.setVisibility(View.VISIBLE);
		startLayout.setVisibility(View.GONE);
		initialLayout.setVisibility(View.GONE);
		
		Log.i(LOGGING_TAG, String.format("Showing play view. Container size: %dx%d", photoCanvas.getWidth(), photoCanvas.getHeight()));
	}

	protected void sharePhoto() {
		// The drawing cache captures the canvas as displayed, including the added items.
		photoCanvas.buildDrawingCache();
		Bitmap imageToShare = photoCanvas.getDrawingCache();

		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("image/jpeg");

		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.TITLE, "Red Robin App Photo");
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		// Each share inserts a new MediaStore row, and the JPEG is written into it at quality 100.
		// Any exception while opening or writing sets uri to null.
		Uri uri = getContentResolver().insert(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

		try {
			OutputStream outstream = getContentResolver().openOutputStream(uri);
			imageToShare.compress(Bitmap.CompressFormat.JPEG, 100, outstream);
			outstream.close();
		} catch (Exception e) {
			Log.e(LOGGING_TAG, e.toString());
			uri = null;
		}

		if (imageToShare != null && !imageToShare.isRecycled())
			imageToShare.recycle();

		// The cache is released before the chooser opens, because the chooser uses the stored URI
		// rather than the bitmap.
		photoCanvas.destroyDrawingCache();

		// Nothing was saved to share, so the chooser is not opened.
		if (uri == null) {
			showErrorDialog("We're sorry, there was an error sharing your photo. Please try again later.");
			return;
		}

		share.putExtra(Intent.EXTRA_STREAM, uri);
		startActivity(Intent.createChooser(share, "Share Image"));
	}

	protected void startOver() {
		Log.i(LOGGING_TAG, "Starting Over");
		// The image is detached from the canvas before the bitmap is recycled, so the view never
		// holds a recycled bitmap.
		photoCanvas.setImageBitmap(null);
		recyclePhoto();
		photoCanvas.removeAllItems();
		photoCanvas.invalidate();
		

		// INVISIBLE, unlike GONE, keeps playLayout laid out, so setPic can still read its width
		// and height as the target size.
		playLayout.setVisibility(View.INVISIBLE);
		initialLayout.setVisibility(View.VISIBLE);
		startLayout.setVisibility(View.GONE);

		photoEditContainer.setVisibility(View.GONE);
	}

	private void recyclePhoto() {
		if (mBitmapPhoto != null && !mBitmapPhoto.isRecycled()) {
			mBitmapPhoto.recycle();
		}
	}

	protected void showStart() {
		startLayout.setVisibility(View.VISIBLE);
	}

	protected void hideStart() {
		startLayout.setVisibility(View.GONE);
	}

	/**
	 * Returns true when at least one activity resolves the bare action with the default category.
	 */
	static public boolean isIntentAvailable(Context context, String action) {
		final PackageManager packageManager = context.getPackageManager();
		final Intent intent = new Intent(action);
		List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
				PackageManager.MATCH_DEFAULT_ONLY);
		return list.size() > 0;
	}

	/**
	 * mCurrentPhotoPath must be non-null; both callers check this before calling. For paths with
	 * the remote prefix, only the canvas is made visible and true is returned.
	 */
	private boolean setPic() {
		System.gc();
		// Paths of remote images are not decoded from disk
		if(!mCurrentPhotoPath.startsWith("/0/https://")){
			int rotateAmount = getRotationAmount(mCurrentPhotoPath);

			// Get the dimensions of the View
			int targetW = playLayout.getWidth();
			int targetH = playLayout.getHeight();
	
			// Get the dimensions of the bitmap
			BitmapFactory.Options bmOptions = new BitmapFactory.Options();
			bmOptions.inJustDecodeBounds = true;
			// A bounds-only decode fills outWidth and outHeight without allocating pixels.
			BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);
			int photoW = bmOptions.outWidth;
			int photoH = bmOptions.outHeight;
	
			// Determine how much to scale down the image
			int scaleFactor = 1;
			// Example: a 3000x2000 photo with a 600x800 target gives scaleW 5 and scaleH 2, so the
			// minimum is 2. Doubled, that is 4, and the photo decodes to about 750x500. If the
			// layout is not measured yet, the factor is 1 and then 2. A photo smaller than the
			// target gives 0, and a sample size of 1 or less decodes at full size.
			if (targetW > 0 && targetH > 0) {
				int scaleW = photoW / targetW;
				int scaleH = photoH / targetH;
				scaleFactor = Math.min(scaleW, scaleH);
			}
	
			// Decode the image file into a Bitmap sized to fill the view
			bmOptions.inJustDecodeBounds = false;
			bmOptions.inPurgeable = true;
			// RGB_565 uses 2 bytes per pixel instead of 4 and drops alpha.
			bmOptions.inPreferredConfig = Bitmap.Config.RGB_565;
			scaleFactor *= 2;
			bmOptions.inSampleSize = scaleFactor;
			mBitmapPhoto = BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);
			
			// A file that does not decode returns false, and the caller shows an error dialog.
			if(mBitmapPhoto == null){
				return false;
			}
	
			if (rotateAmount != 0) {
				mBitmapPhoto = rotateBitmap(mBitmapPhoto, rotateAmount);
			}
			
			// Landscape photos are fitted whole. Portrait and square photos are cropped to fill
			// the canvas.
			if(mBitmapPhoto.getWidth() > mBitmapPhoto.getHeight()){
				photoCanvas.setScaleType(ImageView.ScaleType.FIT_CENTER);
			}else{
				photoCanvas.setScaleType(ImageView.ScaleType.CENTER_CROP);
			}
	
			photoCanvas.setImageBitmap(mBitmapPhoto);
		}
		
		photoCanvas.setVisibility(View.VISIBLE);
		return true;
	}

	private void dispatchTakePictureIntent() {
		Intent takePictureIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);

		// Create the File where the photo should go
		try {
			File f = setUpPhotoFile();
			mCurrentPhotoPath = f.getAbsolutePath();
			takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(f));
		} catch (IOException e) {
			e.printStackTrace();
			mCurrentPhotoPath = null;
		}

		startActivityForResult(takePictureIntent,
				CAMERA_REQUEST_CODE);
	}
	
	private void dispatchPickPhotoIntent(){
		Intent pickPhotoIntent = new Intent(Intent.ACTION_PICK,
				android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		
		//we will handle the returned data in onActivityResult
		pickPhotoIntent.putExtra("aspectX", 1);
		pickPhotoIntent.putExtra("aspectY", 1);
		pickPhotoIntent.putExtra("return-data", true);
		
		// Create the File where the photo should go
		try {
			File f = setUpPhotoFile();
			mCurrentPhotoPath = f.getAbsolutePath();
			pickPhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(f));
		} catch (IOException e) {
			e.printStackTrace();
			mCurrentPhotoPath = null;
		}
	    startActivityForResult(pickPhotoIntent, PICK_REQUEST_CODE);
	}

	private File setUpPhotoFile() throws IOException {

		File f = createImageFile();
		mCurrentPhotoPath = f.getAbsolutePath();

		return f;
	}

	private File createImageFile() throws IOException {
		// Create an image file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());
		// The name is "IMG_", a yyyyMMdd_HHmmss timestamp and "_". createTempFile then adds a
		// unique part before ".jpg".
		String imageFileName = JPEG_FILE_PREFIX + timeStamp + "_";
		// A null album directory makes createTempFile use the default temporary directory.
		File albumF = getAlbumDir();
		File imageF = File.createTempFile(imageFileName, JPEG_FILE_SUFFIX,
				albumF);
		return imageF;
	}

	private File getAlbumDir() {
		File storageDir = null;

		if (android.os.Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {

			storageDir = mAlbumStorageDirFactory
					.getAlbumStorageDir("RedRoyaltyAlbum");

			if (storageDir != null) {
				// mkdirs also returns false when the directory already exists, so exists()
				// separates that case from a real failure.
				if (!storageDir.mkdirs()) {
					if (!storageDir.exists()) {
						Log.d("CameraSample", "failed to create directory");
						return null;
					}
				}
			}

		} else {
			Log.v(getString(R.string.app_name),
					"External storage is not mounted READ/WRITE.");
		}

		return storageDir;
	}

	/**
	 * The broadcast asks the media scanner to index the new file so it appears in the gallery.
	 */
	private void galleryAddPic() {
		Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		File f = new File(mCurrentPhotoPath);
	    Uri contentUri = Uri.fromFile(f);
	    mediaScanIntent.setData(contentUri);
	    this.sendBroadcast(mediaScanIntent);
	}
	
	/**
	 * For content URIs, the local file path comes from the first row's DATA column.
	 */
	private String getRealPathFromURI(Uri contentURI) {
		String result;
		// Paths of remote images have no local file to look up
		if(contentURI.getPath().startsWith("/0/https://")){
			result = contentURI.getPath();
		}else{
			// Without a cursor, the raw URI path is used as the file path. Without a row or a
			// file-path column, the result is null.
			Cursor cursor = getContentResolver().query(contentURI, null, null, null, null);
			if (cursor == null) {
				result = contentURI.getPath();
			} else {
				int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
				result = cursor.moveToFirst() && idx >= 0 ? cursor.getString(idx) : null;
				cursor.close();
			}
		}
		return result;
	}
}
