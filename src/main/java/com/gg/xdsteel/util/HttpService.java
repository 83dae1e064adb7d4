/*
 * Declares the app's REST endpoints for Retrofit, which builds the implementation from these
 * annotations. Each method returns an unexecuted Call that the caller runs with execute or
 * enqueue, and the response body is mapped to the named bean by the converter the Retrofit
 * instance was built with. Almost every method sends the token as the raw Authorization header
 * value; getAPPVersion and getAboutUsByTitle send none. Relative paths resolve under the base URL,
 * but paths with a leading slash (the department-level and car lookups) resolve from the host root
 * instead.
 */
package com.gg.xdsteel.util;

import com.gg.xdsteel.bean.APPVersion;
import com.gg.xdsteel.bean.UserBean;
import com.gg.xdsteel.login.bean.YSZCBean;
import com.gg.xdsteel.main.address_book.bean.AddressBookBean;
import com.gg.xdsteel.main.address_book.bean.AddressBookDeptBean;
import com.gg.xdsteel.main.address_book.bean.TXLUserBean;
import com.gg.xdsteel.main.address_book.bean.UserPhoneBean;
import com.gg.xdsteel.main.employee_services.bean.SetPwdBean;
import com.gg.xdsteel.main.employee_services.bean.SurePwdBean;
import com.gg.xdsteel.main.employee_services.laobao.bean.LaoBaoBean;
import com.gg.xdsteel.main.employee_services.laobao.bean.LaoBaoHistoryBean;
import com.gg.xdsteel.main.employee_services.reset.ResetBean;
import com.gg.xdsteel.main.employee_services.tongqinche.bean.SelectALLCarBean;
import com.gg.xdsteel.main.home_page.appoint.bean.AppointBean;
import com.gg.xdsteel.main.home_page.institution.bean.InstitutionBean;
import com.gg.xdsteel.main.home_page.news.bean.NewsBean;
import com.gg.xdsteel.main.home_page.news.bean.NewsContentBean;
import com.gg.xdsteel.main.menu.about_us.bean.AboutBean;
import com.gg.xdsteel.main.menu.about_us.bean.AboutContentBean;
import com.gg.xdsteel.main.menu.change_password.bean.PwdBean;
import com.gg.xdsteel.main.menu.change_password.bean.PwdPhoneBean;
import com.gg.xdsteel.main.menu.change_password.bean.YZMBean;
import com.gg.xdsteel.main.menu.personal_data.bean.PhoneBean;
import com.gg.xdsteel.main.menu.product_message.bean.ProductMessageBean;
import com.gg.xdsteel.main.mobile_office.advice.bean.AdviceBean;
import com.gg.xdsteel.main.mobile_office.advice.bean.AdviceRecordBean;
import com.gg.xdsteel.main.mobile_office.gongwuche.bean.ApplyBean;
import com.gg.xdsteel.main.mobile_office.jiashicang.bean.JiaSCItemBean;
import com.gg.xdsteel.main.mobile_office.jiashicang.bean.QXBean;
import com.gg.xdsteel.main.mobile_office.kaoqin.bean.TodayKaoQinBean;
import com.gg.xdsteel.main.mobile_office.notice.NoticeBean;
import com.gg.xdsteel.main.mobile_office.phone.bean.DepartmentBean;
import com.gg.xdsteel.main.mobile_office.phone.bean.PhoneDetailBean;
import com.gg.xdsteel.main.mobile_office.phone.bean.SearchPhoneBean;
import com.gg.xdsteel.main.mobile_office.questionnaire.bean.NaireBean;
import com.gg.xdsteel.main.mobile_office.questionnaire.bean.QuestionBean;
import com.gg.xdsteel.main.mobile_office.questionnaire.bean.SubmitBean;
import com.gg.xdsteel.main.mobile_office.shucai.bean.SSSJBean;
import com.gg.xdsteel.main.mobile_office.shucai.bean.SSSJLBean;
import com.gg.xdsteel.main.mobile_office.worklog.bean.DailyBean;
import com.gg.xdsteel.main.mobile_office.worklog.bean.MonthPlanBean;
import com.gg.xdsteel.main.mobile_office.worklog.bean.MyLogBean;
import com.gg.xdsteel.main.mobile_office.worklog.bean.MyMonthBean;
import com.gg.xdsteel.main.mobile_office.worklog.bean.MyWeekBean;
import com.gg.xdsteel.main.mobile_office.worklog.bean.WeekPlanBean;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface HttpService {

    //获取app版本信息请求
    @GET("appinfo/appversioninfo/queryreleaseInner")
    Call<APPVersion> getAPPVersion();

    //获取关于我们列表请求
    @GET("appinfo/aboutus/page")
    Call<AboutBean> getAboutUs(@Header("Authorization") String token);

    //获取首页的最新通知信息请求
    @GET("homepage/notice/page")
    Call<NoticeBean> getNoticeList(@Header("Authorization") String token, @Query("current") int current);

    //获取首页通告信息请求
    @GET("homepage/appoint/page")
    Call<AppointBean> getAppointList(@Header("Authorization") String token, @Query("current") int current);

    //获取首页的制度信息请求
    @GET("homepage/regime/page")
    Call<InstitutionBean> getInstitutionList(@Header("Authorization") String token, @Query("current") int current);

    //获取首页的新闻列表请求
    @GET("homepage/news/list")
    Call<NewsBean> getNewsList(@Header("Authorization") String token, @Query("current") int current);

    //获取新闻详情请求
    @GET("homepage/news/{id}")
    Call<NewsContentBean> getNewsDetail(@Header("Authorization") String token, @Path("id") int id);

    /**
     * Requests an SMS verification code for the phone number placed into the path segment;
     * Retrofit URL-encodes that value by default.
     */
    @GET("smscode/AliyunCode/{phone}")
    Call<YZMBean> getSmsCode(@Header("Authorization") String token, @Path("phone") String phone);

    //获取通讯录信息请求
    @GET("admin/user/txl/{id}")
    Call<UserPhoneBean> getUserPhoneById(@Header("Authorization") String token, @Path("id") String userId);

    //获取部门详情请求
    @GET("admin/dept/details/deptId/{id}")
    Call<AddressBookBean> getDeptDetails(@Header("Authorization") String token, @Path("id") int id);

    //获取个人信息请求
    @GET("admin/user/info")
    Call<UserBean> getUserInfo(@Header("Authorization") String token);

    //修改手机号请求
    @PUT("admin/user/updatePhone")
    Call<PhoneBean> updatePhone(@Header("Authorization") String token, @Body RequestBody requestBody);

    //修改登录密码信息请求
    @PUT("admin/user/updatePwd")
    Call<PwdBean> updatePwd(@Header("Authorization") String token, @Body RequestBody requestBody);

    //通过手机号修改密码请求
    @POST("admin/user/updatePwdPhone")
    Call<PwdPhoneBean> updatePwdPhone(@Header("Authorization") String token, @Body RequestBody requestBody);

    //提交产品信息请求
    @POST("appinfo/productmessage")
    Call<ProductMessageBean> updateProductMessage(@Header("Authorization") String token, @Body RequestBody requestBody);

    //根据标题获取关于我们信息请求
    @GET("appinfo/aboutus/page")
    Call<YSZCBean> getAboutUsByTitle(@Query("title") String title);

    //获取关于我们详情请求
    @GET("appinfo/aboutus/{id}")
    Call<AboutContentBean> getAboutContent(@Header("Authorization") String token, @Path("id") int id);
    //设置薪酬密码请求
    @FormUrlEncoded
    @POST("admin/user/setSalaryPass")
    Call<SetPwdBean> setSalaryPassword(@Header("Authorization") String token, @Field("username") String username,
                                              @Field("password") String password);

    //校验薪酬密码请求
    @POST("admin/user/verifySalaryPwd")
    Call<SurePwdBean> verifySalaryPwd(@Header("Authorization") String token, @Body RequestBody requestBody);

    //校验登录密码请求
    @FormUrlEncoded
    @POST("admin/user/verifyLoadingPwd")
    Call<ResetBean> verifyLoadingPwd(@Header("Authorization") String token, @Field("username") String username,
                                        @Field("password") String password);

    //获取劳保信息请求
    @GET("personnel/labor/info")
    Call<LaoBaoBean> getLaborInfo(@Header("Authorization") String token);

    //获取当天考勤信息请求
    @GET("personnel/sign/selectbyday")
    Call<TodayKaoQinBean> getTodayAttendance(@Header("Authorization") String token, @QueryMap Map<String, String> options);

    //获取问卷列表请求
    @GET("backoffice/naireform/page")
    Call<NaireBean> getQuestionnaireList(@Header("Authorization") String token, @Query("current") int current);

    //获取问卷问题信息请求
    @GET("backoffice/nairequestion/list")
    Call<QuestionBean> getQuestionList(@Header("Authorization") String token, @Query("formId") int formId);

    //提交问卷信息请求
    @POST("backoffice/nairevalue/save")
    Call<SubmitBean> saveQuestionnaireAnswer(@Header("Authorization") String token, @Body RequestBody requestBody);

    //获取劳保历史信息请求
    @GET("personnel/labor/history")
    Call<LaoBaoHistoryBean> getLaborHistory(@Header("Authorization") String token);

    //申请公务车请求
    @POST("personnel/officialcar/apply")
    Call<ApplyBean> applyOfficialCar(@Header("Authorization") String token, @Body RequestBody requestBody);

    //按部门查询办公电话请求
    @GET("backoffice/officephone/queryByDept")
    Call<SearchPhoneBean> searchPhoneByDept(@Header("Authorization") String token, @Query("dept") String dept);

    //根据姓名查询通讯录
    @GET("admin/user/txl/name/{name}?size=50")
    Call<TXLUserBean> searchTxlUserByName(@Header("Authorization") String token, @Path("name") String name);

    //获取全部办公电话请求
    @GET("backoffice/officephone/getAll")
    Call<DepartmentBean> getOfficePhoneAll(@Header("Authorization") String token);

    //获取数据报表请求
    @GET("datareport/datareports/query")
    Call<JiaSCItemBean> getDataReports(@Header("Authorization") String token,@Query("systemname") String systemname);

    //根据用户编码获取有权限查看的系统
    @GET("datareport/reportpermissions/querySysByCode")
    Call<QXBean> getReportPermissions(@Header("Authorization") String token, @Query("xdcode") String xdcode);

    //按层级获取部门详情请求
    @GET("/admin/dept/details/level/{dept}")
    Call<AddressBookDeptBean> getDeptLevelDetails(@Header("Authorization") String token, @Path("dept") String dept);

    //获取部门办公电话详情请求
    @GET("backoffice/officephone/query")
    Call<PhoneDetailBean> getPhoneDetail(@Header("Authorization") String token, @Query("dept1") String dept);

    //提交建议信息请求
    @POST("backoffice/proposals")
    Call<AdviceBean> submitAdvice(@Header("Authorization") String token, @Body RequestBody requestBody);

    //提交工作日志信息请求
    @POST("backoffice/workdaily")
    Call<DailyBean> submitDailyLog(@Header("Authorization") String token, @Body RequestBody requestBody);

    //提交周志请求
    @POST("backoffice/workweekly")
    Call<WeekPlanBean> submitWeekPlan(@Header("Authorization") String token, @Body RequestBody requestBody);
    //提交月志请求
    @POST("backoffice/workmonthly")
    Call<MonthPlanBean> submitMonthPlan(@Header("Authorization") String token, @Body RequestBody requestBody);

    //获取日志信息请求
    @GET("backoffice/workdaily/query")
    Call<MyLogBean> getDailyLogsByDept(@Header("Authorization") String token, @Query("deptIds") int deptIds,@Query("current") int current);

    //获取日志信息请求
    @GET("backoffice/workdaily/query")
    Call<MyLogBean> getDailyLogsByCodePage(@Header("Authorization") String token, @Query("code") String code,@Query("deptIds") int deptIds,@Query("current") int current);

    //获取日志信息请求
    @GET("backoffice/workdaily/query")
    Call<MyLogBean> getDailyLogsByCode(@Header("Authorization") String token, @Query("code") String code,@Query("deptIds") int deptIds);

    //获取日志信息请求
    @GET("backoffice/workdaily/query")
    Call<MyLogBean> getDailyLogsByDeptFiltered(@Header("Authorization") String token, @Query("deptIds") int deptIds,@Query("current") int current,@QueryMap Map<String, String> options);

    //获取建议记录请求
    @GET("backoffice/proposals/query")
    Call<AdviceRecordBean> getAdviceRecords(@Header("Authorization") String token, @Query("code") String code);

    //获取月志信息请求
    @GET("backoffice/workmonthly/query")
    Call<MyMonthBean> getMonthLogsByDeptFiltered(@Header("Authorization") String token, @Query("deptIds") int deptIds,@Query("current") int current,@QueryMap Map<String, String> options);

    //获取周志信息请求
    @GET("backoffice/workweekly/query")
    Call<MyWeekBean> getWeeklyLogPage(@Header("Authorization") String token, @Query("deptIds") int deptIds,@Query("current") int current);

    //获取周志信息请求
    @GET("backoffice/workweekly/query")
    Call<MyWeekBean> getWeekLogsByCode(@Header("Authorization") String token, @Query("code") String code,@Query("deptIds") int deptIds,@Query("current") int current);

    //获取周志信息请求
    @GET("backoffice/workweekly/query")
    Call<MyWeekBean> getWeekLogsByDept(@Header("Authorization") String token, @Query("deptIds") int deptIds,@Query("current") int current,@QueryMap Map<String, String> options);

    //获取月志信息请求
    @GET("backoffice/workmonthly/query")
    Call<MyMonthBean> getMonthLogsByDept(@Header("Authorization") String token, @Query("deptIds") int deptIds,@Query("current") int current);

    //获取月志信息请求
    @GET("backoffice/workmonthly/query")
    Call<MyMonthBean> getMonthLogs(@Header("Authorization") String token, @Query("code") String code,@Query("deptIds") int deptIds,@Query("current") int current);

    //获取所有车信息请求
    @GET("/tqc/carbasicinfo/selectvo")
    Call<SelectALLCarBean> getCarBasicInfo(@Header("Authorization") String token);

    //根据车号查询车
    @GET("/tqc/carbasicinfo/selectvo")
    Call<SelectALLCarBean> getCarByNum(@Header("Authorization") String token, @Query("carNum") String carNum);

    //根据站点获取车辆信息
    @GET("tqc/stationtime/stationvo")
    Call<SelectALLCarBean> getStationVehicles(@Header("Authorization") String token, @Query("station") String station);

    //获取数采实时数据请求
    @GET("das/sc/getrealtd")
    Call<List<SSSJLBean>> getRealTimeTd(@Header("Authorization") String token, @Query("factory") String factory, @Query("pline") String pline);

    //获取数采系统名称请求
    @GET("das/sc/getsysname")
    Call<List<SSSJBean>> getSssjList(@Header("Authorization") String token);

}
