package cn.com.oblenex.venvy.activity;

final class TagPollerThread extends Thread {
	final VenvyVideoActivity activity;

	TagPollerThread(VenvyVideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// Loops until the process ends, queuing a tag update on the UI thread every 25 ms.
		while(true) {
			try {
				activity.runOnUiThread(new TagUpdater(this));
				Thread.sleep(25);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
