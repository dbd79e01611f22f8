/*
 * Response bean that holds one TranServiceBean.TranServiceInfo record in Data, alongside the
 * fields inherited from BaseBean.
 */
package com.fenlezo.health.android.entity;

public class TranServiceDetailBean extends BaseBean{
	private TranServiceBean.TranServiceInfo Data;
	
	public TranServiceDetailBean(){
		
	}

	public TranServiceBean.TranServiceInfo getData() {
		return Data;
	}

	public void setData(TranServiceBean.TranServiceInfo data) {
		Data = data;
	}
	
}
