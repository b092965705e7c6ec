/*
 * Has no fields of its own and only encloses ExpertThingAnsItembean, which holds a question title,
 * the answer content and the answer time, all read-only.
 */
package com.draravex.o2o.modelvip;

import java.io.Serializable;

public class ExpertThingAnsbean implements Serializable {
    public static class ExpertThingAnsItembean implements Serializable {
        private String askTitle;
        private String answerContent;
        private String answerTime;

        public String getAskTitle() { return askTitle; }
        public String getAnswerContent() { return answerContent; }
        public String getAnswerTime() { return answerTime; }
    }
}
