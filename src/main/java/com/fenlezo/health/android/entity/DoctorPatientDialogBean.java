/*
 * Response holding a room's chat messages. Each DialogDetailBean orders itself by its createtime
 * string, so sorting a list puts it in time order. getFormatTime re-renders that time in a fixed
 * pattern.
 */
package com.fenlezo.health.android.entity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * Chat history of a service or consult room.
 */
public class DoctorPatientDialogBean extends BaseBean {
    private List<DialogDetailBean> List;

    public List<DialogDetailBean> getList() {
        return List;
    }

    public void setList(List<DialogDetailBean> list) {
        List = list;
    }

    /**
     * One chat message (mark 0 text, 1 image path, 2 voice path). Sorted by createtime, like PrivateDetailBean.
     */
    public static class DialogDetailBean implements Comparable<DialogDetailBean> {
        private String mid;
        private String nickname;
        private String headpic;
        private String content;
        private int mark;
        private int isitself;
        private int mtype;
        private int type;
        private String createtime;

        public String getMid() {
            return mid;
        }

        public void setMid(String mid) {
            this.mid = mid;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getHeadpic() {
            return headpic;
        }

        public void setHeadpic(String headpic) {
            this.headpic = headpic;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getMark() {
            return mark;
        }

        public void setMark(int mark) {
            this.mark = mark;
        }

        public int getIsitself() {
            return isitself;
        }

        public void setIsitself(int isitself) {
            this.isitself = isitself;
        }

        public int getMtype() {
            return mtype;
        }

        public void setMtype(int mtype) {
            this.mtype = mtype;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        @Override
        public int compareTo(DialogDetailBean another) {
            // Compares createtime as plain text. This matches time order only while every value
            // uses the same fixed-width pattern; for example, "09:05:00" sorts before "10:00:00"
            // on the same day. A null createtime on either side throws NullPointerException.
            return this.getCreatetime().compareTo(another.getCreatetime());
        }

        /**
         * Parses createtime with the pattern yyyy-MM-dd HH:mm:ss and formats it back with the same
         * pattern, so a valid value comes back normalised; for example, an hour written as 9
         * returns as 09.
         */
        public String getFormatTime() {
            String result = "";
            // A new formatter is made on each call, because a SimpleDateFormat is not thread-safe
            // to share.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            try {
                // On a ParseException, the stack trace is printed and an empty string is returned.
                // A null createtime makes parse throw NullPointerException, which is not caught
                // here.
                result = sdf.format(sdf.parse(getCreatetime()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return result;
        }
    }
}
