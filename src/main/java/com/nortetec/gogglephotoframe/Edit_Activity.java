/*
 * Shows one downloaded frame over a photo the user picks from the gallery or takes with the
 * camera, and lets them add styled text, apply one of ten image effects, then save or share the
 * result. At start DownloadJSON fetches a list of frame links and Picasso loads the one at index
 * pos into ivupimg, while onActivityResult decodes the chosen photo into a SandboxView inside
 * rlchange. The photo bitmap is kept in Glob.bmp, which text, effects, save and share each require
 * before acting. Choosing an effect snapshots savelayout, filters it off the UI thread in
 * LoadImage, and sets pass so that save and share write the filtered bitmap instead of the live
 * layout. The effect strip is opened and closed through the shared flag effectPanelOpen.
 */
package com.nortetec.gogglephotoframe;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import yuku.ambilwarna.AmbilWarnaDialog;
import yuku.ambilwarna.AmbilWarnaDialog.OnAmbilWarnaListener;

public class Edit_Activity extends Activity {

	RelativeLayout rlchange, savelayout;
	ImageView ivmore, ivtext, ivup, ivupimg;
	PhotoSortrView photoSorter;
	ProgressDialog pDialog;
	Animation in, out;
	SandboxView view;
	HorizontalListView traka;
	/**
	 * bmp is the savelayout snapshot given to the effects, btmp the latest filter result, and
	 * filteredBitmap the copy that save and share write once an effect has run.
	 */
	Bitmap bitmap, bmp, btmp, filteredBitmap;

	Uri fileUri, imageUri;

	/**
	 * effectPanelOpen is 1 while the effect strip traka is showing and 0 otherwise, and every
	 * toolbar action that closes the strip resets it.
	 */
	int effectPanelOpen = 0, reserved = 0;
	/**
	 * Zero-based index into the downloaded frame list, taken from the launching intent.
	 */
	int pos;
	/**
	 * Effect key read by LoadImage; it is set just before each task starts, so only one effect is
	 * applied per snapshot.
	 */
	String effect = "";
	String st;
	/**
	 * Set to "pass" once an effect has been chosen; from then on the add-photo dialog is refused,
	 * and save and share use filteredBitmap instead of the layout snapshot.
	 */
	String pass = "";
	Animation window_in, window_out;

	private static final int CAMERA_CODE = 1;

	/**
	 * Subfolder of the public Pictures directory where camera captures are written.
	 */
	private static final String IMAGE_DIRECTORY_NAME = "Hello Camera";
	public static final String PHOTO_PATH_TAG = "com.imageeffects.photochooser.path";
	public static final int SELECT_PICTURE = 0;
	public static final int MEDIA_TYPE_IMAGE = 1;
	private InterstitialAd interstitialAd;

	/**
	 * Endpoint read by DownloadJSON; the reply needs a "post" array whose objects each carry an
	 * "image" link.
	 */
	private String URL = "http://www.photoframes.example/application_json/sunglass1/sunglass1_big.php";
	static String TAG_ID = "id";
	static String TAG_LINK = "image";
	static String TAG_POST = "post";

	/**
	 * One map per frame, each holding only the TAG_LINK value, in the order of the JSON array.
	 */
	ArrayList<HashMap<String, String>> arraylist;
	JSONArray contacts = null;
	HashMap<String, String> resultp = new HashMap<String, String>();

