/*
 * Turns the numeric error code of a BusinessException into the message text shown to the user as a
 * tip. getErrorTip is the entry point. It returns an empty string when there is no Context and
 * returns the exception's own description for code 23001. For every other code it asks
 * getErrorTipInt for a string resource ID and resolves that ID through the Context. getErrorTipInt
 * is a plain lookup over one switch, and any code the switch does not list falls back to the
 * generic mobile_common_bec_common_tip text. The class has no fields and both methods are static,
 * so no setup or call order is needed.
 */
package com.mm.android.mobilecommon.businesstip;

import android.content.Context;

import com.mm.android.mobilecommon.R;
import com.mm.android.mobilecommon.exception.BusinessException;

/**
 * Static-only helper with no state, so callers use UniBusinessErrorTip.getErrorTip directly and
 * results depend only on the exception and the Context passed in.
 */
public class UniBusinessErrorTip {

    /**
     * 功能描述 ：获取错误提示方法<br/>
     * @return String message: 实际需要提示的message<br/>
     */
    public static String getErrorTip(BusinessException e, Context context) {
        // The Context check runs first, so a missing Context gives an empty string instead of
        // reaching getString. The exception is read without a null check after this, so callers
        // must pass a non-null e whenever they pass a Context.
        if (context == null) {
            return "";
        }

        // 23001 直接使用异常自带的描述
        if (e.errorCode == 23001) {
            // The description is returned exactly as the exception carries it, with no resource
            // lookup or localisation. getErrorTipInt has no case for 23001, so moving this branch
            // below the lookup would replace the real text with the generic tip.
            return e.errorDescription;
        }
        
        // Every other code goes through the table, including unknown ones. For example, errorCode
        // 3009 gives R.string.mobile_common_bec_device_offline, and getString returns that text in
        // the Context's current resources. errorCode 10 has no case and yields the generic tip
        // text. The lookup always hands back an R.string ID, so getString never receives an unset
        // value.
        return context.getString(getErrorTipInt(e.errorCode));
    } 

