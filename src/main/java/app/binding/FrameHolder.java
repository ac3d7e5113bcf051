/*
 * Groups a FrameLayout, the view inside it, an AppTextView label and an int kind into one
 * immutable holder. getContainer hands back the frame whatever kind was given.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import com.solritra.ui.appWidgets.AppTextView;

public final class FrameHolder {
	public final int kind;
	public final AppTextView label;
	public final View innerView;
	public final FrameLayout frame;

	public FrameHolder(FrameLayout frame, View innerView,
			AppTextView label, int kind) {
		this.kind = kind;
		this.frame = frame;
		this.innerView = innerView;
		this.label = label;
	}

	// Every kind returns the frame itself
	public final View getContainer() {
		switch (kind) {
			default:
			case 0:
				return frame;
		}
	}
}
