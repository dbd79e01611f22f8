/*
 * Wraps one NewsCommentDetailInfo in Data on top of what BaseBean carries. That record describes a
 * single comment: two int counters, six Strings, and hfinfo, a list of NewsCommentHfInfo reply
 * entries. The class only stores these values; it computes nothing from them.
 */
package com.fenlezo.health.android.entity;

import java.util.List;

public class NewsCommentDetailBean extends BaseBean {

    private NewsCommentDetailInfo Data;

    public NewsCommentDetailInfo getData() {
        return Data;
    }

    /**
     * The parameter shadows the field, hence this.Data on the left side.
     */
    public void setData(NewsCommentDetailInfo Data) {
        this.Data = Data;
    }

    public static class NewsCommentDetailInfo {
        /**
         * hfnum is stored apart from hfinfo; nothing here keeps it equal to hfinfo.size(), so a
         * count and a shorter or empty list can both be present.
         */
        private int hfnum;
        private int laudnum;
        private String nickname;
        private String ncid;
        private String createtime;
        private String mid;
        private String headpic;
        private String content;
        /**
         * hfinfo is null until set, so code that iterates it must handle null as well as an empty
         * list.
         */
        private List<NewsCommentHfInfo> hfinfo;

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

        public String getHeadpic() {
            return headpic;
        }

        public void setHeadpic(String headpic) {
            this.headpic = headpic;
        }

        public List<NewsCommentHfInfo> getHfinfo() {
            return hfinfo;
        }

        public void setHfinfo(List<NewsCommentHfInfo> hfinfo) {
            this.hfinfo = hfinfo;
        }

        public String getNcid() {
            return ncid;
        }

        public void setNcid(String ncid) {
            this.ncid = ncid;
        }

        public int getLaudnum() {
            return laudnum;
        }

        public void setLaudnum(int laudnum) {
            this.laudnum = laudnum;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }


        public int getHfnum() {
            return hfnum;
        }

        public void setHfnum(int hfnum) {
            this.hfnum = hfnum;
        }

        public String getMid() {
            return mid;
        }

        public void setMid(String Mid) {
            this.mid = Mid;
        }
    }
}
