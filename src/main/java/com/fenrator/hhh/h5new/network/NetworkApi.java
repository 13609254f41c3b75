/*
 * Declares the Retrofit service for the app's backend. Each method pairs an HTTP verb and path
 * with a request type and a response wrapper. Retrofit generates the implementation, and every
 * call returns an RxJava 2 Observable, so the creating Retrofit instance must have an RxJava 2
 * call adapter registered or it rejects these return types. Relative paths resolve against that
 * instance's base URL, while the absolute URLs in scanERP and getWeather are used as written.
 * @Body objects go through the registered converter, and MultipartBody values are sent unchanged.
 * Single results arrive in BaseBeanRsp and list results in BaseBeanListRsp.
 */
package com.fenrator.hhh.h5new.network;

import com.fenrator.hhh.h5new.requestbean.BaseObjReq;
import com.fenrator.hhh.h5new.requestbean.CommentReq;
import com.fenrator.hhh.h5new.requestbean.CommonReq;
import com.fenrator.hhh.h5new.requestbean.CommonsysReq;
import com.fenrator.hhh.h5new.requestbean.FriendsReq;
import com.fenrator.hhh.h5new.requestbean.RegistReq;
import com.fenrator.hhh.h5new.requestbean.UserLoginReq;
import com.fenrator.hhh.h5new.requestbean.WxReq;
import com.fenrator.hhh.h5new.responsebean.BaseBeanListRsp;
import com.fenrator.hhh.h5new.responsebean.BaseBeanRsp;
import com.fenrator.hhh.h5new.responsebean.GetBottomMenuListRsp;
import com.fenrator.hhh.h5new.responsebean.GetClockRecordDateRsp;
import com.fenrator.hhh.h5new.responsebean.GetClockRecordMonthRsp;
import com.fenrator.hhh.h5new.responsebean.GetFriendsLikeRsp;
import com.fenrator.hhh.h5new.responsebean.GetFriendsListRsp;
import com.fenrator.hhh.h5new.responsebean.GetFriendsMsgListRsp;
import com.fenrator.hhh.h5new.responsebean.GetHomeUrlRsp;
import com.fenrator.hhh.h5new.responsebean.GetIdCardInfoRsq;
import com.fenrator.hhh.h5new.responsebean.GetIdNewCardInfoRsq;
import com.fenrator.hhh.h5new.responsebean.GetLoginListRsp;
import com.fenrator.hhh.h5new.responsebean.GetMailListRsp;
import com.fenrator.hhh.h5new.responsebean.GetMenuList2Rsp;
import com.fenrator.hhh.h5new.responsebean.GetMenuListRsp;
import com.fenrator.hhh.h5new.responsebean.GetOACompany2Rsp;
import com.fenrator.hhh.h5new.responsebean.GetOACompanyRsp;
import com.fenrator.hhh.h5new.responsebean.GetObject2Rsp;
import com.fenrator.hhh.h5new.responsebean.GetObjectRsp;
import com.fenrator.hhh.h5new.responsebean.GetOrganizeTreeRsp;
import com.fenrator.hhh.h5new.responsebean.GetRuleRsp;
import com.fenrator.hhh.h5new.responsebean.GetSign2Rsp;
import com.fenrator.hhh.h5new.responsebean.GetTakepicRsp;
import com.fenrator.hhh.h5new.responsebean.GetTalkListRsp;
import com.fenrator.hhh.h5new.responsebean.GetTodoList2Rsp;
import com.fenrator.hhh.h5new.responsebean.GetTodoListRsp;
import com.fenrator.hhh.h5new.responsebean.GetUserInfoRsp;
import com.fenrator.hhh.h5new.responsebean.GetUserRsp;
import com.fenrator.hhh.h5new.responsebean.GetVersionRsp;
import com.fenrator.hhh.h5new.responsebean.GetWeatherRsp;
import com.fenrator.hhh.h5new.responsebean.SearchTypeBean;
import com.fenrator.hhh.h5new.responsebean.WxBeanRsp;

