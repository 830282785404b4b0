/*
 * Records which profile parts are filled in and derives a completeness value from them; fastjson
 * builds it from a JSON string.
 */
package com.solbedor.xgs.data.bean;

import com.alibaba.fastjson.JSON;

public class RecommendInfo {

    //基本信息
    public boolean birthday;
    public boolean workCity;
    public boolean photos;
    public boolean tags;
    public boolean school;

    public boolean isComplete() {
        // school is not needed for completeness.
        return birthday && workCity && photos && tags;
    }

    /**
     * Starts at 5, rises to 10 when birthday and workCity are both set, then adds 5 for photos and
     * 10 for tags, giving 5 to 25. Birthday alone with photos gives 5 + 5 = 10; all four give 25.
     * school never counts.
     */
    public int calculateMax() {
        int max = 5;
        if (birthday && workCity) {
            max = 10;
        }
        if (photos) {
            max = max + 5;
        }

        if (tags) {
            max = max + 10;
        }

        return max;
    }

    public static RecommendInfo parse(String json) {
        return JSON.parseObject(json, RecommendInfo.class);
    }
    public boolean isBase()
    {
    	return birthday && workCity;
    }

    public boolean isTags()
    {
    	return tags;
    }
    public boolean isBirthday()
    {
    	return birthday;
    }
	public boolean isSchool() {
		return school;
	}
	public boolean isWorkCity() {
		return workCity;
	}

	public boolean isPhotots() {
		return photos;
	}


}
