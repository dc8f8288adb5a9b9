/*
 * Turns a numeric business error code into a user-facing message resource from the mobilecommon
 * module. getErrorTipInt maps the code to an R.string id through one switch, with a generic
 * failure string as the fallback. getErrorTip resolves that id to text through the Context it is
 * given. The class holds no state, so both methods can be called from any thread in any order.
 */
package com.mm.android.mobilecommon.businesstip;

import android.content.Context;

import com.mm.android.mobilecommon.R;

/**
 * Only static methods, no fields. Callers that need to localise later, or that pass the id to a
 * view, can use getErrorTipInt. Callers that want the text now use getErrorTip.
 */
public class BusinessErrorTip {

    /**
     * Gets its result in two steps: getErrorTipInt picks a resource id, and Context.getString
     * turns it into text for the context's current locale. For example, getErrorTip(3, ctx)
     * returns the string for mobile_common_bec_common_auth_error. Every branch of getErrorTipInt
     * assigns an R.string constant, so getString always receives a string resource id.
     */
    public static String getErrorTip(int errorCode, Context context) {
        // A null context gives an empty string instead of an exception. Callers cannot tell this
        // apart from a resource whose text is empty, so check the context first if that matters.
        if (context == null) return "";
        return context.getString(BusinessErrorTip.getErrorTipInt(errorCode));
    }

