/*
 * Runs a live wallpaper that cycles through drawable resources image001 to image010, fading each
 * one in. Each engine owns a handler thread where drawRunner draws the next image and reposts
 * itself every redrawInterval ms while visible. A draw picks a resource name, decodes it
 * subsampled to the surface size, scales it to screen height centred horizontally, and paints it
 * repeatedly with rising alpha. Settings come from the package-named shared preferences at
 * construction and are reread on every change.
 */
package telmetec.hotladiesinblack;

import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.HandlerThread;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import java.util.Random;

public class LiveWallpaperService extends WallpaperService { 
	
				
    @Override
	public void onCreate() {
		super.onCreate();


	}
	
	

	@Override
	public Engine onCreateEngine() {
		return new GifAnimationEngine();
	}    

    
    
    
	
	private class GifAnimationEngine extends Engine implements OnSharedPreferenceChangeListener {
				
		/**
		 * Index 7 formatted with "%03d" gives "007", so the resource name is image007.
		 */
		private final String C_Format = "%03d";
		private final String C_ResName = "image";
		private final int C_Start = 1;
		private final int C_End = 10;
					
		/**
		 * These defaults are overwritten by initSettings in the constructor before any draw.
		 */
		private boolean random = false;
        private int redrawInterval = 3 * 1000;
        private int fadeDuration = 1 * 1000;      
		private final boolean fadeOutPrev = false;
		private final int C_FadeIterationDelay = 50;
		private final int C_MaxAlpha = 255;

        /**
         * Set by onSurfaceChanged; LoadImage and GetMatrix scale images against these.
         */
        private float screenWidth = 0;
        private float screenHeight = 0;
		
        // Draws run on their own thread, as each fade sleeps between its steps.
        private final Handler handler;
		
		/**
		 * Removing pending callbacks first keeps at most one queued draw. Because draw blocks for
		 * the whole fade, the real period is redrawInterval plus the fade time.
		 */
		private final Runnable drawRunner = new Runnable() {
			public void run() {
				draw();					
				handler.removeCallbacks(drawRunner);
				if (visible) {
					handler.postDelayed(drawRunner, redrawInterval);				
				}	
			}
		};
		
		private SharedPreferences mPrefs = null;	
		private boolean visible = false;
		/**
		 * Zero means nothing shown yet, so sequential mode starts at 1.
		 */
		private int currentIndex = 0;
		private String prevImage = null;
		private String nextImage = null;
		private Random r = new Random();

		/**
		 * The thread must be started before getLooper, and the handler must exist before any
		 * visibility change posts to it.
		 */
		public GifAnimationEngine() {
            super();
            HandlerThread drawThread = new HandlerThread("GifAnimationEngine");
            drawThread.start();
            handler = new Handler(drawThread.getLooper());
            mPrefs = LiveWallpaperService.this.getSharedPreferences(getPackageName(), MODE_PRIVATE);
            mPrefs.registerOnSharedPreferenceChangeListener(this);
            initSettings(mPrefs);
		}    
		
		/**
		 * Quitting the looper ends the draw thread and drops queued draws; unregistering stops
		 * preference callbacks into a dead engine.
		 */
		@Override
		public void onDestroy() {
			super.onDestroy();
			mPrefs.unregisterOnSharedPreferenceChangeListener(this);
			handler.getLooper().quit();
		}
				
		
		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			this.screenWidth = width;
			this.screenHeight = height;
			super.onSurfaceChanged(holder, format, width, height);
		}
				
		/**
		 * Removing callbacks stops the self-reposting loop when hidden; a fade already running on
		 * the draw thread still finishes.
		 */
		@Override
		public void onVisibilityChanged(boolean visible) {
			this.visible = visible;
			handler.removeCallbacks(drawRunner);
			if (visible) {
				handler.post(drawRunner);
			}
			
			if (visible && !isPreview()) {
				BootReceiver.RegisterAllAds(getApplicationContext());
			}
		}		
		
		
		private void draw() {

			if (nextImage != null)
				prevImage = nextImage;	
			nextImage = GetNextImage();	
			if (nextImage != null)
				Fade(nextImage, false);
		}
		
		
		private float exifOrientationToDegrees(int exifOrientation)
        {
            if(exifOrientation == ExifInterface.ORIENTATION_ROTATE_90)
            {
                return 90;
            }
            else if(exifOrientation == ExifInterface.ORIENTATION_ROTATE_180)
            {
                return 180;
            }
            else if(exifOrientation == ExifInterface.ORIENTATION_ROTATE_270)
            {
                return 270;
            }
            return 0;
        }
		

