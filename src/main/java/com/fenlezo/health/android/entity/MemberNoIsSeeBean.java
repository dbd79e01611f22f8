/*
 * Wraps one MemberNoIsSeeInfo in Data on top of what BaseBean carries. That inner record holds
 * four int counters that default to 0 when never set, so an absent value cannot be told apart from
 * a real zero.
 */
package com.fenlezo.health.android.entity;

public class MemberNoIsSeeBean extends BaseBean {

    private MemberNoIsSeeInfo Data;

    public MemberNoIsSeeInfo getData() {
        return Data;
    }

    /**
     * The parameter shadows the field, so this.Data is needed to assign the field instead of
     * assigning the parameter to itself.
     */
    public void setData(MemberNoIsSeeInfo Data) {
        this.Data = Data;
    }

    public static class MemberNoIsSeeInfo {
        private int noissseenum;
        private int hzsnum;
        private int srysnum;
        private int twzxnum;

        public int getSrysnum() {
            return srysnum;
        }

        public void setSrysnum(int srysnum) {
            this.srysnum = srysnum;
        }

        public int getTwzxnum() {
            return twzxnum;
        }

        public void setTwzxnum(int twzxnum) {
            this.twzxnum = twzxnum;
        }

        public int getHzsnum() {
            return hzsnum;
        }

        public void setHzsnum(int hzsnum) {
            this.hzsnum = hzsnum;
        }

        public int getNoissseenum() {
            return noissseenum;
        }

        public void setNoissseenum(int noissseenum) {
            this.noissseenum = noissseenum;
        }
    }
}
