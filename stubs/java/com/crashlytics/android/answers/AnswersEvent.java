/*
 * Stand-in for Answers (Fabric analytics): each event keeps its attributes and is logged as it
 * would be sent; nothing is sent.
 */
package com.crashlytics.android.answers;

import java.util.Map;
import java.util.TreeMap;

public abstract class AnswersEvent<T extends AnswersEvent> {
	final Map<String, Object> attributes = new TreeMap<String, Object>();

	@SuppressWarnings("unchecked")
	public T putCustomAttribute(String key, String value) {
		attributes.put(key, value);
		return (T) this;
	}

	abstract String describe();

	@Override
	public String toString() {
		return describe() + " " + attributes;
	}
}
