/*
 * Turns alarm push payloads and stored alarm records into display text, and picks cover drawables
 * and analytics event ids for alarm message types. Nearly every lookup is a chain of
 * case-insensitive comparisons of the incoming type string against UniAlarmMessageType constant
 * names. The first match wins, and a default is kept when nothing matches. getAlarmMessageTitle
 * parses a raw push string with MessageParser and returns a title and content pair. The two
 * getAlarmMessageContent overloads both reach the private type-to-text lookup, which also looks at
 * the child or AP type for door events. The class holds no state, so each result depends only on
 * the arguments and the resources read through the given Context.
 */
package com.mm.android.messagemodule.utils;

import android.content.Context;
import android.text.TextUtils;

import com.mm.android.messagemodule.R;
import com.mm.android.messagemodule.provider.MessageManager;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageType;
import com.mm.android.mobilecommon.entity.message.UniChannelLatestMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniMessageInfo;

import org.json.JSONException;

/**
 * Has no fields, so the static methods below do not depend on each other and can be called in any
 * order.
 */
public class MessageResParser {


    /**
     * Resolves one display line for an alarm type. It starts from the unknown-alarm text and
     * replaces it with the first branch whose constant name matches alarmMessageType, ignoring
     * case. A null or unmatched type keeps the default. remark is used only as the format argument
     * of the door templates. ApType only decides the openDoorAbnormal and beOpenedDoor wording,
     * through MessageManager.getChildType. Without a context it returns the literal "error"
     * instead of reading resources.
     */
    private static String getAlarmMessageTitleByType(Context context, String remoteName, String alarmMessageType, String remark, String ApType) {
        String title;

        // A missing context means no resource can be resolved, so a fixed literal is returned
        // rather than risking a call on null.
        if (context == null) {
            title = "error";
        } else {
            // This default survives for every type no branch names, including null, because
            // equalsIgnoreCase returns false for a null argument.
            title = context.getString(R.string.message_msgtype_unknownalarm);

            if (UniAlarmMessageType.alarmPIR.name().equalsIgnoreCase(alarmMessageType)) {
                title = context.getString(R.string.message_msgtype_alarmpir);
            } else if (UniAlarmMessageType.videoMotion.name().equalsIgnoreCase(alarmMessageType)
                    || UniAlarmMessageType.mobileDetect.name().equalsIgnoreCase(alarmMessageType)) {
                // videoMotion and mobileDetect are two accepted names for one text; another name
                // can share it by adding one more equalsIgnoreCase term to the condition.
                title = context.getString(R.string.message_msgtype_videomotion);
            } else if (UniAlarmMessageType.lowPower.name().equalsIgnoreCase(alarmMessageType)
                    || UniAlarmMessageType.wireLessDevLowPower.name().equalsIgnoreCase(alarmMessageType)) {
                title = context.getString(R.string.message_msgtype_wirelessdevlowpower);
            } else if (UniAlarmMessageType.moveAlarm.name().equalsIgnoreCase(alarmMessageType)) {
                title = context.getString(R.string.message_msgtype_movealarm);
            } else if (UniAlarmMessageType.noMoveAlarm.name().equalsIgnoreCase(alarmMessageType)) {
                title = context.getString(R.string.message_msgtype_nomovealarm);
            } else if (UniAlarmMessageType.noZigbeeAir.name().equalsIgnoreCase(alarmMessageType)) {
                title = context.getString(R.string.message_msgtype_nozigbeeair);
            } else if (UniAlarmMessageType.magnetomerAlarm.name().equalsIgnoreCase(alarmMessageType)) {
                title = context.getString(R.string.message_msgtype_magnetomeralarm);
            } else if (UniAlarmMessageType.objectMoved.name().equalsIgnoreCase(alarmMessageType)) {
                title = context.getString(R.string.message_msgtype_objectmoved);
            } else if (UniAlarmMessageType.sensorAbnormal.name().equalsIgnoreCase(alarmMessageType)) {
                title = context.getString(R.string.message_msgtype_sensorabnormal);
            } else if (UniAlarmMessageType.human.name().equalsIgnoreCase(alarmMessageType)) {
                // Human detection is the motion text followed directly by the human-detect suffix,
                // joined with no separator between the two resource strings.
                title = context.getString(R.string.message_msgtype_videomotion) + context.getString(R.string.message_msgtype_humandetect);
            } else if (UniAlarmMessageType.openDoorAbnormal.name().equalsIgnoreCase(alarmMessageType)) {
                // A Channel child type gets the malicious-open wording. Any other value returned
                // by getChildType gets the generic abnormal-open text, so the same alarm type
                // reads differently depending on ApType.
                if (MessageManager.getChildType(ApType) == UniChannelLatestMessageInfo.ChildType.Channel) {
                    title = context.getString(R.string.message_title_malicious_open_the_door);
                } else {
                    title = context.getString(R.string.message_msgtype_opendoorabnormal);
                }
            } else if (UniAlarmMessageType.beOpenedDoor.name().equalsIgnoreCase(alarmMessageType)) {
                if (MessageManager.getChildType(ApType) == UniChannelLatestMessageInfo.ChildType.Channel) {
                    // For a Channel child, remark is the only format argument of the
                    // someone-went-home template, so the template's placeholder decides where the
                    // remark appears.
                    title = String.format(context.getString(R.string.message_title_someone_gohome), remark);
                } else {
                    title = context.getString(R.string.message_msgtype_beopeneddoor);
                }
            } else if (UniAlarmMessageType.pressTheDoor.name().equalsIgnoreCase(alarmMessageType)) {
                title = context.getString(R.string.message_msgtype_pressthedoor);
            } else if (UniAlarmMessageType.urgencyAlarm.name().equalsIgnoreCase(alarmMessageType)) {
                title = context.getString(R.string.message_msgtype_urgencyalarm);
            } else if (UniAlarmMessageType.waterAlarm.name().equalsIgnoreCase(alarmMessageType)) {
                title = context.getString(R.string.message_msgtype_wateralarm);
            } else if (UniAlarmMessageType.faultAlarm.name().equalsIgnoreCase(alarmMessageType)) {
                title = context.getString(R.string.message_msgtype_faultalarm);
            } else if (UniAlarmMessageType.checkAlarm.name().equalsIgnoreCase(alarmMessageType)) {
                title = context.getString(R.string.message_msgtype_checkalarm);
            } else if (UniAlarmMessageType.smokeAlarm.name().equalsIgnoreCase(alarmMessageType)) {
                title = context.getString(R.string.message_msgtype_smokealarm);
            } else if (UniAlarmMessageType.cloudStorageStrategyExpire.name().equalsIgnoreCase(alarmMessageType)) {
                title = context.getString(R.string.message_msgtype_packageexpirationcontent);
            } else if (UniAlarmMessageType.deviceShare.name().equalsIgnoreCase(alarmMessageType)) {
                title = context.getString(R.string.message_msgtype_deviceshare);
            } else if (UniAlarmMessageType.notOpenedDoor.name().equalsIgnoreCase(alarmMessageType)) {
                // notOpenedDoor and hijackAlarm also format with remark, but unlike the two door
                // branches above they ignore ApType entirely.
                title = String.format(context.getString(R.string.message_title_someone_try_to_open_the_door), remark);
            } else if (UniAlarmMessageType.engineOpenedDoor.name().equalsIgnoreCase(alarmMessageType)) {
                title = context.getString(R.string.message_title_opend_by_the_key);
            } else if (UniAlarmMessageType.hoveringAlarm.name().equalsIgnoreCase(alarmMessageType)) {
                title = context.getString(R.string.message_title_someone_wandering_outerside_the_door);
            } else if (UniAlarmMessageType.hijackAlarm.name().equalsIgnoreCase(alarmMessageType)) {
                title = String.format(context.getString(R.string.message_title_someone_is_intimidated), remark);
            } else if (UniAlarmMessageType.callEvent.name().equalsIgnoreCase(alarmMessageType)) {
                title = context.getString(R.string.message_title_call_from_someone);
            } else if (UniAlarmMessageType.alkElec.name().equalsIgnoreCase(alarmMessageType) || UniAlarmMessageType.litElec.name().equalsIgnoreCase(alarmMessageType)) {
                title = context.getString(R.string.message_title_low_power_of_equipment);
            } else if (UniAlarmMessageType.electricAbnormal.name().equalsIgnoreCase(alarmMessageType)) {
                title = context.getString(R.string.message_title_electric_abnormal);
            } else if (UniAlarmMessageType.wirelessSignal.name().equalsIgnoreCase(alarmMessageType)) {
                title = context.getString(R.string.message_title_wireless_signal);
            } else if (UniAlarmMessageType.fireAlarm.name().equalsIgnoreCase(alarmMessageType)) {
                title = context.getString(R.string.message_title_fire_alarm);
            } else if (UniAlarmMessageType.batteryAbnormal.name().equalsIgnoreCase(alarmMessageType)) {
                title = context.getString(R.string.message_title_battery_abnormal);
            } else if (UniAlarmMessageType.highTemAbnormal.name().equalsIgnoreCase(alarmMessageType)) {
                title = context.getString(R.string.message_msgtype_abnormal_high_tem);
            } else if (UniAlarmMessageType.lowTemAbnormal.name().equalsIgnoreCase(alarmMessageType)) {
                title = context.getString(R.string.message_msgtype_abnormal_low_tem);
            } else if (UniAlarmMessageType.highHumAbnormal.name().equalsIgnoreCase(alarmMessageType)) {
                title = context.getString(R.string.message_msgtype_abnormal_high_hum);
            } else if (UniAlarmMessageType.lowHumAbnormal.name().equalsIgnoreCase(alarmMessageType)) {
                title = context.getString(R.string.message_msgtype_abnormal_low_hum);
            } else if (UniAlarmMessageType.vocAbnormal.name().equalsIgnoreCase(alarmMessageType)) {
                // vocAbnormal and the PM type below both end on the same air-quality text, so the
                // wording does not tell them apart.
                title = context.getString(R.string.message_msgtype_abnormal_airquality);
            } else if (UniAlarmMessageType.pm25Abnormal.name().equalsIgnoreCase(alarmMessageType) || "pm2.5Abnormal".equalsIgnoreCase(alarmMessageType)) {
                title = context.getString(R.string.message_msgtype_abnormal_airquality);
            }
        }

        return title;
    }


