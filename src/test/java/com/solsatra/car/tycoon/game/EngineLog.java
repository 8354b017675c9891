package com.solsatra.car.tycoon.game;

import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Reads what the engine stand-in was told: its lines in the log under the tag "engine". */
public class EngineLog {
	public static List<String> lines() {
		return lines("engine");
	}

	public static List<String> lines(String tag) {
		List<String> lines = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			lines.add(item.msg);
		return lines;
	}

	/** The engine's lines that start with one of the prefixes, in the order it was told them. */
	public static List<String> startingWith(String... prefixes) {
		List<String> lines = new ArrayList<String>();
		for (String line : lines())
			for (String prefix : prefixes)
				if (line.startsWith(prefix)) {
					lines.add(line);
					break;
				}
		return lines;
	}

	/** Waits up to five seconds for a line under tag that starts with prefix, for work on other threads. */
	public static String await(String tag, String prefix) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			for (String line : lines(tag))
				if (line.startsWith(prefix))
					return line;
			Thread.sleep(10);
		}
		throw new AssertionError("no line \"" + prefix + "\" under " + tag + " in " + lines(tag));
	}
}
