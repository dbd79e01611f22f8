/*
 * Holds the server addresses and the relative endpoint paths of the app's HTTP API as string
 * constants. The two host addresses both read the same system property, "health.server.url", so
 * setting it points the API host and the media host at one address; when it is unset, each falls
 * back to its own default. Both values are read once, when the class is first initialized, so
 * changing the property afterwards has no effect. The endpoint constants hold no host part and are
 * grouped by the controller prefix they start with, Member, Clinic or Other.
 */
package com.fenlezo.health.android.net;

/**
 * Some endpoint paths end in a slash and some do not, and a few endpoints are declared in both
 * forms (for example Member/ResetPwd and Member/ResetPwd/, and both spellings of the member
 * dialogue list), so the exact constant matters when a call is added or changed.
 */
public class IHttpAPI {

	/** 服务器地址 **/
	public static final String SERVER_HOST_NAME_URL = System.getProperty("health.server.url", "http://203.0.113.1:82/");
	/** 图片服务器地址 **/
	public static final String MEDIA_HOST_URL = System.getProperty("health.server.url", "http://203.0.113.10:82/");
	/** 会员登录 **/
	public static final String API_USER_LOGIN = "Member/Login";

	/** 会员注册 **/
	public static final String API_MEMBER_REGISTER = "Member/Register";
	/** 发送短信 **/
	public static final String API_MEMBER_SENDSMS = "Member/SendSMS";
	/** 发送短信 **/
	public static final String API_MEMBER_ZHSENDSMS = "Member/ZHSendSMS/";
	/** 会员重置密码 **/
	public static final String API_MEMBER_RESTPWD = "Member/ResetPwd/";
	/** 获取字典信息 **/
	public static final String API_OTHER_GETDICTIONARY = "Other/GetDictionary";

	/** 获取个人信息 **/
	public static final String API_GET_MEMBER_INFO = "Member/GetMemberInfo";
	/** 更新头像 **/
	public static final String API_UPDATE_HEADPIC = "Member/UpdateHeadPic";
	/** 更新用户信息 **/
	public static final String API_UPDATE_PATIENT = "Member/UpdatePatient";
	/** 获取区域列表 **/
	public static final String API_GET_AREALIST = "Other/GetAreaList";
	/** 获取诊所信息列表 **/
	public static final String API_GET_CLINIC_LIST = "Clinic/GetClinicList";
	/** 获取我的诊所列表 **/
	public static final String API_GETMYCLINICLIST = "Clinic/GetMyClinicList/";
	/** 获取诊所详情 **/
	public static final String API_GETCLINICINFO = "Clinic/GetClinicInfo/";
	/** 诊所申请确认 **/
	public static final String API_APPLY_CONFIRM = "Clinic/ApplyConfirm";
	/** 申请诊所成员列表 **/
	public static final String API_CLINIC_APPLYLIST = "Clinic/ApplyList";
	/** 获取会员医生列表 **/
	public static final String API_GET_MEMBER_DOCTOR_LIST = "Member/GetMemberDoctorList";

	/** 获取互助信息列表 **/
	public static final String API_GET_HELP_LIST = "Member/GetHelpList";
	/** 上传音频文件 **/
	public static final String API_POST_FILE_AUDIO = "Other/PostFileAudio";
	/** APP版本更新下载地址 **/
	public static final String API_GET_EDITIONNEW = "Other/GetEditionNew";
	/** 获取诊所交流列表 **/
	public static final String API_GET_CLINIC_JIAOLIU_LIST = "Clinic/GetClinicJiaoLiuList";
	/** 新增诊所交流 **/
	public static final String API_INSERT_CLINIC_JIAOLIU = "Clinic/InsertJiaoLiu";
	/** 发布诊所信息 **/
	public static final String API_RELEASE_CLINIC = "Clinic/ReleaseClinic";
	/** 发布诊所信息（付费） **/
	public static final String API_RELEASE_CLINIC_PAY = "Clinic/ReleaseClinicPay";
	/** 新增互助 **/
	public static final String API_INSERT_COMMENT = "Member/InsertComment";
	/** 互助新增点赞 **/
	public static final String API_COMMENT_LAUD = "Member/CommentLaud";
	/** 添加互助评论 **/
	public static final String API_INSERT_COMMENT_REPLY = "Member/InsertCommentReply";
	/** 获取诊所服务信息 **/
	public static final String API_GET_CLINIC_MYSERVICE = "Clinic/GetClinicMyService";