    /**
     * 功能描述 ：获取错误提示StringRID<br/>
     * @return int: 实际需要提示的message的StringRID<br/>
     */
    private static int getErrorTipInt(int errorCode) {
        
        // Preset to the generic tip so that any code without a case keeps this value; the switch
        // only ever overwrites it. For example, 2012 matches nothing, so this ID is returned
        // unchanged.
        int tOutOfAlbum = R.string.mobile_common_bec_common_tip;
        
        // Cases run roughly in ascending order by range. Single digits and 11 to 13 use common
        // strings, 2xxx mostly user strings, 3xxx mostly device and report strings, 9xxx friend
        // strings, 10xxx discovery strings, 12xxx request strings and 23xxx account and
        // third-party strings. A duplicate case label will not compile, so check this list before
        // adding a code.
        switch (errorCode) {
            // Code 0 maps to the ok string rather than an error text, so an exception carrying
            // code 0 shows a success-style message.
            case 0:
                tOutOfAlbum = R.string.mobile_common_bec_common_ok;
                break;
            // Codes 1, 2, 5, 7, 8 and 9 assign the same ID as the preset default, so they behave
            // exactly like unlisted codes. Changing one of these lines changes the text for that
            // code alone.
            case 1:
                tOutOfAlbum = R.string.mobile_common_bec_common_tip;
                break;
            case 2:
                tOutOfAlbum = R.string.mobile_common_bec_common_tip;
                break;
            case 3:
                tOutOfAlbum = R.string.mobile_common_bec_common_auth_error;
                break;
            case 4:
                tOutOfAlbum = R.string.mobile_common_bec_common_forbidden;
                break;
            case 5:
                tOutOfAlbum = R.string.mobile_common_bec_common_tip;
                break;
            case 6:
                tOutOfAlbum = R.string.mobile_common_bec_common_precondition_failed;
                break;
            case 7:
                tOutOfAlbum = R.string.mobile_common_bec_common_tip;
                break;
            case 8:
                tOutOfAlbum = R.string.mobile_common_bec_common_tip;
                break;
            case 9:
                tOutOfAlbum = R.string.mobile_common_bec_common_tip;
                break;
            // Code 10 has no case between 9 and 11, so it keeps the generic tip.
            case 11:
                tOutOfAlbum = R.string.mobile_common_bec_common_timeout;
                break;
            case 12:
                tOutOfAlbum = R.string.mobile_common_bec_common_network_unusual;
                break;
            case 13:
                tOutOfAlbum = R.string.mobile_common_bec_common_auth_expire;
                break;
            case 2001:
                tOutOfAlbum = R.string.mobile_common_bec_user_name_exist;
                break;
            case 2002:
                tOutOfAlbum = R.string.mobile_common_bec_user_phone_exist;
                break;
            case 2003:
                tOutOfAlbum = R.string.mobile_common_bec_user_valid_error;
                break;
            case 2004:
                tOutOfAlbum = R.string.mobile_common_bec_user_valid_send_failed;
                break;
            case 2005:
                tOutOfAlbum = R.string.mobile_common_bec_user_save_icon_failed;
                break;
            case 2006:
                tOutOfAlbum = R.string.mobile_common_bec_user_third_account_valid_failed;
                break;
            case 2007:
                tOutOfAlbum = R.string.mobile_common_bec_user_third_account_bind_others;
                break;
            // 22004 further down maps to the same user_freeze resource, so editing that string
            // changes the message for both codes.
            case 2008:
                tOutOfAlbum = R.string.mobile_common_bec_user_freeze;
                break;
            case 2009:
                tOutOfAlbum = R.string.mobile_common_bec_user_third_account_not_bind;
                break;
            // Unlike its neighbours, this user code uses a common_ resource, which other callers
            // of that string share.
            case 2010:
                tOutOfAlbum = R.string.mobile_common_bec_common_password_error;
                break;
            case 2011:
                tOutOfAlbum = R.string.mobile_common_bec_user_get_valid_code_too_many;
                break;
            // The gaps 2012 to 2014, 2016 and 2017 have no case and return the generic tip.
            case 2015:
                tOutOfAlbum = R.string.mobile_common_bec_common_account_error;
                break;
            case 2018:
                tOutOfAlbum = R.string.mobile_common_bec_user_get_user_not_exist;
                break;
            case 2019:
                tOutOfAlbum = R.string.mobile_common_bec_user_send_validation_over_ten_times;
                break;
            // The ID is chosen per code, not per range: this code in the 2xxx group maps to a
            // dev_manager resource.
            case 2020:
                tOutOfAlbum = R.string.mobile_common_bec_dev_manager_cam_wifi_null;
                break;
            case 2021:
                tOutOfAlbum = R.string.mobile_common_bec_user_invalid_account;
                break;
            case 2022:
                tOutOfAlbum = R.string.mobile_common_bec_user_invalid_valid_code;
                break;
            // 23019 below reuses this same resource, and 2022 and 2024 likewise share their
            // strings with 23021 and 23022.
            case 2023:
                tOutOfAlbum = R.string.mobile_common_bec_user_invalid_unbind_third_account_not_the_same;
                break;
            case 2024:
                tOutOfAlbum = R.string.mobile_common_bec_user_valid_is_limit;
                break;
            case 2025:
                tOutOfAlbum = R.string.mobile_common_bec_user_valid_is_expired;
                break;
            case 2027:
                tOutOfAlbum = R.string.mobile_common_bec_user_single_sign_error;
                break;
            // Same ID as the default, so 2028 reads the same as an unlisted code. 2026 has no case
            // at all.
            case 2028:
                tOutOfAlbum = R.string.mobile_common_bec_common_tip;
                break;
            case 2029:
                tOutOfAlbum = R.string.mobile_common_bec_request_frequency_limit_of_ip;
                break;
            case 2030:
                tOutOfAlbum = R.string.mobile_common_bec_request_frequency_limit_of_user;
                break;
            // Device codes run from 3001 to 3046. 3010, 3011, 3030 to 3032 and 3036 are not listed
            // and fall back to the generic tip.
            case 3001:
                tOutOfAlbum = R.string.mobile_common_bec_device_not_exist;
                break;
            case 3002:
                tOutOfAlbum = R.string.mobile_common_bec_device_regcode_error;
                break;
            case 3003:
                tOutOfAlbum = R.string.mobile_common_bec_device_add_by_yourself;
                break;
            case 3004:
                tOutOfAlbum = R.string.mobile_common_bec_device_project_not_match;
                break;
            case 3005:
                tOutOfAlbum = R.string.mobile_common_bec_device_not_added;
                break;
            case 3006:
                tOutOfAlbum = R.string.mobile_common_bec_device_add_by_other;
                break;
            case 3007:
                tOutOfAlbum = R.string.mobile_common_bec_device_share_info_error;
                break;
            case 3008:
                tOutOfAlbum = R.string.mobile_common_bec_device_update_channel_fail;
                break;
            case 3009:
                tOutOfAlbum = R.string.mobile_common_bec_device_offline;
                break;
            // Another code whose resource comes from a different group, here a user_ string inside
            // the device range.
            case 3012:
                tOutOfAlbum = R.string.mobile_common_bec_user_get_user_not_lechange_user;
                break;
            case 3013:
                tOutOfAlbum = R.string.mobile_common_bec_media_play_cloud_build_not_complete;
                break;
            case 3014:
                tOutOfAlbum = R.string.mobile_common_bec_media_play_camera_version_not_support;
                break;
            case 3015:
                tOutOfAlbum = R.string.mobile_common_bec_live_share_update_end_time_failed;
                break;
            case 3016:
                tOutOfAlbum = R.string.mobile_common_bec_device_has_deleted;
                break;
            case 3017:
                tOutOfAlbum = R.string.mobile_common_bec_device_share_more_than_limit;
                break;
            case 3018:
                tOutOfAlbum = R.string.mobile_common_bec_add_device_valid_error;
                break;
            case 3019:
                tOutOfAlbum = R.string.mobile_common_bec_add_bind_device_error_tip;
                break;
            case 3020:
                tOutOfAlbum = R.string.mobile_common_bec_device_cloud_storage_card_not_exist;
                break;
            case 3021:
                tOutOfAlbum = R.string.mobile_common_bec_device_cloud_storage_card_charge_already;
                break;
            case 3022:
                tOutOfAlbum = R.string.mobile_common_bec_device_cloud_storage_card_expired;
                break;
            case 3023:
                tOutOfAlbum = R.string.mobile_common_bec_device_upgrade_address_error;
                break;
            case 3024:
                tOutOfAlbum = R.string.mobile_common_bec_device_upgrade_not;
                break;
            case 3025:
                tOutOfAlbum = R.string.mobile_common_bec_ap_linkage_limit;
                break;
            case 3026:
                tOutOfAlbum = R.string.mobile_common_bec_device_linkage_limit;
                break;
            case 3027:
                tOutOfAlbum = R.string.mobile_common_bec_live_share_expire_time_invalid;
                break;
            case 3028:
                tOutOfAlbum = R.string.mobile_common_bec_device_no_link;
                break;
            case 3029:
                tOutOfAlbum = R.string.mobile_common_bec_cloud_storage_no_default;
                break;
            // The wider spacing after case changes nothing; these labels match like the others.
            // From 3037 to 3046 the resources use the report_ prefix.
            case    3033:
                tOutOfAlbum = R.string.mobile_common_bec_device_unlock_no_more;
                break;
            case    3034:
                tOutOfAlbum = R.string.mobile_common_bec_dev_manager_snapkey_no_more;
                break;
            case    3035:
                tOutOfAlbum = R.string.mobile_common_bec_dev_manager_snapkey_times_over_limit;
                break;
            case    3037:
                tOutOfAlbum = R.string.mobile_common_bec_report_for_bind_device_not_delete;
                break;
            case    3038:
                tOutOfAlbum = R.string.mobile_common_bec_report_rename_not_duplicate;
                break;
            case    3039:
                tOutOfAlbum = R.string.mobile_common_bec_report_third_pay_type_not_support;
                break;
            case    3040:
                tOutOfAlbum = R.string.mobile_common_bec_report_strategy_not_duplicate_get;
                break;
            case    3041:
                tOutOfAlbum = R.string.mobile_common_bec_report_strategy_not_exist;
                break;
            case    3042:
                tOutOfAlbum = R.string.mobile_common_bec_report_not_match;
                break;
            case    3043:
                tOutOfAlbum = R.string.mobile_common_bec_report_for_open_strategy_not_delete;
                break;
            case    3044:
                tOutOfAlbum = R.string.mobile_common_bec_report_name_not_match;
                break;
            case    3045:
                tOutOfAlbum = R.string.mobile_common_bec_report_not_exist;
                break;
            case    3046:
                tOutOfAlbum = R.string.mobile_common_bec_report_device_unbind_table;
                break;
            // Only 4001 and 4003 are handled in this range, so 4002 returns the generic tip; in
            // the next range 5002 does the same.
            case 4001:
                tOutOfAlbum = R.string.mobile_common_bec_message_page_size_too_big;
                break;
            case 4003:
                tOutOfAlbum = R.string.mobile_common_bec_message_no_more;
                break;
            case 5001:
                tOutOfAlbum = R.string.mobile_common_bec_record_cloud_storage_not_found;
                break;
            case 5003:
                tOutOfAlbum = R.string.mobile_common_bec_record_share_limit;
                break;
            // The only 8xxx code handled; it uses the ap_ device offline string, distinct from the
            // 3009 device_offline string.
            case 8003:
                tOutOfAlbum = R.string.mobile_common_bec_ap_device_offline;
                break;
            case 9001:
                tOutOfAlbum = R.string.mobile_common_bec_friend_no_found;
                break;
            case 9004:
                tOutOfAlbum = R.string.mobile_common_bec_friend_save_friend_failed;
                break;
            case 9005:
                tOutOfAlbum = R.string.mobile_common_bec_friend_already_added;
                break;
            case 9008:
                tOutOfAlbum = R.string.mobile_common_bec_friend_add_not_exists;
                break;
            case 9009:
                tOutOfAlbum = R.string.mobile_common_bec_friend_add_invalidate_add;
                break;
            case 9010:
                tOutOfAlbum = R.string.mobile_common_bec_friend_add_invalidate_refuse;
                break;
            // Discovery live codes 10001 to 10006 each map to their own string, with no sharing.
            case    10001:
                tOutOfAlbum = R.string.mobile_common_bec_discovery_live_activity_un_init_error;
                break;
            case    10002:
                tOutOfAlbum = R.string.mobile_common_bec_discovery_live_activity_not_exist;
                break;
            case    10003:
                tOutOfAlbum = R.string.mobile_common_bec_discovery_live_activity_no_more;
                break;
            case    10004:
                tOutOfAlbum = R.string.mobile_common_bec_discovery_live_detail_comment_not_comment_info;
                break;
            case    10005:
                tOutOfAlbum = R.string.mobile_common_bec_discovery_live_detail_comment_no_more;
                break;
            case    10006:
                tOutOfAlbum = R.string.mobile_common_bec_discovery_live_activity_source_not_exist;
                break;
            // 12004 is not listed. 12006 in this request group maps to a device string about a
            // missing binding or channel.
            case    12001:
                tOutOfAlbum = R.string.mobile_common_bec_request_params_format_error;
                break;
            case    12002:
                tOutOfAlbum = R.string.mobile_common_bec_request_method_not_support_error;
                break;
            case    12003:
                tOutOfAlbum = R.string.mobile_common_bec_request_illegal_content_type;
                break;
            case    12005:
                tOutOfAlbum = R.string.mobile_common_bec_request_content_length_not_exist;
                break;
            case    12006:
                tOutOfAlbum = R.string.mobile_common_bec_device_not_bind_or_channel_not_exist;
                break;
            case 14200:
                tOutOfAlbum = R.string.mobile_common_bec_live_share_exist;
                break;
            case 14300:
                tOutOfAlbum = R.string.mobile_common_bec_device_custom_encryption;
                break;
            case 14600:
                tOutOfAlbum = R.string.mobile_common_bec_add_family_face_limit;
                break;
            case 14700:
                tOutOfAlbum = R.string.mobile_common_bec_no_such_medium_error;
                break;
            // Shares the user_freeze resource with 2008, so both codes show the same text.
            case    22004:
                tOutOfAlbum = R.string.mobile_common_bec_user_freeze;
                break;
            // 23002 and 23003 both map to the email_exist string. 23001 has no case because
            // getErrorTip returns before this lookup for that code.
            case    23002:
                tOutOfAlbum = R.string.mobile_common_bec_account_email_exist;
                break;
            case    23003:
                tOutOfAlbum = R.string.mobile_common_bec_account_email_exist;
                break;
            case    23004:
                tOutOfAlbum = R.string.mobile_common_bec_account_phone_error;
                break;
            case    23005:
                tOutOfAlbum = R.string.mobile_common_bec_account_email_error;
                break;
            case    23006:
                tOutOfAlbum = R.string.mobile_common_bec_account_password_error;
                break;
            case    23007:
                tOutOfAlbum = R.string.mobile_common_bec_account_phone_bind;
                break;
            case    23008:
                tOutOfAlbum = R.string.mobile_common_bec_account_email_bind;
                break;
            // Fall-through: 23009, 23010, 23011 and 23017 share one assignment, which is why 23017
            // appears out of numeric order. A new label placed among them without its own
            // assignment and break would join this group.
            case    23009:
            case    23010:
            case    23011:
            case    23017:
                tOutOfAlbum = R.string.mobile_common_bec_account_save_icon_fail;
                break;
            case    23012:
                tOutOfAlbum = R.string.mobile_common_bec_third_not_bind_account;
                break;
            case    23013:
                tOutOfAlbum = R.string.mobile_common_bec_third_email_bind;
                break;
            // 23013 and 23014 are separate cases that set the same third_email_bind ID, so they
            // show identical text.
            case    23014:
                tOutOfAlbum = R.string.mobile_common_bec_third_email_bind;
                break;
            case    23015:
                tOutOfAlbum = R.string.mobile_common_bec_third_phone_exist;
                break;
            case    23016:
                tOutOfAlbum = R.string.mobile_common_bec_third_email_exist;
                break;
            case    23018:
                tOutOfAlbum = R.string.mobile_common_bec_third_exist;
                break;
            // Reuses the resource of 2023, so the message for both codes changes together.
            case 23019:
                tOutOfAlbum = R.string.mobile_common_bec_user_invalid_unbind_third_account_not_the_same;
                break;
            // The only case using a media_play resource rather than a bec_ one; that string may
            // also be used on other screens.
            case    23020:
                tOutOfAlbum = R.string.mobile_common_media_play_common_image_valid_error;
                break;
            case 23021:
                tOutOfAlbum = R.string.mobile_common_bec_user_invalid_valid_code;
                break;
            case 23022:
                tOutOfAlbum = R.string.mobile_common_bec_user_valid_is_limit;
                break;
            case    23023:
                // 23021 to 23024 reuse or parallel the 2xxx validation-code messages; 23024 shares
                // its resource with 2004.
                tOutOfAlbum = R.string.mobile_common_bec_common_get_valid_code_too_often;
                break;
            case    23024:
                tOutOfAlbum = R.string.mobile_common_bec_user_valid_send_failed;
                break;
            case    23025:
                tOutOfAlbum = R.string.mobile_common_bec_common_send_valid_upper_limit;
                break;
            // Fall-through: 23026 and 23027 share the email_is_none string.
            case    23026:
            case    23027:
                tOutOfAlbum = R.string.mobile_common_bec_account_email_is_none;
                break;
            case    23028:
                tOutOfAlbum = R.string.mobile_common_bec_account_single_account;
                break;
            // The largest listed code. Any larger value, negative value or other unlisted int
            // leaves the switch without a match and keeps the default.
            case 100001:
                tOutOfAlbum = R.string.mobile_common_bec_common_account_freeze;
                break;
        }
 
        // Always an R.string ID, either set by the matching case or the preset default, so
        // getString in getErrorTip receives a defined resource.
        return tOutOfAlbum;
    }
}
