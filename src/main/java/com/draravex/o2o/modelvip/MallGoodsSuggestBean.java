/*
 * Types an ApiResponse on a list of its nested entries, each a feedback type paired with a tag
 * that can be changed after reading.
 */
package com.draravex.o2o.modelvip;

import com.draravex.o2o.utils.ApiResponse;
import java.io.Serializable;
import java.util.List;

public class MallGoodsSuggestBean extends ApiResponse<List<MallGoodsSuggestBean.MallGoodsSuggestTypeBean>> {
    public static class MallGoodsSuggestTypeBean implements Serializable {
        private String feedback_type;
        private String tag;

        public String getFeedback_type() { return feedback_type; }
        public String getTag() { return tag; }
        public void setTag(String tag) { this.tag = tag; }
    }
}
