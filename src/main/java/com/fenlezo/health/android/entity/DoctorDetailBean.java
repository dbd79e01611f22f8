/*
 * Carries a single DoctorBean.DoctorInfo as Data, which stays null until setData is called.
 */
package com.fenlezo.health.android.entity;

/**
 * 文件描述：医生详细信息接口返回实体类
 */
public class DoctorDetailBean extends BaseBean{
     private DoctorBean.DoctorInfo Data;
    public DoctorBean.DoctorInfo getData() {
        return Data;
    }
    public void setData(DoctorBean.DoctorInfo data) {
        Data = data;
    }
}
