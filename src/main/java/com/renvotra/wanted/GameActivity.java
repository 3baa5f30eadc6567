/*
 * Turns the photo whose URI arrives in the launching Intent's data into a wanted poster and
 * surrounds it with ads. onCreate decodes and scales the photo, then draws it onto a copy of a
 * drawable along with name and reward text read from shared preferences. It shows the result in
 * bgView and saves it as a JPEG under the public Pictures/wanted folder, where the media scanner
 * picks it up. The finished bitmap is kept in tempBitmap so that choosing any menu item saves it
 * again. A banner is added on create, an interstitial shows itself as soon as it loads, and
 * pressing back starts a smart-wall ad before the activity closes.
 */
package com.renvotra.wanted;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.avtxxlvx.qftkjpup135685.Airpush;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.ads.doubleclick.DfpInterstitialAd;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class GameActivity extends Activity implements AdListener {
	private ImageView bgView, faceView;
	
	private Bitmap tempBitmap;
	private Airpush airpush;
	/**
	 * Each ACTION_DOWN on the background shows a toast, and returning true consumes the whole
	 * gesture.
	 */
	private View.OnTouchListener listener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    Toast.makeText(getApplicationContext(), "Saved to Camera Roll", 2).show();
                    break;
                }
            }
            return true;
        }
    };
	
	private AdView adView;
	@Override
	public void onReceiveAd(Ad ad) {
		Log.d("OK", "Received ad");
		// Only the interstitial registers this activity as its listener, and the identity check
		// makes sure only that ad is shown when it arrives.
		if (ad == interstitial) {
			interstitial.show();

		}
	}
	@Override
	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
	}
	@Override
	public void onPresentScreen(Ad ad) {
	}

	@Override
	public void onDismissScreen(Ad ad) {
	}

	@Override
	public void onLeaveApplication(Ad ad) {
	}
	DfpInterstitialAd interstitial;
	public void loadCpc() {
		interstitial = new DfpInterstitialAd(this,"YOUR_DFP_AD_UNIT_ID");
		AdRequest adRequest = new AdRequest();
		interstitial.loadAd(adRequest);
		// Once loading succeeds, the callback lands in onReceiveAd, which displays the ad at once.
		interstitial.setAdListener(this);
	}
	@Override
	public void onDestroy() {
	    // adView is still null if loadAdmob threw before assigning it.
	    if (adView != null) {
	        adView.destroy();
	    }
	    super.onDestroy();
	  }
	public void loadAdmob(){
		try{
			adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
		    AdRequest request = new AdRequest();
		    adView.loadAd(request);
			// The width is the full display width, and the height is twice the display height
			// minus the banner height, for example 800 + 800 - 50 = 1550 px.
			LinearLayout.LayoutParams adParams =
	                new LinearLayout.LayoutParams(getWindowManager().getDefaultDisplay().getWidth(), getWindowManager().getDefaultDisplay().getHeight() +  getWindowManager().getDefaultDisplay().getHeight() - AdSize.BANNER.getHeightInPixels(getApplicationContext()));
			// addContentView places the banner on top of the layout, so it has to run after
			// setContentView.
			addContentView(adView, adParams);
		}catch(Exception e){
			System.out.print(e);
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game);
		loadAdmob();
		airpush = new Airpush(this);
		bgView = findViewById(R.id.bgView);
		bgView.setOnTouchListener(listener);
		Intent received = getIntent();
		
		Bitmap chosen = null;
		try {
			chosen = MediaStore.Images
			        .Media.getBitmap(getContentResolver(), received.getData());
			// The photo is scaled so its longer side is 230 px, so a 1000x500 photo becomes
			// 230x115.
			if (chosen != null) chosen = scaleMap(250,230,chosen);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// This catches both a failed decode and the exceptions above, and it leaves the activity
		// before tempBitmap is built.
		if (chosen == null) {
			Toast.makeText(getApplicationContext(), "Could not open the photo", Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		SharedPreferences settings = getSharedPreferences("appPreferences", MODE_PRIVATE);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Without density scaling the drawable keeps its native pixel size, so the fixed drawing
        // coordinates below land on the same spots on every screen.
        opts.inScaled = false;
        
        Bitmap bottom = BitmapFactory.decodeResource(getResources(), R.drawable.t0, opts);
        
        Typeface typeface = Typeface.createFromAsset(getAssets(), "AngryBirds-Regular.ttf"); 
        // A Canvas needs a mutable bitmap, and the decoded resource is not mutable, so it is
        // copied first.
        tempBitmap = bottom.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(tempBitmap);
        canvas.drawBitmap(chosen, 200, 219, null);

        Paint paint = new Paint();
        paint.setTypeface(typeface);
        paint.setTextSize(55);
        // The defaults are used when no name or reward has been stored.
        canvas.drawText(settings.getString("name", "Black Bird"), 160,690, paint);
        canvas.drawText(settings.getString("reward", "$10,000"), 180,750, paint);
        RelativeLayout layout = findViewById(R.layout.activity_game);
		// set images in ImageViews
        
        ImageView face = new ImageView(this);
        bgView.setImageBitmap(tempBitmap);
        FrameLayout.LayoutParams paramsFace = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        face.setLayoutParams(paramsFace);
        face.setPadding(160, 100, 0, 0);
        // Every creation of the activity saves a new file, and a second copy is saved each time a
        // menu item is picked.
        if (saveImg(tempBitmap))
            Toast.makeText(getApplicationContext(), "Saved to Camera Roll", 3).show();
        loadCpc();
    }
	@Override
	public void onBackPressed() {
	    if (airpush != null) 
	      airpush.startSmartWallAd();
	    super.onBackPressed();
	}
	private void openOption(){
		
		openOptionsMenu();
	}
	/**
	 * Returns false only when writing the file throws an IOException; the file is named after the
	 * current time in milliseconds.
	 */
	private boolean saveImg(Bitmap b){
		File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		File myDir = new File(path, "wanted");
		 if (!myDir.exists()) {
			 myDir.mkdirs();
		 }
		File imageFile = new File(myDir, System.currentTimeMillis()+".jpg");
		try {
			FileOutputStream out = new FileOutputStream(imageFile);
			b.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			// Scanning the file registers it with the media store so that gallery apps list it.
			updateMedia(imageFile.getAbsolutePath());
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	private void updateMedia(String savedFilePath) {

		Log.i("GameActivity", "updateMedia: "+savedFilePath);
		   MediaScannerConnection.scanFile(getApplicationContext(), 
	                new String[] { savedFilePath }, null,
	                null);
   }
	// Scales the image so its longer side is 230 px, keeping the aspect ratio
	private Bitmap scaleMap(int newWidth, int newHeight, Bitmap chosenImg){
	
		   int width = chosenImg.getWidth();
		   int height = chosenImg.getHeight();
		   Bitmap resizedMap;
		   int initSize = 230;
		   
	        // A square photo takes the else branch and becomes 230x230, while a 400x600 photo
	        // becomes (int)(230*0.667) = 153 by 230.
	        if(width>height){
	           resizedMap=Bitmap.createScaledBitmap(
	        	       chosenImg, initSize, (int)(initSize*((float)height/width)), true);
	        }else{
	           resizedMap=Bitmap.createScaledBitmap(
	        	       chosenImg, (int)(initSize*((float)width/height)), initSize, true);
	        }
			
	        return resizedMap;
		}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// get from game xml
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.game, menu);
		return true;
	};
	
	/**
	 * The selected item is never checked, so choosing any menu item saves tempBitmap.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// triggered when user selects an option
		if (saveImg(this.tempBitmap))
			Toast.makeText(getBaseContext(), "Saved to your camera roll!", Toast.LENGTH_LONG).show();
		
		return super.onOptionsItemSelected(item);
	}
	
}