    /**
     * Builds the pair {title, content} from a raw push payload. Most alarm branches put the parsed
     * CName, then a space, then the type text into content. For example, CName "Door" with
     * videoMotion gives "Door " plus the motion text. Account-level types instead overwrite title
     * with a fixed heading. With a null context both entries are empty strings.
     */
    public static String[] getAlarmMessageTitle(Context context, String pushMsg) {
        // These defaults survive a parse failure: an empty title, unknownAlarm as the type and an
        // empty remark. The branch chain below therefore still finds the unknownAlarm case.
        String title = "";
        String content;
        String msgType = UniAlarmMessageType.unknownAlarm.name();
        String remarkName = "";

        // Unlike the other public methods, a missing context yields two empty strings rather than
        // "error".
        if (context == null) {
            title = "";
            content = "";
        } else {
            content = context.getString(R.string.message_msgtype_unknownalarm);

            // parser stays null if the Builder throws. The branches that read further fields later
            // check it before each read.
            MessageParser parser = null;
            boolean isAp = false;
            // The getters run in sequence. If one throws, the values already read are kept and the
            // remaining locals keep their defaults, for example a read msgType with an empty
            // title.
            try {
                parser = new MessageParser.Builder(pushMsg).build();

                msgType = parser.getMsgType();
                // A non-empty device type in the payload counts as an AP source. Only the
                // openDoorAbnormal and beOpenedDoor branches use this flag.
                isAp = !TextUtils.isEmpty(parser.getDeviceType());
                title = parser.getCName();
                remarkName = parser.getRemark();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // From here the first branch whose name matches msgType, ignoring case, sets content,
            // and some branches also replace title. A type with no branch keeps the unknown-alarm
            // content and the parsed title.
            if (UniAlarmMessageType.alarmPIR.name().equalsIgnoreCase(msgType)) {
                content = title + " " + context.getString(R.string.message_msgtype_alarmpir);
            } else if (UniAlarmMessageType.videoMotion.name().equalsIgnoreCase(msgType)
                    || UniAlarmMessageType.mobileDetect.name().equalsIgnoreCase(msgType)) {
                content = title + " " + context.getString(R.string.message_msgtype_videomotion);
            } else if (UniAlarmMessageType.unknownAlarm.name().equalsIgnoreCase(msgType)) {
                content = title + " " + context.getString(R.string.message_msgtype_unknownalarm);
            } else if (UniAlarmMessageType.lowPower.name().equalsIgnoreCase(msgType)
                    || UniAlarmMessageType.wireLessDevLowPower.name().equalsIgnoreCase(msgType) ) {
                content = title + " " + context.getString(R.string.message_msgtype_wirelessdevlowpower);
            } else if (UniAlarmMessageType.moveAlarm.name().equalsIgnoreCase(msgType)) {
                content = title + " " + context.getString(R.string.message_msgtype_movealarm);
            } else if (UniAlarmMessageType.noMoveAlarm.name().equalsIgnoreCase(msgType)) {
                content = title + " " + context.getString(R.string.message_msgtype_nomovealarm);
            } else if (UniAlarmMessageType.noZigbeeAir.name().equalsIgnoreCase(msgType)) {
                content = title + " " + context.getString(R.string.message_msgtype_nozigbeeair);
            } else if (UniAlarmMessageType.magnetomerAlarm.name().equalsIgnoreCase(msgType)) {
                content = title + " " + context.getString(R.string.message_msgtype_magnetomeralarm);
            } else if (UniAlarmMessageType.objectMoved.name().equalsIgnoreCase(msgType)) {
                content = title + " " + context.getString(R.string.message_msgtype_objectmoved);
            } else if (UniAlarmMessageType.sensorAbnormal.name().equalsIgnoreCase(msgType)) {
                content = title + " " + context.getString(R.string.message_msgtype_sensorabnormal);
            } else if (UniAlarmMessageType.openDoorAbnormal.name().equalsIgnoreCase(msgType)) {
                // An AP source gets its name prefix plus the generic abnormal-open text. Any other
                // source gets the malicious-open text with no name in front.
                if (isAp) {
                    content = title + " " + context.getString(R.string.message_msgtype_opendoorabnormal);
                } else {
                    content = context.getString(R.string.message_title_malicious_open_the_door);
                }
            } else if (UniAlarmMessageType.beOpenedDoor.name().equalsIgnoreCase(msgType)) {
                if (isAp) {
                    content = title + " " + context.getString(R.string.message_msgtype_beopeneddoor);
                } else {
                    // A non-AP door-open event fills the template with the remark read during
                    // parsing. The title keeps the parsed CName.
                    content = String.format(context.getString(R.string.message_title_someone_gohome), remarkName);
                }
            } else if (UniAlarmMessageType.pressTheDoor.name().equalsIgnoreCase(msgType)) {
                content = title + " " + context.getString(R.string.message_msgtype_pressthedoor);
            } else if (UniAlarmMessageType.urgencyAlarm.name().equalsIgnoreCase(msgType)) {
                content = title + " " + context.getString(R.string.message_msgtype_urgencyalarm);
            } else if (UniAlarmMessageType.cloudStorageStrategyExpire.name().equalsIgnoreCase(msgType)) {
                content = title + " " + context.getString(R.string.message_msgtype_packageexpirationcontent);
            } else if (UniAlarmMessageType.deviceShare.name().equalsIgnoreCase(msgType)) {
                // Sharing and authorization notices concern the account rather than a device, so
                // the title is replaced by the personal-module heading.
                content = context.getString(R.string.message_message_receiveshareddevice);
                title = context.getString(R.string.message_module_personal);
            } else if (UniAlarmMessageType.deviceAuthorize.name().equalsIgnoreCase(msgType)) {
                content = context.getString(R.string.message_message_receiveauthoritydevice);
                title = context.getString(R.string.message_module_personal);
            } else if (UniAlarmMessageType.human.name().equalsIgnoreCase(msgType)) {
                content = title + " " + context.getString(R.string.message_msgtype_videomotion) + context.getString(R.string.message_msgtype_humandetect);
            } else if(UniAlarmMessageType.waterAlarm.name().equalsIgnoreCase(msgType)){
                // waterAlarm, checkAlarm and smokeAlarm use dedicated content resources here.
                // These differ from the resources the type-based lookup uses for the same types.
                content = title+" "+context.getString(R.string.message_msgtype_wateralarmcontent);
            } else if(UniAlarmMessageType.faultAlarm.name().equalsIgnoreCase(msgType)){
                content = title+" "+context.getString(R.string.message_msgtype_faultalarm);
            }else if(UniAlarmMessageType.checkAlarm.name().equalsIgnoreCase(msgType)){
                content = title+" "+context.getString(R.string.message_msgtype_checkalarmcontent);
            }else if(UniAlarmMessageType.smokeAlarm.name().equalsIgnoreCase(msgType)){
                content = title+" "+context.getString(R.string.message_msgtype_smokealarmcontent);
            } else if (UniAlarmMessageType.message.name().equalsIgnoreCase(msgType)) {
                // The title is set before the CName re-read. If that re-read throws, the
                // video-message title is paired with the unknown-alarm content.
                title = context.getString(R.string.message_message_videomsg);
                if (parser != null) {
                    try {
                        content = String.format(context.getString(R.string.message_msgtype_videomsg), parser.getCName());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else if (UniAlarmMessageType.unbindDevice.name().equalsIgnoreCase(msgType)) {
                title = context.getString(R.string.message_msgtype_unbindtitle);
                content = context.getString(R.string.message_msgtype_unbindcontent);
            } else if (UniAlarmMessageType.transferDeviceNotifyFriend.name().equalsIgnoreCase(msgType)) {
                title = context.getString(R.string.message_module_personal);
                if (parser != null) {
                    try {
                        // The transfer notice names the sending user through getUserName instead
                        // of CName.
                        content = String.format(context.getString(R.string.message_msgtype_devicetransferfrom), parser.getUserName());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else if (UniAlarmMessageType.shareStrategyDueExpire.name().equalsIgnoreCase(msgType)) {
                title = context.getString(R.string.message_module_personal);
                if (parser != null) {
                    try {
                        content = String.format(context.getString(R.string.message_msgtype_packageexpirationtitle), parser.getCName());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else if (UniAlarmMessageType.shareStrategyExpireAlreadyClear.name().equalsIgnoreCase(msgType)) {
                title = context.getString(R.string.message_module_personal);
                if (parser != null) {
                    try {
                        content = String.format(context.getString(R.string.message_msgtype_relationshipover), parser.getCName());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else if (UniAlarmMessageType.shareStrategyAlreadyExpire.name().equalsIgnoreCase(msgType)) {
                // This type, shareStrategyDueExpire above and shareStrategyNumLessDueClear below
                // all use the package-expiration template with CName. Only
                // shareStrategyExpireAlreadyClear uses the relationship-over text.
                title = context.getString(R.string.message_module_personal);
                if (parser != null) {
                    try {
                        content = String.format(context.getString(R.string.message_msgtype_packageexpirationtitle), parser.getCName());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else if (UniAlarmMessageType.shareStrategyNumLessDueClear.name().equalsIgnoreCase(msgType)) {
                title = context.getString(R.string.message_module_personal);
                if (parser != null) {
                    try {
                        content = String.format(context.getString(R.string.message_msgtype_packageexpirationtitle), parser.getCName());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else if (UniAlarmMessageType.userPushLimit.name().equalsIgnoreCase(msgType)) {
                title = context.getString(R.string.message_module_personal);
                // The push-limit notice has no variable part, so it needs no parser access and
                // cannot fail.
                content = context.getString(R.string.message_title_upper_limit_of_push);
            } else if (UniAlarmMessageType.offlineNotify.name().equalsIgnoreCase(msgType)
                    || UniAlarmMessageType.onlineNotify.name().equalsIgnoreCase(msgType)) {
                if (parser != null) {
                    try {
                        // Online and offline notices share one null check and try block, then
                        // choose the template by testing msgType a second time.
                        if (UniAlarmMessageType.offlineNotify.name().equalsIgnoreCase(msgType)) {
                            content = String.format(context.getString(R.string.message_msgtype_deviceoffline), parser.getCName());
                        } else {
                            content = String.format(context.getString(R.string.message_msgtype_deviceonline), parser.getCName());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else if (UniAlarmMessageType.notOpenedDoor.name().equalsIgnoreCase(msgType)) {
                // The door-lock and sensor branches from here on set content only, with no name
                // prefix, so the title stays the parsed CName. remarkName is empty if parsing
                // stopped before the remark was read.
                content = String.format(context.getString(R.string.message_title_someone_try_to_open_the_door), remarkName);
            } else if (UniAlarmMessageType.engineOpenedDoor.name().equalsIgnoreCase(msgType)) {
                content = context.getString(R.string.message_title_opend_by_the_key);
            } else if (UniAlarmMessageType.hoveringAlarm.name().equalsIgnoreCase(msgType)) {
                content = context.getString(R.string.message_title_someone_wandering_outerside_the_door);
            } else if (UniAlarmMessageType.hijackAlarm.name().equalsIgnoreCase(msgType)) {
                content = String.format(context.getString(R.string.message_title_someone_is_intimidated), remarkName);
            } else if (UniAlarmMessageType.alkElec.name().equalsIgnoreCase(msgType) || UniAlarmMessageType.litElec.name().equalsIgnoreCase(msgType)) {
                content = context.getString(R.string.message_title_low_power_of_equipment);
            } else if (UniAlarmMessageType.callEvent.name().equalsIgnoreCase(msgType)) {
                content = context.getString(R.string.message_title_call_from_someone);
            } else if (UniAlarmMessageType.electricAbnormal.name().equalsIgnoreCase(msgType)) {
                content = context.getString(R.string.message_title_electric_abnormal);
            } else if (UniAlarmMessageType.wirelessSignal.name().equalsIgnoreCase(msgType)) {
                content = context.getString(R.string.message_title_wireless_signal);
            } else if (UniAlarmMessageType.fireAlarm.name().equalsIgnoreCase(msgType)) {
                content = context.getString(R.string.message_title_fire_alarm);
            } else if (UniAlarmMessageType.batteryAbnormal.name().equalsIgnoreCase(msgType)) {
                content = context.getString(R.string.message_title_battery_abnormal);
            } else if (UniAlarmMessageType.highTemAbnormal.name().equalsIgnoreCase(msgType)) {
                content = context.getString(R.string.message_msgtype_abnormal_high_tem);
            } else if (UniAlarmMessageType.lowTemAbnormal.name().equalsIgnoreCase(msgType)) {
                content = context.getString(R.string.message_msgtype_abnormal_low_tem);
            } else if (UniAlarmMessageType.highHumAbnormal.name().equalsIgnoreCase(msgType)) {
                content = context.getString(R.string.message_msgtype_abnormal_high_hum);
            } else if (UniAlarmMessageType.lowHumAbnormal.name().equalsIgnoreCase(msgType)) {
                content = context.getString(R.string.message_msgtype_abnormal_low_hum);
            } else if (UniAlarmMessageType.vocAbnormal.name().equalsIgnoreCase(msgType)) {
                content = context.getString(R.string.message_msgtype_abnormal_airquality);
            } else if (UniAlarmMessageType.pm25Abnormal.name().equalsIgnoreCase(msgType.replace(".", ""))) {
                content = context.getString(R.string.message_msgtype_abnormal_airquality);
            }
        }

        // Index 0 is the title and index 1 the content on every path, including the null-context
        // one.
        return new String[]{title, content};
    }


    /**
     * Content line for a stored alarm record. A non-empty description on the record is returned
     * unchanged; only a missing one falls back to the type-based text. The record's child type is
     * passed where the lookup expects ApType. A null context or a null record gives "error".
     */
    public static String getAlarmMessageContent(Context context, UniAlarmMessageInfo alarmMessageInfo) {
        String content;

        if (context == null || alarmMessageInfo == null) {
            content = "error";
        } else {
            content = alarmMessageInfo.getDescription();

            // TextUtils.isEmpty treats null and "" alike, so both trigger the fallback to the
            // type-based text.
            if (TextUtils.isEmpty(content)) {
                content = getAlarmMessageTitleByType(context, alarmMessageInfo.getName(), alarmMessageInfo.getAlarmMessageType(), alarmMessageInfo.getRemark(), alarmMessageInfo.getChildType());
            }

        }

        return content;
    }

    /**
     * Overload for a channel's latest-message summary. It has no description to prefer, so it
     * always derives the text from the type, passing the summary's AP type for the door wording.
     * Null inputs give "error".
     */
    public static String getAlarmMessageContent(Context context, UniChannelLatestMessageInfo alarmMessageInfo) {
        String content;

        if (context == null || alarmMessageInfo == null) {
            content = "error";
        } else {
            content = getAlarmMessageTitleByType(context, alarmMessageInfo.getName(), alarmMessageInfo.getAlarmMessageType(), alarmMessageInfo.getRemark(), alarmMessageInfo.getApType());
        }

        return content;
    }

    /**
     * Chooses a cover drawable for a channel alarm in two stages. The alarm type may first switch
     * the default to the PIR cover; then a recognised device type overrides that choice. For
     * example, moveAlarm with an unrecognised device type yields the PIR cover, while moveAlarm
     * from a device matching WM1 yields the WM1 cover.
     */
    public static int getChnAlarmPicResId(String alarmMessageType, String deviceType) {
        int resId = R.drawable.message_module_common_defaultcover_small;
        if (UniAlarmMessageType.lowPower.name().equalsIgnoreCase(alarmMessageType)
                || UniAlarmMessageType.alarmPIR.name().equalsIgnoreCase(alarmMessageType)
                || UniAlarmMessageType.moveAlarm.name().equalsIgnoreCase(alarmMessageType)
                || UniAlarmMessageType.noMoveAlarm.name().equalsIgnoreCase(alarmMessageType)) {
            resId = R.drawable.message_module_message_cover_pir;
        }

        // Each device branch accepts a short code compared case-sensitively with equals, and a
        // second type string compared ignoring case. A null deviceType fails both comparisons and
        // falls through.
        if (UniDeviceInfo.DeviceType.WD1.getDeviceTypeStr().equals(deviceType) || UniDeviceInfo.DeviceType.MAGNETOMER.getDeviceTypeStr().equalsIgnoreCase(deviceType)) {
            resId = R.drawable.message_module_message_cover_wd1;
        } else if (UniDeviceInfo.DeviceType.WM1.getDeviceTypeStr().equals(deviceType)
				|| UniDeviceInfo.DeviceType.WM2.getDeviceTypeStr().equals(deviceType)
				|| UniDeviceInfo.DeviceType.MOBILESENSOR.getDeviceTypeStr().equalsIgnoreCase(deviceType)) {
            resId = R.drawable.message_module_message_cover_wm1;
        } else if (UniDeviceInfo.DeviceType.WP2.getDeviceTypeStr().equals(deviceType) || UniDeviceInfo.DeviceType.DEFENCE.getDeviceTypeStr().equalsIgnoreCase(deviceType)) {
            resId = R.drawable.message_module_message_cover_wp2;
        } else if (UniDeviceInfo.DeviceType.WP3.getDeviceTypeStr().equals(deviceType) || UniDeviceInfo.DeviceType.CURTAINSENSOR.getDeviceTypeStr().equalsIgnoreCase(deviceType)) {
            resId = R.drawable.message_module_message_cover_wp3;
        } else if (UniDeviceInfo.DeviceType.WE1.getDeviceTypeStr().equals(deviceType) || UniDeviceInfo.DeviceType.URGENCYBUTTON.getDeviceTypeStr().equalsIgnoreCase(deviceType)) {
            resId = R.drawable.message_module_message_cover_we1;
        } else if ((!TextUtils.isEmpty(deviceType) && UniDeviceInfo.DeviceType.LOCK.getDeviceTypeStr().contains(deviceType)) || UniDeviceInfo.DeviceType.SMARTLOCK.getDeviceTypeStr().equalsIgnoreCase(deviceType)) {
            resId = R.drawable.message_module_message_cover_lock;
        } else if (UniDeviceInfo.DeviceType.WL1.getDeviceTypeStr().equals(deviceType) || UniDeviceInfo.DeviceType.WATERDETECTOR.getDeviceTypeStr().equalsIgnoreCase(deviceType)) {
            resId = R.drawable.message_module_message_cover_wl1;
        } else if (UniDeviceInfo.DeviceType.WS1.getDeviceTypeStr().equals(deviceType) || UniDeviceInfo.DeviceType.SMOKEDETECTOR.getDeviceTypeStr().equalsIgnoreCase(deviceType)) {
            resId = R.drawable.message_module_message_cover_ws1;
        } else if (UniDeviceInfo.DeviceType.SAK923.getDeviceTypeStr().equalsIgnoreCase(deviceType) || UniDeviceInfo.DeviceType.SmokeAlarmDetector.getDeviceTypeStr().equalsIgnoreCase(deviceType)) {
				resId = R.drawable.message_module_message_cover_firedetector;
		} else if (UniDeviceInfo.DeviceType.GASK9A.getDeviceTypeStr().equalsIgnoreCase(deviceType) || UniDeviceInfo.DeviceType.CombustibleGasDetector.getDeviceTypeStr().equalsIgnoreCase(deviceType)) {
				resId = R.drawable.message_module_message_cover_detector;
		} else if (UniDeviceInfo.DeviceType.AD2.getDeviceTypeStr().equalsIgnoreCase(deviceType)) {
			resId = R.drawable.message_cover_ad2;
		}
        return resId;
    }

    /**
     * Cover drawable chosen from the alarm type alone; the first matching branch wins. Null or
     * unmatched types keep the small default cover. Unlike getChnAlarmPicResId, the device type
     * plays no part here.
     */
    public static int getAlarmPicResId(String alarmMessageType) {
        int resId = R.drawable.message_module_common_defaultcover_small;
        // Five type names share the low-battery cover. electricity is matched here but appears in
        // neither text lookup above, so its text falls back to the unknown-alarm wording.
        if (UniAlarmMessageType.lowPower.name().equalsIgnoreCase(alarmMessageType)
                || UniAlarmMessageType.electricity.name().equalsIgnoreCase(alarmMessageType)
                || UniAlarmMessageType.wireLessDevLowPower.name().equalsIgnoreCase(alarmMessageType)
                || UniAlarmMessageType.alkElec.name().equalsIgnoreCase(alarmMessageType)
                || UniAlarmMessageType.litElec.name().equalsIgnoreCase(alarmMessageType)) {
            resId = R.drawable.message_module_message_pir_lowbattery;
        } else if (UniAlarmMessageType.moveAlarm.name().equalsIgnoreCase(alarmMessageType) || UniAlarmMessageType.noMoveAlarm.name().equalsIgnoreCase(alarmMessageType) || UniAlarmMessageType.alarmPIR.name().equalsIgnoreCase(alarmMessageType)) {
            resId = R.drawable.message_module_message_pir_alarm;
        } else if(UniAlarmMessageType.magnetomerAlarm.name().equalsIgnoreCase(alarmMessageType)){
            resId = R.drawable.message_module_message_cover_openddoor;
        }else if(UniAlarmMessageType.objectMoved.name().equalsIgnoreCase(alarmMessageType)){
            resId = R.drawable.message_module_message_cover_moving;
        }else if(UniAlarmMessageType.sensorAbnormal.name().equalsIgnoreCase(alarmMessageType)){
            resId = R.drawable.message_module_message_cover_dismantle;
        }else if(UniAlarmMessageType.openDoorAbnormal.name().equalsIgnoreCase(alarmMessageType) || UniAlarmMessageType.engineOpenedDoor.name().equalsIgnoreCase(alarmMessageType)){
            resId = R.drawable.message_module_message_cover_maliciousopen;
        }else if(UniAlarmMessageType.beOpenedDoor.name().equalsIgnoreCase(alarmMessageType)){
            resId = R.drawable.message_module_message_cover_open;
        }else if(UniAlarmMessageType.pressTheDoor.name().equalsIgnoreCase(alarmMessageType)){
            resId = R.drawable.message_module_message_cover_visitors;
        }else if(UniAlarmMessageType.urgencyAlarm.name().equalsIgnoreCase(alarmMessageType)){
            resId = R.drawable.message_module_message_cover_emergencyalarm;
        }else if(UniAlarmMessageType.waterAlarm.name().equalsIgnoreCase(alarmMessageType)){
            resId = R.drawable.message_module_message_cover_waterimmersion;
        }else if(UniAlarmMessageType.faultAlarm.name().equalsIgnoreCase(alarmMessageType)){
            resId = R.drawable.message_module_message_cover_fault;
        }else if(UniAlarmMessageType.checkAlarm.name().equalsIgnoreCase(alarmMessageType)){
            resId = R.drawable.message_module_message_cover_check;
        }else if(UniAlarmMessageType.smokeAlarm.name().equalsIgnoreCase(alarmMessageType)){
            resId = R.drawable.message_module_message_cover_smoke;
        }else if(UniAlarmMessageType.electricAbnormal.name().equalsIgnoreCase(alarmMessageType)){
            resId = R.drawable.message_module_message_pir_electricleakage;
        }else if(UniAlarmMessageType.wirelessSignal.name().equalsIgnoreCase(alarmMessageType)){
            resId = R.drawable.message_module_message_pir_wirelessanomay;
        }else if(UniAlarmMessageType.fireAlarm.name().equalsIgnoreCase(alarmMessageType)){
            resId = R.drawable.message_module_message_pir_firealarm;
        }else if(UniAlarmMessageType.batteryAbnormal.name().equalsIgnoreCase(alarmMessageType)){
            resId = R.drawable.message_mudule_message_pir_batteryanomay;
        } else if (UniAlarmMessageType.highTemAbnormal.name().equalsIgnoreCase(alarmMessageType)) {
            resId = R.drawable.message_ad2_hightemperature;
        } else if (UniAlarmMessageType.lowTemAbnormal.name().equalsIgnoreCase(alarmMessageType)) {
            resId = R.drawable.message_ad2_lowtemperature;
        } else if (UniAlarmMessageType.highHumAbnormal.name().equalsIgnoreCase(alarmMessageType)) {
            resId = R.drawable.message_ad2_highhumidity;
        } else if (UniAlarmMessageType.lowHumAbnormal.name().equalsIgnoreCase(alarmMessageType)) {
            resId = R.drawable.message_ad2_lowhumidity;
        } else if (UniAlarmMessageType.pm25Abnormal.name().equalsIgnoreCase(alarmMessageType) || "pm2.5Abnormal".equalsIgnoreCase(alarmMessageType)) {
            resId = R.drawable.message_ad2_abnormal;
        } else if (UniAlarmMessageType.vocAbnormal.name().equalsIgnoreCase(alarmMessageType)) {
            resId = R.drawable.message_ad2_abnormal;
        }
        return resId;
    }

    /*
     * Maps an analytics log type code to its event id.
     */
    public static String getEventId(int type) {
        // Starts empty and stays empty for any code not listed, so the method returns "" rather
        // than null for unknown input.
        String result = "";
        // Codes are grouped by fall-through: every case label in a group shares the single
        // assignment at the end of that group. Moving a code to another category means moving its
        // label to that group.
        switch (type) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 90:
            case 91:
            case 92:
            case 93:
            case 96:
            case 97:
            case 98:
            case 99:
            case 100:
            case 101:
            case 120:
            case 123:
            case 124:
            case 125:
            case 126:
                result = "event_message_new_alarm_message";
                break;
            case 17:
            case 37:
            case 38:
            case 62:
            case 70:
            case 71:
            case 85:
            case 86:
            case 87:
            case 88:
            case 110:
                result = "event_message_new_personal_message";
                break;
            case 20:
            case 23:
                result = "event_message_new_system_message";
                break;
            case 24:
                result = "event_message_new_lechange_message";
                break;
            case 81:
                result = "event_message_new_nice_day";
                break;
            case 121:
                result = "event_message_new_video_message";
                break;
            case 122:
                result = "event_message_new_unbind_message";
                break;
            // Unlisted codes, including negative ones, land here and keep the empty result.
            default:
                break;
        }
        return result;
    }

    /*
     * UniAlarmMessageType
     */
    public static String getEventId(String alarmMessageType) {
        // Event id from a type name instead of a numeric code. The family lookup is checked first,
        // so a name whose family is the general-alarm or user-push family gets that id even if a
        // later name check would also match. The system, video and unbind names are tested only
        // afterwards, and unmatched input returns "".
        String result = "";
        UniMessageInfo.MsgType msgType = MessageModuleUtils
                .getFamilyByMessageType(alarmMessageType);

        // Families are compared by ordinal after a null check, so a null family from the lookup
        // skips straight to the name comparisons.
        if (msgType!=null&&msgType.ordinal()==UniMessageInfo.MsgType.GeneralAlarmMessage.ordinal()) {
            result = "event_message_new_alarm_message";
        } else if (msgType!=null&&msgType.ordinal()==UniMessageInfo.MsgType.UserPushMessage.ordinal()) {
            result = "event_message_new_personal_message";
        } else if (UniAlarmMessageType.systemMessage.name().equalsIgnoreCase(
                alarmMessageType)) {
            result = "event_message_new_system_message";
        } else if (UniAlarmMessageType.message.name().equalsIgnoreCase(
                alarmMessageType)) {
            result = "event_message_new_video_message";
        } else if (UniAlarmMessageType.unbindDevice.name().equalsIgnoreCase(
                alarmMessageType)) {
            result = "event_message_new_unbind_message";
        }
        return result;
    }

    /**
     * Maps a legacy device-type name to a replacement enum constant name, matching ignoring case.
     * Several legacy names collapse onto one: WM1, WM2 and WR1 all become MOBILESENSOR. A null
     * name, an unknown name or a name that is already a replacement returns "", not the input.
     */
    public static String oldApType2new(String oldApType) {
        String newApType="";
        // Compares name() here, whereas getChnAlarmPicResId compares getDeviceTypeStr(). Inputs
        // match in both places only where an enum's type string equals its constant name.
        if (UniDeviceInfo.DeviceType.WD1.name().equalsIgnoreCase(oldApType)) {
            newApType= UniDeviceInfo.DeviceType.MAGNETOMER.name();
        } else if (UniDeviceInfo.DeviceType.WP2.name().equalsIgnoreCase(oldApType)) {
            newApType= UniDeviceInfo.DeviceType.DEFENCE.name();
        } else if (UniDeviceInfo.DeviceType.WP3.name().equalsIgnoreCase(oldApType)) {
            newApType= UniDeviceInfo.DeviceType.CURTAINSENSOR.name();
        } else if (UniDeviceInfo.DeviceType.WM1.name().equalsIgnoreCase(oldApType)) {
            newApType= UniDeviceInfo.DeviceType.MOBILESENSOR.name();
        } else if (UniDeviceInfo.DeviceType.WM2.name().equalsIgnoreCase(oldApType)) {
            newApType= UniDeviceInfo.DeviceType.MOBILESENSOR.name();
        } else if (UniDeviceInfo.DeviceType.WR1.name().equalsIgnoreCase(oldApType)) {
            newApType= UniDeviceInfo.DeviceType.MOBILESENSOR.name();
        } else if (UniDeviceInfo.DeviceType.WE1.name().equalsIgnoreCase(oldApType)) {
            newApType= UniDeviceInfo.DeviceType.URGENCYBUTTON.name();
        } else if (UniDeviceInfo.DeviceType.LOCK.name().equalsIgnoreCase(oldApType)) {
            newApType= UniDeviceInfo.DeviceType.SMARTLOCK.name();
        } else if (UniDeviceInfo.DeviceType.WL1.name().equalsIgnoreCase(oldApType)) {
            newApType= UniDeviceInfo.DeviceType.WATERDETECTOR.name();
        } else if (UniDeviceInfo.DeviceType.WS1.name().equalsIgnoreCase(oldApType)) {
            newApType= UniDeviceInfo.DeviceType.SMOKEDETECTOR.name();
        } else if (UniDeviceInfo.DeviceType.SAK923.name().equalsIgnoreCase(oldApType)) {
            newApType= UniDeviceInfo.DeviceType.SmokeAlarmDetector.name();
        } else if (UniDeviceInfo.DeviceType.GASK9A.name().equalsIgnoreCase(oldApType)) {
            newApType= UniDeviceInfo.DeviceType.CombustibleGasDetector.name();
        }
        // The result is always either a constant name in that constant's own letter case or the
        // empty string.
        return newApType;
    }
}
