/*
 * Response listing the members in my follows or fans, each with a string mid plus picture,
 * nickname, rank and signature.
 */
package com.fenlezo.health.android.entity;

import java.util.List;

/**
 * My follows or fans (Member/GetMyFollow).
 */
public class MyFollowerListBean extends BaseBean {
    private List<MyFollowerBean> List;

    public List<MyFollowerBean> getList() {
        return List;
    }

    public void setList(List<MyFollowerBean> list) {
        List = list;
    }

    public static class MyFollowerBean {
        /**
         * mid is a String here but an int in ConsultRoomMineInfo.Applylist, so matching ids across
         * the two needs a conversion.
         */
        private String mid;
        private String headpic;
        private String nickname;
        /**
         * rank and signature are shown as received; either may be null when unset.
         */
        private String rank;
        private String signature;

        public String getMid() {
            return mid;
        }

        public void setMid(String mid) {
            this.mid = mid;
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

        public String getRank() {
            return rank;
        }

        public void setRank(String rank) {
            this.rank = rank;
        }

        public String getSignature() {
            return signature;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }
    }
}
