package telmetec.hotladiesinblack;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;

/**
 * Test stand-in for the wallpaper host part that Robolectric lacks: the engine's surface is a
 * Bitmap, and the engine is in the preview or not.
 */
@Implements(WallpaperService.Engine.class)
public class WallpaperHost {
	static final int W = 300, H = 400;
	static boolean preview;
	static Bitmap surface;
	/** The surface's centre pixel after each posted frame. */
	static List<Integer> frames;
	/** The looper of the last frame's thread. */
	static Looper drawLooper;

	@Implementation
	protected boolean isPreview() {
		return preview;
	}

	@Implementation
	protected SurfaceHolder getSurfaceHolder() {
		// Only lockCanvas and unlockCanvasAndPost do anything. Every other method returns null,
		// which throws if its return type is primitive.
		return (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(), new Class<?>[] {SurfaceHolder.class}, (proxy, method, args) -> {
			if (method.getName().equals("lockCanvas")) {
				// Records the locking thread's looper, so a test can tell the drawing ran off the
				// main looper.
				drawLooper = Looper.myLooper();
				return new Canvas(surface);
			}
			if (method.getName().equals("unlockCanvasAndPost"))
				frames.add(surface.getPixel(W / 2, H / 2));
			return null;
		});
	}

	/** Binds the service as Android does, and gives its engine a surface. */
	static WallpaperService.Engine engine(boolean inPreview) {
		// All state is static and reset here, so only the last engine made is observed.
		preview = inPreview;
		surface = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
		frames = new ArrayList<>();
		WallpaperService.Engine engine = Robolectric.setupService(LiveWallpaperService.class).onCreateEngine();
		engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888, W, H);
		return engine;
	}

	static void show(WallpaperService.Engine engine) {
		engine.onVisibilityChanged(true);
		idle(0);
	}

	/** Moves the clock on, then waits until every looper has run what is due. */
	static void idle(long millis) {
		// The main looper's clock moves first. Then the other loopers, such as the engine's own
		// thread, run what has come due.
		ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
		for (Looper looper : ShadowLooper.getAllLoopers())
			shadowOf(looper).idle();
	}

	/** The colour of drawable imageNNN. */
	static int colour(int image) {
		// Relies on image001 to image010 having consecutive ids and on each image being one
		// colour, read at (0, 0).
		return BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), R.drawable.image001 + image - 1).getPixel(0, 0);
	}
}