		/**
		 * Example: an image 2400 px high on an 800 px screen gives 2400 / 1200 = 2, so it decodes
		 * at 1200 px; Math.max uses the coarser of the two axes.
		 */
		private Bitmap LoadImage(String imageResName) {
	        // First decode with inJustDecodeBounds=true to check dimensions
      	
			int imgId = getResources().getIdentifier(imageResName, "drawable", getPackageName());			
	        final BitmapFactory.Options options = new BitmapFactory.Options();
	        options.inJustDecodeBounds = true;
	        BitmapFactory.decodeResource(getResources(), imgId, options); 
	        int imageHeight = options.outHeight;
	        int imageWidth = options.outWidth;
	        int scaleFactorY = (int)(imageHeight/ (screenHeight * 1.5f));
	        int scaleFactorX = (int)(imageWidth/ (screenWidth* 1.5f));
		   		    
	        int scaleFactor = Math.max(scaleFactorY, scaleFactorX);
		    
	        options.inSampleSize = scaleFactor;
	        options.inJustDecodeBounds = false;
	        return BitmapFactory.decodeResource(getResources(), imgId, options);
		}		
		

		
		
		/**
		 * Random mode draws 1 to 10 from nextInt(10) + 1 and rerolls until it differs from the
		 * current index; sequential mode wraps from 10 back to 1.
		 */
		private String GetNextImage() {
			if (random) {
			
				int index = 1 + r.nextInt(C_End);
				while (index == currentIndex)
					index = 1 + r.nextInt(C_End);
				
				currentIndex = index;
				
			} else {
				currentIndex++;				
				if (currentIndex > C_End)
					currentIndex = C_Start;	
			}			
			
			return C_ResName + String.format(C_Format, currentIndex);
		}
		
		/**
		 * Example: screen 1080x1920 and image 1200x1600 give scale 1.2, width 1440, offset (1080 -
		 * 1440) / 2 = -180, so both sides are cropped equally.
		 */
		private Matrix GetMatrix(Bitmap image) {
			Matrix matrix = new Matrix();
			// center horizontally
			float scaleFactor =  screenHeight /image.getHeight();		
		    float centered = (screenWidth - image.getWidth() * scaleFactor) / 2;
			
		    matrix.setScale(scaleFactor, scaleFactor);			
		    matrix.postTranslate(centered, 0);

		    return matrix;
		}
		
		
		private void clearCanvas() {
			SurfaceHolder holder = getSurfaceHolder();
			Canvas c  = null;
			try {
				 c = holder.lockCanvas();
				 if (c != null) {	
					 c.drawColor(Color.BLACK);								
				 }
			
			} finally {
				if (c != null) {
					try {
						holder.unlockCanvasAndPost(c);
					} catch (IllegalArgumentException e) {}
				}
			}			
		}
		
		/**
		 * lockCanvas can return null when the surface is not ready, and then nothing is drawn; an
		 * IllegalArgumentException from posting is ignored, so only that frame is lost.
		 */
		private void onPaint(Bitmap image, Matrix m, Paint p) {
			
			SurfaceHolder holder = getSurfaceHolder();
			Canvas c  = null;
			try {
				 c = holder.lockCanvas();

				 if (c!= null && image != null) {	
					 c.drawBitmap(image, m, p);						 
				 }

			} finally {
				if (c != null) {
					try {
						holder.unlockCanvasAndPost(c);

					} catch (IllegalArgumentException e) {}
				}
			}						
		}
		
		
		/**
		 * With fadeDuration 1000 there are 1000 / 50 = 20 steps of 12.75, so alpha runs 0, 12, 25
		 * … 255 over 21 frames. A duration of 0 sets one step and paints at full alpha twice.
		 */
		private void Fade(String imageResName, boolean FadeOut) {

			
			Bitmap image = LoadImage(imageResName);
			
			if (image != null) {				
				Matrix m = GetMatrix(image);				
				Paint p = new Paint();
				p.setAntiAlias(true);				

				p.setAlpha(C_MaxAlpha);				
				int i = 0;		
					
				
				int start = FadeOut? C_MaxAlpha : 0 ;
				p.setAlpha(start);			
				int howmany = fadeDuration / C_FadeIterationDelay;
				if (fadeDuration == 0) howmany = 1;
				
				float step = (float)C_MaxAlpha / howmany;	
				

				while (i <= howmany) {
					
					int t = fadeDuration == 0? C_MaxAlpha :  (FadeOut? (int)(C_MaxAlpha - i*step) : (int)(i*step));
					
					p.setAlpha(t);
					onPaint(image, m, p);	
					
					
					try {						
						// The fade sleeps on the handler thread, so it blocks further draws until
						// all frames are done. One fade lasts about fadeDuration + 50 ms.
						Thread.sleep(C_FadeIterationDelay);
					} catch (InterruptedException e) {
						// Interruption ends the fade early, leaving the last alpha painted.
						e.printStackTrace();
						break;
					}
				
					i++;
				}						
			}
		}
		
		
		
		/**
		 * All three settings are reread whatever key changed.
		 */
		public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
			initSettings(sharedPreferences);
		}



		

		/**
		 * Stored values are whole seconds and are converted to milliseconds; the defaults are
		 * random order, 3 s between images and a 1 s fade.
		 */
		private void initSettings(SharedPreferences prefs) {
			random = prefs.getBoolean("random", true);			
			redrawInterval = prefs.getInt("frequency", 3) * 1000;		
			fadeDuration = prefs.getInt("duration", 1) * 1000;			
		}
	}
}
