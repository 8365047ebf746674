/*
 * Loads resource bitmaps into views with a memory-saving decode setup, recycles bitmaps that views
 * hold, and turns a bitmap into PNG bytes. getDrawable is the decoder behind setImageBitmap and
 * setViewBackground. Every decode shares the one options object that initLowMemBitmapOpt builds
 * once.
 */
package com.cylaza.mtalk.common.image;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片显示处理工具类
 */
public final class ImageTools
{
	private static final BitmapFactory.Options options = initLowMemBitmapOpt();

	public static Drawable getDrawable(int resid, Context contextTmp)
	{
		// Resource ids of zero or below yield null, which clears the target view's image or
		// background.
		if (resid <= 0)
		{
			return null;
		}

		InputStream is = null;
		BitmapDrawable dr = null;
		try
		{
			final Resources r = contextTmp.getResources();
			is = r.openRawResource(resid);
			Bitmap bmp = BitmapFactory.decodeStream(is, null, options);
			dr = new BitmapDrawable(r, bmp);

		}
		catch (Exception e)
		{
		}
		finally
		{
			if (is != null)
			{
				try
				{
					is.close();
				}
				catch (IOException e)
				{
				}
			}
		}
		// Null when decoding threw; the stream has been closed in the finally block either way.
		return dr;
	}

	private static BitmapFactory.Options initLowMemBitmapOpt()
	{
		final BitmapFactory.Options options = new BitmapFactory.Options();

		// A 100 * 1024 = 102400-byte scratch buffer that decodes reuse.
		options.inTempStorage = new byte[100 * 1024];
		// RGB_565 uses two bytes per pixel instead of four and drops alpha, which halves memory
		// for opaque images.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;
		return options;
	}

	@SuppressWarnings("deprecation")
	public static void setImageBitmap(ImageView view, int resid, Context contextTmp)
	{
		if (view == null)
		{
			return;
		}

		view.setImageDrawable(getDrawable(resid, contextTmp));
	}

	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	public static void setViewBackground(View view, int resid, Context contextTmp)
	{
		if (view == null)
		{
			return;
		}

		// setBackground exists only from API 16; older releases use setBackgroundDrawable.
		if (Build.VERSION.SDK_INT >= 16)
		{
			view.setBackground(getDrawable(resid,contextTmp));
		}
		else
		{
			view.setBackgroundDrawable(getDrawable(resid,contextTmp));
		}
	}

	private ImageTools()
	{
	}

	public static void recycleBitmapForView(View view)
	{
		if (view == null)
			return;

		Drawable drawable = view.getBackground();
		Drawable imgdrawable = null;
		if (view instanceof ImageView)
		{
			ImageView v = (ImageView) view;
			imgdrawable = v.getDrawable();
		}

		try
		{
			// Each drawable is detached from the view and its callback cleared before its bitmap
			// is recycled, so the view never draws a recycled bitmap.
			if (imgdrawable != null)
			{
				BitmapDrawable bd0 = (BitmapDrawable) imgdrawable;
				((ImageView) view).setImageDrawable(null);
				bd0.setCallback(null);
				Bitmap iconbitmap = bd0.getBitmap();
				if (iconbitmap != null && !iconbitmap.isRecycled())
				{
					iconbitmap.recycle();
				}
			}

			if (drawable != null)
			{
				BitmapDrawable bd = (BitmapDrawable) drawable;
				view.setBackgroundResource(0);
				bd.setCallback(null);
				Bitmap bitmap = bd.getBitmap();
				if (bitmap != null && !bitmap.isRecycled())
				{
					bitmap.recycle();
				}
			}
		}
		catch (Exception e)
		{
			// Reached when a drawable is not a BitmapDrawable; the background is cleared without
			// recycling anything further.
			view.setBackgroundResource(0);
		}
	}

	/**
	 * @Summary bitmap转byte[]
	 */
	public static byte[] bmpToByteArray(Bitmap bitmap, boolean needRecycle)
	{
		int width;
		int height;
		// The crop is a square whose side is the shorter dimension, taken from the top-left
		// corner: a 300x500 bitmap gives a 300x300 square.
		if (bitmap.getHeight() > bitmap.getWidth())
		{
			width = bitmap.getWidth();
			height = bitmap.getWidth();
		}
		else
		{
			width = bitmap.getHeight();
			height = bitmap.getHeight();
		}
		Bitmap croppedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(croppedBitmap);

		while (true)
		{
			canvas.drawBitmap(bitmap, new Rect(0, 0, width, height), new Rect(0, 0, width, height), null);
			// The source is recycled only after it has been drawn into the copy.
			if (needRecycle)
				bitmap.recycle();
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			croppedBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
			croppedBitmap.recycle();
			byte[] bytes = outputStream.toByteArray();
			try
			{
				outputStream.close();
				return bytes;
			}
			catch (Exception e)
			{
				width = bitmap.getHeight();
				height = bitmap.getHeight();
			}
		}
	}
}
