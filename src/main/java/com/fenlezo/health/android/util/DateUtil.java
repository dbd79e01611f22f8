/*
 * Formats the time left until a "yyyy-MM-dd HH:mm:ss" timestamp as days, hours and minutes, or as
 * an ended marker once that time has passed.
 */
package com.fenlezo.health.android.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {


	public static String addTime(String endTime){
		// Stays empty if endTime does not parse.
		String addtime = "";
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date now = new Date();  
		 try {  
	            Date endDate = df.parse(endTime);
	            long millisLeft = endDate.getTime() - now.getTime();
	            if(millisLeft>0){  
	                // Example: 90,061,000 ms left gives 1 day, 1 hour, 1 minute and 1 second,
	                // returned as "1天1小时1分钟". Seconds only go to the printed line.
	                long day = millisLeft / (24 * 60 * 60 * 1000);
	                long hour = (millisLeft / (60 * 60 * 1000) - day * 24);
	                long min = ((millisLeft / (60 * 1000)) - day * 24 * 60 - hour * 60);
	                long s = (millisLeft / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);
	                System.out.println("" +day+"天"+hour+"小时"+min+"分"+s+"秒");  
	                addtime = "" +day+"天"+hour+"小时"+min+"分钟";
	            }else{  
	            	// Also reached when exactly zero milliseconds remain.
	            	addtime = "已结束";
	            }  
	        } catch (ParseException e) {   
	            e.printStackTrace();  
	        }
		return addtime;
	}
}
