package com.fenlezo.health.android.entity;

import java.util.Date;
import java.util.List;

/**
 * One day of the coming week on the phone counselling booking page, with the doctor's bookable hours.
 */
public class TelCounseEntity {
    private Date date;
    private int weekNum;
    private String weekValue;
    private List<String> hourlist;

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public int getWeekNum() {
        return weekNum;
    }

    public void setWeekNum(int weekNum) {
        this.weekNum = weekNum;
    }

    public String getWeekValue() {
        return weekValue;
    }

    public void setWeekValue(String weekValue) {
        this.weekValue = weekValue;
    }

    public List<String> getHourlist() {
        return hourlist;
    }

    public void setHourlist(List<String> hourlist) {
        this.hourlist = hourlist;
    }
}
