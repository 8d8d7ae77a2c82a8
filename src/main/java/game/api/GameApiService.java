/*
 * Declares the game-center backend's HTTP endpoints for Retrofit, which generates the
 * implementation. Each method returns an RxJava Observable that sends the request when subscribed
 * and emits the parsed response. Most responses are wrapped in YBResult; the splash-ad and ad-log
 * calls use SplashAdResult. Relative paths are appended to the base URL's path, but paths starting
 * with "/" resolve from the host root. Bodies and responses pass through the converters set on the
 * Retrofit instance, and methods marked @Headers add a fixed url_name header to the request.
 */
package game.api;

import com.eldatix.gamecenter.bean.ADBean;
import com.eldatix.gamecenter.bean.AddressRspModel;
import com.eldatix.gamecenter.bean.AppInfo;
import com.eldatix.gamecenter.bean.ChannelInfo;
import com.eldatix.gamecenter.bean.CommitMessageAnswer;
import com.eldatix.gamecenter.bean.GameCategoryBean;
import com.eldatix.gamecenter.bean.GoodsBean;
import com.eldatix.gamecenter.bean.HomeInfo;
import com.eldatix.gamecenter.bean.HomeInfoV3;
import com.eldatix.gamecenter.bean.HomeMessageBean;
import com.eldatix.gamecenter.bean.LoginBean;
import com.eldatix.gamecenter.bean.LotteryBean;
import com.eldatix.gamecenter.bean.LotteryPostBean;
import com.eldatix.gamecenter.bean.ModifyBean;
import com.eldatix.gamecenter.bean.MySingBean;
import com.eldatix.gamecenter.bean.NoticeBean;
import com.eldatix.gamecenter.bean.OrderListBean;
import com.eldatix.gamecenter.bean.PartitionBean;
import com.eldatix.gamecenter.bean.SingBean;
import com.eldatix.gamecenter.bean.SingRiliBean;
import com.eldatix.gamecenter.bean.SubmitOrderListBean;
import com.eldatix.gamecenter.bean.TaskCenterBean;
import com.eldatix.gamecenter.bean.TurntableLotteryBean;
import com.eldatix.gamecenter.bean.UnionIdBean;
import com.eldatix.gamecenter.bean.UpDataRec;
import com.eldatix.gamecenter.bean.UserLabelBean;
import com.eldatix.gamecenter.bean.UserReq;
import com.eldatix.gamecenter.bean.YouKeBean;
import com.eldatix.yblib.network.SplashAdResult;
import com.eldatix.yblib.network.YBResult;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Endpoints fall into game details, orders and addresses, account and messages, coins, lottery,
 * tasks and sign-in, catalog and home pages, device and ad reporting, and update checks.
 */
public interface GameApiService {
////////////////////////////////////////////获取游戏详情///////////////////////////////////

    @POST("game/gameApp/gameDetail")
    Observable<YBResult<AppInfo>> getGameDetail(@Body UserReq body);

////////////////////////////////////////////获取游戏详情///////////////////////////////////

    @POST("game/order/submit")
    Observable<YBResult<OrderListBean.ListBean>> submitOrder(@Body SubmitOrderListBean submitOrderListBean);

////////////////////////////////////////////用户提交地址///////////////////////////////////

    @POST("game/address/save")
    Observable<YBResult<Object>> saveAddress(@Body AddressRspModel addressList);
////////////////////////////////////////////用户提交地址///////////////////////////////////

////////////////////////////////////////////删除地址///////////////////////////////////

    @POST("game/address/delete")
    Observable<YBResult<Object>> deleteAddress(@Body AddressRspModel address);
////////////////////////////////////////////删除地址///////////////////////////////////

////////////////////////////////////////////获取地址///////////////////////////////////

    @POST("game/address/list")
    Observable<YBResult<List<AddressRspModel>>> getAddressList();
////////////////////////////////////////////获取地址///////////////////////////////////

////////////////////////////////////////////获取订单列表///////////////////////////////////

    @POST("game/order/list")
    Observable<YBResult<OrderListBean>> getOrderList(@Query("page") int page,@Query("limit") int limit);
////////////////////////////////////////////获取订单列表///////////////////////////////////

    @POST("game/goods/getGoodsList")
    Observable<YBResult<GoodsBean>> getGoodsList();

    /**
     * A POST with no parameters sends an empty body; the response is typed as a list of
     * NoticeBean.
     */
    @POST("game/message/messageList")
    Observable<YBResult<List<NoticeBean>>> getMessageList();

