/*
 * Response listing help entries, each a title with its answer text.
 */
package com.fenlezo.health.android.entity;

import java.util.List;

/**
 * Help questions and answers (Member/GetHelpList).
 */
public class HelpBean extends BaseBean {
    private List<HelpInfo> List;

    public List<HelpInfo> getList() {
        return List;
    }

    public void setList(List<HelpInfo> list) {
        List = list;
    }

    /**
     * title is the question and content is the answer; both stay null until set.
     */
    public static class HelpInfo {
        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
