/*
 * Plain record for one reply under a comment: four Strings with getters and setters.
 * NewsCommentDetailInfo keeps a list of these in hfinfo, and this class does not extend BaseBean.
 */
package com.fenlezo.health.android.entity;

public class NewsCommentHfInfo {
    private String hfnickname;
    private String hfmid;
    private String hfcontent;
    private String ncrid;

    public String getHfnickname() {
        return hfnickname;
    }

    public void setHfnickname(String hfnickname) {
        this.hfnickname = hfnickname;
    }

    public String getHfmid() {
        return hfmid;
    }

    public void setHfmid(String hfmid) {
        this.hfmid = hfmid;
    }

    public String getHfcontent() {
        return hfcontent;
    }

    public void setHfcontent(String hfcontent) {
        this.hfcontent = hfcontent;
    }

    public String getNcrid() {
        return ncrid;
    }

    public void setNcrid(String Ncrid) {
        this.ncrid = Ncrid;
    }
}
