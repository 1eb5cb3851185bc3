/*
 * Handles the CANCEL button of the attribution dialog and does nothing itself, since AlertDialog
 * dismisses on a button press.
 */
package com.c;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
	final AttributionClickListener attributionListener;
	
    CancelClickListener(AttributionClickListener attributionListener) {
      this.attributionListener = attributionListener;
  }

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
