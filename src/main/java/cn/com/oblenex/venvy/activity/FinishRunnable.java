/*
 * Runnable that calls finish on the held activity when run.
 */
package cn.com.oblenex.venvy.activity;

final class FinishRunnable implements Runnable {
	final VenvyVideoActivity activity;

	FinishRunnable(VenvyVideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.finish();
	}
}
