/*
 * A one-screen Android calculator that reads two whole numbers from text fields and, for the
 * pressed operation button, writes the pen-and-paper working into a table of text rows, then shows
 * those rows in a dialog. Each click rebuilds the shared row array Tabla, and one of the EnTabla
 * methods fills it and sets longReal to the last row index. ajustaTabla then turns "?"
 * placeholders into dash rules and records the longest row in smax. muestraTabla sizes the font
 * from smax and longReal and animates the rows in one by one. Multiplication and division first
 * pass through valida, which can refuse with a toast.
 */
package com.prirefen.app.mathstepbystep;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class MathStepByStep extends Activity implements OnClickListener
{
	private Dialog dialog;
	private Dialog dialog2;

	private EditText mEditText01;
	private EditText mEditText02;
	private ImageButton mImageButton_suma;
	private ImageButton mImageButton_rest;
	private ImageButton mImageButton_mult;
	private ImageButton mImageButton_divi;
	private ImageButton mImageButton_atras;
	/**
	 * Rows of the working, top to bottom; only indexes 0 to longReal are shown.
	 */
	private String[] Tabla;
	/**
	 * Per-row number; only diviEnTabla writes it, storing mayor for row 0.
	 */
	private int[] ATTTabla;
	private int longTabla = 20;
	/**
	 * Index of the last filled row, not the count: a sum ends at 3 for four rows.
	 */
	private int longReal = 0;
	private AdView adView;
	/**
	 * Milliseconds each row animates; row x starts x times this later.
	 */
	private int mDURATION = 500;
	/**
	 * Length and text of the longest row, set by ajustaTabla and read by muestraTabla to pick the
	 * font size.
	 */
	int lmax = 0;
	String smax = "";
	/**
	 * Digit width of the wider of divisor and quotient; also sizes the overline under row 0 of a
	 * division.
	 */
	int mayor = 0;

	/**
	 * Binds the two inputs and five buttons to this activity's onClick and starts loading an ad
	 * into the layout's AdView.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		mEditText01 = (EditText) findViewById(R.id.EditText01);
		mEditText02 = (EditText) findViewById(R.id.EditText02);
		mImageButton_suma = (ImageButton) findViewById(R.id.ImageButton_suma);
		mImageButton_rest = (ImageButton) findViewById(R.id.ImageButton_rest);
		mImageButton_mult = (ImageButton) findViewById(R.id.ImageButton_mult);
		mImageButton_divi = (ImageButton) findViewById(R.id.ImageButton_divi);
		mImageButton_atras = (ImageButton) findViewById(R.id.ImageButton_atras);

		mImageButton_suma.setOnClickListener(this);
		mImageButton_rest.setOnClickListener(this);
		mImageButton_mult.setOnClickListener(this);
		mImageButton_divi.setOnClickListener(this);
		mImageButton_atras.setOnClickListener(this);

		//Añadir anuncios de Admob
		adView = (AdView) this.findViewById(R.id.adView);
		AdRequest mAdRequest = new AdRequest.Builder().build();
		adView.loadAd(mAdRequest);
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLeftApplication() {
			}
		});
	}

	@Override
	public void onClick(View myVista)
	{
		// Fresh arrays on every click, so no rows from an earlier operation carry over; 20 rows and
		// one more for each character of the multiplier hold the most any layout method can fill.
		Tabla = new String[longTabla + mEditText02.length()];
		ATTTabla = new int[Tabla.length];
		//Para indicar  que volvemos
		if (myVista == findViewById(R.id.ImageButton_atras)) 
		{
			// finish() does not leave this method; the checks below still run but none matches the
			// back button.
			finish();
		}
		
		// Sum and subtraction skip valida, so any input that parses, negatives included, is laid
		// out.
		if (myVista == findViewById(R.id.ImageButton_suma)) 
		{
			String tA = mEditText01.getText().toString();
			String tB = mEditText02.getText().toString();
			sumaEnTabla("+", tA, tB);
			muestraTabla(1);
		}

		if (myVista == findViewById(R.id.ImageButton_rest)) {
			String tA = mEditText01.getText().toString();
			String tB = mEditText02.getText().toString();
			sumaEnTabla("-", tA, tB);
			muestraTabla(2);
		}

		if (myVista == findViewById(R.id.ImageButton_mult)) {
			String tA = mEditText01.getText().toString();
			String tB = mEditText02.getText().toString();
			if (valida("x", tA, tB)) {
				multEnTabla("x", tA, tB);
				muestraTabla(3);
			}
		}
		if (myVista == findViewById(R.id.ImageButton_divi)) 
		{
			String tA = mEditText01.getText().toString();
			String tB = mEditText02.getText().toString();
			if (valida("/", tA, tB)) {
				diviEnTabla("/", tA, tB);
				muestraTabla(4);
			}
		}
	}



	/**
	 * Returns false and shows a toast when the operation can't be laid out: a product above 9e15
	 * or at or below Long.MIN_VALUE, a zero divisor, or a divisor that is negative or larger than
	 * the dividend. Division therefore runs only with 0 < b <= a, so 7 / 9 is refused; text that
	 * doesn't parse counts as 0 through convertirEnNumero.
	 */
	public boolean valida(String To, String tA, String tB) 
	{
		long a = convertirEnNumero(tA), b = convertirEnNumero(tB);
		double j = 9000000000000000.;
		// The product is taken in double, so one beyond the long range is refused, not wrapped round.
		double producto = (double) a * b;
		if (To.equals("x") && (producto > j || producto <= Long.MIN_VALUE))
		{
			Toast mToast = Toast.makeText(getApplicationContext(), R.string.ErrorMult, Toast.LENGTH_LONG);
			mToast.show();
			return false;
		}
		else if (To.equals("/") && b == 0)
		{
			Toast mToast = Toast.makeText(getApplicationContext(), R.string.ErrorDivi, Toast.LENGTH_LONG);
			mToast.show();
			return false;
		}
		else if (To.equals("/") && (b>a || b<0)) {
			Toast mToast = Toast.makeText(getApplicationContext(), R.string.ErrorDivi2, Toast.LENGTH_LONG);
			mToast.show();
			return false;
		}
		return true;
	}

	/**
	 * Writes four rows: the first operand, the sign joined to the second, a "?" placeholder and
	 * the result, leaving longReal at 3. For 12 + 5 that gives " 12", "+5", "?", " 17", and
	 * ajustaTabla turns "?" into "---", as wide as the longest row.
	 */
	public void sumaEnTabla(String To, String tA, String tB)
	{
		long a = convertirEnNumero(tA), b = convertirEnNumero(tB);
		long c;
		
		if (To.equals("+"))
		{
			c = a + b;
		}
		else
		{
			c = a - b;
		}
		longReal = 0;
		Tabla[longReal] = " " + a;
		longReal++;
		Tabla[longReal] = To + b;
		longReal++;
		Tabla[longReal] = "?";
		longReal++;
		Tabla[longReal] = " " + c;
		ajustaTabla();
	}

	/**
	 * Lays out long multiplication: operands, a rule, one partial product per character of tB from
	 * the right, and, when tB has more than one character, a second rule and the total. Each
	 * partial gets one more trailing space than the last, so when right-aligned in a monospace
	 * font it shifts one column left. For 12 x 34: " 12", "x 34", "?", " 48", " 36 ", "?", "408".
	 * At most 5 plus tB's length rows are written, within the array built in onClick.
	 */
	public void multEnTabla(String To, String tA, String tB) 
	{
		long a = convertirEnNumero(tA), b = convertirEnNumero(tB);
		long c = a * b;
		longReal = 0;
		Tabla[longReal] = " " + a;
		longReal++;
		Tabla[longReal] = To + " " + b;
		longReal++;
		Tabla[longReal] = "?";
		String Textito = "";
		long resul;
		String numS;
		long numN;
		for (int r = tB.length(); r > 0; r--) 
		{
			numS = tB.substring(r - 1, r);
			// A character of tB that is not a digit, such as a minus sign, parses to 0 and gives a
			// zero partial row.
			numN = convertirEnNumero(numS);
			resul = (numN * a);
			longReal++;
			Tabla[longReal] = " " + resul;
			Tabla[longReal] = Tabla[longReal] + Textito;
			Textito = Textito + " ";
		}
		if (tB.length() > 1) 
		{
			longReal++;
			Tabla[longReal] = "?";
			longReal++;
			Tabla[longReal] = "" + c;
		}
		ajustaTabla();
	}

	/**
	 * Lays out long division with the divisor to the right of the dividend. Row 0 is "a | b", row
	 * 1 holds the first partial remainder with the quotient at its right end, and each later row
	 * holds the next remainder. Relies on valida having ensured 0 < b <= a, so tA is at least as
	 * long as tB.
	 */
	public void diviEnTabla(String To, String tA, String tB) 
	{
		long a = convertirEnNumero(tA), b = convertirEnNumero(tB);
		long c = a / b;
		// The digits as the numbers print, so leading zeros or a plus sign shift no chunk.
		tA = "" + a;
		tB = "" + b;
		String tC = "" + c;
		mayor = tB.length();
		if (tC.length() > mayor) 
		{
			mayor = tC.length();
		}

		longReal = 0;
		Tabla[longReal] = a + " | " + b;
		// Pads row 0 after the divisor so that space is as wide as the quotient when the quotient
		// is longer: 125 | 5 gets one trailing space.
		Tabla[longReal] = Tabla[longReal] + rellenar(" ", mayor - tB.length());
		ATTTabla[longReal] = mayor;
		String Textito = "";


		int LongituddetB = tB.length();
		int pos_ini_Trozo_toca = 0;
		int pos_fin_Trozo_toca = LongituddetB;
		// Starts from as many leading dividend digits as the divisor has; if that number is below
		// the divisor, one more digit is taken, so 125 / 5 starts from 1, then 12.
		String Trozo_toca = tA.substring(pos_ini_Trozo_toca, pos_fin_Trozo_toca);
		long Num_Trozo_toca = convertirEnNumero(Trozo_toca);
		// Puede ocurrir que la operación toque entre el primer trozo y el segundo
		if (Num_Trozo_toca < b) 
		{
			pos_fin_Trozo_toca++;
			Trozo_toca = tA.substring(pos_ini_Trozo_toca, pos_fin_Trozo_toca);
			Num_Trozo_toca = convertirEnNumero(Trozo_toca);
		}
		long resto = Num_Trozo_toca;
		long restoSiguiente = resto;
		long resul;
		String SrestoSiguiente;
		String ScaracterdetC;
		long NcaracterdetC;
		String aSBajar;
		
		
		String Sresto = "" + Num_Trozo_toca;
		String Srestoant = Sresto;
		Boolean primero = true;
		// One pass per quotient digit. Each pass subtracts the digit times b from the current
		// partial dividend and left-pads the remainder with zeros to the previous one's width so
		// columns line up. It then brings down the next dividend digit unless this was the last
		// quotient digit. For 125 / 5: 12 - 10 = 2, padded to "02", bring down 5 to give "025";
		// then 25 - 25 = 0, padded to "00".
		for (int r = 0; r < tC.length(); r++) 
		{
			ScaracterdetC = tC.substring(r, r + 1);
			NcaracterdetC = convertirEnNumero(ScaracterdetC);
			resul = (NcaracterdetC * b);
			resto = restoSiguiente - resul;
			Sresto = "" + resto;
			Sresto = rellenar("0", Srestoant.length() - Sresto.length()) + Sresto;
			// Siguiente caracter a bajar 
			if (((r + 1) < tC.length())) 
			{
				pos_fin_Trozo_toca++;
				aSBajar = tA.substring(pos_fin_Trozo_toca - 1, pos_fin_Trozo_toca);
				SrestoSiguiente = Sresto + aSBajar;
				restoSiguiente = convertirEnNumero(SrestoSiguiente);
			} 
			else 
			{
				SrestoSiguiente = Sresto;
				restoSiguiente = convertirEnNumero(SrestoSiguiente);
			}
			Srestoant = Sresto;
			if (primero == true) 
			{
				primero = false;
				longReal++;
				// Primera fila: el resto a la izquierda y el cociente a la derecha
				Tabla[longReal] = SrestoSiguiente + rellenar(" ", Tabla[0].length() - (SrestoSiguiente.length() + tC.length())) + tC;
				Textito = Textito + " ";
			}
			else
			{
				longReal++;
				// Each later row has one more leading space than the one before, moving the
				// remainder one column right.
				Tabla[longReal]=Textito+SrestoSiguiente;
				Textito = Textito + " ";
			}
		}
		// Pads rows 2 onward with trailing spaces to row 0's length, so under right gravity their
		// leading spaces show as a rightward shift; for 125 / 5, " 00" gains five spaces. Row 1
		// was already built to that length.
		rellaTabladiv(Tabla[0].length());
		ajustaTabla();
	}


	/**
	 * Returns cara repeated repe times; zero or negative repe gives an empty string, so callers
	 * may pass a width difference that goes negative.
	 */
	public String rellenar(String cara, int repe)
	{
		String sSalida = "";
		if (repe > 0)
		{
			for (int j = 0; j < repe; j++)
			{
				sSalida = sSalida + cara;
			}
		}
		return sSalida;
	}
	
	public void rellaTabladiv(int mLongdiv)
	{
		for(int j=2;j <= longReal; j++)
		{
			for (int t = Tabla[j].length();t<mLongdiv;t++)
			{
				Tabla[j] = Tabla[j] + " ";
			}
		}
	}

	/**
	 * Finds the longest of rows 0 to longReal, keeping the first on ties, then replaces each "?"
	 * with that many dashes so rules span the widest row. Must run after a layout method has set
	 * longReal.
	 */
	public void ajustaTabla()
	{
		lmax = 0;
		smax = "";
		for (int j = 0; j <= longReal; j++)
		{
			if (lmax < Tabla[j].length())
			{
				lmax = Tabla[j].length();
				smax = Tabla[j];
			}
		}
		for(int r=0; r <= longReal; r++)
		{
			if (Tabla[r].equals("?"))
			{
				Tabla[r] = lineaMaxima(lmax);
			}
		} 
	}

	public String lineaMaxima(int a) 
	{
		String lineaSale = "";
		for (int x = 1; x <= a; x++) {
			lineaSale = lineaSale + "-";
		}

		return lineaSale;
	}

	/**
	 * Builds a fresh dialog per result, titled by operacion (1 sum, 2 subtraction, 3
	 * multiplication, 4 division). Its scroll view gets a vertical layout with one right-aligned
	 * TextView per row.
	 */
	public void muestraTabla(int operacion)
	{
		dialog = null;
		dialog = new Dialog(this);
		dialog.setContentView(R.layout.resultado);
		dialog.setCancelable(true);
		switch (operacion) {
		case 1:
			dialog.setTitle(R.string.NombreOperacion_Suma);
			break;
		case 2:
			dialog.setTitle(R.string.NombreOperacion_Resta);
			break;
		case 3:
			dialog.setTitle(R.string.NombreOperacion_Multiplicacion);
			break;
		case 4:
			dialog.setTitle(R.string.NombreOperacion_Division);
			break;
		}

		ImageButton button_ok = (ImageButton) dialog.findViewById(R.id.resultado_atras);
		button_ok.setOnClickListener(new OnClickListener() 
		{
			public void onClick(View vistaDialogo)
			{
				// Reads the dialog field, which holds the dialog from the latest call.
				dialog.dismiss(); // Cerrar el diálogo
				dialog.cancel(); // Cancelar el diálogo
			}
		});

		ScrollView mScrollView = (ScrollView) dialog.findViewById(R.id.ScrollView01);

		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.VERTICAL);

		mScrollView.addView(ll);

		int mtamaSize = 8;
		float mAncho = 0;
		float mAlto = 0;

		// Grows the text size from 8 until the longest row measures at least 160 wide, the rows
		// stack at least 200 high, or size 33 is reached. The size is incremented after measuring,
		// so rows use one above the last measured size: if smax first reaches 160 at size 20, rows
		// are drawn at 21.
		while (mAncho < 160 && mAlto < 200 && mtamaSize < 33) 
		{
			Paint myPaint = new Paint();
			myPaint.setTextSize(mtamaSize);
			mAncho = myPaint.measureText(smax);
			mAlto = longReal * mtamaSize;
			mtamaSize++;
		}

		for (int x = 0; x <= longReal; x++) 
		{
			// Añadir animacion
			Animation mAnimation2 = AnimationUtils.loadAnimation(this, R.anim.animacioncolor);
			mAnimation2.reset();
			mAnimation2.setDuration(mDURATION);
			// Row x starts x times mDURATION later, so rows appear one after another.
			mAnimation2.setStartOffset(mDURATION * x);

			TextView textoMostrar2 = new TextView(this);
			textoMostrar2.setTextSize(mtamaSize);
			textoMostrar2.setText(Tabla[x]);
			// Monospace with right gravity keeps digits in columns across rows, which the spaces
			// added by the layout methods depend on.
			textoMostrar2.setTypeface(Typeface.MONOSPACE); 
			textoMostrar2.setGravity(Gravity.RIGHT);
			textoMostrar2.startAnimation(mAnimation2);

			ll.addView(textoMostrar2);
			
			//superRalla
			if (operacion == 4 && x == 0)
			{
				Animation mAnimation3 = AnimationUtils.loadAnimation(this, R.anim.animacioncolor);
				mAnimation3.reset();
				mAnimation3.setDuration(mDURATION);
				mAnimation3.setStartOffset(mDURATION * x);
				TextView ralladiv = new TextView(this);
				Paint myPaint = new Paint();
				myPaint.setTextSize(mtamaSize);
				float tamanoreal = myPaint.measureText(rellenar("0", mayor + 2));
				//generar hasta el tamaño justo
				float tamanoguiones = 0;
				int tamanoraya = 5;
				String superRalla="";
				int f = 1;
				// Overline characters are added one at a time, measured at size 5, until they are
				// as wide as mayor + 2 zeros at the rows' text size.
				while (tamanoguiones < tamanoreal)
				{
					myPaint.setTextSize(tamanoraya);
					superRalla = rellenar("¯",f);
					tamanoguiones = myPaint.measureText(superRalla);
					f++;
				}

				ralladiv.setTextSize(tamanoraya);
				ralladiv.setText(superRalla);
				ralladiv.setTypeface(Typeface.MONOSPACE); 
				ralladiv.setTextColor(Color.WHITE);
				ralladiv.setGravity(Gravity.RIGHT);
				ralladiv.startAnimation(mAnimation3);
				ll.addView(ralladiv);
			}
		}
		dialog.show();
	}

	/**
	 * Parses a base-10 long, returning 0 for empty, non-numeric or out-of-range text, since
	 * Long.parseLong throws NumberFormatException for each of these.
	 */
	public long convertirEnNumero(String mitexto) 
	{
		long minum = 0;
		try 
		{
			minum = Long.parseLong(mitexto);
		}
		catch (NumberFormatException e)
		{
			// Texto no numérico: se devuelve 0
		}
		return minum;
	}

	/**
	 * Adds one menu item with id 1, which onOptionsItemSelected opens as the about dialog.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		menu.add(0, 1, 0, R.string.Mabout);
		return true;
	}

	/**
	 * Returns false for any other item id, leaving it unhandled here.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean retVal = true;
		switch (item.getItemId()) {
		case 1:
			dialog2=null;
			dialog2 = new Dialog(this);
			dialog2.setContentView(R.layout.acercade);
			dialog2.setCancelable(true);

			ImageButton button_ok = (ImageButton) dialog2.findViewById(R.id.acercade_atras);
			button_ok.setOnClickListener(new OnClickListener() {
				public void onClick(View vistaDialogo)
				{
					dialog2.dismiss(); // Cerrar el diálogo
					dialog2.cancel(); // Cancelar el diálogo
				}
			});
			dialog2.show();
			break;
		default:
			retVal = false;
			break;
		}
		return retVal;
	}
}
