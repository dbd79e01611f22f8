/*
 * Holds the reply of the login and own-profile requests: BaseBean's fields plus one UserInfo in
 * Data. UserInfo carries fifteen text fields, from mid and token through profile data to alipay,
 * wechat and bankcard, and implements Parcelable so it can be put into an Intent. writeToParcel
 * writes the fifteen strings in a fixed order, and the private Parcel constructor, reached through
 * CREATOR, reads them back in that same order.
 */
package com.fenlezo.health.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Login reply (Member/Login) and own profile (Member/GetMemberInfo).
 */
public class UserBean extends BaseBean {
    /**
     * Stays null until setData is called.
     */
    private UserInfo Data;

    public UserInfo getData() {
        return Data;
    }

    public void setData(UserInfo data) {
        Data = data;
    }

    /**
     * Login reply (mid, token, phone) or own profile. Parcelable so it can be passed to CenterActivity.
     */
    public static class UserInfo implements Parcelable {
        /**
         * Every field is a String; writeToParcel and the Parcel constructor depend on that, using
         * writeString and readString for each one.
         */
        private String mid;
        private String token;
        private String phone;
        private String nickname;
        private String signature;
        private String headpic;
        private String sex;
        private String city;
        private String cityname;
        private String attention;
        private String fsnum;
        private String gznum;
        private String alipay;
        private String wechat;
        private String bankcard;

        public String getMid() {
            return mid;
        }

        public void setMid(String mid) {
            this.mid = mid;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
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

        public String getHeadpic() {
            return headpic;
        }

        public void setHeadpic(String headpic) {
            this.headpic = headpic;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getCityname() {
            return cityname;
        }

        public void setCityname(String cityname) {
            this.cityname = cityname;
        }

        public String getAttention() {
            return attention;
        }

        public void setAttention(String attention) {
            this.attention = attention;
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

        public String getAlipay() {
            return alipay;
        }

        public void setAlipay(String alipay) {
            this.alipay = alipay;
        }

        public String getWechat() {
            return wechat;
        }

        public void setWechat(String wechat) {
            this.wechat = wechat;
        }

        public String getBankcard() {
            return bankcard;
        }

        public void setBankcard(String bankcard) {
            this.bankcard = bankcard;
        }

        /**
         * Public no-argument constructor beside the private Parcel one, so other code can create
         * an empty UserInfo and fill it through the setters.
         */
        public UserInfo() {
        }

        /**
         * Reads the fields in exactly the order writeToParcel writes them: mid, token, phone,
         * nickname, signature, headpic, sex, city, cityname, attention, fsnum, gznum, alipay,
         * wechat, bankcard. A Parcel stores no field names, so a new field must be added at the
         * same position in both methods, or every later value lands in the wrong field.
         */
        private UserInfo(Parcel in) {
            this.mid = in.readString();
            this.token = in.readString();
            this.phone = in.readString();
            this.nickname = in.readString();
            this.signature = in.readString();
            this.headpic = in.readString();
            this.sex = in.readString();
            this.city = in.readString();
            this.cityname = in.readString();
            this.attention = in.readString();
            this.fsnum = in.readString();
            this.gznum = in.readString();
            this.alipay = in.readString();
            this.wechat = in.readString();
            this.bankcard = in.readString();
        }

        @Override
        public int describeContents() {
            // Returns 0 because the parcel holds only strings and no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // A null field is written as a null string and readString gives null back, so fields
            // that were never set survive the round trip as null.
            dest.writeString(this.mid);
            dest.writeString(this.token);
            dest.writeString(this.phone);
            dest.writeString(this.nickname);
            dest.writeString(this.signature);
            dest.writeString(this.headpic);
            dest.writeString(this.sex);
            dest.writeString(this.city);
            dest.writeString(this.cityname);
            dest.writeString(this.attention);
            dest.writeString(this.fsnum);
            dest.writeString(this.gznum);
            dest.writeString(this.alipay);
            dest.writeString(this.wechat);
            dest.writeString(this.bankcard);
        }

        /**
         * CREATOR is the public static field Android looks up to rebuild a UserInfo from a Parcel.
         * createFromParcel delegates to the private constructor, and newArray returns an array of
         * nulls of the requested size.
         */
        public static final Parcelable.Creator<UserInfo> CREATOR = new Parcelable.Creator<UserInfo>() {
            @Override
            public UserInfo createFromParcel(Parcel source) {
                return new UserInfo(source);
            }

            @Override
            public UserInfo[] newArray(int size) {
                return new UserInfo[size];
            }
        };
    }
}
