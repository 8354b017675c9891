/*
 * Stand-in for Answers (Fabric analytics): each event keeps its attributes and is logged as it
 * would be sent; nothing is sent.
 */
package com.crashlytics.android.answers;

public class CustomEvent extends AnswersEvent<CustomEvent> {
	private final String name;

	public CustomEvent(String name) {
		this.name = name;
	}

	String describe() {
		return "custom " + name;
	}
}
