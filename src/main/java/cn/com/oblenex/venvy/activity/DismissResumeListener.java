package cn.com.oblenex.venvy.activity;

import android.content.DialogInterface;

/**
 * Resumes playback after a dialog closes, but only once the activity reports it is initialized.
 */
final class DismissResumeListener implements DialogInterface.OnDismissListener {
	final VenvyVideoActivity activity;

	DismissResumeListener(VenvyVideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		// onResume goes on playing once the tag dialog is closed
		activity.resumeNeeded = true;
		if(activity.isInitialized()) {
			activity.playerService.start();
		}
	}
}
