package com.fenlezo.health.android.entity;

import java.util.List;

/**
 * A doctor's weekly schedule (Member/GetDoctorSchedule/).
 */
public class DoctorScheduleBean extends BaseBean {
    private List<DoctorSchedule> List;

    public List<DoctorSchedule> getList() {
        return List;
    }

    public void setList(List<DoctorSchedule> list) {
        List = list;
    }

    /**
     * Bookable hours of one weekday; the list starts on Monday.
     */
    public static class DoctorSchedule {
        private List<String> hourlist;

        public List<String> getHourlist() {
            return hourlist;
        }

        public void setHourlist(List<String> hourlist) {
            this.hourlist = hourlist;
        }
    }
}
