/*
 * Stand-in for Answers (Fabric analytics): each event keeps its attributes and is logged as it
 * would be sent; nothing is sent.
 */
package com.crashlytics.android.answers;

public class LevelStartEvent extends AnswersEvent<LevelStartEvent> {
	private String levelName = null;

	public LevelStartEvent putLevelName(String levelName) {
		this.levelName = levelName;
		return this;
	}

	String describe() {
		return "levelStart " + levelName;
	}
}