import io.reactivex.Observable;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface NetworkApi {

    /**
     * Fields declared in an interface are implicitly public static final, so this is a
     * compile-time constant shared by every caller and by every implementation Retrofit generates.
     */
    String URL = "";

    /**
     * 登录
     */
    @POST("usercenter/sys/uCenterLogin")
    Observable<BaseBeanRsp<String>> login(@Body UserLoginReq body);

    /**
     * 微信登录
     */
    @POST("usercenter/sys/wechatLogin")
    Observable<BaseBeanRsp<WxBeanRsp>> wechatLogin(@Body WxReq body);

    /**
     * Takes the same WxReq body as wechatLogin and returns the same WxBeanRsp wrapper. Both
     * results can be read with the same response handling, but the server treats this request at
     * its own path.
     */
    @POST("usercenter/sys/relationAccount")
    Observable<BaseBeanRsp<WxBeanRsp>> relationAccount(@Body WxReq body);

    /**
     * 发送手机号码 , 获取验证码
     */
    @POST("usercenter/sys/getRelationPhoneCode")
    Observable<BaseBeanRsp<WxBeanRsp>> getRelationPhoneCode(@Body UserLoginReq body);

    /**
     * 发送手机号码 , 获取验证码
     */
    @POST("usercenter/sys/getLoginPhoneCode")
    Observable<BaseBeanRsp<GetObjectRsp>> getLoginPhoneCode(@Body UserLoginReq body);

    /**
     * 发送手机号码 , 获取验证码
     */
    @POST("system/app/getRegisterPhoneCode")
    Observable<BaseBeanRsp<GetObjectRsp>> getRegisterPhoneCode(@Body UserLoginReq body);

    /**
     * 扫企业ERP
     */
    @retrofit2.http.GET("http://erp.vendor.example/ashx/tpl.ashx")
    Observable<BaseBeanRsp<GetObjectRsp>> scanERP(@Query("UKey") String phone,
                                                  @Query("mobile") String phone1,
                                                  @Query("m") String phone2,
                                                  @Query("username") String phone3,
                                                  @Query("name") String phone4,
                                                  @Query("unitName") String unitName,
                                                  @Query("unitCode") String unitCode);

    /**
     * 获取用户公司信息
     */
    @POST("system/app/getUserInfoByUcenterId")
    Observable<BaseBeanRsp<GetUserInfoRsp>> getUserInfoByUcenterId(@Body UserLoginReq body);

    /**
     * 根据验证码登录
     */
    @POST("auth/auth/appLogin")
    Observable<BaseBeanRsp<String>> login2(@Body UserLoginReq body);

    /**
     * 根据工号换公司
     */
    @POST("system/app/changeUnit")
    Observable<BaseBeanRsp<GetObjectRsp>> changeUnit(@Body CommonsysReq body);

    /**
     * 根据工号，获取所在部门信息
     */
    @POST("system/app/getDepartmentInfoByUcIdAndUnitCompanyId")
    Observable<BaseBeanRsp<GetObjectRsp>> getDepartment(@Body CommonsysReq body);


    /**
     * 忘记密码
     */
    @POST("system/app/newForgetPwd")
    Observable<BaseBeanRsp<GetObjectRsp>> forgetPwd(@Body UserLoginReq body);

    /**
     * 修改密码
     */
    @POST("system/app/updatePwd")
    Observable<BaseBeanRsp<GetObjectRsp>> updatePwd(@Body UserLoginReq body);

    /**
     * 修改用户状态
     */
    @POST("system/ai/updateStatus")
    Observable<BaseBeanRsp<Object>> updateStatus(@Body CommonsysReq body);

    /**
     * 获取消息列表
     */
    @POST("bot/msg/msgListQuery")
    Observable<BaseBeanListRsp<GetFriendsMsgListRsp>> msgqueryByPage(@Body FriendsReq message);

    /**
     * 获取签到列表
     */
    @POST("bot/arrive/queryArriveRecordByDep")
    Observable<BaseBeanListRsp<GetSign2Rsp>> arriveRecordlistByDep(@Body CommentReq message);

    /**
     * 获取签到列表
     */
    @POST("bot/arrive/queryArriveRecordByMonth")
    Observable<BaseBeanListRsp<GetSign2Rsp>> arriveRecordlistByMonth(@Body CommentReq message);

    /**
     * 新 获取签到记录
     */
    @POST("app/app/arrive/queryByPage")
    Observable<BaseBeanRsp<GetOACompany2Rsp>> arriveRecordlist(@Body CommentReq message);

    /**
     * 新 获取签到记录详情
     */
    @POST("bot/arrive/queryArriveRecordById")
    Observable<BaseBeanRsp<GetSign2Rsp.ArriveRecordListBean>> arriveRecordById(@Body CommentReq message);

    /**
     * 新 获取外出记录
     */
    @POST("app/app/egress/queryByPage")
    Observable<BaseBeanRsp<GetOACompany2Rsp>> outfindPage(@Body CommentReq message);

    /**
     * 新 获取回访记录
     */
    @POST("app/app/visit/queryByPage")
    Observable<BaseBeanRsp<GetOACompany2Rsp>> visitfindPage(@Body CommentReq message);

    /**
     * 新 获取项目列表
     */
    @POST("app/app/visit/queryManageProjects")
    Observable<BaseBeanRsp<GetOACompany2Rsp>> managerProject(@Body CommentReq message);

    /**
     * 新 回访申请
     */
    @POST("app/app/visit/addItem")
    Observable<BaseBeanRsp<GetObjectRsp>> visitApply(@Body CommentReq message);

    /**
     * 外勤申请
     */
    @POST("app/app/egress/addItem")
    Observable<BaseBeanRsp<GetObjectRsp>> egressApply(@Body CommentReq message);

    /**
     * 新 获取打卡记录
     */
    @POST("app/app/clockin/queryByPage")
    Observable<BaseBeanRsp<GetOACompany2Rsp>> punchInRecordlist(@Body CommentReq message);

    /**
     * 获取签到日历
     */
    @POST("bot/clockin/queryClockInRecordByMonth")
    Observable<BaseBeanListRsp<GetClockRecordMonthRsp>> queryClockInRecordByMonth(@Body CommentReq message);

    /**
     * 某天的签到记录
     */
    @POST("bot/clockin/queryClockInRecordByDate")
    Observable<BaseBeanRsp<GetClockRecordDateRsp>> queryClockInRecordByDate(@Body CommentReq message);

    /**
     * 查询负责人下属公司
     */
    @POST("bot/find/queryEntPlatforms")
    Observable<BaseBeanListRsp<GetObject2Rsp>> getEntPlatforms(@Body CommentReq message);


    /**
     * 签到
     */
    @POST("bot/clockin/addClockInRecord")
    Observable<BaseBeanRsp<GetObjectRsp>> addClockInRecord(@Body CommentReq message);


    /**
     * 提交签到人员信息
     */
    @POST("bot/arrive/saveArriveRecord")
    Observable<BaseBeanRsp<GetObjectRsp>> saveArriveRecord(@Body CommentReq message);

    /**
     * 保存客户信息
     */
    @POST("bot/customer/saveCustomer")
    Observable<BaseBeanRsp<GetObjectRsp>> saveCustomer(@Body CommentReq message);

    /**
     * 更新签到记录的客户信息
     */
    @POST("bot/arrive/updateArriveRecordCustomer")
    Observable<BaseBeanRsp<GetObjectRsp>> updateArriveRecordCustomer(@Body CommentReq message);


    /**
     * 公司列表
     */
    @POST("bot/customer/listCustomer")
    Observable<BaseBeanListRsp<GetOACompanyRsp>> unitCompany(@Body CommentReq message);
    /**
     * 发送手机号码 , 获取验证码
     */
    @POST("system/smsSend/getMessageCodeNotAuth")
    Observable<BaseBeanRsp<Object>> getPhoneCode(@Body UserLoginReq body);

    /**
     * 查询获得功能菜单
     */
    @POST("system/app/getAppMenuById")
    Observable<BaseBeanListRsp<GetMenuListRsp>> getAppMenuById(@Body UserLoginReq body);

    /**
     * 查询获得功能菜单 用于功能主页
     */
    @POST("system/app/getAppIndexPageMenus")
    Observable<BaseBeanListRsp<GetMenuListRsp>> menu(@Body UserLoginReq body);

    /**
     * 查询获得功能菜单 用于权限
     */
    @POST("system/menu/getBeAuthorizedMenuTow")
    Observable<BaseBeanListRsp<GetMenuList2Rsp>> authorizedMenu(@Body CommonReq body);

    /**
     * 查询用户信息
     */
    @POST("system/app/getUserInfo")
    Observable<BaseBeanRsp<GetUserRsp>> userJwt(@Body UserLoginReq body);

    /**
     * 公告列表
     */
    @POST("system/notice/listNoticePublish")
    Observable<BaseBeanListRsp<GetTodoListRsp>> noticequeryByPage(@Body CommentReq body);

    /**
     * 公告审批
     */
    @POST("bot/notice/editItem")
    Observable<BaseBeanRsp<Object>> noticeeditItem(@Body CommonReq body);

    /**
     * 头像上傳
     */
    @POST("system/app/uploadHeadImage")
    Observable<BaseBeanRsp<String>> uploadLogo(@Body MultipartBody body);

    /**
     * 通讯录列表
     */
    @POST("system/app/listCommunication")
    Observable<BaseBeanListRsp<GetMailListRsp>> listCommunication(@Body CommonReq body);

    /**
     * 业务通知
     */
    @POST("system/notice/listMajorOne")
    Observable<BaseBeanRsp<GetTalkListRsp>> listMajorOne(@Body CommonReq body);

    /**
     * 业务通知列表
     */
    @POST("system/appJpush/queryAppJpushByPage")
    Observable<BaseBeanRsp<GetTodoList2Rsp>> queryAppJpushByPage(@Body CommonReq body);

    /**
     * 业务通知列表
     */
    @POST("system/appJpush/queryAppJpushByUserId")
    Observable<BaseBeanListRsp<GetTalkListRsp>> queryAppJpushByUserId(@Body CommonReq body);

    /**
     * 获取天气
     */
    @GET("http://wthrcdn.etouch.cn/weather_mini")
    Observable<BaseBeanRsp<GetWeatherRsp>> getWeather(@Query("city") String city);

    /**
     * 人脸登录
     */
    @POST("AppServer/appFaceLogon")
    Observable<BaseBeanRsp<GetLoginListRsp>> facelogin(@Body MultipartBody body);

    /**
     * 新人脸识别
     */
    @POST("system/ai/newFaceAuth")
    Observable<BaseBeanRsp<Object>> newFaceAuth(@Body MultipartBody body);

    /**
     * 人脸验证
     */
    @POST("system/ai/faceAuth")
    Observable<BaseBeanRsp<Object>> faceAuth(@Body MultipartBody body);

    /**
     * 人脸验证
     */
    @POST("system/ai/reCheckFaceAuth")
    Observable<BaseBeanRsp<Object>> reCheckfaceAuth(@Body MultipartBody body);

    /**
     * 人脸识别
     */
    @POST("system/ai/faceRecognition")
    Observable<BaseBeanRsp<Object>> faceRecognition(@Body MultipartBody body);

    /**
     * 根据工号查询最新的身份证
     */
    @POST("system/ai/getAuthCardInfo")
    Observable<BaseBeanRsp<GetIdCardInfoRsq>> getAuthCardInfo();

    /**
     * 新根据工号查询最新的身份证
     */
    @POST("system/ai/newAuthCardInfo")
    Observable<BaseBeanRsp<GetIdCardInfoRsq>> newAuthCardInfo(@Body CommonsysReq body);

    /**
     * 身份证识别
     */
    @POST("system/ai/newIdCardAuths")
    Observable<BaseBeanRsp<GetIdCardInfoRsq>> newIdCardAuth(@Body MultipartBody body);

    /**
     * 新身份证识别
     */
    @POST("system/ai/reCheckIdCardAuth")
    Observable<BaseBeanRsp<GetIdNewCardInfoRsq>> idCardAuth(@Body MultipartBody body);

    /**
     * 获取检查更新
     */
    @POST("system/sysAppVersion/getAndroidVersion")
    Observable<BaseBeanRsp<GetVersionRsp>> isUpdate(@Body CommonReq body);

    /**
     * 根据企业标识号，查询企业平台的链接
     */
    @GET("system/sysMenuCfg/pattern")
    Observable<BaseBeanRsp<GetHomeUrlRsp>> queryEntCfg(@Query("entId") String entId);

    /**
     * 底部菜单栏
     */
    @POST("system/sysMenuBottom/findMenuBottomList")
    Observable<BaseBeanListRsp<GetBottomMenuListRsp>> findMenuBottomList();

    /**
     * 用户注册
     */
    @POST("system/app/personRegistration")
    Observable<BaseBeanRsp<Object>> personRegistration(@Body RegistReq body);

    /**
     * 微信用户注册
     */
    @POST("system/app/wechatPersonRegistration")
    Observable<BaseBeanRsp<String>> wechatPersonRegistration(@Body RegistReq body);

    /**
     * 获取用户所要入职的公司信息
     */
    @POST("system/app/getCompanyByCompanyCode")
    Observable<BaseBeanRsp<GetObjectRsp>> getCompanyByCompanyCode(@Body RegistReq body);

    /**
     * 申请加入公司
     */
    @POST("system/app/applyJoinCompany")
    Observable<BaseBeanRsp<Object>> applyJoinCompany(@Body RegistReq body);

    /**
     * 获取短信验证码
     */
    @POST("system/smsSend/getMessageCode")
    Observable<BaseBeanRsp<Object>> getMessageCode(@Body RegistReq body);

    /**
     * 修改手机号
     */
    @POST("system/person/changePhone")
    Observable<BaseBeanRsp<Object>> changePhone(@Body RegistReq body);

    /**
     * 获取每日一句
     */
    @POST("system/app/getDailySentence")
    Observable<BaseBeanRsp<String>> freeapi();

    /**
     * 图片上传
     */
    @POST("appApi/image/upload")
    Observable<BaseBeanRsp<String>> upload(@Body MultipartBody file);

    /**
     * 删除图片
     */
    @POST("bot/file/delImage")
    Observable<BaseBeanRsp<Object>> delImage(@Body CommonReq file);

    /**
     * 图片上传
     */
    @POST("bot/arrive/uploadImage")
    Observable<BaseBeanRsp<String>> uploadfiles(@Body MultipartBody file);

    /**
     * 身份证识别
     */
    @POST("AppServer/idCard")
    Observable<BaseBeanRsp<String>> idCard(@Body MultipartBody file);

    /**
     * 图片上传
     */
    @POST("bot/workMoments/upload")
    Observable<BaseBeanListRsp<String>> botupload(@Body MultipartBody file);

    /**
     * 视频上传
     */
    @POST("appApi/vedio/upload")
    Observable<BaseBeanRsp<String>> videoUpload(@Body MultipartBody file);

    /**
     * 获取朋友圈有列表
     */
    @POST("bot/workMoments/queryByPage")
    Observable<BaseBeanListRsp<GetFriendsListRsp>> queryByPage(@Body FriendsReq friendsReq);

    /**
     * 新增文本
     */
    @POST("bot/workMoments/workMomentsSave")
    Observable<BaseBeanRsp<Object>> addItem(@Body BaseObjReq friendsReq);

    /**
     * 朋友圈删除
     */
    @POST("bot/workMoments/workMomentsDelete")
    Observable<BaseBeanRsp<Object>> friendremoveItem(@Body FriendsReq friendsReq);

    /**
     * 朋友圈点赞
     */
    @POST("bot/like/likeSave")
    Observable<BaseBeanRsp<GetFriendsLikeRsp>> likeaddItem(@Body FriendsReq friendsReq);

    /**
     * 朋友圈评论
     */
    @POST("bot/comments/commentsSave")
    Observable<BaseBeanListRsp<GetFriendsListRsp.PostCommentListBean>> friendcomment(@Body FriendsReq friendsReq);

    /**
     * 朋友圈评论删除
     */
    @POST("bot/comments/commentsDelete")
    Observable<BaseBeanRsp<Object>> friendremovecomment(@Body FriendsReq comment);

    /**
     * 查询待办列表
     */
    @POST("system/backlog/queryByPage")
    Observable<BaseBeanListRsp<GetTodoListRsp>> queryByPage(@Body CommentReq commonReq);

    /**
     * 公告通知
     */
    @POST("system/copyto/queryByPage")
    Observable<BaseBeanListRsp<GetTodoListRsp>> copytoqueryByPage(@Body CommentReq commonReq);

    /**
     * 获取各状态的数量
     */
    @POST("system/backlog/queryCountList")
    Observable<BaseBeanListRsp<SearchTypeBean>> queryCountList(@Body BaseObjReq comment);

    /**
     * 待办审批结果
     */
    @POST("system/backlog/editItem")
    Observable<BaseBeanRsp<GetTodoListRsp>> editItem(@Body CommonReq commonReq);

    /**
     * 已办审批结果
     */
    @POST("system/backlog/removeItem")
    Observable<BaseBeanRsp<GetTodoListRsp>> removeItem(@Body CommonReq commonReq);

    /**
     * 清空已办
     */
    @POST("bot/msg/MsgListDelete")
    Observable<BaseBeanRsp<Object>> clearMsgList(@Body Object comment);

    /**
     * 拍照上传图片
     */
    @POST("bot/takepic/uploadImg")
    Observable<BaseBeanRsp<GetTakepicRsp>> takepic(@Body CommonReq commonReq);

    /**
     * 获取规则
     */
    @POST("system/clockInRules/queryClockInRuleByUcId")
    Observable<BaseBeanRsp<GetRuleRsp>> queryClockInRuleByUcId(@Body CommonsysReq commonReq);

    /**
     * 关闭页面上传数据
     */
    @POST("system/deviceCommon/updateAppDeviceCommon")
    Observable<BaseBeanRsp<Object>> updateAppDeviceCommon(@Body CommonReq commonReq);

    /**
     * 运动记录新增
     */
    @POST("bot/sport/addItem")
    Observable<BaseBeanRsp<Object>> sportadd(@Body FriendsReq friendsReq);

    /**
     * 意见反馈
     */
    @POST("system/app/addFeedback")
    Observable<BaseBeanRsp<Object>> addFeedback(@Body BaseObjReq baseObjReq);

    //删除弹框
    @POST("system/appJpush/removeMsg")
    Observable<BaseBeanRsp<Object>> removeMsg(@Body CommonReq commonReq);

    /**
     * 获取通信录组织结构信息
     */
    @POST("system/app/getUnitXZManagePersonTrees")
    Observable<BaseBeanListRsp<GetOrganizeTreeRsp>> getUnitXZManagePersonTrees(@Body FriendsReq friendsReq);

    /**
     * 根据codeStateKey修改状态
     */
    @retrofit2.http.GET("system/app/updateCodeState")
    Observable<BaseBeanRsp<GetObjectRsp>> updateCodeState(@Query("codeStateKey") String codeStateKey,
                                                           @Query("state") String bindPhone,
                                                           @Query("token") String token);

}
