/*
 * Runs one delayed job on a Timer thread: after the given minutes it passes tempservicePath and
 * servicePath to ZipUtils.compress for serviceid, then sets finish from true to false and cancels
 * the timer. getFinish lets callers poll whether that job has run.
 */
package sdp.servicecloud.axis2.sandbox.analyzer.refactorMethod;

import java.util.Timer;
import java.util.TimerTask;

public class EggTimer {
	private final Timer timer = new Timer();
	private final int minutes;
	private final String tempservicePath;
	private final String servicePath;
	boolean finish = true;

	private String serviceid = null;

	public EggTimer(int minutes, String tempservicePath, String servicePath,
			String serviceid) {
		this.minutes = minutes;
		this.tempservicePath = tempservicePath;
		this.servicePath = servicePath;
		this.serviceid = serviceid;
	}

	public void start() {
		this.timer.schedule(new TimerTask() {
			@Override
			public void run() {
				try {
					this.Zip();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Reached even when Zip threw, since the exception is only printed, so false means
				// the task ran, not that it succeeded.
				EggTimer.this.finish = false;
				EggTimer.this.timer.cancel();
			}

			public void Zip() throws Exception {
				ZipUtils zipUtils = new ZipUtils(serviceid);
				zipUtils.compress(tempservicePath, servicePath);
			}

		}, this.minutes *60*1000);
	}

	public boolean getFinish() {
		return this.finish;
	}
}
