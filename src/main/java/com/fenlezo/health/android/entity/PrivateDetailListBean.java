/*
 * Holds a list of PrivateDetailBean messages on top of what BaseBean carries. Each
 * PrivateDetailBean is Comparable by its createtime text, so Collections.sort can put a list of
 * them in order. getFormatTime re-renders that time through a date parser.
 */
package com.fenlezo.health.android.entity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class PrivateDetailListBean extends BaseBean {

    private List<PrivateDetailBean> List;

    public List<PrivateDetailBean> getList() {
        return List;
    }

    public void setList(List<PrivateDetailBean> list) {
        List = list;
    }

    public static class PrivateDetailBean implements Comparable<PrivateDetailBean> {
        public static final int TYPE_MINE = 0;
        public static final int TYPE_OTHERS = 1;
        private String createtime;
        private String isitself;
        private String m_headpic;
        private String content;
        private int mark;
        private String piid;

        public int getMark() {
            return mark;
        }

        public void setMark(int mark) {
            this.mark = mark;
        }

        public String getPiid() {
            return piid;
        }

        public void setPiid(String piid) {
            this.piid = piid;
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

        public String getIsitself() {
            return isitself;
        }

        public void setIsitself(String isitself) {
            this.isitself = isitself;
        }

        public String getM_headpic() {
            return m_headpic;
        }

        public void setM_headpic(String m_headpic) {
            this.m_headpic = m_headpic;
        }

        @Override
        public int compareTo(PrivateDetailBean another) {
            return this.getCreatetime().compareTo(another.getCreatetime());
        }

        /**
         * Parses createtime with the pattern and formats it back with the same pattern, so the
         * result comes out zero-padded; an hour given as 9 returns as 09. A fresh formatter is
         * built on each call, so calls share no formatter state. If parsing fails, the
         * ParseException is printed and the empty String is returned.
         */
        public String getFormatTime() {
            String result = "";
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            try {
                result = sdf.format(sdf.parse(getCreatetime()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return result;
        }
    }
}
