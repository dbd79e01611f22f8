/*
 * Plain holder for one reply, all Strings with matching getters and setters. It does not extend
 * BaseBean, so it carries none of that class's fields.
 */
package com.fenlezo.health.android.entity;

public class LittleCommentInfo {
    private String hmid; //回复人ID
    private String hfcontent; //评论内容
    private String headpic; // 头像
    /**
     * The time is kept as raw text; nothing here parses or formats it, so any ordering or display
     * conversion happens elsewhere.
     */
    private String hfcreatetime; //时间
    private String nickname; // 昵称

    public String getHeadpic() {
        return headpic;
    }

    public void setHeadpic(String headpic) {
        this.headpic = headpic;
    }

    public String getHfcontent() {
        return hfcontent;
    }

    public void setHfcontent(String hfcontent) {
        this.hfcontent = hfcontent;
    }

    public String getHmid() {
        return hmid;
    }

    public void setHmid(String hmid) {
        this.hmid = hmid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHfcreatetime() {
        return hfcreatetime;
    }

    public void setHfcreatetime(String hfcreatetime) {
        this.hfcreatetime = hfcreatetime;
    }
}
