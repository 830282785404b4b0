/*
 * Bean for one userId's last match: matchData keeps the JSON as unparsed text, so readers parse it
 * themselves.
 */
package com.solbedor.xgs.data.db.entity;

/**
 * The last match result with a user: its JSON and its level.
 */
public class PiPeiData {

    private String userId;
    private String matchData;
    /**
     * A primitive float, so a record never given a level reads 0.
     */
    private float level;

    public PiPeiData() {
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMatchData() {
        return matchData;
    }

    public void setMatchData(String matchData) {
        this.matchData = matchData;
    }

    public float getLevel() {
        return level;
    }

    public void setLevel(float level) {
        this.level = level;
    }
}
