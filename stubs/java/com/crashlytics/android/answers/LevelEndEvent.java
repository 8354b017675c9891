/*
 * Stand-in for Answers (Fabric analytics): each event keeps its attributes and is logged as it
 * would be sent; nothing is sent.
 */
package com.crashlytics.android.answers;

public class LevelEndEvent extends AnswersEvent<LevelEndEvent> {
	private String levelName = null;
	private boolean success = false;
	private Number score = null;

	public LevelEndEvent putLevelName(String levelName) {
		this.levelName = levelName;
		return this;
	}

	public LevelEndEvent putSuccess(boolean success) {
		this.success = success;
		return this;
	}

	public LevelEndEvent putScore(Number score) {
		this.score = score;
		return this;
	}

	String describe() {
		return "levelEnd " + levelName + " success=" + success + " score=" + score;
	}
}
