/*
 * Response with another member's profile in Data: isfollow, fsnum, gznum, picture, nickname and
 * signature. Every field is a string.
 */
package com.fenlezo.health.android.entity;

/**
 * Another member's profile (Member/GetFollowInfo).
 */
public class FriendDetailBean extends BaseBean {
    private FriendDetailInfo Data;

    public FriendDetailInfo getData() {
        return Data;
    }

    public void setData(FriendDetailInfo data) {
        Data = data;
    }

    public static class FriendDetailInfo {
        /**
         * isfollow is a string, not a boolean, so any test compares text. It is null when unset.
         */
        private String isfollow;
        /**
         * fsnum and gznum are strings, so any arithmetic on them needs Integer.parseInt first,
         * which throws on null or on text that is not digits.
         */
        private String fsnum;
        private String gznum;
        private String headpic;
        private String nickname;
        private String signature;

        public String getIsfollow() {
            return isfollow;
        }

        public void setIsfollow(String isfollow) {
            this.isfollow = isfollow;
        }

        public String getFsnum() {
            return fsnum;
        }

        public void setFsnum(String fsnum) {
            this.fsnum = fsnum;
        }

        public String getGznum() {
            return gznum;
        }

        public void setGznum(String gznum) {
            this.gznum = gznum;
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

        public String getSignature() {
            return signature;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }
    }
}
