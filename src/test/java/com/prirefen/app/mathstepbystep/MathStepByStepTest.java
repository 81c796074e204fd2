/*
 * Robolectric tests that use the main activity as a user would. A fresh activity is built before
 * every test. pulsa types both operands and taps a button, and the dialog it returns is read row
 * by row. Each result dialog's ScrollView holds a LinearLayout with one TextView per row of the
 * worked operation. That lets compruebaTabla compare the title and every row's exact text, spaces
 * included. Failing inputs are checked through the toast and the absence of any dialog instead.
 */
package com.prirefen.app.mathstepbystep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MathStepByStepTest
{
	private MathStepByStep activity;

	@Before
	public void arranca()
	{
		activity = Robolectric.buildActivity(MathStepByStep.class).setup().get();
	}

	/**
	 * Returns the latest dialog Robolectric saw, not necessarily one this click opened. It is null
	 * if none has opened yet in this test, and an earlier dialog if this click opened none.
	 */
	private Dialog pulsa(String a, String b, int boton)
	{
		((EditText) activity.findViewById(R.id.EditText01)).setText(a);
		((EditText) activity.findViewById(R.id.EditText02)).setText(b);
		activity.findViewById(boton).performClick();
		return ShadowDialog.getLatestDialog();
	}

	private LinearLayout tabla(Dialog dialog)
	{
		// Assumes the rows sit in a LinearLayout as the ScrollView's first child; any other view
		// there fails with a ClassCastException.
		return (LinearLayout) ((ScrollView) dialog.findViewById(R.id.ScrollView01)).getChildAt(0);
	}

	/**
	 * Every row must be a TextView, and comparing whole lists makes row count and order part of
	 * the check.
	 */
	private void compruebaTabla(Dialog dialog, String titulo, String... filas)
	{
		assertTrue(dialog.isShowing());
		assertEquals(titulo, shadowOf(dialog).getTitle().toString());
		LinearLayout ll = tabla(dialog);
		List<String> vistas = new ArrayList<>();
		for (int i = 0; i < ll.getChildCount(); i++)
		{
			vistas.add(((TextView) ll.getChildAt(i)).getText().toString());
		}
		assertEquals(Arrays.asList(filas), vistas);
	}

	@Test
	public void pantallaPrincipal()
	{
		assertTrue(activity.findViewById(R.id.EditText01) instanceof EditText);
		assertTrue(activity.findViewById(R.id.EditText02) instanceof EditText);
		for (int id : new int[] { R.id.ImageButton_suma, R.id.ImageButton_rest, R.id.ImageButton_mult, R.id.ImageButton_divi, R.id.ImageButton_atras })
		{
			assertTrue(activity.findViewById(id) instanceof ImageButton);
		}
		assertTrue(activity.findViewById(R.id.adView) instanceof AdView);
	}

	@Test
	public void suma()
	{
		compruebaTabla(pulsa("12", "5", R.id.ImageButton_suma), "Addition", " 12", "+5", "---", " 17");
	}

	@Test
	public void resta()
	{
		compruebaTabla(pulsa("12", "5", R.id.ImageButton_rest), "Subtraction", " 12", "-5", "---", " 7");
	}

	/**
	 * By the layout below, a 16-digit multiplier gives two operand rows, a rule, 16 partial
	 * products, a rule and the result, 21 rows in all.
	 */
	@Test
	public void multiplicacion()
	{
		// 12 x 34 gives the partials 12 x 4 = 48 and 12 x 3 = 36, shifted one column by a trailing
		// space, then 48 + 360 = 408.
		compruebaTabla(pulsa("12", "34", R.id.ImageButton_mult), "Multiplication", " 12", "x 34", "----", " 48", " 36 ", "----", "408");
		// A one-digit multiplier gets no partial rows and no second rule.
		compruebaTabla(pulsa("12", "3", R.id.ImageButton_mult), "Multiplication", " 12", "x 3", "---", " 36");
		// A 16-digit multiplier fills 21 rows, past a fixed 20.
		assertEquals(21, tabla(pulsa("0", "1234567890123456", R.id.ImageButton_mult)).getChildCount());
	}

	@Test
	public void division()
	{
		// For 100 / 7 = 14 remainder 2, one row shows 30 (the 3 left from 10 - 7, with the 0
		// brought down) beside the quotient 14, and the last shows 30 - 28 = 2.
		Dialog dialog = pulsa("100", "7", R.id.ImageButton_divi);
		// The rule is read back rather than fixed, so only its characters are checked, not its
		// length.
		TextView raya = (TextView) tabla(dialog).getChildAt(1);
		compruebaTabla(dialog, "Division", "100 | 7 ", raya.getText().toString(), "030   14", " 02     ");
		assertTrue(raya.getText().toString().matches("¯+"));
		// The line has its own animation: one shared with the header row left it undrawn.
		assertTrue(raya.getAnimation() != tabla(dialog).getChildAt(0).getAnimation());
		// Leading zeros are laid out as the value: no crash, and no negative remainder.
		for (String[] ceros : new String[][] { { "12", "0005" }, { "0012", "5" } })
		{
			// Both padded forms must give exactly the rows of 12 / 5 = 2 remainder 2.
			dialog = pulsa(ceros[0], ceros[1], R.id.ImageButton_divi);
			compruebaTabla(dialog, "Division", "12 | 5", ((TextView) tabla(dialog).getChildAt(1)).getText().toString(), "02   2");
		}
	}

	@Test
	public void atrasCierraElResultado()
	{
		Dialog dialog = pulsa("12", "5", R.id.ImageButton_suma);
		dialog.findViewById(R.id.resultado_atras).performClick();
		assertFalse(dialog.isShowing());
	}

	/**
	 * No dialog may exist anywhere in the test, so a case that wrongly opens one also fails every
	 * later call.
	 */
	private void compruebaError(String a, String b, int boton, int texto)
	{
		pulsa(a, b, boton);
		assertEquals(activity.getString(texto), ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void errores()
	{
		// Zero has its own message; a smaller dividend, as in 3 / 5, and a negative divisor share
		// ErrorDivi2.
		compruebaError("5", "0", R.id.ImageButton_divi, R.string.ErrorDivi);
		compruebaError("3", "5", R.id.ImageButton_divi, R.string.ErrorDivi2);
		compruebaError("9999999999", "9999999", R.id.ImageButton_mult, R.string.ErrorMult);
		compruebaError("100", "-7", R.id.ImageButton_divi, R.string.ErrorDivi2);
		// 2^32 x 2^32 wraps to 0 in a long.
		compruebaError("4294967296", "4294967296", R.id.ImageButton_mult, R.string.ErrorMult);
	}

	@Test
	public void atrasCierraLaApp()
	{
		activity.findViewById(R.id.ImageButton_atras).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void acercaDe()
	{
		// clickMenuItem returns true only when the activity handles item id 1.
		assertTrue(shadowOf(activity).clickMenuItem(1));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.acercade_atras).performClick();
		assertFalse(dialog.isShowing());
	}
}
