/*
 * Pairs a view with a public, reassignable payload under a fixed kind. The layout-and-view
 * constructor sets kind 0 and puts the layout in payload; the y.d_2 constructor sets kind 1 with a
 * null payload. toString lists nine v entries only for kind 1.
 */
package app.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class StateHolder {

	public final int kind;
	public final Object view;
	public Object payload;

	public StateHolder(ConstraintLayout p_layout, View view) {
		kind = 0;
		this.payload = p_layout;
		this.view = view;
	}

	@Override
	public String toString() {
		switch (kind) {
			default:
			case 0: {
				return super.toString();
			}
			case 1: {
				// For kind 1, payload must be null or a y.f_2, or this cast throws. A null payload
				// skips the loop and leaves s as "[ ".
				y.f_2 tt = (y.f_2) payload;
				String s = "[ ";
				if (tt != null)
					for (int i = 0; i < 9; i++)
						s = y.e_2.b(s)
							.append(((y.f_2) payload).v[i])
							.append(" ").toString();
				return y.e_2.c(s, "] ")
					.append((y.f_2) payload).toString();
			}
		}
	}

	public StateHolder(y.d_2 psource) {
		kind = 1;
		payload = null;
		view = psource;
	}
}
