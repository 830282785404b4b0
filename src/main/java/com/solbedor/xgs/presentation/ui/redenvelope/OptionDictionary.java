package com.solbedor.xgs.presentation.ui.redenvelope;

/**
 * Dictionary for mapping option keys to display text.
 *
 * <p>Keys like "college", "bought", "one_years" are shown
 * as Chinese text like "大专", "已购房", "一年内结婚".
 */
public class OptionDictionary {

    // ------- Key arrays -------

    /** Education level keys */
    public static final String[] educationKeys = {"college", "university", "master", "doctor"};

    /** User housing status keys */
    public static final String[] housingKeys = {"parents", "renting", "bought", "need_buy"};

    /** Smoking/drinking habit keys */
    public static final String[] smokingKeys = {"notall", "need", "sometime", "always"};

    /** Car ownership keys */
    public static final String[] carKeys = {"not", "have", "can"};

    /** Marriage timeline keys */
    public static final String[] marriageTimeKeys = {"one_years", "two_years", "three_years", "no_time"};

    /** Partner housing preference keys */
    public static final String[] partnerHousingKeys = {"parents", "renting", "bought", "need_buy", "not"};

    /** Partner car preference keys */
    public static final String[] partnerCarKeys = {"have", "can", "not"};

    /** Partner education preference keys */
    public static final String[] partnerEducationKeys = {"college", "university", "master", "doctor"};

    // ------- Display texts -------

    /** User education display texts */
    public static final String[] degreeTexts = {"大专", "本科", "硕士", "博士"};

    /** User housing display texts */
    public static final String[] housingTexts = {"与父母同住", "租房", "已购房", "需要时再购房"};

    /** Smoking/drinking display texts */
    public static final String[] smokingTexts = {"不沾烟酒", "社交需要时才碰烟酒", "偶尔才会碰烟酒", "离不开烟酒"};

    /** Car ownership display texts */
    public static final String[] carTexts = {"未购车", "已购车", "需要时再买车"};

    /** Marriage timeline display texts */
    public static final String[] marriageTimeTexts = {"一年内结婚", "两年内结婚", "三年内结婚", "待时机成熟时就结婚"};

    /** Partner housing preference display texts */
    public static final String[] partnerHousingTexts = {"与父母同住", "租房", "已购房", "将来会购房", "不限是否有房"};

    /** Partner car preference display texts */
    public static final String[] partnerCarTexts = {"已购车", "将来会买车", "不限是否有车"};

    /** Partner education preference display texts */
    public static final String[] partnerEducationTexts = {"大专以上", "本科以上", "硕士以上", "博士以上"};

    // ------- Mapping methods -------

    /**
     * Get education display text for a given key.
     *
     * @param key the option key (e.g. "college")
     * @return the display text (e.g. "大专"), or empty string if not found
     */
    public static String getEducationLabel(String key) {
        // Each key array lines up by index with its text array (educationKeys[i] shows as
        // degreeTexts[i]), so adding, removing or reordering an entry in one array means doing the
        // same in the other.
        for (int i = 0; i < educationKeys.length; i++) {
            // The call runs on the array element, so a null key matches nothing and falls through
            // to "" without throwing. Matching is case-sensitive and the first equal key wins.
            if (educationKeys[i].equals(key)) {
                return degreeTexts[i];
            }
        }
        // Callers get "" rather than null for any unknown or null key, so they can show the result
        // directly.
        return "";
    }

    /**
     * Get housing display text for a given key.
     *
     * @param key the option key (e.g. "bought")
     * @return the display text (e.g. "已购房"), or empty string if not found
     */
    public static String getHousingLabel(String key) {
        // housingKeys has four entries; partnerHousingKeys reuses the same first four keys and
        // adds "not" at index 4, with its own texts.
        for (int i = 0; i < housingKeys.length; i++) {
            if (housingKeys[i].equals(key)) {
                return housingTexts[i];
            }
        }
        return "";
    }

    /**
     * Get smoking display text for a given key.
     *
     * @param key the option key (e.g. "notall")
     * @return the display text (e.g. "不沾烟酒"), or empty string if not found
     */
    public static String getSmokingLabel(String key) {
        for (int i = 0; i < smokingKeys.length; i++) {
            if (smokingKeys[i].equals(key)) {
                return smokingTexts[i];
            }
        }
        return "";
    }

    /**
     * Get car display text for a given key.
     *
     * @param key the option key (e.g. "not")
     * @return the display text (e.g. "未购车"), or empty string if not found
     */
    public static String getCarLabel(String key) {
        // carKeys starts with "not" ("未购车"), while partnerCarKeys puts "not" last ("不限是否有车"). The
        // same key maps to a different index in each list.
        for (int i = 0; i < carKeys.length; i++) {
            if (carKeys[i].equals(key)) {
                return carTexts[i];
            }
        }
        return "";
    }

    /**
     * Get marriage time display text for a given key.
     *
     * @param key the option key (e.g. "no_time")
     * @return the display text (e.g. "待时机成熟时就结婚"), or empty string if not found
     */
    public static String getMarriageTimeLabel(String key) {
        for (int i = 0; i < marriageTimeKeys.length; i++) {
            if (marriageTimeKeys[i].equals(key)) {
                return marriageTimeTexts[i];
            }
        }
        return "";
    }

    /**
     * Get partner housing preference display text for a given key.
     *
     * @param key the option key (e.g. "not")
     * @return the display text (e.g. "不限是否有房"), or empty string if not found
     */
    public static String getPartnerHousingLabel(String key) {
        // This list has five entries against four for the user housing list, so the two pairs of
        // arrays cannot share one index table.
        for (int i = 0; i < partnerHousingKeys.length; i++) {
            if (partnerHousingKeys[i].equals(key)) {
                return partnerHousingTexts[i];
            }
        }
        return "";
    }

    /**
     * Get partner car preference display text for a given key.
     *
     * @param key the option key (e.g. "can")
     * @return the display text (e.g. "将来会买车"), or empty string if not found
     */
    public static String getPartnerCarLabel(String key) {
        for (int i = 0; i < partnerCarKeys.length; i++) {
            if (partnerCarKeys[i].equals(key)) {
                return partnerCarTexts[i];
            }
        }
        return "";
    }

    /**
     * Get partner education preference display text for a given key.
     *
     * @param key the option key (e.g. "college")
     * @return the display text (e.g. "大专以上"), or empty string if not found
     */
    public static String getPartnerEducationLabel(String key) {
        // These keys are the same as educationKeys, but the texts mean "or above" rather than an
        // exact level.
        for (int i = 0; i < partnerEducationKeys.length; i++) {
            if (partnerEducationKeys[i].equals(key)) {
                return partnerEducationTexts[i];
            }
        }
        return "";
    }
}