    /**
     * Needs no Context, so it can run before any UI exists. It returns the same id for the same
     * code on every call. Many codes share one id, so the mapping cannot be reversed to recover
     * the code from the returned id.
     */
    public static int getErrorTipInt(int errorCode) {
        // This assignment is the fallback for every code that has no case label below. Codes such
        // as 10, 3010, negative values or any new server code keep this generic failure string,
        // because the default branch leaves id unchanged.
        int id = R.string.mobile_common_bec_common_failed_tip;
        switch (errorCode) {
            // common
            case 0: {
                id = R.string.mobile_common_bec_common_ok;
            }
            break;
            case 1: {
                id = R.string.mobile_common_bec_common_failed_tip;
            }
            break;
            case 2: {
                id = R.string.mobile_common_bec_common_failed_tip;
            }
            break;
            case 3: {
                id = R.string.mobile_common_bec_common_auth_error;
            }
            break;
            case 4: {
                id = R.string.mobile_common_bec_common_forbidden;
            }
            break;
            case 5: {
                id = R.string.mobile_common_bec_common_failed_tip;
            }
            break;
            case 6: {
                id = R.string.mobile_common_bec_common_precondition_failed;
            }
            break;
            case 7: {
                id = R.string.mobile_common_bec_common_failed_tip;
            }
            break;
            case 8: {
                id = R.string.mobile_common_bec_common_failed_tip;
            }
            break;
            case 9: {
                id = R.string.mobile_common_bec_common_failed_tip;
            }
            break;
            // Code 10 has no case between 9 and 11, so it falls through to the default and returns
            // the generic failure string.
            case 11: {
                id = R.string.mobile_common_bec_common_timeout;
            }
            break;
            case 12: {
                id = R.string.mobile_common_bec_common_network_unusual;
            }
            break;
            case 13: {
                id = R.string.mobile_common_bec_common_auth_expire;
            }
            break;
            // Case order has no effect on lookup, so 100001 can sit among the small codes. Java
            // rejects duplicate case labels at compile time. Search the whole switch before adding
            // a code, because groups are arranged by topic, not by number.
            case 100001: {
                id = R.string.mobile_common_bec_common_account_freeze;
            }
            break;

            // friend
            case 9001: {
                id = R.string.mobile_common_bec_friend_no_found;
            }
            break;
            case 9004: {
                id = R.string.mobile_common_bec_friend_save_friend_failed;
            }
            break;
            case 9005: {
                id = R.string.mobile_common_bec_friend_already_added;
            }
            break;
            case 9008: {
                id = R.string.mobile_common_bec_friend_add_not_exists;
            }
            break;
            case 9009: {
                id = R.string.mobile_common_bec_friend_already_added;
            }
            break;
            case 9010: {
                id = R.string.mobile_common_bec_friend_add_invalidate_refuse;
            }
            break;

            // device
            case 3001: {
                id = R.string.mobile_common_bec_device_not_exist;
            }
            break;
            case 3002: {
                id = R.string.mobile_common_bec_device_regcode_error;
            }
            break;
            case 3003: {
                id = R.string.mobile_common_bec_device_add_by_yourself;
            }
            break;
            case 3004: {
                id = R.string.mobile_common_bec_device_project_not_match;
            }
            break;
            case 3005: {
                id = R.string.mobile_common_bec_device_not_added;
            }
            break;
            case 3006: {
                id = R.string.mobile_common_bec_device_add_by_other;
            }
            break;
            case 3007: {
                id = R.string.mobile_common_bec_device_share_info_error;
            }
            break;
            case 3008: {
                id = R.string.mobile_common_bec_device_update_channel_fail;
            }
            break;
            case 3009: {
                id = R.string.mobile_common_bec_device_offline;
            }
            break;
            // 3012 is in the device range but selects a user string. When you rename resources,
            // check usages here and not only by prefix.
            case 3012: {
                id = R.string.mobile_common_bec_user_get_user_not_lechange_user;
            }
            break;
            case 3013: {
                id = R.string.mobile_common_bec_media_play_cloud_build_not_complete;
            }
            break;
            case 3014: {
                id = R.string.mobile_common_bec_media_play_camera_version_not_support;
            }
            break;
            case 3015: {
                id = R.string.mobile_common_bec_live_share_update_end_time_failed;
            }
            break;
            case 3016: {
                id = R.string.mobile_common_bec_device_has_deleted;
            }
            break;
            case 3017: {
                id = R.string.mobile_common_bec_device_share_more_than_limit;
            }
            break;
            case 3018: {
                id = R.string.mobile_common_bec_add_device_valid_error;
            }
            break;
            case 3019: {
                id = R.string.mobile_common_bec_add_bind_device_error_tip;
            }
            break;
            case 3020: {
                id = R.string.mobile_common_bec_device_cloud_storage_card_not_exist;
            }
            break;
            case 3021: {
                id = R.string.mobile_common_bec_device_cloud_storage_card_charge_already;
            }
            break;
            case 3022: {
                id = R.string.mobile_common_bec_device_cloud_storage_card_expired;
            }
            break;
            case 3023: {
                id = R.string.mobile_common_bec_device_upgrade_address_error;
            }
            break;
            case 3024: {
                id = R.string.mobile_common_bec_device_upgrade_not;
            }
            break;
            case 3025: {
                id = R.string.mobile_common_bec_ap_linkage_limit;
            }
            break;
            case 3026: {
                id = R.string.mobile_common_bec_device_linkage_limit;
            }
            break;
            case 3027: {
                id = R.string.mobile_common_bec_live_share_expire_time_invalid;
            }
            break;
            case 3028: {
                id = R.string.mobile_common_bec_device_no_link;
            }
            break;
            case 3029: {
                id = R.string.mobile_common_bec_cloud_storage_no_default;
            }
            break;

            // 3030, 3031, 3032 and 3036 have no case. Together with 3010 and 3011, they return the
            // generic failure string.
            case 3033: {
                id = R.string.mobile_common_bec_device_unlock_no_more;
            }
            break;

            case 3034: {
                id = R.string.mobile_common_bec_dev_manager_snapkey_no_more;
            }
            break;

            case 3035: {
                id = R.string.mobile_common_bec_dev_manager_snapkey_times_over_limit;
            }
            break;

            case 3037: {
                id = R.string.mobile_common_bec_report_for_bind_device_not_delete;
            }
            break;
            case 3038: {
                id = R.string.mobile_common_bec_report_rename_not_duplicate;
            }
            break;
            case 3039: {
                id = R.string.mobile_common_bec_report_third_pay_type_not_support;
            }
            break;
            case 3040: {
                id = R.string.mobile_common_bec_report_strategy_not_duplicate_get;
            }
            break;
            case 3041: {
                id = R.string.mobile_common_bec_report_strategy_not_exist;
            }
            break;
            case 3042: {
                id = R.string.mobile_common_bec_report_not_match;
            }
            break;
            case 3043: {
                id = R.string.mobile_common_bec_report_for_open_strategy_not_delete;
            }
            break;
            case 3044: {
                id = R.string.mobile_common_bec_report_name_not_match;
            }
            break;
            case 3045: {
                id = R.string.mobile_common_bec_report_not_exist;
            }
            break;
            // This case has no braces. Braces in the other cases only make a block and do not
            // change behaviour. The break is what matters: without it, 3046 would fall into case
            // 2001 and return mobile_common_bec_user_name_exist instead.
            case 3046:
                id = R.string.mobile_common_bec_report_device_unbind_table;
                break;
            // user
            case 2001: {
                id = R.string.mobile_common_bec_user_name_exist;
            }
            break;
            case 2002: {
                id = R.string.mobile_common_bec_user_phone_exist;
            }
            break;
            case 2003: {
                id = R.string.mobile_common_bec_user_valid_error;
            }
            break;
            case 2004: {
                id = R.string.mobile_common_bec_user_valid_send_failed;
            }
            break;
            case 2005: {
                id = R.string.mobile_common_bec_user_save_icon_failed;
            }
            break;
            case 2006: {
                id = R.string.mobile_common_bec_user_third_account_valid_failed;
            }
            break;
            case 2007: {
                id = R.string.mobile_common_bec_user_third_account_bind_others;
            }
            break;
            case 2008: {
                id = R.string.mobile_common_bec_user_freeze;
            }
            break;
            case 2009: {
                id = R.string.mobile_common_bec_user_third_account_not_bind;
            }
            break;
            case 2010: {
                id = R.string.mobile_common_bec_common_password_error;
            }
            break;
            case 2011: {
                id = R.string.mobile_common_bec_user_get_valid_code_too_many;
            }
            break;
            case 2015: {
                id = R.string.mobile_common_bec_common_account_error;
            }
            break;
            case 2018: {
                id = R.string.mobile_common_bec_user_invalid_phone;
            }
            break;
            case 2019: {
                id = R.string.mobile_common_bec_user_send_validation_over_ten_times;
            }
            break;
            case 2020: {
                id = R.string.mobile_common_bec_dev_manager_cam_wifi_null;
            }
            break;
            case 2021: {
                id = R.string.mobile_common_bec_user_invalid_account;
            }
            break;
            case 2022: {
                id = R.string.mobile_common_bec_user_invalid_valid_code;
            }
            break;
            case 2023: {
                id = R.string.mobile_common_bec_user_invalid_unbind_third_account_not_the_same;
            }
            break;
            case 2024: {
                id = R.string.mobile_common_bec_user_valid_is_limit;
            }
            break;
            case 2025: {
                id = R.string.mobile_common_bec_user_valid_is_expired;
            }
            break;
            // From here on, cases are written without braces. Each still ends in break, which
            // every new case also needs, because a missing break lets the next case overwrite id.
            case 2027:
                id = R.string.mobile_common_bec_user_single_sign_error;
                break;
            case 2028:
                // 2028 selects the same id as the fallback, so its result equals that of an
                // unlisted code.
                id = R.string.mobile_common_bec_common_failed_tip;
                break;
            case 2029:
                id = R.string.mobile_common_bec_request_frequency_limit_of_ip;
                break;
            // The break for 2030 is indented differently from its case label, but it still belongs
            // to 2030 and ends the switch for that code.
            case 2030:
                id = R.string.mobile_common_bec_request_frequency_limit_of_user;
            break;
            // message
            case 4001: {
                id = R.string.mobile_common_bec_message_page_size_too_big;
            }
            break;
            case 4003: {
                id = R.string.mobile_common_bec_message_no_more;
            }
            break;
            // record
            case 5001: {
                id = R.string.mobile_common_bec_record_cloud_storage_not_found;
            }
            break;
            case 5003: {
                id = R.string.mobile_common_bec_record_share_limit;
            }
            break;
            // ap
            case 8003: {
                id = R.string.mobile_common_bec_ap_device_offline;
            }
            break;
            // discovery
            case 10001: {
                id = R.string.mobile_common_bec_discovery_live_activity_un_init_error;
            }
            break;
            case 10002: {
                id = R.string.mobile_common_bec_discovery_live_activity_not_exist;
            }
            break;
            case 10003: {
                id = R.string.mobile_common_bec_discovery_live_activity_no_more;
            }
            break;
            case 10004: {
                id = R.string.mobile_common_bec_discovery_live_detail_comment_not_comment_info;
            }
            break;
            case 10005: {
                id = R.string.mobile_common_bec_discovery_live_detail_comment_no_more;
            }
            break;
            case 10006: {
                id = R.string.mobile_common_bec_discovery_live_activity_source_not_exist;
            }
            break;
            // request
            case 12001: {
                id = R.string.mobile_common_bec_request_params_format_error;
            }
            break;
            case 12002: {
                id = R.string.mobile_common_bec_request_method_not_support_error;
            }
            break;
            case 12003: {
                id = R.string.mobile_common_bec_request_illegal_content_type;
            }
            break;
            case 12005: {
                id = R.string.mobile_common_bec_request_content_length_not_exist;
            }
            break;
            case 12006: {
                id = R.string.mobile_common_bec_device_not_bind_or_channel_not_exist;
            }
            break;
            // The codes from 14200 to 14700 stand without a grouping comment. Each maps to its own
            // string, and values between them fall to the default.
            case 14200:
                id = R.string.mobile_common_bec_live_share_exist;
                break;
            case 14300:
                id = R.string.mobile_common_bec_device_custom_encryption;
                break;
            case 14600:
                id = R.string.mobile_common_bec_add_family_face_limit;
                break;
            case 14700:
                id = R.string.mobile_common_bec_no_such_medium_error;
                break;
            // 22004 returns the same id as 2008, so the message cannot tell which of the two codes
            // occurred.
            case 22004:
                id = R.string.mobile_common_bec_user_freeze;
                break;
            // Many 230xx codes share strings. These pairs share one: 23002 and 23003, 23013 and
            // 23014, and 23026 and 23027. The four codes 23009, 23010, 23011 and 23017 all share
            // the save_icon_fail string.
            case 23002:
                id = R.string.mobile_common_bec_account_email_exist;
                break;
            case 23003:
                id = R.string.mobile_common_bec_account_email_exist;
                break;
            case 23004:
                id = R.string.mobile_common_bec_account_phone_error;
                break;
            case 23005:
                id = R.string.mobile_common_bec_account_email_error;
                break;
            case 23006:
                id = R.string.mobile_common_bec_account_password_error;
                break;
            case 23007:
                id = R.string.mobile_common_bec_account_phone_bind;
                break;
            case 23008:
                id = R.string.mobile_common_bec_account_email_bind;
                break;
            case 23009:
                id = R.string.mobile_common_bec_account_save_icon_fail;
                break;
            case 23010:
                id = R.string.mobile_common_bec_account_save_icon_fail;
                break;
            case 23011:
                id = R.string.mobile_common_bec_account_save_icon_fail;
                break;
            case 23012:
                id = R.string.mobile_common_bec_third_not_bind_account;
                break;
            case 23013:
                id = R.string.mobile_common_bec_third_email_bind;
                break;
            case 23014:
                id = R.string.mobile_common_bec_third_email_bind;
                break;
            case 23015:
                id = R.string.mobile_common_bec_third_phone_exist;
                break;
            case 23016:
                id = R.string.mobile_common_bec_third_email_exist;
                break;
            case 23017:
                id = R.string.mobile_common_bec_account_save_icon_fail;
                break;
            case 23018:
                id = R.string.mobile_common_bec_third_exist;
                break;
            case 23019:
                // Reuses the 2023 string. In the same way, 23021 reuses 2022, 23022 reuses 2024,
                // and 23024 reuses 2004, so old and new code ranges show the same text.
                id = R.string.mobile_common_bec_user_invalid_unbind_third_account_not_the_same;
                break;
            case 23020:
                // Unlike the surrounding cases, this resource name has no bec segment. It is still
                // an R.string constant, so getErrorTip can resolve it.
                id = R.string.mobile_common_media_play_common_image_valid_error;
                break;
            case 23021:
                id = R.string.mobile_common_bec_user_invalid_valid_code;
                break;
            case 23022:
                id = R.string.mobile_common_bec_user_valid_is_limit;
                break;
            case 23023:
                id = R.string.mobile_common_bec_common_get_valid_code_too_often;
                break;
            case 23024:
                id = R.string.mobile_common_bec_user_valid_send_failed;
                break;
            case 23025:
                id = R.string.mobile_common_bec_common_send_valid_upper_limit;
                break;
            case 23026:
                id = R.string.mobile_common_bec_account_email_is_none;
                break;
            case 23027:
                id = R.string.mobile_common_bec_account_email_is_none;
                break;
            case 23028:
                id = R.string.mobile_common_bec_account_single_account;
                break;
            // The default does nothing and logs nothing. Unknown codes silently return the id set
            // at the start of the method.
            default:
                break;
        }
        // The id is returned as a plain int. Any caller that hands it to getString, or to a view
        // setter taking a string id, gets text in the current locale at that moment.
        return id;
    }
}
