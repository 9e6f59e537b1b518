package org.hp.nature_compass_filtered;

import launcher.Launcher;

import org.junit.platform.launcher.LauncherSession;
import org.junit.platform.launcher.LauncherSessionListener;

/** Loads the mod as Forge does, before any test class touches Nature's Compass's screen. */
public class LaunchBeforeTests implements LauncherSessionListener {
	@Override
	public void launcherSessionOpened(LauncherSession session) {
		try {
			// boot() returns at once after its first call, so any further session in the same JVM
			// adds nothing.
			Launcher.boot();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