	/** 上传文件 **/
	public static final String API_OTHER_POSTFILE = "Other/PostFile/";

	/** 申请私人医生 **/
	public static final String API_APPLYPRIVATEDOCTOR = "Member/ApplyPrivateDoctor/";
	/** 申请医生确认接口 **/
	public static final String API_APPLYPRIVATEDOCTORCONFIRM = "Member/ApplyPrivateDoctorConfirm/";
	/** 点赞数加1 **/
	public static final String API_NEWS_LAUD = "Member/NewsLaud";
	/** 获取资讯列表 **/
	public static final String API_GET_NEWS_LIST = "Member/GetNewsList";
	/** 获取积分信息 **/
	public static final String API_GETSCORELIST = "Member/GetScoreList/";
	/** 获取评论信息 **/
	public static final String API_GET_COMMENT_INFO = "Member/GetCommentInfo";
	/** 获取资讯详情 **/
	public static final String API_GET_NEWS_INFO = "Member/GetNewsInfo";
	/** 资讯添加收藏 **/
	public static final String API_NEWS_COLLECTION = "Member/NewsCollection";
	/** 提交意见反馈 **/
	public static final String API_INSERT_FEED_BACK = "Member/InsertFeedback";
	/** 新增积分 **/
	public static final String API_INSERT_SCORE = "Member/InsertScore";
	/** 重置密码 **/
	public static final String API_RESETPWD = "Member/ResetPwd";
	/** 获取广告列表 **/
	public static final String API_GET_CAROUSEL = "Other/GetCarousel";
	/** 获取会员未读消息 **/
	public static final String API_GET_MEMBER_NOISSEE = "Other/GetMemberNoIsSee";
	/** 获取系统消息列表 **/
	public static final String API_GET_MESSAGE_LIST = "Other/GetMessageList";
	/** 判断是否存在未读消息 **/
	public static final String API_GET_MESSAGE_NOISSEE_COUNT = "Other/GetMessageNoIsSeeCount";
	/** 获取资讯收藏信息 **/
	public static final String API_GET_NEWS_COLLECTION_LIST = "Member/GetNewsCollectionList";
	/** 获取互助资讯 **/
	public static final String API_GET_COMMENT_LIST = "Member/GetCommentList";
	/** 获取最新公告信息 **/
	public static final String API_GET_NOTICE_LIST = "Other/GetNoticeList";
	/** 微信支付获取订单号 **/
	public static final String API_WXPAY_ORDER = "Other/WXPay";
	/** 支付宝支付获取订单号 **/
	public static final String API_ALIPAY_ORDER = "Other/AlipayOrder";
	/** 获取服务类型列表 **/
	public static final String API_GET_TRANSERVICE_TYPELIST = "Other/GetTranServiceTypeList";
	/** 确认支付 **/
	public static final String API_TRANSERVICE_PAYCONFIRM = "Other/TranServicePayConfirm";

	/** 获取私人医生列表 **/
	public static final String API_GET_PRIVATE_LIST = "Member/GetPrivateList";
	/** 获取功能简介 **/
	public static final String API_GET_TRANSERVICE_EXPLAIN = "Other/GetTranServiceExplain";
	/** 根据编码获取服务金额 **/
	public static final String API_GET_TRANMONEY_BYCODE = "Other/GetTranMoneyByCode";
	/** 获取服务类型 **/
	public static final String API_GET_TRANSERVICE_TYPE = "Other/GetTranServiceType";
	/** 新增服务支付 **/
	public static final String API_INSERT_TRANSERVICE_PAY = "Other/InsertTranServicePay";
	/** 服务评价 **/
	public static final String API_INSERT_TRANSERVICE_ESTIMATE = "Other/InsertTranServiceEstimate";
	/** 注销会员 **/
	public static final String API_LOGIN_OUT = "Member/LoginOut";

