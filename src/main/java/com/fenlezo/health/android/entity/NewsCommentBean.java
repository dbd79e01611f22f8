/*
 * Response listing the comments on a news item. Each has a string id, two int counters, text, a
 * time string, and the commenter's picture and nickname.
 */
package com.fenlezo.health.android.entity;

import java.util.List;

/**
 * Comments of a news item (Member/GetCommentList).
 */
public class NewsCommentBean extends BaseBean {
    private List<NewsCommentInfo> List;

    public List<NewsCommentInfo> getList() {
        return List;
    }

    public void setList(List<NewsCommentInfo> list) {
        List = list;
    }

    public static class NewsCommentInfo {
        /**
         * ncid is a string, as is the ncid of CancarInfo; the two belong to different beans and
         * are not linked here.
         */
        private String ncid;
        /**
         * hfnum and laudnum are ints, unlike fsnum and gznum in FriendDetailInfo, so they can be
         * incremented directly. Both are 0 until set.
         */
        private int hfnum;
        private int laudnum;
        private String content;
        /**
         * createtime is a raw string; unlike DialogDetailBean, this bean offers no sorting or
         * formatting of it.
         */
        private String createtime;
        private String headpic;
        private String nickname;

        public String getNcid() {
            return ncid;
        }

        public void setNcid(String ncid) {
            this.ncid = ncid;
        }

        public int getHfnum() {
            return hfnum;
        }

        public void setHfnum(int hfnum) {
            this.hfnum = hfnum;
        }

        public int getLaudnum() {
            return laudnum;
        }

        public void setLaudnum(int laudnum) {
            this.laudnum = laudnum;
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

        public String getHeadpic() {
            return headpic;
        }

        public void setHeadpic(String headpic) {
            this.headpic = headpic;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }
    }
}
