/*
 * Response holding the list of notices, each carrying only its text content.
 */
package com.fenlezo.health.android.entity;

import java.util.List;

/**
 * Home page notices (Other/GetAfficheList).
 */
public class AfficheBean extends BaseBean {
    /**
     * The field named List sits beside the type java.util.List; Java keeps field and type names
     * apart, so both still resolve.
     */
    private List<AfficheInfo> List;

    public List<AfficheInfo> getList() {
        return List;
    }

    public void setList(List<AfficheInfo> list) {
        List = list;
    }

    public static class AfficheInfo {
        private String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
