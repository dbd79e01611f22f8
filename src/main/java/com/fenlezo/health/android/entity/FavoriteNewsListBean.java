/*
 * Response listing the news the member has saved as favourites, each with its id, title and
 * content text.
 */
package com.fenlezo.health.android.entity;

import java.util.List;

/**
 * My favourite news (Member/GetNewsCollectionList).
 */
public class FavoriteNewsListBean extends BaseBean {
    private List<FavoriteNewsBean> List;

    public List<FavoriteNewsBean> getList() {
        return List;
    }

    public void setList(List<FavoriteNewsBean> list) {
        List = list;
    }

    public static class FavoriteNewsBean {
        /**
         * nid is a string id, the same type as NewsInfo.nid and BannerInfo.nid.
         */
        private String nid;
        private String title;
        /**
         * content is stored as received, with no trimming in this bean.
         */
        private String content;

        public String getNid() {
            return nid;
        }

        public void setNid(String nid) {
            this.nid = nid;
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
    }
}