	JSONObject jsonobject;
	JSONArray jsonarray;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_activity);

		rlchange = (RelativeLayout) findViewById(R.id.rlchange);
		ivupimg = (ImageView) findViewById(R.id.ivupimg);
		ivmore = (ImageView) findViewById(R.id.ivmore);
		traka = (HorizontalListView) findViewById(R.id.scrollTraka123);
		ivup = (ImageView) findViewById(R.id.ivup);
		ivtext = (ImageView) findViewById(R.id.ivtext);
		photoSorter = (PhotoSortrView) findViewById(R.id.photosortr123);
		savelayout = (RelativeLayout) findViewById(R.id.rlsave);

		in = AnimationUtils.loadAnimation(this, R.anim.in);
		out = AnimationUtils.loadAnimation(this, R.anim.out);
		// The extra is one-based, so an extra of 3 gives index 2 and a missing extra gives index
		// 0.
		pos = getIntent().getIntExtra("data", 1) - 1;
		// Clears any photo from a previous screen so the text, effect, save and share actions stay
		// blocked until a new one is chosen here.
		Glob.bmp = null;
		// Without a connection no frame is fetched and only a toast is shown.
		if (isOnline()) {
			new DownloadJSON().execute();
		} else {
			Toast.makeText(getApplicationContext(),
					"Please start internet connection", Toast.LENGTH_LONG)
					.show();
		}

		// The banner is added only when online; otherwise its container is hidden so it takes no
		// space.
		if (isOnline()) {
			AdView adview = new AdView(this);
			adview.setAdSize(AdSize.SMART_BANNER);
			adview.setAdUnitId(Glob.BANNER_AD_PUB_ID);
			((RelativeLayout) findViewById(R.id.adView)).addView(adview);
			adview.loadAd(new AdRequest.Builder().build());
		} else {
			((RelativeLayout) findViewById(R.id.adView))
					.setVisibility(View.GONE);
		}

		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(Glob.AD_UNIT_ID);
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice("INSERT_YOUR_HASHED_DEVICE_ID_HERE").build();
		// The request goes out asynchronously, so the isLoaded check that follows can only show an
		// ad that was already cached; the listener below shows it once loading finishes.
		interstitialAd.loadAd(adRequest);// Load ads into Interstitial Ads

		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
		}

		interstitialAd.setAdListener(new AdListener() {
			public void onAdFailedToLoad(int errorCode) {
				// Code to be executed when an ad request fails.
			}

			public void onAdLoaded() {

				if (interstitialAd.isLoaded()) {
					interstitialAd.show();
				}
			}

		});

		// The item positions of this adapter must match the effect order handled in the click
		// listener below.
		traka.setAdapter(new ImageAdapter(this));

		traka.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The drawing cache captures savelayout as it looks now, photo, frame and text
				// together, as the input for the effect.
				savelayout.setDrawingCacheEnabled(true);
				bmp = savelayout.getDrawingCache();
				// Set before the task runs, so the add-photo dialog is refused even while
				// filtering is still in progress.
				pass = "pass";
				// Positions 0 to 9 each pick one effect key; any other position leaves effect and
				// bmp unchanged and starts no task.
				if (position == 0) {

					effect = "britness";
					new LoadImage().execute(bmp);
				}

				else if (position == 1) {
					effect = "contras";
					new LoadImage().execute(bmp);
				} else if (position == 2) {
					effect = "invert";
					new LoadImage().execute(bmp);
				} else if (position == 3) {
					effect = "cyan";
					new LoadImage().execute(bmp);
				} else if (position == 4) {
					effect = "yellow";
					new LoadImage().execute(bmp);
				} else if (position == 5) {
					effect = "boost";
					new LoadImage().execute(bmp);
				} else if (position == 6) {
					effect = "colorfilter";
					new LoadImage().execute(bmp);
				} else if (position == 7) {
					effect = "flea";
					new LoadImage().execute(bmp);
				} else if (position == 8) {
					effect = "depth32";
					new LoadImage().execute(bmp);
				} else if (position == 9) {
					effect = "tint";
					new LoadImage().execute(bmp);
				}

			}

		});

		// This check runs after all setup, so on a device without a camera the listeners are wired
		// but the activity is finished at once.
		if (!isDeviceSupportCamera()) {
			Toast.makeText(getApplicationContext(),
					"Sorry! Your device doesn't support camera",
					Toast.LENGTH_LONG).show();
			finish();
		}

		ivupimg.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touching the frame area closes an open effect strip.
				if (effectPanelOpen == 1) {

					traka.startAnimation(in);

					traka.setVisibility(View.INVISIBLE);
					effectPanelOpen = 0;

				}
				// Returning false leaves the touch unconsumed, so it still reaches the views
				// below.
				return false;
			}
		});

		ivtext.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				// An open strip is animated closed; an already closed one is set to GONE so it
				// takes no layout space.
				if (effectPanelOpen == 1) {
					traka.startAnimation(in);

					traka.setVisibility(View.INVISIBLE);
					effectPanelOpen = 0;

				} else {
					traka.setVisibility(View.GONE);
				}

				// Text can only be added once a photo has been chosen.
				if (Glob.bmp != null) {
					try {
						final Dialog dia = new Dialog(Edit_Activity.this,
								android.R.style.Theme_Translucent_NoTitleBar);
						dia.setCancelable(true);
						dia.setContentView(R.layout.text_tab_text_dialog);

						editAddText = (EditText) dia
								.findViewById(R.id.edtText);
						Button bclose = (Button) dia
								.findViewById(R.id.btnClose);
						bcolor = (Button) dia.findViewById(R.id.bcolor);

						// The preview starts in the last color picked, blue by default, and
						// colorpicker updates both this preview and cl.
						editAddText.setTextColor(cl);

						bcolor.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								colorpicker();
							}
						});

						bclose.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								dia.cancel();
							}
						});

						// The list is built from the same font array that AddText indexes, so a
						// clicked position maps straight to a font file.
						ListAdapter adp = new ListAdapter(Edit_Activity.this,
								font);
						ListView list = (ListView) dia.findViewById(R.id.list);
						list.setAdapter(adp);
						list.setOnItemClickListener(new OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> arg0,
									View arg1, int pos, long arg3) {

								// Empty text adds nothing and only warns, but the dialog still
								// closes below.
								if (editAddText.getText().toString()
										.equals("")) {
									Toast.makeText(Edit_Activity.this,
											"Add Text", Toast.LENGTH_SHORT)
											.show();
								} else {
									// The position clicked here is the font index, not the frame
									// index field of the same name.
									AddText(editAddText.getText().toString(),
											pos);
								}

								// photoSorter may have been hidden, so it is shown again to
								// display the new text.
								if (photoSorter.getVisibility() == View.GONE) {
									photoSorter.setVisibility(View.VISIBLE);
								}
								dia.cancel();
							}
						});
						dia.show();

					} catch (Exception e) {

					}

				} else {
					Toast.makeText(getApplicationContext(), "Choose Image",
							Toast.LENGTH_SHORT).show();
				}

			}
		});

		ivmore.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (effectPanelOpen == 1) {
					traka.startAnimation(in);

					traka.setVisibility(View.INVISIBLE);
					effectPanelOpen = 0;

				} else {
					traka.setVisibility(View.GONE);
				}
				// After an effect the result is a flat bitmap, so replacing the photo is refused
				// until a new frame is started.
				if (pass == "pass") {
					Toast.makeText(getApplicationContext(),
							"Effect is Done So Try New frame",
							Toast.LENGTH_SHORT).show();
				} else {

					try {
						final Dialog dia = new Dialog(Edit_Activity.this,
								android.R.style.Theme_Translucent_NoTitleBar);
						dia.setCancelable(true);
						dia.setContentView(R.layout.plus_tab_dialog);

						Button gallary = (Button) dia
								.findViewById(R.id.bgallery111);
						Button camera = (Button) dia
								.findViewById(R.id.bcamera111);

						gallary.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								try {

									// The chosen image returns to onActivityResult under
									// SELECT_PICTURE.
									Intent intent = new Intent(
											Intent.ACTION_GET_CONTENT, null);
									intent.setType("image/*");
									intent.putExtra("return-data", true);
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivityForResult(intent, SELECT_PICTURE);
								} catch (Exception e) {
								}
								dia.dismiss();
							}
						});

						camera.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								try {

									Intent intent = new Intent(
											MediaStore.ACTION_IMAGE_CAPTURE);

									// The camera writes its full-size image to this file; the
									// field is saved in onSaveInstanceState so
									// previewCapturedImage can still find it if the activity is
									// recreated while the camera is open.
									fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);

									intent.putExtra(MediaStore.EXTRA_OUTPUT,
											fileUri);

									// start the image capture Intent
									startActivityForResult(intent, CAMERA_CODE);
								} catch (Exception e) {
								}
								dia.dismiss();
							}
						});
						dia.show();
					} catch (Exception e) {

					}
				}

			}
		});

	}

	/**
	 * Shared click handler for the toolbar views, dispatched by view id.
	 */
	public void onSetBack(View v) {
		switch (v.getId()) {

		case R.id.ivhome_edit:
			Intent i1 = new Intent(getApplicationContext(), Splash.class);
			i1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			finish();
			startActivity(i1);
			break;
		case R.id.ivframe:
			Intent i = new Intent(getApplicationContext(), Main_Activity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			finish();
			// Clearing the shared photo means the frame screen starts with nothing selected.
			Glob.bmp = null;
			startActivity(i);

			break;

		case R.id.iveffect:
			if (Glob.bmp != null) {
				// Toggles the effect strip, playing out when opening and in when closing, but only
				// once a photo exists.
				if (effectPanelOpen == 0) {
					traka.startAnimation(out);
					effectPanelOpen = 1;
					traka.setVisibility(View.VISIBLE);
				} else {
					traka.startAnimation(in);
					effectPanelOpen = 0;
					traka.setVisibility(View.INVISIBLE);
				}
			} else {
				Toast.makeText(getApplicationContext(), "Choose Image",
						Toast.LENGTH_SHORT).show();
			}

			break;

		case R.id.ivtextremove:

			// Clears the text items added through AddText.
			photoSorter.removeImages();
			break;

		case R.id.ivSave:

			if (effectPanelOpen == 1) {

				traka.startAnimation(in);
				traka.setVisibility(View.INVISIBLE);
				effectPanelOpen = 0;

			} else {
				traka.setVisibility(View.GONE);
			}

			// Saving needs a chosen photo; saveImg then picks between the filtered bitmap and the
			// live layout.
			if (Glob.bmp != null) {
				saveImg();
			} else {
				Toast.makeText(getApplicationContext(), "Choose Image",
						Toast.LENGTH_SHORT).show();
			}

			break;

		case R.id.ivShare:

			if (effectPanelOpen == 1) {

				traka.startAnimation(in);
				traka.setVisibility(View.INVISIBLE);
				effectPanelOpen = 0;

			} else {
				traka.setVisibility(View.GONE);
			}

			if (Glob.bmp != null) {
				shareImg();
			} else {
				Toast.makeText(getApplicationContext(), "Choose Image",
						Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled or failed picks are ignored and leave the current photo in place.
		if (resultCode == android.app.Activity.RESULT_OK) {

			switch (requestCode) {

			case SELECT_PICTURE:
				// The previous SandboxView, if any, is removed before a new one is added, so only
				// one photo view sits in rlchange.
				rlchange.removeView(view);
				try {
					imageUri = data.getData();
					BitmapFactory.Options options = new BitmapFactory.Options();
					// The first pass reads only the image size, to derive a sample size before the
					// full decode.
					options.inJustDecodeBounds = true;
					try {

						BitmapFactory.decodeFile(getRealPathFromURI(imageUri),
								options);
						Display display = getWindowManager()
								.getDefaultDisplay();
						// The integer division happens before rounding, so a 3000 px wide image on
						// a 1080 px display gives 2, while an 800 px image gives 0, which the
						// check below raises to 1.
						options.inSampleSize = Math.round(options.outWidth
								/ display.getWidth());
						// just in case, protect against 0s
						if (options.inSampleSize <= 1) {
							options.inSampleSize = 1;
						}
						options.inJustDecodeBounds = false;
						// The full decode reads through the content resolver from the URI rather
						// than the resolved path, so it still works when getRealPathFromURI finds
						// no file path.
						InputStream in = getContentResolver().openInputStream(imageUri);
						bitmap = BitmapFactory.decodeStream(in, null, options);
						in.close();

					} catch (FileNotFoundException e) {

						e.printStackTrace();
					}

					// On a FileNotFoundException bitmap keeps its earlier value, which is then
					// stored and shown again.
					Glob.bmp = bitmap;

					view = new SandboxView(Edit_Activity.this, bitmap);
					rlchange.addView(view);

				} catch (Exception ex) {

				}
				// Only the gallery case returns here; the camera case and unknown codes both go on
				// to the log line below.
				return;

			case CAMERA_CODE:
				rlchange.removeView(view);
				try {
					previewCapturedImage();
				} catch (Exception ex) {

				}

				break;

			default:
				break;
			}
			Log.w("ActivityHome", "got strange request code from activity: "
					+ requestCode);
		}
	}

	/**
	 * Looks up the file path column of a media URI; the cursor is moved to the first row before
	 * reading, so the first match wins.
	 */
	private String getRealPathFromURI(Uri contentURI) {
		Cursor cursor = getContentResolver().query(contentURI, null, null,
				null, null);
		cursor.moveToFirst();
		int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
		System.out.println("idx = " + idx);
		// When the provider has no data column the literal string "null" is returned, not a null
		// reference.
		if (idx == -1) {
			cursor.close();
			return "null";
		}
		String path = cursor.getString(idx);
		cursor.close();
		return path;
	}

	@SuppressLint("SdCardPath")
	private void saveImg() {

		// After an effect the filtered bitmap is written; otherwise the current savelayout is
		// captured and written.
		if (pass == "pass") {

			ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
			// PNG is lossless, so the quality value 10 is ignored by the encoder.
			filteredBitmap.compress(CompressFormat.PNG, 10,
					bytearrayoutputstream);

			File file = new File("/sdcard/Goggle Photo Frame/");
			file.mkdirs();

			// The millisecond timestamp gives each save its own file name, so earlier saves are
			// kept.
			File file1 = new File(file, "Goggle " + System.currentTimeMillis()
					+ ".jpg");

			try {
				file1.createNewFile();
				FileOutputStream ostream = new FileOutputStream(file1);
				ostream.write(bytearrayoutputstream.toByteArray());
				ostream.close();
				Toast.makeText(getApplicationContext(), "Save Successfully",
						Toast.LENGTH_SHORT).show();
			} catch (IOException ioexception) {
				Toast.makeText(getApplicationContext(), "Save Failed",
						Toast.LENGTH_SHORT).show();
				ioexception.printStackTrace();
			}

		}

		else {

			// Captures the photo, frame and text exactly as laid out on screen.
			savelayout.setDrawingCacheEnabled(true);
			Bitmap bitmap = savelayout.getDrawingCache();
			String root = Environment.getExternalStorageDirectory().toString();

			File myDir = new File(root + "/Goggle Photo Frame");
			myDir.mkdirs();

			File file = new File(myDir, "Goggle " + System.currentTimeMillis()
					+ ".jpg");

			// The timestamped name is fresh, so this delete only matters on a name clash within
			// one millisecond.
			if (file.exists())
				file.delete();
			try {
				if (!file.exists()) {
					file.createNewFile();
				}
				FileOutputStream ostream = new FileOutputStream(file);
				bitmap.compress(CompressFormat.PNG, 10, ostream);
				ostream.close();
				Toast.makeText(getApplicationContext(), "Save Successfully",
						Toast.LENGTH_SHORT).show();
				// Turning the cache off again lets the next capture draw the layout afresh instead
				// of reusing a stale cached image.
				savelayout.setDrawingCacheEnabled(false);
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(), "Save Failed",
						Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
		}

	}

	@SuppressLint("SdCardPath")
	private void shareImg() {
		String filepath;
		// Writes the image to one fixed file name, so each share overwrites the previous shared
		// file, then opens the system chooser for it.
		if (pass == "pass") {

			ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
			filteredBitmap.compress(CompressFormat.PNG, 10,
					bytearrayoutputstream);
			File file = new File("/sdcard/Goggle Photo Frame/");
			file.mkdirs();
			File file1 = new File(file, "Goggle .jpg");
			filepath = file1.getPath();

			try {
				file1.createNewFile();
				FileOutputStream ostream = new FileOutputStream(file1);
				ostream.write(bytearrayoutputstream.toByteArray());
				ostream.close();
			} catch (IOException e) {
				Toast.makeText(getApplicationContext(), "Share Failed",
						Toast.LENGTH_SHORT).show();
				e.printStackTrace();
				// On a write failure the method returns before any share intent is built.
				return;
			}

		} else {

			savelayout.setDrawingCacheEnabled(true);
			Bitmap bitmap = savelayout.getDrawingCache();
			String root = Environment.getExternalStorageDirectory().toString();

			File myDir = new File(root + "/Goggle Photo Frame");
			myDir.mkdirs();

			File file = new File(myDir, "Goggle .jpg");

			filepath = file.getPath();

			if (file.exists())
				file.delete();
			try {
				if (!file.exists()) {
					file.createNewFile();
				}
				FileOutputStream ostream = new FileOutputStream(file);
				bitmap.compress(CompressFormat.PNG, 10, ostream);
				ostream.close();

				savelayout.setDrawingCacheEnabled(false);
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(), "Share Failed",
						Toast.LENGTH_SHORT).show();
				e.printStackTrace();
				return;
			}
		}

		// Reached only after the file was written in either branch.
		Toast.makeText(getApplicationContext(), "Share Image", Toast.LENGTH_SHORT)
				.show();
		String selectedText = "https://play.google.com/store/apps/details?id=com.nortetec.gogglephotoframe";

		Intent intent = new Intent();
		intent.setAction(android.content.Intent.ACTION_SEND);

		// A plain file URI of the file just written is passed as the stream to share.
		Uri screenshotUri = Uri.fromFile(new File(filepath));

		intent.setType("image/*");

		intent.putExtra(android.content.Intent.EXTRA_TEXT,
				"Goggle Photo Frame Create By : " + selectedText);
		intent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
		Intent openInChooser = Intent.createChooser(intent, "Share image using");
		startActivity(openInChooser);

	}

	/**
	 * Wraps getOutputMediaFile for the camera intent's output location.
	 */
	public Uri getOutputMediaFileUri(int type) {

		return Uri.fromFile(getOutputMediaFile(type));

	}

	/**
	 * Builds a timestamped JPEG path in the Pictures subfolder, creating the folder when needed.
	 */
	private static File getOutputMediaFile(int type) {

		File mediaFile = null;
		File mediaStorageDir = new File(
				Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				IMAGE_DIRECTORY_NAME);

		if (!mediaStorageDir.exists()) {
			if (!mediaStorageDir.mkdirs()) {
				Log.d(IMAGE_DIRECTORY_NAME,
						"Oops! Failed create " + IMAGE_DIRECTORY_NAME
								+ " directory");
				// A folder that cannot be created yields null, as does any type other than
				// MEDIA_TYPE_IMAGE.
				return null;
			}
		}

		// The name has second resolution in the form IMG_yyyyMMdd_HHmmss.jpg, so two captures
		// within one second share a name.
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
				Locale.getDefault()).format(new Date());

		if (type == MEDIA_TYPE_IMAGE) {
			mediaFile = new File(mediaStorageDir.getPath() + File.separator
					+ "IMG_" + timeStamp + ".jpg");

		}

		return mediaFile;
	}

	/**
	 * Asks the package manager whether the device reports a camera feature.
	 */
	private boolean isDeviceSupportCamera() {
		if (getApplicationContext().getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_CAMERA)) {

			return true;
		} else {

			return false;
		}
	}

	/**
	 * Decodes the captured file at one eighth of its size per side, so a 4000 by 3000 photo
	 * becomes 500 by 375, then shows it like a gallery pick.
	 */
	private void previewCapturedImage() {
		try {

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 8;

			// fileUri is set in the camera button handler and kept across recreation. If it is
			// null here, the NullPointerException is caught and no view is added.
			Bitmap bitmap = BitmapFactory.decodeFile(fileUri.getPath(), options);

			Glob.bmp = bitmap;

			view = new SandboxView(this, bitmap);
			rlchange.addView(view);

		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the camera output URI across recreation so the result can still be decoded.
		outState.putParcelable("fileUri", fileUri);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		fileUri = savedInstanceState.getParcelable("fileUri");
	}

	/**
	 * A network that is still connecting also counts as online.
	 */
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}

	// Create Progress Dialog
	public ProgressDialog createProgressDialog(Context mContext) {
		// The dialog is shown before setContentView replaces its layout; a BadTokenException from
		// a window that is no longer valid is swallowed.
		ProgressDialog dialog = new ProgressDialog(mContext);
		try {
			dialog.show();
		} catch (WindowManager.BadTokenException e) {

		}
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.progressdialog);
		dialog.setMessage("Please wait to load image...");

		return dialog;
	}

	/**
	 * Fetches the frame list in the background and loads the frame at pos into ivupimg, with a
	 * progress dialog shown meanwhile.
	 */
	private class DownloadJSON extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// The existing dialog is reused when one was already made.
			if (isOnline()) {
				if (pDialog == null) {
					pDialog = createProgressDialog(Edit_Activity.this);
					pDialog.show();
				} else {
					pDialog.show();
				}
			}

		}

		@Override
		protected Void doInBackground(Void... params) {

			// The list is rebuilt from scratch on every run, so an earlier fetch is discarded.
			arraylist = new ArrayList<HashMap<String, String>>();

			jsonobject = JSONfunctions.getJSONfromURL(URL);

			try {

				// A JSONException is logged and leaves the list with whatever entries were read
				// before it.
				jsonarray = jsonobject.getJSONArray(TAG_POST);

				for (int i = 0; i < jsonarray.length(); i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					jsonobject = jsonarray.getJSONObject(i);

					// Only the image link is kept from each entry.
					map.put(TAG_LINK, jsonobject.getString(TAG_LINK));

					arraylist.add(map);
				}
			} catch (JSONException e) {
				Log.e("Error", e.getMessage());
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			try {
				// A pos beyond the list size throws IndexOutOfBoundsException, which is caught
				// here: no frame is loaded and the dialog closes.
				String st = arraylist.get(pos).get(TAG_LINK).toString();

				// Picasso loads the link into ivupimg, and the dialog is dismissed on both success
				// and error so it never stays open.
				Picasso.with(getApplicationContext()).load(st)
						.into(ivupimg, new Callback() {

							@Override
							public void onSuccess() {

								if (pDialog.isShowing()) {
									pDialog.dismiss();
								}
							}

							@Override
							public void onError() {
								if (pDialog.isShowing()) {
									pDialog.dismiss();
								}
							}
						});

			} catch (Exception e) {
				if (pDialog.isShowing()) {
					pDialog.dismiss();
				}
			}

		}
	}

	/** End Download Json **/
	EditText editAddText;

	/**
	 * Font files under assets, indexed by the position clicked in the text dialog.
	 */
	String[] font = { "a.ttf", "b.ttf", "c.ttf", "d.TTF", "e.TTF", "g.TTF",
			"h.TTF", "i.TTF", "j.TTF", "k.TTF", "l.TTF", "m.TTF", "n.OTF",
			"o.TTF" };

	Button bcolor;

	/**
	 * Text color shared by the preview, the picker and AddText; it starts as blue.
	 */
	int cl = Color.BLUE;

	/**
	 * Opens the color picker on the current color; OK updates both the preview text and cl, and
	 * cancel changes nothing.
	 */
	public void colorpicker() {
		AmbilWarnaDialog dialog = new AmbilWarnaDialog(Edit_Activity.this, cl,
				new OnAmbilWarnaListener() {
					@Override
					public void onCancel(AmbilWarnaDialog dialog) {

					}

					@Override
					public void onOk(AmbilWarnaDialog dialog, int color) {
						editAddText.setTextColor(color);
						cl = color;
					}
				});
		dialog.show();
	}

	/**
	 * Renders the text to a bitmap sized to fit it and hands it to photoSorter as a drawable item.
	 */
	private void AddText(String text, final int pos) {

		// pos must lie between 0 and 13 to match the font array.
		Typeface typ = Typeface.createFromAsset(getAssets(), font[pos]);
		Paint paintText = new Paint();
		paintText.setTextSize(100);
		paintText.setTypeface(typ);
		paintText.setTextAlign(Paint.Align.LEFT);
		paintText.setColor(cl);

		// Adding 0.5 before the int cast rounds the measured width, so 412.6 becomes 413.
		int width = (int) (paintText.measureText(text) + 0.5f);
		float baseline = (int) (-paintText.ascent() + 0.5f);
		// With an ascent of -93 and a descent of 24 the baseline is 93 and the height is 93 + 24 +
		// 50 = 167, leaving 50 extra pixels below the descent.
		int height = (int) (baseline + paintText.descent() + 50);

		Bitmap image = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(image);

		canvas.drawText(text, 0, baseline, paintText);

		Drawable d = new BitmapDrawable(getResources(), image);

		photoSorter.loadText(Edit_Activity.this, d);

	}

	/**
	 * Draws a view into a new bitmap; a view that has not been measured is measured and laid out
	 * at the origin first, otherwise its current size and bounds are used.
	 */
	public static Bitmap loadBitmapFromView(View v) {
		Bitmap b;

		if (v.getMeasuredHeight() <= 0) {
			v.measure(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);

			b = Bitmap.createBitmap(v.getMeasuredWidth(),
					v.getMeasuredHeight(), Config.ARGB_8888);

			Canvas c = new Canvas(b);
			v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
			v.draw(c);
		} else {
			b = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
					Config.ARGB_8888);
			Canvas c = new Canvas(b);
			v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
			v.draw(c);
		}
		return b;
	}

	/**
	 * Applies the chosen effect to bmp in the background and shows the result in ivup.
	 */
	private class LoadImage extends AsyncTask<Bitmap, String, Bitmap> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// A new progress dialog replaces pDialog each run, and onPostExecute dismisses it.
			pDialog = new ProgressDialog(Edit_Activity.this);
			pDialog.setMessage("Loading Image ....");
			pDialog.show();
			pDialog.setCancelable(false);

		}

		/**
		 * The filter input is the bmp field captured in the click handler, not the passed
		 * argument.
		 */
		protected Bitmap doInBackground(Bitmap... args) {

			try {

				if (effect == "invert") {
					btmp = ApplyFilter.applyInvertEffect(bmp);

				} else if (effect == "tint") {
					btmp = ApplyFilter.applyTintEffect(bmp, 100);
				} else if (effect == "britness") {
					btmp = ApplyFilter.applyBrightnessEffect(bmp, 80);
				} else if (effect == "boost") {
					btmp = ApplyFilter.applyBoostEffect(bmp, 1, 40.0f);
				} else if (effect == "colorfilter") {
					btmp = ApplyFilter.applyColorFilterEffect(bmp, 255.0, 0.0, 0.0);
				}

				else if (effect == "contras") {
					btmp = ApplyFilter.applyContrastEffect(bmp, 70.0);
				}

				else if (effect == "yellow") {
					btmp = ApplyFilter.applyShadingFilter(bmp, Color.YELLOW);
				} else if (effect == "depth32") {

					btmp = ApplyFilter.applyDecreaseColorDepthEffect(bmp, 32);
				} else if (effect == "flea") {
					btmp = ApplyFilter.applyFleaEffect(bmp);
				}

				else if (effect == "cyan") {
					btmp = ApplyFilter.applyShadingFilter(bmp, Color.CYAN);
				}

				// Kept for saveImg and shareImg, which write this bitmap while pass is set.
				filteredBitmap = btmp;

			} catch (Exception e) {
				e.printStackTrace();
			}
			return btmp;
		}

		@Override
		protected void onPostExecute(Bitmap image) {
			// A null result, from a thrown filter with no previous btmp, dismisses the dialog,
			// shows an error toast and clears pass, so save and share use the layout again.
			if (image != null) {

				// The result is drawn in ivup over the layout, so later snapshots of savelayout
				// include it.
				ivup.setImageBitmap(image);
				pDialog.dismiss();
			}

			else {

				pDialog.dismiss();
				pass = "";
				Toast.makeText(Edit_Activity.this,
						"Image Does Not exist or Network Error",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Back goes to the frame screen instead of the previous activity, clearing the shared photo
	 * first.
	 */
	@Override
	public void onBackPressed() {

		Intent i = new Intent(getApplicationContext(), Main_Activity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		finish();
		Glob.bmp = null;
		startActivity(i);
	}
}
