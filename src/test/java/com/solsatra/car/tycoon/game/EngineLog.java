package com.solsatra.car.tycoon.game;

import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Reads what the engine stand-in was told: its lines in the log under the tag "engine". */
public class EngineLog {
	public static List<String> lines() {
		List<String> lines = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("engine"))
			lines.add(item.msg);
		return lines;
	}
}
