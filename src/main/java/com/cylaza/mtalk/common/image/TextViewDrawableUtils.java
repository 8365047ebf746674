/*
 * Sets a drawable on one side of a TextView, loaded from the application resources. It is sized
 * either to half its minimum size or by a given scale. Each setter passes null for the other three
 * sides, so it also clears any drawable already shown there.
 */
package com.cylaza.mtalk.common.image;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.cylaza.mtalk.MyApplication;

/**
 * 设置textview中drawable显示
 */
public final class TextViewDrawableUtils
{
	private static Drawable getDrawable(int resid)
	{
		if (resid <= 0)
		{
			return null;
		}

		try
		{
			Drawable drawable = MyApplication.getInstance().getResources().getDrawable(resid);
			// setCompoundDrawables draws nothing without bounds, so they are set here; >> 1 halves
			// each side, e.g. 48x37 becomes 24x18.
			drawable.setBounds(0, 0, drawable.getMinimumWidth() >> 1, drawable.getMinimumHeight() >> 1);

			return drawable;
		}
		catch (Exception e)
		{
			// Any failure to load, such as a missing resource, returns null, which leaves that
			// side empty.
			return null;
		}
	}

    private static Drawable getDrawable(int resid, float scale)
    {
        if (resid <= 0)
        {
            return null;
        }

        try
        {
            Drawable drawable = MyApplication.getInstance().getResources().getDrawable(resid);
            // Products are truncated toward zero: a width of 25 at scale 0.5 gives 12.
            drawable.setBounds(0, 0, (int)(drawable.getMinimumWidth()*scale), (int)(drawable.getMinimumHeight()*scale));

            return drawable;
        }
        catch (Exception e)
        {
            return null;
        }
    }

	public static void setBottomDrawable(TextView view, int resid)
	{
		view.setCompoundDrawables(null, null, null, getDrawable(resid));
	}

    public static void setBottomDrawable(TextView view, int resid, float scale)
    {
        view.setCompoundDrawables(null, null, null, getDrawable(resid,scale));
    }

	public static void setLeftDrawable(TextView view, int resid)
	{
		view.setCompoundDrawables(getDrawable(resid), null, null, null);
	}

    public static void setLeftDrawable(TextView view, int resid, float scale)
    {
        view.setCompoundDrawables(getDrawable(resid,scale), null, null, null);
    }

	public static void setRightDrawable(TextView view, int resid)
	{
		view.setCompoundDrawables(null, null, getDrawable(resid), null);
	}

    public static void setRightDrawable(TextView view, int resid, float scale)
    {
        view.setCompoundDrawables(null, null, getDrawable(resid,scale), null);
    }

	public static void setTopDrawable(TextView view, int resid)
	{
		view.setCompoundDrawables(null, getDrawable(resid), null, null);
	}

    public static void setTopDrawable(TextView view, int resid, float scale)
    {
        view.setCompoundDrawables(null, getDrawable(resid,scale), null, null);
    }

	private TextViewDrawableUtils()
	{
	}
}
