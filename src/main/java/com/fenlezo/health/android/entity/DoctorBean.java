/*
 * Holds a page of doctor records on top of what BaseBean carries: a list of DoctorInfo items plus
 * an int total. DoctorInfo is a flat record of eighteen String fields and one float, with plain
 * getters and setters. It implements Parcelable so it can travel through an Android Parcel.
 * writeToParcel writes every field in a fixed order, and the private Parcel constructor, reached
 * through CREATOR, reads them back in that same order. The outer DoctorBean is not Parcelable
 * itself, so only single DoctorInfo items travel that way.
 */
package com.fenlezo.health.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class DoctorBean extends BaseBean {
    /**
     * The field is named List, the same as the java.util.List type; Java tells them apart by
     * context, so List<DoctorInfo> here is the type and a bare List is the field. It stays null
     * until setList is called.
     */
    private List<DoctorInfo> List;
    /**
     * Total is a separate int, not computed from the list; it defaults to 0, and nothing here
     * keeps it equal to the list size.
     */
    private int Total;

    public List<DoctorInfo> getList() {
        return List;
    }

    public void setList(List<DoctorInfo> list) {
        List = list;
    }

    public int getTotal() {
        return Total;
    }

    public void setTotal(int total) {
        Total = total;
    }

    public static class DoctorInfo implements Parcelable {
        /**
         * A fixed String code; isfollow is also a String, so any comparison of isfollow against
         * this constant has to use equals rather than ==.
         */
        public static final String DOCTOR_FOLLOWED_CODE = "0";
        private String mdid;
        private String nickname;
        private String headpic;
        private String speciality;
        private String yiyuan;
        private String rank;
        /**
         * groom is the only non-String field, so it goes through writeFloat and readFloat rather
         * than the String calls; left unset it is 0.0f.
         */
        private float groom;
        private String isfollow; //是否关注
        private String research;
        private String educationa; //学历
        private String signature; //个性签名
        private String srmoneyweek;
        private String srmoneymonth;
        private String twisopen;
        private String twmoney;
        private String dhisopen;
        private String dhminute;
        private String dhmoney;
        private String srisopen;

        public String getMdid() {
            return mdid;
        }

        public void setMdid(String mdid) {
            this.mdid = mdid;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getHeadpic() {
            return headpic;
        }

        public void setHeadpic(String headpic) {
            this.headpic = headpic;
        }

        public String getSpeciality() {
            return speciality;
        }

        public void setSpeciality(String speciality) {
            this.speciality = speciality;
        }

        public String getYiyuan() {
            return yiyuan;
        }

        public void setYiyuan(String yiyuan) {
            this.yiyuan = yiyuan;
        }

        public String getRank() {
            return rank;
        }

        public void setRank(String rank) {
            this.rank = rank;
        }

        public float getGroom() {
            return groom;
        }

        public void setGroom(float groom) {
            this.groom = groom;
        }

        public String getIsfollow() {
            return isfollow;
        }

        public void setIsfollow(String isfollow) {
            this.isfollow = isfollow;
        }

        public String getResearch() {
            return research;
        }

        public void setResearch(String research) {
            this.research = research;
        }

        public String getEducationa() {
            return educationa;
        }

        public void setEducationa(String educationa) {
            this.educationa = educationa;
        }

        public String getSignature() {
            return signature;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        public String getSrmoneyweek() {
            return srmoneyweek;
        }

        public void setSrmoneyweek(String srmoneyweek) {
            this.srmoneyweek = srmoneyweek;
        }

        public String getSrmoneymonth() {
            return srmoneymonth;
        }

        public void setSrmoneymonth(String srmoneymonth) {
            this.srmoneymonth = srmoneymonth;
        }

        public String getTwisopen() {
            return twisopen;
        }

        public void setTwisopen(String twisopen) {
            this.twisopen = twisopen;
        }

        public String getTwmoney() {
            return twmoney;
        }

        public void setTwmoney(String twmoney) {
            this.twmoney = twmoney;
        }

        public String getDhisopen() {
            return dhisopen;
        }

        public void setDhisopen(String dhisopen) {
            this.dhisopen = dhisopen;
        }

        public String getDhminute() {
            return dhminute;
        }

        public void setDhminute(String dhminute) {
            this.dhminute = dhminute;
        }

        public String getDhmoney() {
            return dhmoney;
        }

        public void setDhmoney(String dhmoney) {
            this.dhmoney = dhmoney;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getSrisopen() {
            return srisopen;
        }

        public void setSrisopen(String srisopen) {
            this.srisopen = srisopen;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.mdid);
            dest.writeString(this.nickname);
            dest.writeString(this.headpic);
            dest.writeString(this.speciality);
            dest.writeString(this.yiyuan);
            dest.writeString(this.rank);
            dest.writeFloat(this.groom);
            dest.writeString(this.isfollow);
            dest.writeString(this.research);
            dest.writeString(this.educationa);
            dest.writeString(this.signature);
            dest.writeString(this.srmoneyweek);
            dest.writeString(this.srmoneymonth);
            dest.writeString(this.twisopen);
            dest.writeString(this.twmoney);
            dest.writeString(this.dhisopen);
            dest.writeString(this.dhminute);
            dest.writeString(this.dhmoney);
            dest.writeString(this.srisopen);
        }

        /**
         * The no-argument constructor leaves every String null and groom at 0; it builds a
         * DoctorInfo in code rather than from a Parcel.
         */
        public DoctorInfo() {
        }

        /**
         * Reads the fields back in exactly the order writeToParcel wrote them: six Strings, then
         * the float groom, then twelve more Strings.
         */
        private DoctorInfo(Parcel in) {
            this.mdid = in.readString();
            this.nickname = in.readString();
            this.headpic = in.readString();
            this.speciality = in.readString();
            this.yiyuan = in.readString();
            this.rank = in.readString();
            this.groom = in.readFloat();
            this.isfollow = in.readString();
            this.research = in.readString();
            this.educationa = in.readString();
            this.signature = in.readString();
            this.srmoneyweek = in.readString();
            this.srmoneymonth = in.readString();
            this.twisopen = in.readString();
            this.twmoney = in.readString();
            this.dhisopen = in.readString();
            this.dhminute = in.readString();
            this.dhmoney = in.readString();
            this.srisopen = in.readString();
        }

        /**
         * Android's Parcelable contract looks up this public static CREATOR field to rebuild
         * instances. createFromParcel hands off to the private Parcel constructor, and newArray
         * returns an array of the requested size whose slots are all null.
         */
        public static final Parcelable.Creator<DoctorInfo> CREATOR = new Parcelable.Creator<DoctorInfo>() {
            @Override
            public DoctorInfo createFromParcel(Parcel source) {
                return new DoctorInfo(source);
            }

            @Override
            public DoctorInfo[] newArray(int size) {
                return new DoctorInfo[size];
            }
        };

    }
}
