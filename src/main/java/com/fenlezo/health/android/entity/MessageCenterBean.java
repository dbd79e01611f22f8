/*
 * Response listing message-centre entries, each with a read flag, a value and display text.
 */
package com.fenlezo.health.android.entity;

import java.util.List;

/**
 * Message centre list (Other/GetMessageList).
 */
public class MessageCenterBean extends BaseBean {
    private List<MessageDetailBean> List;

    public List<MessageDetailBean> getList() {
        return List;
    }

    public void setList(List<MessageDetailBean> list) {
        List = list;
    }

    /**
     * issee 0 = unread; value is the news id of a news message.
     */
    public static class MessageDetailBean {
        /**
         * An unset issee stays 0, the unread value, so a message lacking the field counts as
         * unread.
         */
        private int issee;
        /**
         * value is a string. For a news message it is the news id to open; this bean defines no
         * use for it on other messages.
         */
        private String value;
        private String content;

        public int getIssee() {
            return issee;
        }

        public void setIssee(int issee) {
            this.issee = issee;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
