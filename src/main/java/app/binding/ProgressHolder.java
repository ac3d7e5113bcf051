/*
 * Keeps a ConstraintLayout, a SplitProgressBar and a TextView together as final public references.
 * The constructor's layout argument is stored as boxView, and none of the three is checked.
 */
package app.binding;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.solritra.ui.appWidgets.taxSplitBox.SplitProgressBar;

public final class ProgressHolder {

	public final ConstraintLayout boxView;
	public final SplitProgressBar progressBar;
	public final TextView textView;

	public ProgressHolder(ConstraintLayout layout,
						  SplitProgressBar progressBar, TextView textView) {
		this.boxView = layout;
		this.progressBar = progressBar;
		this.textView = textView;
	}
}
