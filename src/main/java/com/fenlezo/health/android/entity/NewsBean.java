/*
 * Response for one page of news items: List holds this page, Total is the count over all pages,
 * and Template is the layout number for the page.
 */
package com.fenlezo.health.android.entity;

import java.util.List;

/**
 * One page of news (Member/GetNewsList); Template picks the page layout.
 */
public class NewsBean extends BaseBean {
    private List<NewsInfo> List;
    /**
     * Template is an int that stays 0 until set, so a reply without it selects layout 0.
     */
    private int Template;
    /**
     * Total is the overall count, so loading can stop once the items fetched reach it. For
     * example, Total 23 with 10 items per page needs 3 pages.
     */
    private int Total;

    public List<NewsInfo> getList() {
        return List;
    }

    public void setList(List<NewsInfo> list) {
        List = list;
    }

    public int getTemplate() {
        return Template;
    }

    public void setTemplate(int template) {
        Template = template;
    }

    public int getTotal() {
        return Total;
    }

    public void setTotal(int total) {
        Total = total;
    }

    public static class NewsInfo {
        private String nid;
        private String pic;
        private String title;
        private String source;

        public String getNid() {
            return nid;
        }

        public void setNid(String nid) {
            this.nid = nid;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }
    }
}
