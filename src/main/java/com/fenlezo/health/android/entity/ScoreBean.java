/*
 * Holds one page of a doctor's ratings: BaseBean's fields, the List of Score entries for that
 * page, and an int Total kept beside it.
 */
package com.fenlezo.health.android.entity;

import java.util.List;

/**
 * One page of ratings of a doctor (Member/GetScoreList/).
 */
public class ScoreBean extends BaseBean {
    private List<Score> List;
    /**
     * A primitive int, so it reads 0 until setTotal is called, unlike List, which stays null.
     */
    private int Total;

    public List<Score> getList() {
        return List;
    }

    public void setList(List<Score> list) {
        List = list;
    }

    public int getTotal() {
        return Total;
    }

    public void setTotal(int total) {
        Total = total;
    }

    public static class Score {
        /**
         * A float, so fractional ratings such as 4.5 are kept as given rather than rounded.
         */
        private float score;
        private String serviceid;
        private String nickname;
        /**
         * The comment text is kept exactly as received; nothing here trims or checks it.
         */
        private String comment;

        public float getScore() {
            return score;
        }

        public void setScore(float score) {
            this.score = score;
        }

        public String getServiceid() {
            return serviceid;
        }

        public void setServiceid(String serviceid) {
            this.serviceid = serviceid;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }
    }
}
