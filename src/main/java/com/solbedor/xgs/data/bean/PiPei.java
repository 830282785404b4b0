/*
 * Plain holder for match results: groups, a float level, an integer score, a match text, interest
 * tags, constellation and occupation with their level strings, personality tags and base tags.
 * Each field is public and also has a getter and setter that only read or write it, with no checks
 * or conversion.
 */
package com.solbedor.xgs.data.bean;

import java.io.Serializable;
import java.util.List;

public class PiPei implements Serializable{
	public List<String> groups;
	public float level;
	public int score;
	public String match_text;
	/**
	 * A single Tags object rather than a list, unlike personality_tags and base_tag.
	 */
	public Tags interest_tags;
	public String constellation;
	public String constellation_level;
	public String occu;
	public String occu_level;
	public List<String> personality_tags;
	public List<String> base_tag;
	
	/**
	 * The list getters return the stored list itself, so a caller that changes it changes this
	 * object.
	 */
	public List<String> getGroups() {
		return groups;
	}
	public void setGroups(List<String> groups) {
		this.groups = groups;
	}
	public float getLevel() {
		return level;
	}
	public void setLevel(float level) {
		this.level = level;
	}
	public int getScore() {
		return score;
	}
	public void setScore(int score) {
		this.score = score;
	}

	public String getMatch_text() {
		return match_text;
	}
	public void setMatch_text(String match_text) {
		this.match_text = match_text;
	}
	public Tags getInterest_tags() {
		return interest_tags;
	}
	public void setInterest_tags(Tags interest_tags) {
		this.interest_tags = interest_tags;
	}
	public String getConstellation() {
		return constellation;
	}
	public void setConstellation(String constellation) {
		this.constellation = constellation;
	}
	public String getConstellation_level() {
		return constellation_level;
	}
	public void setConstellation_level(String constellation_level) {
		this.constellation_level = constellation_level;
	}
	public String getOccu() {
		return occu;
	}
	public void setOccu(String occu) {
		this.occu = occu;
	}
	public String getOccu_level() {
		return occu_level;
	}
	public void setOccu_level(String occu_level) {
		this.occu_level = occu_level;
	}
	public List<String> getPersonality_tags() {
		return personality_tags;
	}
	public void setPersonality_tags(List<String> personality_tags) {
		this.personality_tags = personality_tags;
	}
	public List<String> getBase_tag() {
		return base_tag;
	}
	public void setBase_tag(List<String> base_tag) {
		this.base_tag = base_tag;
	}


}
