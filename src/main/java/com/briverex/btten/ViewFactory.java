/*
 * Lets ViewContainer build a page's view the first time an index is shown.
 */
package com.briverex.btten;

import android.view.View;

public interface ViewFactory {
	public abstract View createView(int index);
}
