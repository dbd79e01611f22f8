/*
 * Holds a notification list reply: BaseBean's fields plus a List of NoticeInfo, each with a title,
 * a creation time and content, all as text.
 */
package com.fenlezo.health.android.entity;

import java.util.List;

/**
 * Notifications (Other/GetNoticeList).
 */
public class NoticeBean extends BaseBean {
    /**
     * The field shares the name List with its type; Java resolves the name by context, so
     * declarations see the type and expressions see the field.
     */
    private List<NoticeInfo> List;

    public List<NoticeInfo> getList() {
        return List;
    }

    public void setList(List<NoticeInfo> list) {
        List = list;
    }

    public static class NoticeInfo {
        private String title;
        /**
         * createtime is kept as the text received; no date parsing happens here.
         */
        private String createtime;
        private String content;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
