package de.elrelia.lukas.stefan.Watten.render;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import de.elrelia.lukas.stefan.Watten.R;

/**
 * Draws the schlag drawable scaled into the rect given to draw.
 */
public class SchlagRenderer {
	private Bitmap bitmap;
	private Rect bounds = new Rect();
	private Canvas canvas;
	private Paint paint;
	private Resources resources;
	
	public SchlagRenderer(Resources res, Canvas cv, Paint pt) {
		this.canvas = cv;
		this.paint = pt;
		this.resources = res;
	}
	
	/*
	 * Optimiert Prozess der Anzeige von Bilddateien
	 */
	private Bitmap decodeScaled(int id, int bw, int bh){
		//Versorge die Bitmap mit Optionen
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(resources, id, options);
		//Verkleinerungsfaktoren
		int heightRatio = (int)Math.ceil(options.outHeight/(float)bh);
		int widthRatio = (int)Math.ceil(options.outWidth/(float)bw);
		//Wenn der gscholtene Faktor > 1 ist, setze die Sampling Size auf Hoeher/Breiten-Faktor
		if (heightRatio > 1 || widthRatio > 1){
			if (heightRatio> widthRatio){
				options.inSampleSize = heightRatio;
			} else {
				options.inSampleSize = widthRatio;
			}
		}
		//Dekodiere die Bitmap mit korrekter Groesse 
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(resources, id, options);
	}
	
	/*
	 * recycler
	 */
	public synchronized void recycle(){
		// The field is not cleared, so it still refers to the recycled bitmap.
		if(this.bitmap != null){
			bitmap.recycle();
			System.gc();
		}
	}
	
	/*
	 * zeichnet das Schlag-Bild in das Rechteck
	 */
	public synchronized void draw(Rect input){
		// Decodes at the rect's width and height, and replaces the field when the decoded object
		// differs.
		if(this.bitmap != decodeScaled(R.drawable.schlag, input.right-input.left, input.bottom-input.top))
			bitmap = decodeScaled(R.drawable.schlag, input.right-input.left, input.bottom-input.top);
		canvas.drawBitmap(bitmap, null, input, paint);
	}
}
