package cn.com.oblenex.venvy.activity;

final class TagPollerThread extends Thread {
	final VenvyVideoActivity activity;

	TagPollerThread(VenvyVideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// Queues a tag update on the UI thread every 25 ms until the screen is closed.
		while(!activity.isFinishing() && !activity.isDestroyed()) {
			try {
				activity.runOnUiThread(new TagUpdater(this));
				Thread.sleep(25);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
