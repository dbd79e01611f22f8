/*
 * Holds the reply of a news detail request: the base reply fields from BaseBean plus one
 * NewsDetailInfo in Data. That object carries the item's title, content, picture and page path,
 * and one LittleCommentInfo.
 */
package com.fenlezo.health.android.entity;

/**
 * One news item (Member/GetNewsInfo).
 */
public class NewsDetailBean extends BaseBean {
    /**
     * Stays null until setData is called.
     */
    private NewsDetailInfo Data;

    public NewsDetailInfo getData() {
        return Data;
    }

    public void setData(NewsDetailInfo data) {
        Data = data;
    }

    /**
     * infourl is the page path; info is the latest comment.
     */
    public static class NewsDetailInfo {
        /**
         * Only one comment is held here, not a list of comments.
         */
        private LittleCommentInfo info;
        private String infourl;
        private String title;
        private String content;
        /**
         * pic is kept as the text received; nothing here checks or resolves it.
         */
        private String pic;

        public LittleCommentInfo getInfo() {
            return info;
        }

        public void setInfo(LittleCommentInfo info) {
            this.info = info;
        }

        public String getInfourl() {
            return infourl;
        }

        public void setInfourl(String infourl) {
            this.infourl = infourl;
        }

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

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }
    }
}
