package com.solbedor.xgs.presentation.ui.redenvelope;

import java.util.ArrayList;
import java.util.List;

/**
 * Model class representing a Red Envelope questionnaire question.
 */
public class Question {

    // ------- Fields -------

    /** Question type: 1=choice, 2=age range, 3=height range, 4=own height */
    public int type;

    /** Display text of the question */
    public String text;

    /** Answer key (e.g. "cshipAge"), null when the question has no answer field */
    public String key;

    /** Options list; for range questions the lower and upper bound */
    public List<String> optionsList;

    // ------- Getters -------

    /**
     * Get the display text of the question.
     *
     * @return the question text
     */
    public String getText() {
        return text;
    }

    /**
     * Get the list of available options.
     *
     * @return the options list
     */
    public List<String> getOptions() {
        return optionsList;
    }

    // ------- Factory method -------

    /**
     * Build the complete list of red envelope questions.
     *
     * @return list of 8 questions covering all steps
     */
    public static List<Question> buildQuestions() {
        // The list order is the order the steps run in, and it holds eight entries. The first and
        // last have a null key and a single option, so there is no answer field to store for them.
        List<Question> qList = new ArrayList<>();
        qList.add(create(1, "\u867d\u7136\u8bf4\u5b81\u7f3a\u6bcb\u6ee5\uff0c\u5355\u8eab\u81ea\u7531\uff0c\u4f46\u4f5c\u4e3a\u8fc7\u6765\u4eba\u8001\u592b\u77e5\u9053\uff0c\u4f60\u8fd8\u662f\u60f3\u8981\u4e00\u4e2a\u4f34\u4fa3\u7684\uff01\u8981\u60f3\u9047\u89c1\u4f60\u7684\u4e0b\u4e00\u7ad9\u5e78\u798f\uff0c\u63a5\u4e0b\u6765\u5148\u56de\u7b54\u8001\u592b\u51e0\u4e2a\u95ee\u9898\u5427\uff01", null, "Yes,I do"));
        // For range-style types (2, 3, 4), the options hold the lower and upper bound as strings,
        // here 140 and 200. Readers must parse them as numbers.
        qList.add(create(4, "\u51b3\u5b9a\u604b\u7231\u957f\u5ea6\u7684\u4e0d\u662f\u8eab\u4f53\u7684\u9ad8\u5ea6\uff0c\u800c\u662f\u5185\u5fc3\u7684\u9ad8\u5ea6\u3002\u4e0d\u8981\u5bb3\u7f9e\uff0c\u544a\u8bc9\u8001\u592b\u4f60\u7684\u8eab\u9ad8", "userHeight", "140", "200"));
        // Choice options here are display texts, not the keys used in OptionDictionary. Any
        // mapping between the two has to go by position.
        qList.add(create(1, "\u5b66\u5386\u867d\u4e0d\u4ee3\u8868\u4e00\u5207\uff0c\u4f46\u7ecf\u5386\u76f8\u4f3c\u66f4\u6dfb\u9ed8\u5951\uff0c\u90a3\u4e48\u4f60\u7684\u5b66\u5386\u662f\uff1f", "userEduc", "\u5927\u4e13", "\u672c\u79d1", "\u7855\u58eb", "\u535a\u58eb"));
        qList.add(create(1, "\u5e73\u65f6\u4f60\u6709\u62bd\u70df\u559d\u9152\u7684\u4e60\u60ef\u5417\uff1f", "userCigar", "\u6ca1\u6709", "\u793e\u4ea4\u9700\u8981\u624d\u78b0", "\u5076\u5c14", "\u7ecf\u5e38"));
        qList.add(create(1, "\u201c\u7334\u5e74\u9a6c\u6708\u201d\u90fd\u8981\u6765\u4e86\uff0c\u4f60\u51c6\u5907\u4f55\u65f6\u7ed3\u5a5a\u5462\uff1f", "userMarrTime", "\u4e00\u5e74\u5185", "\u4e24\u5e74\u5185", "\u4e09\u5e74\u5185", "\u968f\u7f18\u5427"));
        // Age range bounds are 18 to 45, stored as the two option strings.
        qList.add(create(2, "\u4f60\u80fd\u63a5\u53d7\u53e6\u4e00\u534a\u7684\u5e74\u9f84\u8303\u56f4\u662f\uff1f", "cshipAge", "18", "45"));
        qList.add(create(3, "\u4f60\u80fd\u63a5\u53d7\u53e6\u4e00\u534a\u7684\u8eab\u9ad8\u8303\u56f4\u662f\uff1f", "cshipHeight", "140", "200"));
        qList.add(create(1, "\u4f60\u7684\u60f3\u6cd5\u8001\u592b\u5df2\u77e5\u6653\uff0c\u8fd9\u91cc\u6709\u4e2a\u795e\u5947\u7684\u59fb\u7f18\u6c60\uff0c\u6293\u4f4f\u673a\u4f1a\uff0c\u522b\u518d\u7b49\u5f85\uff0c\u5feb\u53bb\u5bfb\u627e\u4f60\u7684Ta\u5427\uff01\uff01", null, "\u73b0\u5728\u5c31\u53bb"));
        return qList;
    }

    // ------- Private helpers -------

    /**
     * Create a question with the given options.
     *
     * @param t  type identifier
     * @param ti question display text
     * @param k  answer key
     * @param o  option strings (vararg)
     * @return a new Question instance
     */
    private static Question create(int t, String ti, String k, String... o) {
        Question q = new Question();
        q.type = t;
        q.text = ti;
        q.key = k;
        // The varargs are copied into a new ArrayList, so the list can be changed without touching
        // the array. Calling with no options gives an empty list, not null.
        List<String> ol = new ArrayList<>();
        for (String s : o) {
            ol.add(s);
        }
        q.optionsList = ol;
        return q;
    }
}
