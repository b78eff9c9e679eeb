package com.norvobex.app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.norvobex.site.SiteStandIn;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the program: the site's stand-in starts and the norvobex.site setting points at it, its
 * accounts are printed, Robolectric hosts NorvobexMain, the launcher activity, and a picture of its
 * screen is saved as target/screen.png. Run alone: mvn test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		SiteStandIn site = SiteStandIn.startOnce();
		System.out.println("The site's stand-in: " + System.getProperty("norvobex.site") + "\n" + site.describe());
		NorvobexMain main = Robolectric.buildActivity(NorvobexMain.class).setup().get();
		View screen = main.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		File file = new File("target/screen.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("The screen of NorvobexMain: " + file.getAbsolutePath());
	}
}
