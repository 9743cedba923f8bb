/*
 * Drives the wallpaper engine through the WallpaperHost shadow, whose surface is a Bitmap, and
 * reads pixels from it to tell which image was drawn. Each test writes its preferences to the
 * package-named file before it builds the engine, then shows the engine and moves the clock with
 * WallpaperHost.idle. Image n is known by colour(n), the first pixel of drawable n. A duration of
 * 0 turns the fade off, so each image lands at full colour at once.
 */
package telmetec.hotladiesinblack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static telmetec.hotladiesinblack.WallpaperHost.H;
import static telmetec.hotladiesinblack.WallpaperHost.W;
import static telmetec.hotladiesinblack.WallpaperHost.colour;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.service.wallpaper.WallpaperService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallpaperHost.class)
public class LiveWallpaperServiceTest {

	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("telmetec.hotladiesinblack", 0);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void inOrderItDrawsEachImageScaledToTheHeightAndCentredUntilHidden() {
		// Turning random off gives a fixed order starting at image 1, and duration 0 removes the
		// fade.
		prefs().edit().putBoolean("random", false).putInt("duration", 0).commit();
		WallpaperService.Engine engine = WallpaperHost.engine(false);
		WallpaperHost.show(engine);
		// A 40x80 image on a 300x400 surface is drawn 200 wide, from x 50 to 249.
		Bitmap s = WallpaperHost.surface;
		assertEquals(colour(1), s.getPixel(50, 0));
		assertEquals(colour(1), s.getPixel(249, H - 1));
		// Just outside columns 50 to 249 the pixels keep the fresh bitmap's 0, so the sides stay
		// blank.
		assertEquals(0, s.getPixel(49, H / 2));
		assertEquals(0, s.getPixel(250, H / 2));
		// Each 3000 ms step should bring the next image, and (i - 1) % 10 + 1 wraps after image
		// 10, so i = 11 expects image 1 again.
		for (int i = 2; i <= 11; i++) {
			WallpaperHost.idle(3000);
			assertEquals(colour((i - 1) % 10 + 1), s.getPixel(W / 2, H / 2));
		}

		// Once the engine is hidden, 30 s of clock must add no frame, so it must stop scheduling
		// redraws.
		engine.onVisibilityChanged(false);
		int frames = WallpaperHost.frames.size();
		WallpaperHost.idle(30000);
		assertEquals(frames, WallpaperHost.frames.size());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void randomNeverShowsTheSameImageTwiceInARow() {
		prefs().edit().putInt("duration", 0).commit();
		WallpaperHost.show(WallpaperHost.engine(false));
		int[] colours = new int[11];
		for (int i = 1; i <= 10; i++)
			colours[i] = colour(i);
		boolean inOrder = true;
		// indexOf turns the centre pixel back into an image number and fails on any other colour,
		// such as a blank frame or a half-faded one.
		int previous = indexOf(colours, WallpaperHost.surface.getPixel(W / 2, H / 2));
		for (int i = 0; i < 30; i++) {
			WallpaperHost.idle(3000);
			int shown = indexOf(colours, WallpaperHost.surface.getPixel(W / 2, H / 2));
			assertNotEquals(previous, shown);
			// previous % 10 + 1 is the in-order successor, so 10 is followed by 1; inOrder stays
			// true only if all 30 changes followed it.
			inOrder &= shown == previous % 10 + 1;
			previous = shown;
		}
		assertFalse("random order went image by image", inOrder);
	}

	/**
	 * Slot 0 of colours is unused, so each index equals its image number.
	 */
	private static int indexOf(int[] colours, int pixel) {
		for (int i = 1; i <= 10; i++)
			if (colours[i] == pixel)
				return i;
		throw new AssertionError("not an image's colour: " + Integer.toHexString(pixel));
	}

	@Test
	public void becomingVisibleCallsTheAdSdkOutsideThePreviewOnly() {
		WallpaperHost.show(WallpaperHost.engine(true));
		assertTrue(ShadowLog.getLogsForTag("Airpush").isEmpty());

		WallpaperHost.show(WallpaperHost.engine(false));
		// The preview engine must log nothing, while the engine outside the preview logs two
		// calls.
		assertEquals(2, ShadowLog.getLogsForTag("Airpush").size());
	}
}