    /**
     * The UserReq body is serialized by the configured converter. The same request type also
     * serves logout, sign-in, the sign calendar, latest games, login and the user game list.
     */
    @POST("game/user/getPersonalData")
    Observable<YBResult<LoginBean>> getPersonalData(@Body UserReq body);

    @POST("game/user/updatePassword")
    Observable<YBResult<String>> updatePassword(@Body ModifyBean body);

    /**
     * Takes a raw OkHttp RequestBody, so the caller sets the content type and bytes and no
     * converter runs on the request.
     */
    @POST("game/user/updatePersonalData")
    Observable<YBResult<LoginBean>> updatePersonalData(@Body RequestBody modifyBean);

    @POST("game/message/oneClickAllRead")
    Observable<YBResult<List<NoticeBean>>> markAllMessagesRead();

    @POST("game/logout")
    Observable<YBResult<LoginBean>> logout(@Body UserReq body);

    @GET("game/common/adSwitch")
    Observable<YBResult<YouKeBean>> getAdSwitch();

    @POST("game/message/homeMessage")
    Observable<YBResult<List<HomeMessageBean>>> getHomeMessages();

    /**
     * The leading slash makes this path resolve from the host root and drops any path segment of
     * the base URL. gameId travels as a query parameter on a POST with no body.
     */
    @POST("/game/gameApp/gamePlayedRecord")
    Observable<YBResult<Object>> recordGamePlayed(@Query("gameId") String id);

    /**
     * Retrofit leaves out a query parameter whose value is null, so a missing imei or brand is not
     * sent at all.
     */
    @GET("game/user/userLabel")
    Observable<YBResult<List<UserLabelBean>>> getUserLabels(@Query("imei") String imei,@Query("manufacture") String brand);

    @POST("game/message/labelOption")
    Observable<YBResult<List<HomeMessageBean>>> submitLabelOption(@Body CommitMessageAnswer commitMessageAnswer);

    /**
     * The map is handed to the converter as the whole request body and is serialized as a single
     * object.
     */
    @POST("game/user/uploadAvatar")
    Observable<YBResult<String>> uploadAvatar(@Body Map<String,String> maps);

    /**
     * Reuses the CommitMessageAnswer type from the label-option call as its request body.
     */
    @POST("game/message/messageListByType")
    Observable<YBResult<List<NoticeBean.TypeListBean>>> getMessagesByType(@Body CommitMessageAnswer body);

////////////////////////////////////////////金币///////////////////////////////////

    @POST("game/sign/getCoinScheduleList")
    Observable<YBResult<List<MySingBean>>> getCoinSchedule(@Query("page") int page,@Query("limit") int limit);

////////////////////////////////////////////金币///////////////////////////////////

////////////////////////////////////////////抽奖///////////////////////////////////

    @POST("game/activity/lottery")
    Observable<YBResult<LotteryBean>> drawLottery(@Body LotteryPostBean lotteryPostBean);

    @POST("game/activity/homeActivityConfig")
    Observable<YBResult<TurntableLotteryBean>> getHomeActivityConfig();

////////////////////////////////////////////抽奖///////////////////////////////////

////////////////////////////////////////////任务///////////////////////////////////

    @POST("game/task/taskFinished")
    Observable<YBResult<TaskCenterBean.NewUserTaskListBean>> finishTask(@Body TaskCenterBean.NewUserTaskListBean taskType);

    /**
     * finishTask above sends and receives the same nested task type; this call returns the whole
     * TaskCenterBean.
     */
    @POST("game/task/homeTaskConfig")
    Observable<YBResult<TaskCenterBean>> getTaskConfig();

////////////////////////////////////////////任务///////////////////////////////////

////////////////////////////////////////////签到///////////////////////////////////

    @POST("game/sign/signIn")
    Observable<YBResult<SingBean>> signIn(@Body UserReq body);

    @POST("game/sign/coinDoubled")
    Observable<YBResult<Integer>> doubleCoin();

////////////////////////////////////////////签到///////////////////////////////////

    @POST("game/sign/getSignCalendar")
    Observable<YBResult<SingRiliBean>> getSignCalendar(@Body UserReq body);

    @POST("game/gameApp/havePlayed")
    Observable<YBResult<List<AppInfo>>> getPlayedGames();

////////////////////////////////////////////最新游戏///////////////////////////////////

    @POST("game/user/latestgameList")
    Observable<YBResult<List<AppInfo>>> getLatestGames(@Body UserReq body);

////////////////////////////////////////////最新游戏///////////////////////////////////

////////////////////////////////////////////上报游戏时长///////////////////////////////////
    @POST("mypage/gameDuration/report")
    Observable<YBResult<Object>> reportGameDuration(@Body Map<String,Object> durationRequest);

////////////////////////////////////////////上报游戏时长///////////////////////////////////
    @GET("game/gameApp/keySearchV2")
    Observable<YBResult<List<AppInfo>>> searchGames(@Query("gameName") String gameName);

