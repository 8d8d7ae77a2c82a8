/*
 * Holds the event-name strings sent to the analytics SDK, grouped by app screen in EventName and,
 * separately, in EventCustomName. Every member is a String constant that callers reference by
 * field name. The string value is what actually gets emitted.
 */
package com.eldatix.gamecenter.common;

/**
 * The fields of an interface are implicitly public static final, and nested interfaces are
 * implicitly public and static. Callers therefore read SensorsConstants.EventName.x without
 * creating any instance.
 */
public interface SensorsConstants {
    /**
     * Every value here is distinct, so each name identifies exactly one event. Several field names
     * differ from their values in case or word breaks, such as immediatelyHomeNoMoreText,
     * latelyOftenPlay and todayRecommend. Renaming a field leaves the emitted string unchanged,
     * while editing a value changes it.
     */
    interface EventName {

        /*--------------------------------首页------------------------------*/
        //首页tab区分点击passItem,page,tab,stage
        String home_partition_click = "home_partition_click";

        //用户卡片点击
        String home_user_card_click = "home_user_card_click";
        //签到日历点击
        String sign_calendar_click = "sign_calendar_click";
        //减号按钮出现
        String home_minus_show = "home_minus_show";
        //减号按钮点击
        String home_minus_button_click = "home_minus_button_click";
        //立即首页点击参数:max_position
        String home_immediately_click = "home_immediately_click";
        //立即首页没有更多出现参数:max_position,config
        String immediatelyHomeNoMoreText = "immediately_home_noMore_text";
        //参数:position
        String immediately_listItem_begin_click = "immediately_listItem_begin_click";
        /*--------------------------------首页-结束--------------------------*/


        /*--------------------------------推荐------------------------------*/
        //推荐-游戏列表点击
        String small_game_list_more = "small_game_list_more";
        //推荐-切换一批按钮点击
        String small_game_change_batch = "small_game_change_batch";
        //首页-点击下载
        String home_download = "home_download";
        //推荐-视频
        String little_game_video_click = "little_game_video_click";
        /*--------------------------------推荐-结束--------------------------*/

        /*--------------------------------游戏------------------------------*/
        //游戏-轮播图点击
        String search_game_tv_banner = "search_game_tv_banner";
        //游戏-最近常玩事件
        String latelyOftenPlay = "lately_often_play";
        //游戏-今日推荐
        String todayRecommend = "today_recommend";
        /*--------------------------------游戏-结束--------------------------*/

        /*--------------------------------福利------------------------------*/
        //福利-抽奖进入
        String Welcome_page_click = "Welcome_page_click";
        //免费抽奖进入 参数:show_result
        String turntable_lottery_free = "turntable_lottery_free";
        //视频抽奖进入
        String turntable_lottery_entrance = "turntable_lottery_entrance";
        //视频抽奖开始
        String turntable_lottery_begin = "turntable_lottery_begin";
        //福利-免费抽奖
        String turntable_lottery_free_video = "turntable_lottery_free_video";
        //福利-奖金兑换界面进入
        String commodity_exchange_detail_hb_poor = "commodity_exchange_detail_hb_poor";
        /*--------------------------------福利---结束-------------------------*/

        /*--------------------------------底部菜单------------------------------*/
        //点击筛选条件位置,比如recommend
        String home_into = "home_into";
        /**
         * The bottom-menu names follow an area prefix plus an action suffix: into, suspend,
         * download or install. The home area's download name, home_download, sits in the recommend
         * block above.
         */
        String home_suspend = "home_suspend";
        String home_install = "home_install";
        String my_game_into = "my_game_into";
        String my_game_suspend = "my_game_suspend";
        String my_game_download = "my_game_download";
        String my_game_install = "my_game_install";
        /**
         * The download_management group is the only one here with all four suffixes, in the same
         * order as my_game.
         */
        String download_management_into = "download_management_into";
        String download_management_suspend = "download_management_suspend";
        String download_management_download = "download_management_download";
        String download_management_install = "download_management_install";
        String game_update_into = "game_update_into";
        String game_update_suspend = "game_update_suspend";
        String game_update_download = "game_update_download";
        /*--------------------------------底部菜单--结束-----------------------*/



        /*--------------------------------我的------------------------------*/
        //开始任务,参数:stage(即我的页面)
        String task_center_begin = "task_center_begin";
        //领取任务,参数:stage(即我的页面)
        String task_center_receive = "task_center_receive";
        //完成任务,参数:stage(即我的页面)
        String task_center_complete = "task_center_complete";
        /**
         * This value is used exactly as spelled; the field name and the string are identical.
         */
        String me_jianjie="me_jianjie";

        String new_game_bt="new_game_bt";

        //tiger币排行榜点击
        String user_my_Tiger_coin_click="user_my_Tiger_coin_click";
        //点击自己的头像
        String user_portrait_click="user_portrait_click";
        //点击保存
        String user_preservation_click="user_preservation_click";
        //显示生日弹窗
        String user_birthday_show="user_birthday_show";
        //显示性别弹窗
        String user_sex_show="user_sex_show";
        //个人中心
        String mSetting_im="mSetting_im";
        //显示拍照弹窗
        String user_camera_show="user_camera_show";
        /**
         * These values keep their own spellings, such as updata and seting. Since field and value
         * match, correcting a field name would also require changing the emitted string.
         */
        String seting_updata="seting_updata";
        String wifi_updata="wifi_updata";
        String home_updata_at_once="home_updata_at_once";
        String seting_personality="seting_personality";
        String seting_clear_package="seting_clear_package";
        String seting_huancun="seting_huancun";
        String seting_flow_down_report="seting_flow_down_report";
        String my_game_expand_click="my_game_expand_click";
        /**
         * A settings-related value, kept in this mine block as it stands.
         */
        String signin_guize="signin_guize";
        /*--------------------------------我的-结束---------------------------*/

        //登录点击
        String mine_login_bt = "mine_login_bt";

        /**
         * Mixed case is preserved in the value, as also happens with Welcome_page_click,
         * user_my_Tiger_coin_click and mSetting_im.
         */
        String details_Installs = "details_Installs";
    }


    /**
     * A second namespace of event names. None of its values repeats one in EventName, so the two
     * sets never collide.
     */
    interface EventCustomName {
        //首页tab区分点击passItem,page,tab,stage
        String partitionBottomTextClick = "partition_bottomtext_click";
        //商品兑换入口
        String commodity_exchange_entrance = "commodity_exchange_entrance";
        //我的界面banner点击passItem,AllGameNmu
        String personal_center_banner = "personal_center_banner";
        /**
         * The value, not the camel-case field name, keeps the mixed-case littleGame.
         */
        String openLittleGame = "open_littleGame";
        //点击排名列表更多按钮 params:theme,stage
        String partitionTopThreeGameClick = "partition_topThree_game_click";
    }

}
