/*
 * Holds a list of MessageInfo items and a Total count on top of what BaseBean carries. Each
 * MessageInfo is six Strings describing one message, with getters and setters only.
 */
package com.fenlezo.health.android.entity;

import java.util.List;

public class MessageBean extends BaseBean {
    /**
     * Total is a String here, unlike the int Total in DoctorBean, so callers must parse it before
     * doing arithmetic. It is null until set, and Integer.parseInt throws on null or non-numeric
     * text.
     */
    private String Total;
    private List<MessageInfo> List;

    public String getTotal() {
        return Total;
    }

    public void setTotal(String total) {
        Total = total;
    }

    public List<MessageInfo> getList() {
        return List;
    }

    public void setList(List<MessageInfo> list) {
        List = list;
    }

    public static class MessageInfo {
        private String nickname; //好友昵称
        private String piid; //私信ID
        private String jsmid; //接收人ID
        private String content; //消息内容
        /**
         * createtime is kept as raw text; no parsing or ordering happens in this class.
         */
        private String createtime; //消息时间
        private String m_headpic; //好友头像

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getPiid() {
            return piid;
        }

        public void setPiid(String piid) {
            this.piid = piid;
        }

        public String getJsmid() {
            return jsmid;
        }

        public void setJsmid(String jsmid) {
            this.jsmid = jsmid;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public String getM_headpic() {
            return m_headpic;
        }

        public void setM_headpic(String m_headpic) {
            this.m_headpic = m_headpic;
        }
    }
}