    /**
     * Paged GET: page, limit and categoryId all go into the query string.
     */
    @GET("category/children")
    Observable<YBResult<List<GameCategoryBean>>> getCategoryChildren(@Query("page") int page, @Query("limit") int limit, @Query("categoryId") String categoryId);

    @GET("home/partition/list")
    Observable<YBResult<List<AppInfo>>> getPartitionList(@Query("page") int page, @Query("limit") int limit, @Query("columnId") String columnId);

    @GET("home/partition")
    Observable<YBResult<List<PartitionBean>>> getPartitions();

    @GET("mypage/recommend")
    Observable<YBResult<PartitionBean>> getMyPageRecommend(@Query("limit") int limit);

    @POST("game/login/v2")
    Observable<YBResult<LoginBean>> login(@Body UserReq body);

    @FormUrlEncoded
    @POST("device/uid")
    @Headers("url_name:unionIdOrDevice")
    Observable<YBResult<UnionIdBean>> getUnionId(@FieldMap Map<String, Object> map);

    /**
     * Each map entry becomes a query parameter; as with field maps, Retrofit rejects null keys or
     * values.
     */
    @GET("mobileInstallChannel/getChannelAndTime")
    @Headers("url_name:channelConfig")
    Observable<YBResult<ChannelInfo>> getChannelInfo(@QueryMap Map<String, String> map);

    /**
     * Typed with SplashAdResult rather than YBResult, so its response envelope differs from the
     * game endpoints.
     */
    @GET("Stat/AdverLog")
    @Headers("url_name:adPost")
    Observable<SplashAdResult<Object>>  postAdLog(@QueryMap Map<String, String> map);

    @POST("game/user/gameList/v2")
    Observable<YBResult<HomeInfo>> getUserGameList(@Body UserReq body);

    /**
     * locationtype is typed Object, so Retrofit's default string conversion sends its toString
     * form.
     */
    @GET("category/game/list")
    Observable<YBResult<List<AppInfo>>> getCategoryGames(@Query("page") int page, @Query("limit") int limit, @Query("categoryId") String categoryId,@Query("locationtype") Object locationtype);

    @GET("category/list")
    Observable<YBResult<List<GameCategoryBean>>> getCategories();

    /**
     * The query keys differ from the argument names: the package name goes out as coid and the
     * Android id as ncoid.
     */
    @GET("game/checkAccount")
    Observable<YBResult<String>> checkAccount(@Query("phone") String phone, @Query("coid") String packageName, @Query("ncoid") String androidId);

    /**
     * mustTake is sent as gameLimit, along with the same coid and ncoid keys used by checkAccount.
     */
    @GET("home/playfast")
    Observable<YBResult<HomeInfoV3>> getPlayFastHome(@Query("page") int page, @Query("limit") int limit, @Query("coid") String packageName, @Query("ncoid") String androidId, @Query("gameLimit") int mustTake);

    /**
     * columnId is an int here, whereas getPartitionList sends its columnId as a String.
     */
    @GET("game/gameApp/columnByPage")
    Observable<YBResult<List<AppInfo>>> getColumnApps(@Query("columnId") int columnId, @Query("page") int page, @Query("limit") int limit);
////////////////////////////////////////////删除///////////////////////////////////

    @POST("/game/gameApp/delete")
    Observable<YBResult<String>> deleteGame(@Query("gamePackageName") String packageName);
////////////////////////////////////////////删除//////////////////////////////

    /**
     * 获取开屏广告
     */
    @Headers("url_name:ad")
    @GET("AdsSwitch/GetSwitch")
    Observable<SplashAdResult<ADBean.DetailBean>> getSplashAd(@QueryMap Map<String, String> map);


    /**
     * Reports download and install statistics with a UserReq body; the reply payload is a String.
     */
    @POST("game/statistics/DownInstallStatistics")
    Observable<YBResult<String>> reportDownInstallStatistics(@Body UserReq body);

    /**
     * Uses the same form-encoded style and url_name value as getUnionId, posting to device/system
     * instead.
     */
    @FormUrlEncoded
    @POST("device/system")
    @Headers("url_name:unionIdOrDevice")
    Observable<YBResult<String>> getDeviceSystem(@FieldMap Map<String, Object> map);
////////////////////////////////////////////检测更新///////////////////////////////////
    @POST("game/appUpgrade/getNewestApk")
    Observable<YBResult<UpDataRec>> getNewestApk(@Query("packName") String packName);
}