	/** 获取关注信息 **/
	public static final String API_GET_FOLLOW_INFO = "Member/GetFollowInfo";
	/** 新增关注 **/
	public static final String API_INSERT_FOLLOW = "Member/InsertFollow";
	/** 获取个人信息列表 **/
	public static final String API_GET_PRIVATE_INFO_LIST = "Member/GetPrivateInfoList";
	/** 获取我的关注 **/
	public static final String API_GET_MY_FOLLOW = "Member/GetMyFollow";
	/** 保存个人信息 **/
	public static final String API_INSERT_PRIVATE_INFO = "Member/InsertPrivateInfo";
	/** 广告列表 **/
	public static final String API_GET_AFFICHE_LIST = "Other/GetAfficheList";
	/** 删除关注 **/
	public static final String API_DELETEMEMBERFOLLOW = "Member/DeleteMemberFollow/";
	/** 获取交易信息列表 **/
	public static final String API_GET_TRAN_LIST = "Other/GetTranList";
	/** 获取交易信息详情 **/
	public static final String API_GET_TRAN_INFO = "Other/GetTranInfo";
	/** 获取癌症列表 **/
	public static final String API_GET_AIZHENG_LIST = "Other/GetAiZhengList";

	/** 银联支付获取订单号 **/
	public static final String API_UNIONPAY_ORDER = "Other/UnionPayOrder";
	/** 申请电话咨询 **/
	public static final String API_APPLYTELDOCTOR = "Member/ApplyTelDoctor/";
	/** 申请电话咨询确认付款 **/
	public static final String API_APPLYTELDOCTORCONFIRM = "Member/ApplyTelDoctorConfirm/";
	/** 申请图文 **/
	public static final String API_APPLYIMGTEXTDOCTOR = "Member/ApplyImgTextDoctor/";
	/** 申请图文确认付款 **/
	public static final String API_APPLYIMGTEXTDOCTORCONFIRM = "Member/ApplyImgTextDoctorConfirm/";
	/** 申请私人医生确认付款 **/
	public static final String API_APPLY_PRIVATEDOCTOR_CONFIRM = "Member/ApplyPrivateDoctorConfirm";
	/** 获取我的电话咨询服务 **/
	public static final String API_GET_MYTEL_SERVICE = "Member/GetMyTelService";
	/** 获取我的图文咨询服务 **/
	public static final String API_GET_MYIMGTEXT_SERVICE = "Member/GetMyImgTextService";
	/** 获取我的私人医生服务 **/
	public static final String API_GET_MYPRIVATE_SERVICE = "Member/GetMyPrivateService";
	/** 获取医生信息 **/
	public static final String API_GET_DOCTOR_INFO = "Member/GetDoctorInfo";
	/** 获取医生服务信息 **/
	public static final String API_MEMBER_GETDOCTORSERVICEINFO = "Member/GetDoctorServiceInfo/";
	/** 获取对话信息列表 **/
	public static final String API_GETDIALOGUELIST = "Member/GetDialogueList/";
	/** 保存对话信息 **/
	public static final String API_INSERTMEMBERDIALOGUE = "Member/InsertMemberDialogue/";
	/** 获取在线对话信息列表 **/
	public static final String GET_MEMBER_DIALOGUE_LIST = "Member/GetMemberDialogueList";
	/** 获取医生日程 **/
	public static final String API_GETDOCTORSCHEDULE = "Member/GetDoctorSchedule/";

	/** 新增会员关系 **/
	public static final String API_INSERTMEMBERGUANXI = "Member/InsertMemberGuanXi/";
	/** 获取会员对话列表 **/
	public static final String API_GETMEMBERDIALOGUELIST = "Member/GetMemberDialogueList/";

}
