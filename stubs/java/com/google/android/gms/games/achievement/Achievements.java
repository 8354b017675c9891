/*
 * Stand-in for Google Play services (the games API generation this project calls). Sign-in
 * always succeeds, with one stand-in player; achievements and scores the game sets are kept in
 * this process and loaded back; answers come on the main thread.
 */
package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.LinkedHashMap;
import java.util.Map;

public class Achievements {
	public interface UpdateAchievementResult extends Result {
		String getAchievementId();
	}

	public interface LoadAchievementsResult extends Result {
		AchievementBuffer getAchievements();
	}

	private final Map<String, Achievement> achievements = new LinkedHashMap<String, Achievement>();

	/**
	 * An id the game never set is created here on first use, so no call fails; the real service
	 * answers an unrecognized id with STATUS_ACHIEVEMENT_UNKNOWN.
	 */
	private Achievement get(String id) {
		Achievement achievement = achievements.get(id);
		if (achievement == null)
			achievements.put(id, achievement = new Achievement(id));
		return achievement;
	}

	private static PendingResult<UpdateAchievementResult> updated(final String id) {
		return new PendingResult<UpdateAchievementResult>(new UpdateAchievementResult() {
			public Status getStatus() {
				return new Status(0);
			}

			public String getAchievementId() {
				return id;
			}
		});
	}

	public void unlock(GoogleApiClient client, String id) {
		get(id).state = Achievement.STATE_UNLOCKED;
	}

	public PendingResult<UpdateAchievementResult> unlockImmediate(GoogleApiClient client, String id) {
		unlock(client, id);
		return updated(id);
	}

	public void reveal(GoogleApiClient client, String id) {
		Achievement achievement = get(id);
		if (achievement.state == Achievement.STATE_HIDDEN)
			achievement.state = Achievement.STATE_REVEALED;
	}

	public PendingResult<UpdateAchievementResult> revealImmediate(GoogleApiClient client, String id) {
		reveal(client, id);
		return updated(id);
	}

	/**
	 * Any id turns incremental here and has no total, so it never unlocks; the service rejects a
	 * standard achievement with STATUS_ACHIEVEMENT_NOT_INCREMENTAL and unlocks when the total is
	 * reached.
	 */
	public void increment(GoogleApiClient client, String id, int steps) {
		Achievement achievement = get(id);
		achievement.type = Achievement.TYPE_INCREMENTAL;
		achievement.currentSteps += steps;
	}

	public PendingResult<UpdateAchievementResult> incrementImmediate(GoogleApiClient client, String id, int steps) {
		increment(client, id, steps);
		return updated(id);
	}

	/** Steps only ever go up. */
	public void setSteps(GoogleApiClient client, String id, int steps) {
		Achievement achievement = get(id);
		achievement.type = Achievement.TYPE_INCREMENTAL;
		achievement.currentSteps = Math.max(achievement.currentSteps, steps);
	}

	public PendingResult<UpdateAchievementResult> setStepsImmediate(GoogleApiClient client, String id, int steps) {
		setSteps(client, id, steps);
		return updated(id);
	}

	public Intent getAchievementsIntent(GoogleApiClient client) {
		return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
	}

	public PendingResult<LoadAchievementsResult> load(GoogleApiClient client, boolean forceReload) {
		final AchievementBuffer buffer = new AchievementBuffer();
		buffer.addAll(achievements.values());
		return new PendingResult<LoadAchievementsResult>(new LoadAchievementsResult() {
			public Status getStatus() {
				return new Status(0);
			}

			public AchievementBuffer getAchievements() {
				return buffer;
			}
		});
	}
}
