package com.galnera.light;

import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.concurrent.Executor;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the Robolectric tests: AsyncTasks run their background part at once, and idle() runs
 * what they posted to the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class LightTest {

	@Before
	public void runTasksAtOnce() {
		ShadowPausedAsyncTask.overrideExecutor(new Executor() {
			@Override
			public void execute(Runnable command) {
				command.run();
			}
		});
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
