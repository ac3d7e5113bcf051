/*
 * Resolves the names in <img src> tags to the app's drawable resources, so Html.fromHtml can draw
 * inline icons in label text.
 */
package com.solritra;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;

///
/// IMAGE GETTER - gives Html.fromHtml the app's drawables for <img src="name"> in amount labels
///
public class ImageGetter implements Html.ImageGetter
{
	private final Context context;

	public ImageGetter(Context context)
	{
		this.context = context;
	}

	// The source is a drawable name; null (no image) when the app has none by that name.
	@Override
	public Drawable getDrawable(String source)
	{
		int resId = context.getResources().getIdentifier(source, "drawable", context.getPackageName());
		if (resId == 0)
			return null;
		Drawable drawable = context.getResources().getDrawable(resId, context.getTheme());
		// A drawable's bounds start empty, so it would take no space in the text. Here it gets its
		// intrinsic width and height.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		return drawable;
	}
}
