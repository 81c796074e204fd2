/*
 * Runs the app once through JUnit and then reports the screen. After the tap, the main looper is
 * idled so that delayed work and animations finish before anything is read. The report follows a
 * fixed precedence: a finishing activity, then a showing dialog, then a toast, else the main
 * screen. The picture is always drawn from either the dialog's or the activity's decor view, even
 * when only a toast or finishing is printed.
 */
package com.prirefen.app.mathstepbystep;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start, with Robolectric as host: starts MathStepByStep, types -Da and -Db into the two fields,
 * taps -Dtap (suma, rest, mult, divi, atras, or about for the options menu), prints what the screen
 * then shows and saves the front window as target/screen.png.
 * mvn -q test -Dtest=Start -Da=12 -Db=5 -Dtap=suma
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start
{
	@Test
	public void start() throws Exception
	{
		MathStepByStep activity = Robolectric.buildActivity(MathStepByStep.class).setup().get();
		((EditText) activity.findViewById(R.id.EditText01)).setText(System.getProperty("a", ""));
		((EditText) activity.findViewById(R.id.EditText02)).setText(System.getProperty("b", ""));
		// With no tap property the run taps suma.
		String tap = System.getProperty("tap", "suma");
		if (tap.equals("about"))
		{
			shadowOf(activity).clickMenuItem(1);
		}
		else
		{
			// The id is found by name, so tap must be the suffix of an existing ImageButton id.
			activity.findViewById(activity.getResources().getIdentifier("ImageButton_" + tap, "id", activity.getPackageName())).performClick();
		}
		// Advances the paused looper's clock by a simulated minute rather than waiting in real
		// time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));

		Dialog dialog = ShadowDialog.getLatestDialog();
		View front = activity.getWindow().getDecorView();
		if (activity.isFinishing())
		{
			System.out.println("The activity finished.");
		}
		else if (dialog != null && dialog.isShowing())
		{
			front = dialog.getWindow().getDecorView();
			imprime(front);
		}
		else if (ShadowToast.getTextOfLatestToast() != null)
		{
			System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
		}
		else
		{
			imprime(front);
		}
		// Uses the view's laid-out size; a zero width or height makes createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(front.getWidth(), front.getHeight(), Bitmap.Config.ARGB_8888);
		front.draw(new Canvas(bitmap));
		// The path is relative to the working directory, which is the project root under Maven.
		try (FileOutputStream out = new FileOutputStream("target/screen.png"))
		{
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private void imprime(View vista)
	{
		// EditText is a TextView too, so the typed operands print; empty TextViews are skipped and
		// not descended into.
		if (vista instanceof TextView && ((TextView) vista).length() > 0)
		{
			System.out.println(((TextView) vista).getText());
		}
		else if (vista instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) vista).getChildCount(); i++)
			{
				imprime(((ViewGroup) vista).getChildAt(i));
			}
		}
	}
}
