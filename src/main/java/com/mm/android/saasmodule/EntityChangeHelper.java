/*
 * Converts response objects from the cloud client API into the app's shared entity types, so
 * callers above this layer never handle raw response classes. Every method is static and copies
 * fields one by one into a fresh entity. Along the way it turns string codes into enums or ints,
 * rewrites times through TimeUtils and fills in defaults when a field is empty. Most methods keep
 * no state: the converters depend only on their arguments. The exceptions are convertEntity, which
 * shares one Gson instance, and two converters that also read the channel cache, the login
 * password and the OEM default channel name. List converters usually return an empty list when the
 * source collection is null, but the two batch record converters return null for null input.
 */
package com.mm.android.saasmodule;

import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseBooleanArray;

import com.google.gson.Gson;
import com.telberen.client.api.advertisement.info.GetAdvertisement;
import com.telberen.client.api.cloud.message.GetApAlarmMessage;
import com.telberen.client.api.cloud.message.GetApLinkageMessage;
import com.telberen.client.api.cloud.message.GetDeviceAlarmMessage;
import com.telberen.client.api.cloud.message.GetDeviceAlarmMessageByAlarmId;
import com.telberen.client.api.cloud.message.GetDeviceLatestAlarmMessage;
import com.telberen.client.api.cloud.message.GetSystemMessageList;
import com.telberen.client.api.cloud.message.GetSystemMessagePop;
import com.telberen.client.api.cloud.message.GetUserLatestMessage;
import com.telberen.client.api.cloud.message.GetUserPushMessageList;
import com.telberen.client.api.cloud.message.GetVideoMessageList;
import com.telberen.client.api.cloud.record.GetRecordByAlarmId;
import com.telberen.client.api.cloud.record.QueryCloudRecords;
import com.telberen.client.api.cloud.record.QueryCompressedRecords;
import com.telberen.client.api.common.validcode.GetImageValidCode;
import com.telberen.client.api.device.ability.AbilityEnableQuery;
import com.telberen.client.api.device.list.DeviceBasicListPageGet;
import com.telberen.client.api.device.list.DeviceDetailsInfoGetByDeviceId;
import com.telberen.client.api.device.list.DeviceDetailsInfoGetByDeviceIds;
import com.telberen.client.api.device.manager.UserDeviceInfoToBindGet;
import com.telberen.client.api.device.strategy.GetCompressedStrategyDeviceList;
import com.telberen.client.api.device.time.TimeZoneQueryByDay;
import com.telberen.client.api.dmss.manage.UserDevicesGet;
import com.telberen.client.api.numberstat.report.CreateReportStrategyOrder;
import com.telberen.client.api.numberstat.report.GetReportStrategyDetail;
import com.telberen.client.api.numberstat.report.GetReportStrategyList;
import com.telberen.client.api.numberstat.report.QueryReportStatisticData;
import com.telberen.client.api.share.device.DeviceShareGetPlus;
import com.telberen.client.api.strategy.cloud.GetDevCloudStrategyList;
import com.telberen.client.api.strategy.cloud.GetDevCurrentCloudStrategy;
import com.telberen.client.api.strategy.cloud.GetFreeCloudStrategy;
import com.telberen.client.api.strategy.storage.DeviceCloudCurrentStorageStrategyBatchGet;
import com.telberen.client.api.things.control.GetGear;
import com.telberen.client.api.things.enable.TransferGetEnable;
import com.telberen.client.api.things.record.GetLocalRecords;
import com.telberen.client.api.transfer.alarm.PirRadiusGet;
import com.telberen.client.api.transfer.device.LightTimeGet;
import com.telberen.client.api.transfer.device.SearchLightTimeSectionGet;
import com.telberen.client.api.transfer.device.SearchLightWorkModeGet;
import com.telberen.client.api.transfer.doorbell.BellMusicQuery;
import com.telberen.client.api.transfer.wifi.WifiCurrentConnectionInfo;
import com.telberen.client.api.transfer.wifi.WifiInfos;
import com.telberen.client.api.user.account.GetLoginHistory;
import com.telberen.client.api.user.account.GetToken;
import com.telberen.client.api.user.account.Login;
import com.telberen.client.api.user.account.ThirdAccountAuth;
import com.telberen.client.api.user.account.ThirdAccountBindEmailOrPhone;
import com.telberen.client.api.user.face.AddFamilyFace;
import com.telberen.client.api.user.face.GetFamilyFaces;
import com.telberen.client.api.user.info.GetUserInfo;
import com.telberen.client.api.user.info.UpdateUserIcon;
import com.telberen.client.api.user.push.GetClientPushConfig;
import com.mm.android.mobilecommon.entity.ChannelsElement;
import com.mm.android.mobilecommon.entity.FamilyInfo;
import com.mm.android.mobilecommon.entity.GearInfo;
import com.mm.android.mobilecommon.entity.LightTimeSectionInfo;
import com.mm.android.mobilecommon.entity.LocalDeviceToCloudEntity;
import com.mm.android.mobilecommon.entity.NiceDayDeviceInfo;
import com.mm.android.mobilecommon.entity.NiceDayVideoInfo;
import com.mm.android.mobilecommon.entity.NumberStatListInfo;
import com.mm.android.mobilecommon.entity.PIRAreaInfo;
import com.mm.android.mobilecommon.entity.RecReqParams;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.ReportStatisticDataInfo;
import com.mm.android.mobilecommon.entity.ReportStrategyDetailInfo;
import com.mm.android.mobilecommon.entity.ReportStrategyListInfo;
import com.mm.android.mobilecommon.entity.ReportStrategyOrderInfo;
import com.mm.android.mobilecommon.entity.ResponseMapInfo;
import com.mm.android.mobilecommon.entity.RestApiUtil;
import com.mm.android.mobilecommon.entity.StrategyInfo;
import com.mm.android.mobilecommon.entity.SummerTimeInfo;
import com.mm.android.mobilecommon.entity.TimeNumberInfo;
import com.mm.android.mobilecommon.entity.TimeSlice;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.advertise.AdvertiseInfo;
import com.mm.android.mobilecommon.entity.cloud.ApAlarmMessage;
import com.mm.android.mobilecommon.entity.cloud.ApLinkageMessage;
import com.mm.android.mobilecommon.entity.cloud.ChannelEntity;
import com.mm.android.mobilecommon.entity.cloud.DeviceAndChannelEntityList;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.entity.cloudstorage.CloudStorageInfo;
import com.mm.android.mobilecommon.entity.device.DHDeviceLite;
import com.mm.android.mobilecommon.entity.deviceadd.Channel;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceAddInfo;
import com.mm.android.mobilecommon.entity.doorbell.RingsInfo;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniChannelLatestMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniLinkageMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniPushCenterMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniPushConfigInfo;
import com.mm.android.mobilecommon.entity.message.UniSystemMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniUserPushMessageInfo;
import com.mm.android.mobilecommon.entity.message.VideoMessageInfo;
import com.mm.android.mobilecommon.entity.share.DeviceShareInfo;
import com.mm.android.mobilecommon.entity.share.ShareFriendInfo;
import com.mm.android.mobilecommon.entity.user.AbilityStatusInfo;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.entity.user.UniClientLoginInfo;
import com.mm.android.mobilecommon.entity.user.UniImageValidCodeInfo;
import com.mm.android.mobilecommon.entity.user.UniLoginInfo;
import com.mm.android.mobilecommon.entity.user.UniUserInfo;
import com.mm.android.mobilecommon.entity.wifi.CurWifiInfo;
import com.mm.android.mobilecommon.entity.wifi.WifiConfig;
import com.mm.android.mobilecommon.entity.wifi.WifiInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.nosaas.oem.OEMMoudle;
import com.mm.android.mobilecommon.utils.LogUtil;
import com.mm.android.mobilecommon.utils.StringUtils;
import com.mm.android.mobilecommon.utils.TimeUtils;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

public class EntityChangeHelper {
    /**
     * The one Gson instance that convertEntity uses for both directions of its JSON round trip.
     */
    private static Gson mGson = new Gson();

    /**
     * Device type codes that parse2DeviceAndChannelEntityList stores with setDeviceType. The same
     * method also assigns 11 and 12, which have no named constant here, so a new code must not
     * reuse those values.
     */
    public static final int UNKNOWN_TYPE = -99;
    public static final int VIDEO_DOOR_TYPE = 1;
    public static final int IPC_TYPE = 2;
    public static final int NVR_TYPE = 3;
    public static final int HUB_TYPE = 4;
    public static final int DB_TYPE = 5;
    public static final int DS_TYPE = 6;
    public static final int BALL_TYPE = 7;
    public static final int C26_TYPE = 8;
    public static final int L26_TYPE = 9;
    public static final int IVSS = 10;
    /**
     * Builds a public-cloud RecordInfo from one cloud record. The device serial and channel come
     * from the request parameters, and the URL, thumbnail, region, id, encryption mode and size
     * come from the response element. getRecordEventType() on the parameters must not be null,
     * because equals is called on it directly.
     */
    public static RecordInfo recordsElement2CloudRecordInfo(QueryCloudRecords.ResponseData.RecordsElement recordsElement, RecReqParams recReqParams) {
        RecordInfo info = new RecordInfo();
        info.setDeviceSnCode(recReqParams.getDeviceSn());
        info.setChannelIndex(recReqParams.getChannelNum() + "");
        info.setCloudUrl(recordsElement.recordPath);
        info.setType(RecordInfo.RecordType.PublicCloud);
        info.setBackgroudThumbUrl(recordsElement.thumbUrl);
        info.setRegion(recordsElement.region);
        info.setId(recordsElement.recordId);
        info.setEncryptMode(recordsElement.encryptMode);
        // Both local times are converted by the same helper. If the end comes out earlier than the
        // start, 6000 is added to the end in whatever unit getResponseTime returns. For example,
        // start 100000 and end 99000 become start 100000 and end 105000, so the end is never left
        // before the start.
        long startTime = TimeUtils.getResponseTime(recordsElement.localBeginTime);
        long endTime = TimeUtils.getResponseTime(recordsElement.localEndTime);
        if (endTime < startTime) {
            endTime += 6000L;
        }
        info.setStartTime(startTime);
        info.setEndTime(endTime);
        // Maps the request's event code to a cloud event type: "1" gives CloudManual, "2"
        // CloudVideoMsg, "1000" CloudAlarmMsg, "1001" CloudHeaderDetect and "2000"
        // CloudTimeRecord. Any other code keeps the CloudAlarmMsg default, so "1000" and an
        // unknown code give the same result.
        RecordInfo.RecordEventType eventType = RecordInfo.RecordEventType.CloudAlarmMsg;
        if (recReqParams.getRecordEventType().equals("1")) {
            eventType = RecordInfo.RecordEventType.CloudManual;
        } else if (recReqParams.getRecordEventType().equals("2")) {
            eventType = RecordInfo.RecordEventType.CloudVideoMsg;
        } else if (recReqParams.getRecordEventType().equals("1000")) {
            eventType = RecordInfo.RecordEventType.CloudAlarmMsg;
        } else if (recReqParams.getRecordEventType().equals("1001")) {
            eventType = RecordInfo.RecordEventType.CloudHeaderDetect;
        } else if (recReqParams.getRecordEventType().equals("2000")) {
            eventType = RecordInfo.RecordEventType.CloudTimeRecord;
        }
        // The record keeps both the enum and its description string, so code that reads either
        // field sees the same event type.
        info.setRecordEventType(eventType.getDescription());
        info.setEventType(eventType);
        info.setSize(recordsElement.size);
        return info;
    }

    /**
     * Converts a page of cloud records with the same request parameters for each one. A null list
     * returns null, not an empty list. The loop stops at the first null element, so any records
     * after it are left out: for [a, null, b] the result holds only a.
     */
    public static List<RecordInfo> batchCloudRecordsElement2RecordInfo(List<QueryCloudRecords.ResponseData.RecordsElement> recordsElementList, RecReqParams recReqParams) {
        List<RecordInfo> recordInfoList = null;
        if (recordsElementList != null) {
            recordInfoList = new ArrayList<>();
            for (QueryCloudRecords.ResponseData.RecordsElement elementItem : recordsElementList) {
                if (null != elementItem) {
                    recordInfoList.add(recordsElement2CloudRecordInfo(elementItem, recReqParams));
                } else {
                    break;
                }
            }
        }
        return recordInfoList;
    }

    /**
     * Builds a device-local RecordInfo from one on-device record. Serial, channel and platform
     * come from the request parameters, and stream type, file name, length and times come from the
     * element.
     */
    public static RecordInfo recordsElement2DeviceRecordInfo(GetLocalRecords.ResponseData.RecordsElement recordsElement, RecReqParams recReqParams) {
        RecordInfo info = new RecordInfo();
        info.setDeviceSnCode(recReqParams.getDeviceSn());
        info.setChannelIndex(recReqParams.getChannelNum() + "");
        info.setStreamType(recordsElement.streamType);
        info.setType(RecordInfo.RecordType.DeviceLocal);
        // The times are normalised the same way as for cloud records: an end earlier than the
        // start has 6000 added in the helper's unit.
        long startTime = TimeUtils.getResponseTime(recordsElement.beginTime);
        long endTime = TimeUtils.getResponseTime(recordsElement.endTime);
        if (endTime < startTime) {
            endTime += 6000L;
        }
        info.setStartTime(startTime);
        info.setEndTime(endTime);
        info.setFileName(recordsElement.fileName);
        info.setSize(recordsElement.fileLength);
        // Maps the record's type string: "normal" gives DeviceNormal, "videomotion" DeviceDetect
        // and "human" DeviceHuman. Anything else stays SaasDeviceAll. The type must not be null,
        // since equals is called on it.
        RecordInfo.RecordEventType eventType = RecordInfo.RecordEventType.SaasDeviceAll;
        if (recordsElement.type.equals("normal")) {
            eventType = RecordInfo.RecordEventType.DeviceNormal;
        } else if (recordsElement.type.equals("videomotion")) {
            eventType = RecordInfo.RecordEventType.DeviceDetect;
        } else if (recordsElement.type.equals("human")) {
            eventType = RecordInfo.RecordEventType.DeviceHuman;
        }
        info.setEventType(eventType);
        // Unlike cloud records, local records carry the device platform from the request, and no
        // record event description is set.
        info.setDevPlatform(recReqParams.getPlatform());
        return info;
    }

    /**
     * Builds a cloud RecordInfo for the record linked to an alarm. It returns null when the
     * response has no data or the record id is 0, so callers must treat null as "no record". The
     * channel index is not set here, because only the serial number is passed in.
     */
    public static RecordInfo recordsElement2AlarmRecordInfo(GetRecordByAlarmId.Response recordElement, String snCode, String messageType){
            RecordInfo info = null;
        if (recordElement.data != null && recordElement.data.recordId != 0) {
            info = new RecordInfo();
            info.setDeviceSnCode(snCode);
            // The record path is stored three times: as the cloud URL, as the record path, and
            // further down as the file name.
            info.setCloudUrl(recordElement.data.recordPath);
            info.setType(RecordInfo.RecordType.PublicCloud);
            info.setBackgroudThumbUrl(recordElement.data.thumbUrl);
            info.setRegion(recordElement.data.region);
            info.setRecordPath(recordElement.data.recordPath);
            info.setId(recordElement.data.recordId);
            info.setEncryptMode(recordElement.data.encryptMode);
            // Same end-before-start rule as the other record converters: an earlier end has 6000
            // added in the unit getResponseTime returns.
            long startTime = TimeUtils.getResponseTime(recordElement.data.localBeginTime);
            long endTime = TimeUtils.getResponseTime(recordElement.data.localEndTime);
            if (endTime < startTime) {
                endTime += 6000L;
            }
            info.setStartTime(startTime);
            info.setEndTime(endTime);
            // Uses the same code table as recordsElement2CloudRecordInfo, but takes the code from
            // the messageType argument, which must not be null. Unknown codes fall back to
            // CloudAlarmMsg.
            RecordInfo.RecordEventType eventType = RecordInfo.RecordEventType.CloudAlarmMsg;
            if (messageType.equals("1")) {
                eventType = RecordInfo.RecordEventType.CloudManual;
            } else if (messageType.equals("2")) {
                eventType = RecordInfo.RecordEventType.CloudVideoMsg;
            } else if (messageType.equals("1000")) {
                eventType = RecordInfo.RecordEventType.CloudAlarmMsg;
            } else if (messageType.equals("1001")) {
                eventType = RecordInfo.RecordEventType.CloudHeaderDetect;
            } else if (messageType.equals("2000")) {
                eventType = RecordInfo.RecordEventType.CloudTimeRecord;
            }
            info.setRecordEventType(eventType.getDescription());
            info.setEventType(eventType);
            info.setSize(recordElement.data.size);
            info.setFileName(recordElement.data.recordPath);
        }
        return info;
    }

    /**
     * Converts device-local records. A null list returns null, and the loop stops at the first
     * null element, so only the records before it are kept.
     */
    public static List<RecordInfo> batchLocalRecordsElement2RecordInfo(List<GetLocalRecords.ResponseData.RecordsElement> recordsElementList, RecReqParams recReqParams) {
        List<RecordInfo> recordInfoList = null;
        if (recordsElementList != null) {
            recordInfoList = new ArrayList<>();
            for (GetLocalRecords.ResponseData.RecordsElement elementItem : recordsElementList) {
                if (null != elementItem) {
                    recordInfoList.add(recordsElement2DeviceRecordInfo(elementItem, recReqParams));
                } else {
                    break;
                }
            }
        }
        return recordInfoList;
    }

    /**
     * Copies only the strategy type and the start and end times. The response's data must be
     * non-null, or this throws a NullPointerException.
     */
    public static ReportStrategyDetailInfo reportStrategyDetailElement2ReportStrategyInfo(GetReportStrategyDetail.Response reportStrategyDetailElement) {
        ReportStrategyDetailInfo rsdi = new ReportStrategyDetailInfo();
        rsdi.setStrategyType(reportStrategyDetailElement.data.strategyType);
        rsdi.setStartTime(reportStrategyDetailElement.data.startTime);
        rsdi.setEndTime(reportStrategyDetailElement.data.endTime);
        return rsdi;
    }

    /**
     * Builds one ReportStrategyListInfo for each strategy in the response. There is no null check,
     * so both data and reportStrategyList must be present.
     */
    public static List<ReportStrategyListInfo> reportStrategyListElement2ReportStrategyListInfos(GetReportStrategyList.Response reportStrategyElement) {
        List<ReportStrategyListInfo> reportStrategyListInfoList = new ArrayList<>();
        for (GetReportStrategyList.ResponseData.ReportStrategyListElement rs : reportStrategyElement.data.reportStrategyList) {
            ReportStrategyListInfo sInfo = new ReportStrategyListInfo();
            sInfo.setDescribe(rs.describe);
            sInfo.setName(rs.name);
            sInfo.setPicUrl(rs.picUrl);
            sInfo.setPrice(rs.price);
            sInfo.setStrategyId(rs.strategyId);
            sInfo.setType(rs.type);
            // The numeric valid time is stored as text, so a validTime of 30 becomes "30".
            sInfo.setValidTime(String.valueOf(rs.validTime));
            reportStrategyListInfoList.add(sInfo);
        }
        return reportStrategyListInfoList;
    }

    public static ReportStrategyOrderInfo reportStrategyOrderElement2ReportStrategyOrderInfo(CreateReportStrategyOrder.Response reportStrategyOrderElement) {
        ReportStrategyOrderInfo rsoi = new ReportStrategyOrderInfo();
        rsoi.setOrderId(reportStrategyOrderElement.data.orderId);
        rsoi.setOrderInfo(reportStrategyOrderElement.data.orderInfo);
        return rsoi;
    }

    /**
     * Converts report statistics into a header (id, name, strategy type, update time), a period
     * summary and a time series. The data must be non-null.
     */
    public static ReportStatisticDataInfo reportStatisticDataElement2ReportStatisticDataInfo(QueryReportStatisticData.Response reportStatisticDataElement) {
        ReportStatisticDataInfo reportStatisticDataInfo = new ReportStatisticDataInfo();
        reportStatisticDataInfo.setReportId(reportStatisticDataElement.data.reportId);
        reportStatisticDataInfo.setReportName(reportStatisticDataElement.data.reportName);
        reportStatisticDataInfo.setStrategyType(reportStatisticDataElement.data.strategyType);
        reportStatisticDataInfo.setUpdateTime(reportStatisticDataElement.data.updateTime);
        // A NumberStatListInfo is always attached. When the response has no numberStatList it
        // stays unfilled rather than null, so callers can read it without a null check.
        NumberStatListInfo numberStatListInfo = new NumberStatListInfo();
        if (reportStatisticDataElement.data.numberStatList != null) {
            numberStatListInfo.setDay(reportStatisticDataElement.data.numberStatList.day);
            numberStatListInfo.setYesterday(reportStatisticDataElement.data.numberStatList.yesterday);
            numberStatListInfo.setWeek(reportStatisticDataElement.data.numberStatList.week);
            numberStatListInfo.setLastweek(reportStatisticDataElement.data.numberStatList.lastweek);
            numberStatListInfo.setMonth(reportStatisticDataElement.data.numberStatList.month);
            numberStatListInfo.setLastmonth(reportStatisticDataElement.data.numberStatList.lastmonth);
            numberStatListInfo.setYear(reportStatisticDataElement.data.numberStatList.year);
            numberStatListInfo.setLastyear(reportStatisticDataElement.data.numberStatList.lastyear);
        }
        reportStatisticDataInfo.setNumberStatListInfo(numberStatListInfo);
        // The time series is always set: with no dataList it is an empty list, otherwise there is
        // one TimeNumberInfo for each point, in response order.
        List<TimeNumberInfo> timeNumberInfoList = new ArrayList<>();
        if (reportStatisticDataElement.data.dataList != null) {
            for (QueryReportStatisticData.ResponseData.DataListElement rs : reportStatisticDataElement.data.dataList) {
                TimeNumberInfo tni = new TimeNumberInfo();
                tni.setTime(rs.time);
                tni.setNumbers(rs.number);
                timeNumberInfoList.add(tni);
            }
        }
        reportStatisticDataInfo.setTimeNumberInfoList(timeNumberInfoList);
        return reportStatisticDataInfo;
    }

    /**
     * The add-face response only carries the new face id, so that is the only field filled in.
     */
    public static FamilyInfo.FamilyElement familyElement2FamilyElement(AddFamilyFace.Response familyElement) {
        FamilyInfo.FamilyElement info = new FamilyInfo.FamilyElement();
        info.setFid(familyElement.data.fid);
        return info;
    }

    /**
     * Copies the face limit and one element for each face (id, name, picture URL). A null face
     * list yields an empty element list, not null.
     */
    public static FamilyInfo familyElement2FamilyInfo(GetFamilyFaces.Response familyElement) {
        FamilyInfo info = new FamilyInfo();
        info.setLimitNum(familyElement.data.limitNum);
        List<FamilyInfo.FamilyElement> elements = new ArrayList<>();
        if (familyElement.data.faces != null) {
            for (GetFamilyFaces.ResponseData.FacesElement element : familyElement.data.faces) {
                FamilyInfo.FamilyElement element1 = new FamilyInfo.FamilyElement();
                element1.setFid(element.fid);
                element1.setName(element.name);
                element1.setFaceUrl(element.faceUrl);
                elements.add(element1);
            }
        }
        info.setElement(elements);
        return info;
    }

    /**
     * Converts compressed-record entries. The device id and channel id come from the arguments and
     * are written onto every entry, because the response elements do not carry them. A null record
     * list gives an empty result.
     */
    public static List<NiceDayVideoInfo> niceDayElement2VideoInfo(QueryCompressedRecords.Response niceDayElement, String deviceId, String channelId) {
        List<NiceDayVideoInfo> infos = new ArrayList<>();
        if (niceDayElement.data.records != null) {
            for (QueryCompressedRecords.ResponseData.RecordsElement element : niceDayElement.data.records) {
                NiceDayVideoInfo info = new NiceDayVideoInfo();
                info.setDeviceId(deviceId);
                info.setChannelId(channelId);
                info.setCreateTime(element.createTime);
                info.setEncryptMode(element.encryptMode);
                info.setRecordId(element.recordId);
                info.setRecordLength(element.recordLength);
                info.setRecordPath(element.recordPath);
                info.setRegion(element.region);
                info.setThumbUrl(element.thumbUrl);
                info.setSize(element.size);
                infos.add(info);
            }
        }
        return infos;
    }

    /**
     * Converts the list of devices that have a compressed-record strategy into device id, channel
     * id and thumbnail entries. A null device list gives an empty result.
     */
    public static List<NiceDayDeviceInfo> niceDayElement2DeviceInfo(GetCompressedStrategyDeviceList.Response niceDayElement) {
        List<NiceDayDeviceInfo> infos = new ArrayList<>();
        if (niceDayElement.data.devices != null) {
            for (GetCompressedStrategyDeviceList.ResponseData.DevicesElement element : niceDayElement.data.devices) {
                NiceDayDeviceInfo info = new NiceDayDeviceInfo();
                info.setDeviceId(element.deviceId);
                info.setChannelId(element.channelId);
                info.setThumbUrl(element.thumbUrl);
                infos.add(info);
            }
        }
        return infos;
    }

    /**
     * Keeps only the alarm id, time and linkage flag of each accessory alarm. The time is stored
     * as the raw response value, without TimeUtils conversion.
     */
    public static List<ApAlarmMessage> alarmsElement2ApAlarmMessage(GetApAlarmMessage.Response alarmsElement){
        List<ApAlarmMessage> apAlarmMessages = new ArrayList<>();
        if (alarmsElement.data.alarms != null){
            for (GetApAlarmMessage.ResponseData.AlarmsElement element : alarmsElement.data.alarms){
                ApAlarmMessage apAlarmMessage = new ApAlarmMessage();
                apAlarmMessage.setAlarmId(element.alarmId);
                apAlarmMessage.setAlarmTime(element.time);
                apAlarmMessage.setHasLinkage(element.hasLinkage);
                apAlarmMessages.add(apAlarmMessage);
            }
        }
        return apAlarmMessages;
    }

    /**
     * Copies each linkage alarm with its token, device, channel, name, time and picture fields as
     * given. The time is not converted here, unlike in apLinkageMessageElement2LinkageMessageInfo.
     */
    public static List<ApLinkageMessage> alarmsElement2ApLinkageMessage(GetApLinkageMessage.Response alarmsElement){
        List<ApLinkageMessage> apLinkageMessages = new ArrayList<>();
        if (alarmsElement.data.alarms != null){
            for (GetApLinkageMessage.ResponseData.AlarmsElement element : alarmsElement.data.alarms){
                ApLinkageMessage apLinkageMessage = new ApLinkageMessage();
                apLinkageMessage.setToken(element.token);
                apLinkageMessage.setAlarmId(element.alarmId);
                apLinkageMessage.setDeviceId(element.deviceId);
                apLinkageMessage.setChannelId(element.channelId);
                apLinkageMessage.setName(element.name);
                apLinkageMessage.setTime(element.time);
                apLinkageMessage.setPicUrl(element.picUrl);
                apLinkageMessage.setThumbUrl(element.thumbUrl);
                apLinkageMessages.add(apLinkageMessage);
            }
        }
        return apLinkageMessages;
    }

    /**
     * Current cloud strategies: name and begin and end times are copied as they are. Type and
     * status strings go through StrategyInfo's own lookups.
     */
    public static List<StrategyInfo> strategiesElement2StrategyInfo(GetDevCurrentCloudStrategy.Response element) {
        List<StrategyInfo> infos = new ArrayList<>();
        if (element.data.strategies != null) {
            for (GetDevCurrentCloudStrategy.ResponseData.StrategiesElement rs : element.data.strategies) {
                StrategyInfo si = new StrategyInfo();
                si.setName(rs.name);
                si.setType(StrategyInfo.getStrategyType(rs.type));
                si.setBeginTime(rs.beginTime);
                si.setEndTime(rs.endTime);
                si.setStatus(StrategyInfo.getStrategyStatus(rs.status));
                infos.add(si);
            }
        }
        return infos;
    }

    /**
     * Same mapping as the current-strategy overload, plus the remaining time and the time limit
     * that only the strategy-list response carries.
     */
    public static List<StrategyInfo> strategiesElement2StrategyInfo(GetDevCloudStrategyList.Response element) {
        List<StrategyInfo> infos = new ArrayList<>();
        if (element.data.strategies != null) {
            for (GetDevCloudStrategyList.ResponseData.StrategiesElement rs : element.data.strategies) {
                StrategyInfo si = new StrategyInfo();
                si.setName(rs.name);
                si.setType(StrategyInfo.getStrategyType(rs.type));
                si.setBeginTime(rs.beginTime);
                si.setEndTime(rs.endTime);
                si.setStatus(StrategyInfo.getStrategyStatus(rs.status));
                si.setTimeLeft(rs.timeLeft);
                si.setTimeLimit(rs.timeLimit);
                infos.add(si);
            }
        }
        return infos;
    }

    /**
     * Free-strategy overload: it also copies the strategy id and the has-time-limit flag, but not
     * the remaining time or the limit.
     */
    public static List<StrategyInfo> strategiesElement2StrategyInfo(GetFreeCloudStrategy.Response element) {
        List<StrategyInfo> infos = new ArrayList<>();
        if (element.data.strategies != null) {
            for (GetFreeCloudStrategy.ResponseData.StrategiesElement rs : element.data.strategies) {
                StrategyInfo si = new StrategyInfo();
                si.setName(rs.name);
                si.setType(StrategyInfo.getStrategyType(rs.type));
                si.setBeginTime(rs.beginTime);
                si.setEndTime(rs.endTime);
                si.setId(rs.strategyId);
                si.setHasTimeLimit(rs.hasTimeLimit);
                si.setStatus(StrategyInfo.getStrategyStatus(rs.status));
                infos.add(si);
            }
        }
        return infos;
    }

    /**
     * Latest-message entries keep only the message id and a type derived from the message-type
     * string. Every other field of the push message is left unset.
     */
    public static List<UniPushCenterMessageInfo> pushCenterElementElement2PushCenterMessage(GetUserLatestMessage.Response element) {
        List<UniPushCenterMessageInfo> infos = new ArrayList<>();
        if (element.data.messages != null) {
            for (GetUserLatestMessage.ResponseData.MessagesElement pushCenterElement : element.data.messages) {
                UniPushCenterMessageInfo info = new UniPushCenterMessageInfo();
                info.setId(pushCenterElement.msgId);
                // The type is written straight to the public field, not through a setter.
                info.mMsgType = UniPushCenterMessageInfo.convertStrToType(pushCenterElement.msgType);
                infos.add(info);
            }
        }
        return infos;
    }

    /**
     * Converts video messages. The device id goes to the serial-number field, the channel id to
     * the channel index, and the channel name to the public mChannelName field.
     */
    public static List<VideoMessageInfo> videoMessageElement2VideoMessageInfo(GetVideoMessageList.Response element) {
        List<VideoMessageInfo> infos = new ArrayList<>();
        if (element.data.messages != null) {
            for (GetVideoMessageList.ResponseData.MessagesElement videoMessageElement : element.data.messages) {
                VideoMessageInfo info = new VideoMessageInfo();
                info.setDeviceSnCode(videoMessageElement.deviceId);
                info.setChanneIndex(videoMessageElement.channelId);
                info.setId(videoMessageElement.msgId);
                info.setPicUrl(videoMessageElement.picUrl);
                // The message time is converted with getResponseTime, the same helper used for
                // alarm times.
                long videoTime = TimeUtils.getResponseTime(videoMessageElement.time);
                info.setTime(videoTime);
                info.mChannelName = videoMessageElement.name;
                info.setToken(videoMessageElement.recordToken);
                info.setRecordId(videoMessageElement.recordId);
                info.setRegion(videoMessageElement.region);
                infos.add(info);
            }
        }
        return infos;
    }

    /**
     * System messages are timed with getResponseStamp, not the getResponseTime used for alarms and
     * videos. A change to either helper affects only its own group of messages.
     */
    public static List<UniSystemMessageInfo> systemMessageElement2SystemMessageInfo(GetSystemMessageList.Response element) {
        List<UniSystemMessageInfo> infos = new ArrayList<>();
        if (element.data.messages != null) {
            for (GetSystemMessageList.ResponseData.MessagesElement message : element.data.messages) {
                UniSystemMessageInfo info = new UniSystemMessageInfo();
                info.setId(message.msgId);
                info.setTitle(message.title);
                long time = TimeUtils.getResponseStamp(message.time);
                info.setTime(time);
                infos.add(info);
            }
        }
        return infos;
    }

    /**
     * Same mapping as systemMessageElement2SystemMessageInfo, applied to the pop-up message
     * response.
     */
    public static List<UniSystemMessageInfo> systemMessagePopElement2SystemMessageInfo(GetSystemMessagePop.Response element) {
        List<UniSystemMessageInfo> infos = new ArrayList<>();
        if (element.data.messages != null) {
            for (GetSystemMessagePop.ResponseData.MessagesElement message : element.data.messages) {
                UniSystemMessageInfo info = new UniSystemMessageInfo();
                info.setId(message.msgId);
                info.setTitle(message.title);
                long time = TimeUtils.getResponseStamp(message.time);
                info.setTime(time);
                infos.add(info);
            }
        }
        return infos;
    }

    /**
     * User push messages keep id, title and a time from getResponseStamp. A null message list
     * gives an empty result.
     */
    public static List<UniUserPushMessageInfo> userPushMessageElement2UserMessageInfo(GetUserPushMessageList.Response element) {
        List<UniUserPushMessageInfo> infos = new ArrayList<>();
        if (element.data.messages != null) {
            for (GetUserPushMessageList.ResponseData.MessagesElement message : element.data.messages) {
                UniUserPushMessageInfo info = new UniUserPushMessageInfo();
                info.setId(message.msgId);
                info.setTitle(message.title);
                long time = TimeUtils.getResponseStamp(message.time);
                info.setTime(time);
                infos.add(info);
            }
        }
        return infos;
    }

    /**
     * Converts accessory linkage alarms into linkage message entries. The picture URL goes into
     * the picture-array setter, and the time is converted with getResponseTime.
     */
    public static List<UniLinkageMessageInfo> apLinkageMessageElement2LinkageMessageInfo(GetApLinkageMessage.Response element) {
        List<UniLinkageMessageInfo> infos = new ArrayList<>();
        if (element.data.alarms != null) {
            for (GetApLinkageMessage.ResponseData.AlarmsElement message : element.data.alarms) {
                UniLinkageMessageInfo info = new UniLinkageMessageInfo();
                info.setId(message.alarmId);
                info.setDeviceId(message.deviceId);
                info.setChannelId(message.channelId);
                info.setName(message.name);
                info.setAlarmMessageType(message.type);
                info.setPicurlArray(message.picUrl);
                info.setThumbUrl(message.thumbUrl);
                info.setToken(message.token);
                long time = TimeUtils.getResponseTime(message.time);
                info.setTime(time);
                infos.add(info);
            }
        }
        return infos;
    }

    /**
     * Flattens the latest-alarm response into one entry for each child. All channel entries of a
     * device come first, then all of its accessory entries, and devices keep response order. The
     * child type tells the two kinds apart.
     */
    public static List<UniChannelLatestMessageInfo> channelLatestMessageElement2ChannelLatestMessageInfo(GetDeviceLatestAlarmMessage.Response element) {
        List<UniChannelLatestMessageInfo> infos = new ArrayList<>();
        if (element.data.alarmList != null) {
            for (GetDeviceLatestAlarmMessage.ResponseData.AlarmListElement message : element.data.alarmList) {
                // Channel entries are only built when the channel alarm list has at least one
                // element. An empty or null list adds nothing for that device.
                if (message.chnAlarms != null && message.chnAlarms.size() > 0) {
                    for (GetDeviceLatestAlarmMessage.ResponseData.AlarmListElement.ChnAlarmsElement chnAlarm : message.chnAlarms) {
                        UniChannelLatestMessageInfo info = new UniChannelLatestMessageInfo();
                        info.setDeviceId(message.deviceId);
                        info.setChildId(chnAlarm.channelId);
                        info.setId(chnAlarm.alarmId);
                        // Channel alarms carry no name, so the name is looked up in the channel
                        // cache by device and channel id. A BusinessException from the lookup is
                        // only printed, and the entry is still added with an empty name.
                        String name = "";
                        try {
                            UniChannelInfo channelInfo = (UniChannelInfo) ProviderManager.getChannelCacheProvider().getChannelInfo(message.deviceId, chnAlarm.channelId);
                            if (channelInfo != null) {
                                name = channelInfo.getName();
                            }
                        } catch (BusinessException e) {
                            e.printStackTrace();
                        }
                        // This folds a null name from the cache into "", so setName never receives
                        // null.
                        if (TextUtils.isEmpty(name)) {
                            name = "";
                        }
                        info.setName(name);
                        info.setAlarmMessageType(chnAlarm.type);
                        info.setUnReadCount(chnAlarm.unread);
                        info.setToken(chnAlarm.token);
                        long time = TimeUtils.getResponseTime(chnAlarm.time);
                        info.setTime(time);
                        info.setThumbUrl(chnAlarm.thumbUrl);
                        info.setPicurlArray(chnAlarm.picUrl);
                        // The ordinal of ChildType.Channel is stored, so reordering that enum
                        // changes the stored values.
                        info.setChildType(UniChannelLatestMessageInfo.ChildType.Channel.ordinal());
                        infos.add(info);
                    }
                }
                // Accessory entries take their name straight from the response and use the
                // accessory id as the child id. They also carry the linkage flag and accessory
                // type, but no token or pictures.
                if (message.apAlarms != null && message.apAlarms.size() > 0) {
                    for (GetDeviceLatestAlarmMessage.ResponseData.AlarmListElement.ApAlarmsElement apAlarm : message.apAlarms) {
                        UniChannelLatestMessageInfo info = new UniChannelLatestMessageInfo();
                        info.setDeviceId(message.deviceId);
                        info.setChildId(apAlarm.apId);
                        info.setId(apAlarm.alarmId);
                        info.setName(apAlarm.name);
                        info.setAlarmMessageType(apAlarm.type);
                        info.setUnReadCount(apAlarm.unread);
                        long time = TimeUtils.getResponseTime(apAlarm.time);
                        info.setTime(time);
                        info.setHasLinkage(apAlarm.hasLinkage);
                        info.setApType(apAlarm.apType);
                        info.setChildType(UniChannelLatestMessageInfo.ChildType.Ap.ordinal());
                        infos.add(info);
                    }
                }
            }
        }
        return infos;
    }

    /**
     * Converts one alarm fetched by its id. The response's data and data.alarm must be non-null.
     * Unlike the list converter, no token is set.
     */
    public static UniAlarmMessageInfo alarmMessageElement2AlarmMessageInfo(GetDeviceAlarmMessageByAlarmId.Response element) {
        UniAlarmMessageInfo info = new UniAlarmMessageInfo();
        GetDeviceAlarmMessageByAlarmId.ResponseData.Alarm alarm = element.data.alarm;
        info.setId(alarm.alarmId);
        info.setAlarmMessageType(alarm.type);
        info.setPicurlArray(alarm.picUrl);
        info.setThumbUrl(alarm.thumbUrl);
        info.setTime(TimeUtils.getResponseTime(alarm.time));
        // The same raw time string feeds both the numeric time and a reformatted display string.
        info.setTimeStr(TimeUtils.changeTimeFormat2Standard(alarm.time));
        info.setRemark(alarm.remark);
        return info;
    }

    /**
     * Accessory alarm messages keep id, type, linkage flag and a converted time. A null alarm list
     * gives an empty result.
     */
    public static List<UniAlarmMessageInfo> apMessageElement2ApMessageInfo(GetApAlarmMessage.Response element) {
        List<UniAlarmMessageInfo> infos = new ArrayList<>();
        if (element.data.alarms != null) {
            for (GetApAlarmMessage.ResponseData.AlarmsElement message : element.data.alarms) {
                UniAlarmMessageInfo info = new UniAlarmMessageInfo();
                info.setId(message.alarmId);
                info.setAlarmMessageType(message.type);
                info.setHasLinkage(message.hasLinkage);
                long time = TimeUtils.getResponseTime(message.time);
                info.setTime(time);
                infos.add(info);
            }
        }
        return infos;
    }

    /**
     * A non-empty failNum means the token request failed. It is rethrown as a BusinessException
     * with code 22001, carrying the failNum text, before any login fields are read.
     */
    public static UniLoginInfo tokenElement2LoginInfo(GetToken.Response element) throws BusinessException {
        // get token的错误码是通过"failNum"字段传出
        if (!TextUtils.isEmpty(element.data.failNum)) {
            throw new BusinessException(22001, element.data.failNum);
        }
        // Only reached when failNum is empty, so the returned info always comes from a successful
        // response.
        UniLoginInfo info = new UniLoginInfo();
        info.setUsername(element.data.username);
        info.setSessionId(element.data.sessionId);
        info.setToken(element.data.token);
        return info;
    }

    /**
     * Builds the logged-in user from the login response: contact fields, nickname and avatar URL
     * and MD5.
     */
    public static UniUserInfo loginElement2UserInfo(Login.Response element) {
        UniUserInfo info = new UniUserInfo();
        // User type 0 stays only when the user has no third-party accounts; the loop below
        // replaces it.
        info.setUserType(0);
        info.setUserId(element.data.userId);
        info.setPhone(element.data.phone);
        info.setEntryUrl(element.data.entryUrl);
        info.setCountry(element.data.country);
        info.setEmail(element.data.email);
        info.setNickName(element.data.nickname);
        UniUserInfo.UserIcon icon = new UniUserInfo.UserIcon();
        icon.avatarUrl = element.data.avatarUrl;
        icon.avatarMD5 = element.data.avatarMD5;
        info.setUserIcon(icon);
        // thirdAccounts must be non-null. A Weixin account sets the Weixin name and type 2, and
        // any other type sets the Facebook name and type 1. With several accounts the last one
        // decides the user type: [Weixin, other] ends as 1.
        for (Login.ResponseData.ThirdAccountsElement thirdInfo : element.data.thirdAccounts) {
            if (TextUtils.equals(thirdInfo.type, UniAccountUniversalInfo.ThirdAccountType.Weixin.type)) {
                info.setWeixinName(thirdInfo.nickname);
                info.setUserType(2);
            } else {
                info.setFacebookName(thirdInfo.nickname);
                info.setUserType(1);
            }
        }

        return info;
    }

    /**
     * Third-party sign-in returns only username, token and session id. There is no failNum check,
     * unlike tokenElement2LoginInfo.
     */
    public static UniLoginInfo thirdAccountAuth2LoginInfo(ThirdAccountAuth.Response element) {
        UniLoginInfo info = new UniLoginInfo();
        info.setUsername(element.data.username);
        info.setToken(element.data.token);
        info.setSessionId(element.data.sessionId);
        return info;
    }

    /**
     * Like loginElement2UserInfo but without the entry URL, and the user type is never set, so it
     * keeps UniUserInfo's own default.
     */
    public static UniUserInfo getUserInfo2UserInfo(GetUserInfo.Response element) {
        UniUserInfo info = new UniUserInfo();
        info.setUserId(element.data.userId);
        info.setPhone(element.data.phone);
        info.setCountry(element.data.country);
        info.setEmail(element.data.email);
        info.setNickName(element.data.nickname);
        UniUserInfo.UserIcon icon = new UniUserInfo.UserIcon();
        icon.avatarUrl = element.data.avatarUrl;
        icon.avatarMD5 = element.data.avatarMD5;
        info.setUserIcon(icon);
        // thirdAccounts must be non-null. Weixin accounts fill the Weixin name and all other types
        // fill the Facebook name, with a later account of the same kind overwriting an earlier
        // one.
        for (GetUserInfo.ResponseData.ThirdAccountsElement thirdInfo : element.data.thirdAccounts) {
            if (TextUtils.equals(thirdInfo.type, UniAccountUniversalInfo.ThirdAccountType.Weixin.type)) {
                info.setWeixinName(thirdInfo.nickname);
            } else {
                info.setFacebookName(thirdInfo.nickname);
            }
        }
        return info;
    }

    /**
     * Wraps the new avatar URL and MD5 from the upload response in a fresh icon object.
     */
    public static UniUserInfo.UserIcon updateUserIcon2UserIcon(UpdateUserIcon.Response element) {
        UniUserInfo.UserIcon icon = new UniUserInfo.UserIcon();
        icon.avatarUrl = element.data.avatarUrl;
        icon.avatarMD5 = element.data.avatarMD5;
        return icon;
    }

    /**
     * Copies the push language, time format and status as the server sends them.
     */
    public static UniPushConfigInfo getClientPushConfig2PushConfigInfo(GetClientPushConfig.Response element) {
        UniPushConfigInfo info = new UniPushConfigInfo();
        info.setLanguage(element.data.language);
        info.setTimeFormat(element.data.timeFormat);
        info.setStatus(element.data.status);
        return info;
    }

    /**
     * One entry for each login record, holding the login time and terminal model. records must be
     * non-null.
     */
    public static List<UniClientLoginInfo> getLoginHistory2ClientLoginInfo(GetLoginHistory.Response element) {
        List<UniClientLoginInfo> list = new ArrayList<>();
        for (GetLoginHistory.ResponseData.RecordsElement record : element.data.records) {
            UniClientLoginInfo info = new UniClientLoginInfo();
            info.setTimestamp(record.loginTime);
            info.setClientName(record.terminalModel);
            list.add(info);
        }
        return list;
    }

    /**
     * Copies the captcha image, its code id and expiry time. The image value is passed on as it
     * is, with no decoding here.
     */
    public static UniImageValidCodeInfo getImageValidCode2ImageValidCodeInfo(GetImageValidCode.Response element) {
        UniImageValidCodeInfo info = new UniImageValidCodeInfo();
        info.setImage(element.data.image);
        info.setCodeId(element.data.codeId);
        info.setExpiredTime(element.data.expiredTime);
        return info;
    }

    /**
     * One AdvertiseInfo for each advertisement (id, title, picture, target URL). A null list gives
     * an empty result.
     */
    public static List<AdvertiseInfo> advertiseElement2AdvertiseInfo(GetAdvertisement.Response element) {
        List<AdvertiseInfo> infos = new ArrayList<>();
        if (element.data.advertisement != null) {
            for (GetAdvertisement.ResponseData.AdvertisementElement advertise : element.data.advertisement) {
                AdvertiseInfo info = new AdvertiseInfo();
                info.setId(advertise.advertisementId);
                info.setTitle(advertise.title);
                info.setPicUrl(advertise.picUrl);
                info.setUrl(advertise.url);
                infos.add(info);
            }
        }
        return infos;
    }

    /**
     * 第三方账号绑定已经存在的邮箱或者手机号
     *
     * @param response
     * @return
     */
    public static UniUserInfo ThirdAccountBindEmailOrPhone2UserInfo(ThirdAccountBindEmailOrPhone.Response response) {
        // Only the user id, nickname, country and avatar are filled in. Contact fields and the
        // user type stay unset.
        UniUserInfo userInfo = new UniUserInfo();
        userInfo.setUserId(response.data.userId);
        userInfo.setNickName(response.data.nickname);
        userInfo.setCountry(response.data.country);
        UniUserInfo.UserIcon userIcon = new UniUserInfo.UserIcon();
        userIcon.avatarUrl = response.data.avatarUrl;
        userIcon.avatarMD5 = response.data.avatarMD5;
        userInfo.setUserIcon(userIcon);
        return userInfo;
    }

    /**
     * Device alarm list: each entry keeps id, type, pictures, token, remark and both a numeric and
     * a display time made from the same raw time. A null alarm list gives an empty result.
     */
    public static List<UniAlarmMessageInfo> alarmMessageElement2AlarmMessageInfo(GetDeviceAlarmMessage.Response element) {
        List<UniAlarmMessageInfo> infos = new ArrayList<>();
        if (element.data.alarms != null) {
            for (GetDeviceAlarmMessage.ResponseData.AlarmsElement message : element.data.alarms) {
                UniAlarmMessageInfo info = new UniAlarmMessageInfo();
                info.setId(message.alarmId);
                info.setAlarmMessageType(message.type);
                info.setPicurlArray(message.picUrl);
                info.setThumbUrl(message.thumbUrl);
                info.setToken(message.token);
                info.setTime(TimeUtils.getResponseTime(message.time));
                info.setTimeStr(TimeUtils.changeTimeFormat2Standard(message.time));
                info.setRemark(message.remark);
                infos.add(info);
            }
        }
        return infos;
    }

    /**
     * Copies each device record from the user's device list field for field, including the
     * credentials as given. A null device list gives an empty result.
     */
    public static List<LocalDeviceToCloudEntity> localDeviceFromCloudElement2LocalDeviceFormCloudEntity(UserDevicesGet.Response element) {
        List<LocalDeviceToCloudEntity> entities = new ArrayList<>();
        if (element.data.deviceList != null) {
            for (UserDevicesGet.ResponseData.DeviceListElement device : element.data.deviceList) {
                LocalDeviceToCloudEntity entity = new LocalDeviceToCloudEntity();
                entity.setDid(device.did);
                entity.setDeviceAddType(device.deviceAddType);
                entity.setModuleType(device.moduleType);
                entity.setDeviceSN(device.deviceSerialNumber);
                entity.setDeviceDdnsDomain(device.deviceDdnsDomain);
                entity.setDeviceIp(device.deviceIp);
                entity.setDevicePort(device.devicePort);
                entity.setDeviceUser(device.deviceUserName);
                entity.setDevicePassword(device.devicePassword);
                entity.setDeviceName(device.deviceName);
                entity.setChannelCount(device.channelCount);
                entity.setPreviewType(device.previewType);
                entity.setPlaybackType(device.playbackType);
                entity.setIsSupportPreview(device.isSupportPreview);
                entity.setHasVTO(device.hasVto);
                entity.setSoundOnly(device.soundOnly);
                entity.setRoomName(device.roomName);
                entity.setShowRoomName(device.showRoomName);
                entity.setExtra(device.extra);
                entities.add(entity);
            }
        }
        return entities;
    }

    /**
     * Rebuilds ability states by pairing the response with the request by position, because the
     * response items carry only an enable value and not the ability type. A null response or null
     * data returns an empty info.
     */
    public static AbilityStatusInfo dataElement2AbilityStatusInfo(AbilityEnableQuery req, AbilityEnableQuery.Response data) {
        AbilityStatusInfo info = new AbilityStatusInfo();
        if (data != null && data.data != null) {

            // The device map is built only when the response has exactly as many device items as
            // the request. For request types [A, B] and responses [on, off] the map is {A=on,
            // B=off}. On a size mismatch no device map is set.
            if (data.data.device != null && data.data.device.size() == req.data.device.size()) {
                HashMap<String, String> deviceMap = new HashMap<>();
                int index = 0;
                for (AbilityEnableQuery.ResponseData.DeviceElement el : data.data.device) {
                    // The key comes from the request item at the same index. Two request items
                    // with the same type leave only the later value in the map.
                    String key = req.data.device.get(index).type;
                    deviceMap.put(key, el.enable);
                    index++;
                }
                info.setDeviceMap(deviceMap);
            }
            // Channels are paired by position the same way and only when the counts match. Each
            // channel's detail list must be no longer than the matching request type list, since
            // types are read by detail position.
            if (data.data.channels != null && data.data.channels.size() == req.data.channels.size()) {
                SparseArray<HashMap<String, String>> array = new SparseArray<>();
                int index = 0;
                for (AbilityEnableQuery.ResponseData.ChannelsElement elId : data.data.channels) {
                    HashMap<String, String> map = new HashMap<>();
                    // The SparseArray key is the channel id from the response, not the position.
                    // Two channels with the same id keep only the later map.
                    int key = elId.channelId;
                    int typeIndex = 0;
                    for (AbilityEnableQuery.ResponseData.ChannelsElement.DetailElement dt : elId.detail) {
                        String obj = dt.enable;
                        String type = req.data.channels.get(index).type.get(typeIndex);
                        map.put(type, obj);
                        typeIndex++;
                    }
                    array.put(key, map);
                    index++;
                }
                info.setChannelArray(array);
            }
        }
        return info;
    }

    /**
     * 将使能状态对象转换为布尔值
     *
     * @param response 使能状态对象
     * @return enable为on时返回true
     */
    public static boolean transferGetEnable2Enable(TransferGetEnable.Response response) {
        // The match is exact and case-sensitive, so "ON" or null gives false. The PIR converter
        // below compares ignoring case.
        return TextUtils.equals(response.data.enable, "on");
    }

    /**
     * Converts light-time values into a map from value index to minutes. data.index and each
     * value's index and time must be numeric strings, or Integer.valueOf throws.
     */
    public static ResponseMapInfo parseLightTimeGetResponse(LightTimeGet.ResponseData data) {
        ResponseMapInfo responseMapInfo = new ResponseMapInfo();
        responseMapInfo.setIndex(Integer.valueOf(data.index));
        TreeMap<Integer, String> treeMap = new TreeMap<>();
        for (int i = 0; i < data.values.size(); i++) {
            // Integer division by 60 drops the remainder: a time of "150" becomes "2", and "59"
            // becomes "0".
            int time = Integer.valueOf(data.values.get(i).time) / 60;
            LightTimeGet.ResponseData.ValuesElement valuesElement = data.values.get(i);
            treeMap.put(Integer.valueOf(valuesElement.index), String.valueOf(time));
        }
        responseMapInfo.setResponseMap(treeMap);
        return responseMapInfo;
    }

    /**
     * Maps each work-mode value's index to its mode string. The TreeMap keeps the keys in
     * ascending order whatever order the response uses, and a repeated index keeps the last mode.
     */
    public static ResponseMapInfo parseSearchLightWorkModeGetResponse(SearchLightWorkModeGet.ResponseData data) {
        ResponseMapInfo responseMapInfo = new ResponseMapInfo();
        responseMapInfo.setIndex(Integer.valueOf(data.index));
        TreeMap<Integer, String> treeMap = new TreeMap<>();
        for (int i = 0; i < data.values.size(); i++) {
            SearchLightWorkModeGet.ResponseData.ValuesElement valuesElement = data.values.get(i);
            treeMap.put(Integer.valueOf(valuesElement.index), data.values.get(i).mode);
        }
        responseMapInfo.setResponseMap(treeMap);
        return responseMapInfo;
    }

    /**
     * Converts any object to the requested type by serialising it to JSON and parsing that JSON
     * back. Only fields that match by name survive, and the unchecked cast to T only fails when
     * the caller uses the result as the wrong type.
     */
    public static <T> T convertEntity(Object result, Type responseClass) {
        String json = mGson.toJson(result);
        T entity = mGson.fromJson(json, responseClass);
        return entity;
    }

    /**
     * 根据 {@link GetGear} 的响应数据生成档位信息列表
     *
     * @param response 档位响应数据
     * @return {@link GearInfo} 列表
     */
    public static List<GearInfo> gearElement2GearInfo(GetGear.ResponseData response) {
        // One GearInfo for each gear entry, keeping type, value and order. response.gear must be
        // non-null.
        List<GearInfo> gearInfos = new ArrayList<>();
        for (int i = 0; i < response.gear.size(); i++) {
            GearInfo gearInfo = new GearInfo();
            gearInfo.setType(response.gear.get(i).type);
            gearInfo.setValue(response.gear.get(i).value);
            gearInfos.add(gearInfo);
        }
        return gearInfos;
    }

    /**
     * Copies the PIR radius and per-zone switches. A null response or null data gives an empty
     * info, and a null shapedEnable list leaves the boolean array unset.
     */
    public static PIRAreaInfo dataElement2PIRAreaInfos(PirRadiusGet.Response response){
        PIRAreaInfo pirAreaInfo = new PIRAreaInfo();
        if (response!=null&&response.data!=null){
            pirAreaInfo.setRadius(response.data.radius);
            if (response.data.shapedEnable!=null){
                SparseBooleanArray sparseBooleanArray = new SparseBooleanArray();
                for (PirRadiusGet.ResponseData.ShapedEnableElement element:response.data.shapedEnable){
                    // A zone is on when its enable text is "on" in any letter case. Any other
                    // text, including null, stores false under that zone index.
                    sparseBooleanArray.put(element.index,"on".equalsIgnoreCase(element.enable));
                }
                pirAreaInfo.setBoolArray(sparseBooleanArray);
            }
        }
        return pirAreaInfo;
    }

    /**
     * Copies intensity, link flag, signal strength and SSID. A null response or null data returns
     * an empty CurWifiInfo rather than null.
     */
    public static CurWifiInfo dataElement2CurWifiInfo(WifiCurrentConnectionInfo.Response data){
        CurWifiInfo curWifiInfo = new CurWifiInfo();
        if (data!=null&&data.data!=null){
            curWifiInfo.setIntensity(data.data.intensity);
            curWifiInfo.setLinkEnable(data.data.linkEnable);
            curWifiInfo.setSigStrength(data.data.sigStrength);
            curWifiInfo.setSSID(data.data.SSID);
        }
        return curWifiInfo;
    }

    /**
     * Builds the Wi-Fi config from the enable flag and the scanned networks. A null response or
     * null data returns a config with no list set.
     */
    public static WifiConfig dataElement2WifiInfos(WifiInfos.Response data){
        WifiConfig wifiConfig = new WifiConfig();
        if (data!=null&&data.data!=null){
            wifiConfig.setEnable(Boolean.valueOf(data.data.enable));
            List<WifiInfo> wifiInfos = new ArrayList<>();
            // infos must be non-null when data is present. Each network keeps SSID, BSSID,
            // intensity, auth and status, in response order.
            for (WifiInfos.ResponseData.InfosElement element: data.data.infos){
                WifiInfo wifiInfo = new WifiInfo();
                wifiInfo.setSSID(element.SSID);
                wifiInfo.setBSSID(element.BSSID);
                wifiInfo.setIntensity(element.intensity);
                wifiInfo.setAuth(element.auth);
                wifiInfo.setStatus(element.status);
                wifiInfos.add(wifiInfo);
            }
            wifiConfig.setWifiInfos(wifiInfos);
        }
        return wifiConfig;
    }

    /**
     * Copies the time zone and daylight-saving fields one to one. data must be non-null.
     */
    public static SummerTimeInfo dataElement2SummerTimeInfo(TimeZoneQueryByDay.ResponseData data){
        SummerTimeInfo summerTimeInfo = new SummerTimeInfo();
        summerTimeInfo.setAreaIndex(data.areaIndex);
        summerTimeInfo.setTimeZone(data.timeZone);
        summerTimeInfo.setMode(data.mode);
        summerTimeInfo.setBeginSumTime(data.beginSunTime);
        summerTimeInfo.setEndSumTime(data.endSunTime);
        summerTimeInfo.setBeginWeekSumTime(data.beginWeekSunTime);
        summerTimeInfo.setEndWeekSumTime(data.endWeekSunTime);
        return summerTimeInfo;
    }

    /**
     * Builds the device-add state from the bind-check response: whether the device exists, its
     * bind status and owner account, access type, and model details.
     */
    public static DeviceAddInfo parse2DeviceAddInfo(UserDeviceInfoToBindGet.ResponseData data) {
        DeviceAddInfo deviceAddInfo = new DeviceAddInfo();
        deviceAddInfo.setDeviceExist(data.deviceExist);
        deviceAddInfo.setBindStatus(data.bindStatus);
        deviceAddInfo.setBindAcount(data.userAccount);
        deviceAddInfo.setAccessType(data.accessType);
        deviceAddInfo.setStatus(data.status);
        String configMode;
        // With no config mode from the server, all three enum modes are offered, joined as
        // "SmartConfig,LAN,SoundWave". A non-empty server value is used as it is.
        if (TextUtils.isEmpty(data.wifiConfigMode)) {
            configMode = DeviceAddInfo.ConfigMode.SmartConfig.name() + "," + DeviceAddInfo.ConfigMode.LAN.name() + "," + DeviceAddInfo.ConfigMode.SoundWave.name();
        } else {
            configMode = data.wifiConfigMode;
        }
        deviceAddInfo.setConfigMode(configMode);
        deviceAddInfo.setBrand(data.brand);
        deviceAddInfo.setFamily(data.family);
        deviceAddInfo.setDeviceModel(data.deviceModel);
        deviceAddInfo.setModelName(data.modelName);
        deviceAddInfo.setCatalog(data.catalog);
        String ability = "";
        if (!TextUtils.isEmpty(data.ability)) {
            // Square brackets are stripped, so "[WLAN,Siren]" becomes "WLAN,Siren". An empty or
            // null ability becomes "".
            ability = data.ability.replaceAll("[\\[\\]]", "");
        }
        deviceAddInfo.setAbility(ability);
        deviceAddInfo.setType(data.type);
        deviceAddInfo.setWifiTransferMode(data.wifiTransferMode);
        // A missing or non-numeric channel count falls back to 0. The parse error is only printed,
        // so "abc" gives 0 without stopping the conversion.
        int channelNum = 0;
        if (!TextUtils.isEmpty(data.channelNum)) {
            try {
                channelNum = Integer.parseInt(data.channelNum);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        deviceAddInfo.setChannelNum(channelNum);
        deviceAddInfo.setWatchSetupVideoUrl(data.watchSetupVideoUrl);
        deviceAddInfo.setPort(data.port);
        return deviceAddInfo;
    }

    /**
     * Builds add info from the first device of a details query. It returns null when the response,
     * its list or the first entry is null or the list is empty, and any further devices are
     * ignored.
     */
    public static DeviceAddInfo parse2DeviceAddInfo(DeviceDetailsInfoGetByDeviceId.ResponseData response){
        if (response == null || response.deviceList == null || response.deviceList.isEmpty() || response.deviceList.get(0) == null) {
            return null;
        } else {
            DeviceDetailsInfoGetByDeviceId.ResponseData.DeviceListElement data = response.deviceList.get(0);
            DeviceAddInfo deviceAddInfo = new DeviceAddInfo();
            deviceAddInfo.setAccessType(data.accessType);
            deviceAddInfo.setStatus(data.status);
            deviceAddInfo.setBrand(data.brand);
            deviceAddInfo.setDeviceModel(data.deviceModel);
            deviceAddInfo.setCatalog(data.catalog);
            String ability = "";
            if (!TextUtils.isEmpty(data.ability)) {
                ability = data.ability.replaceAll("[\\[\\]]", "");
            }
            deviceAddInfo.setAbility(ability);
            int channelNum = 0;
            if (!TextUtils.isEmpty(data.channelNum)) {
                try {
                    channelNum = Integer.parseInt(data.channelNum);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The channel list is only set when the response has channels, so
            // deviceAddInfo.channels keeps its own default otherwise.
            if (data.channels != null && data.channels.size() > 0) {
                ArrayList<Channel> list = new ArrayList<>();
                for (int i = 0; i < data.channels.size(); i++) {
                    Channel channel = new Channel();
                    channel.ability = data.channels.get(i).ability;
                    try {
                        // A non-numeric channel id is printed and skipped. The channel is still
                        // added with its default channelId.
                        channel.channelId = Integer.valueOf(data.channels.get(i).channelId);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    list.add(channel);
                }
                deviceAddInfo.channels = list;
            }
            // channelNum is the parsed count field, not the size of the channel list, and the two
            // can differ.
            deviceAddInfo.setChannelNum(channelNum);
            deviceAddInfo.setPort(data.port);
            return deviceAddInfo;
        }
    }

    /**
     * Lists the doorbell rings and marks the one whose index equals ringIndex as checked. For
     * ringIndex 2, only the ring with index 2 is checked. A null response or null data gives an
     * empty list.
     */
    public static List<RingsInfo> dataElement2RingInfos(BellMusicQuery.Response response) {
        List<RingsInfo> ringList = new ArrayList<>();

        if (response != null && response.data != null) {
            int checkedIndex = response.data.ringIndex;
            List<BellMusicQuery.ResponseData.ListElement> list = response.data.list;
            RingsInfo info;
            // list must be non-null when data is present. Ring order follows the response.
            for (BellMusicQuery.ResponseData.ListElement element : list) {
                info = new RingsInfo();
                int index = element.index;
                info.setIndex(index);
                info.setRingsName(element.name);
                //设置选中标志
                info.setChecked(index == checkedIndex);
                ringList.add(info);
            }
        }
        return ringList;
    }

    /**
     * 将设备分享查询的响应数据实体 变成指定的数据实体  便于上层使用
     *
     * @param data 响应数据实体
     */
    public static DeviceShareInfo dataElement2DeviceShareInfo(DeviceShareGetPlus.ResponseData data) {
        DeviceShareInfo deviceShareInfo = new DeviceShareInfo();
        int allowShareCount = 0; // 允许分享的用户最大数量
        // Each share count arrives as text. A missing or non-numeric value is printed and becomes
        // 0, so the rest of the conversion still runs.
        try {
            allowShareCount = Integer.parseInt(data.allowShareCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
        deviceShareInfo.setAllowShareCount(allowShareCount);
        int leftShareCount = 0; // 剩余可分享用户数量
        try {
            leftShareCount = Integer.parseInt(data.leftShareCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
        deviceShareInfo.setLeftShareCount(leftShareCount);
        deviceShareInfo.setDefaultNum(data.defaultNum);
        deviceShareInfo.setShareCount(data.shareCount);
        ArrayList<ShareFriendInfo> list = new ArrayList<>();
        // shareInfos must be non-null. Each friend entry is copied in response order.
        for (DeviceShareGetPlus.ResponseData.ShareInfosElement element : data.shareInfos) { // 分享信息组element
            ShareFriendInfo shareInfo = new ShareFriendInfo();
            shareInfo.setUserId(element.userId); // userId
            shareInfo.setAccount(element.account); // 被分享用户的用户名
            shareInfo.setAccountStatus(element.accountStatus);
            shareInfo.setNickName(element.nickname); // 被分享用户的昵称
            shareInfo.setUserIcon(element.userIcon);// 被分享用户头像
            shareInfo.setShareTime(element.shareTime);
            shareInfo.setAccountHash(element.accountHash);
            // The functions string is turned into the function value by
            // RestApiUtil.StringToFunction.
            shareInfo.setFunction(RestApiUtil.StringToFunction(element.functions));
            shareInfo.setFriendAlias(element.friendAlias);
            list.add(shareInfo);
        }
        deviceShareInfo.setShareFriendInfolist(list);
        return deviceShareInfo;
    }

    /**
     * 解析设备基础列表,生成包含bindId、deviceId、通道号和配件号的设备列表
     */
    public static List<DHDeviceLite> parse2DHDeviceLiteList(DeviceBasicListPageGet.ResponseData data){
        // Returns an empty list, not null, when the response, its device list or the list's
        // contents are missing.
        List<DHDeviceLite> dhDeviceLiteList = new ArrayList<>();
        if (data == null || data.deviceList == null || data.deviceList.size() == 0) {
            return dhDeviceLiteList;
        } else {
            for (DeviceBasicListPageGet.ResponseData.DeviceListElement element: data.deviceList){
                DHDeviceLite dhDeviceLite = new DHDeviceLite();
                dhDeviceLite.setBindId(element.bindId);
                dhDeviceLite.setDeviceId(element.deviceId);
                // Channel ids are joined with commas and no trailing separator: channels
                // "0","1","2" give "0,1,2". element.channels must be non-null, and an empty list
                // gives "".
                StringBuilder channelId = new StringBuilder();
                int i = 0;
                for (DeviceBasicListPageGet.ResponseData.DeviceListElement.ChannelsElement channelsElement:element.channels){
                    i ++;
                    String channel = channelsElement.channelId;
                    channelId.append(channel);
                    if (i < element.channels.size()){
                        channelId.append(",");
                    }
                }
                dhDeviceLite.setChannelIds(channelId.toString());
                i = 0;
                // Accessory ids are joined the same way, with the counter reset first.
                // element.aplist must be non-null.
                StringBuilder apList = new StringBuilder();
                for (DeviceBasicListPageGet.ResponseData.DeviceListElement.AplistElement aplistElement:element.aplist){
                    i ++;
                    String apId = aplistElement.apId;
                    apList.append(apId);
                    if (i < element.aplist.size()){
                        apList.append(",");
                    }
                }
                dhDeviceLite.setApIds(apList.toString());
                dhDeviceLiteList.add(dhDeviceLite);
            }
            return dhDeviceLiteList;
        }
    }

    /**
     * Turns device details into device entities plus channel entities, both appended to the lists
     * the result object's getters return. An empty or missing response returns the empty result.
     */
    public static DeviceAndChannelEntityList parse2DeviceAndChannelEntityList(DeviceDetailsInfoGetByDeviceIds.ResponseData data) {
        DeviceAndChannelEntityList deviceAndChannelEntityList = new DeviceAndChannelEntityList();
        if (data == null || data.deviceList == null || data.deviceList.size() == 0) {
            return deviceAndChannelEntityList;
        } else {
            DeviceEntity device;
            for (DeviceDetailsInfoGetByDeviceIds.ResponseData.DeviceListElement element : data.deviceList) {
                // The lists are fetched again on each pass, and the new device and its channels
                // are appended to whatever these getters return.
                LinkedList<DeviceEntity> deviceEntities = deviceAndChannelEntityList.getDeviceEntities();
                LinkedList<ChannelEntity> channelEntities = deviceAndChannelEntityList.getChannelEntities();
                device = new DeviceEntity();
                String devSn = element.deviceId;
                String devName = element.name;
                String user = "";
                String encrypt128Pwd = "";
                // The username and password are decoded with the device id as the second argument.
                // Either stays "" when it or the device id is null.
                if (element.deviceUsername != null && element.deviceId != null) {
                    user = StringUtils.decodeRTSPAuthString(element.deviceUsername, element.deviceId);
                }
                if (element.devicePassword != null && element.deviceId != null) {
                    encrypt128Pwd = StringUtils.decodeRTSPAuthString(element.devicePassword, element.deviceId);
                }
                // channelCount is the size of the channel list, or 0 when there is none.
                int channelCount = 0;
                if (element.channels != null) {
                    channelCount = element.channels.size();
                }

                // "default" gives encryption mode 0 and "custom" gives 1, ignoring case. Any other
                // value also leaves 0.
                int encryptMode = 0;
                if ("default".equalsIgnoreCase(element.encryptMode)) {
                    encryptMode = 0;
                } else if ("custom".equalsIgnoreCase(element.encryptMode)) {
                    encryptMode = 1;
                }
                String capacity = element.ability;
                // An empty or null port becomes "37777".
                String port = element.port;
                if (port == null || "".equals(port)) {
                    port = "37777";
                }
                // Only a share status of "share" (any case) marks the device shared. Otherwise
                // setIsShared is not called.
                if ("share".equalsIgnoreCase(element.shareStatus)) {
                    device.setIsShared(1);
                }
                // isOnline is a string flag: "true" only for status "online" (any case) at first.
                String isOnline = "false";
                if ("online".equalsIgnoreCase(element.status)) {
                    isOnline = "true";
                }
                // Access type picks the platform: "P2P" gives 0 and also forces isOnline to "true"
                // whatever the status says. "Easy4IP" gives 1 and "PaaS" gives 2, and any other
                // value keeps 1.
                int devPlatform = 1;
                if ("P2P".equalsIgnoreCase(element.accessType)) {
                    devPlatform = 0;
                    isOnline = "true";
                } else if ("Easy4IP".equalsIgnoreCase(element.accessType)) {
                    devPlatform = 1;
                } else if ("PaaS".equalsIgnoreCase(element.accessType)) {
                    devPlatform = 2;
                }
                // 根据type判断设备类型
                String type = "IPC";
                // The catalog, upper-cased, is the fallback type. A null or empty catalog counts
                // as "IPC".
                if (!(element.catalog == null || element.catalog.isEmpty())) {
                    type = element.catalog.toUpperCase();
                }
                int devType;
                // The model is checked first, in this order, and the first match wins. "Ring1XX"
                // must match exactly. The "DS", "IPC-C26E", "IPC-L26" and "Orbit"/"Guardian"
                // checks are case-sensitive, while "SINGER", "FLOODER" and "DINGER" ignore case.
                // For example, a model containing both "DS" and "IPC-L26" becomes DS_TYPE.
                String serial = element.deviceModel;
                if ("Ring1XX".equals(serial)) {
                    devType = VIDEO_DOOR_TYPE;
                } else if (serial != null && (serial.contains("DS") || serial.toUpperCase().contains("SINGER"))) {
                    devType = DS_TYPE;
                } else if (serial != null && serial.contains("IPC-C26E")) {
                    devType = C26_TYPE;
                } else if (serial != null && (serial.contains("IPC-L26") || serial.toUpperCase().contains("FLOODER"))) {
                    devType = L26_TYPE;
                } else if (serial != null && serial.toUpperCase().contains("DINGER")) {
                    devType = DB_TYPE;
                } else if (serial != null && serial.contains("Orbit")) {
                    devType = 11;
                } else if (serial != null && serial.contains("Guardian")) {
                    devType = 12;
                } else {
                    // Only reached when the model matched nothing. Doorbell-like catalogs give
                    // DB_TYPE, SD and IPDOME give BALL_TYPE, recorder catalogs give NVR_TYPE, and
                    // anything unlisted gives UNKNOWN_TYPE.
                    switch (type) {
                        case "IPC":
                            devType = IPC_TYPE;
                            break;
                        case "NVR":
                            devType = NVR_TYPE;
                            break;
                        case "DOORBELL":
                        case "CHIME":
                        case "DB":
                            devType = DB_TYPE;
                            break;
                        case "SD":
                            devType = BALL_TYPE;
                            break;
                        case "IPDOME":
                            devType = BALL_TYPE;
                            break;
                        case "DINGER":
                            devType = DB_TYPE;
                            break;
                        case "HCVR":
                            devType = NVR_TYPE;
                            break;
                        case "DVR":
                            devType = NVR_TYPE;
                            break;
                        case "XVR":
                            devType = NVR_TYPE;
                            break;
                        case "IVSS":
                            devType = IVSS;
                            break;
                        default:
                            devType = UNKNOWN_TYPE;
                            break;
                    }
                }
                device.setSN(devSn); //设备序列号
                device.setDeviceName(devName); //设备名称
                device.setUserName(user); //设备用户名
                // With no login password the method returns at once. Devices converted before this
                // one stay in the result, while this device and all later ones are left out.
                String token = ProviderManager.getAccountProvider().getLoginPassword();
                if (token == null || token.length() == 0) {
                    return deviceAndChannelEntityList;
                }
                // The decoded password is passed with the login password to AesEncrypt256, and the
                // returned value is what the entity stores.
                String encrypt256Pwd = Easy4IpComponentApi.instance().AesEncrypt256(token, encrypt128Pwd);
                device.setPassWord(encrypt256Pwd); //设备密码
                device.setChannelCount(channelCount); //设备通道数量
                device.setEncryptMode(encryptMode); //设备加密模式
                device.setCapacity(capacity); //设备性能
                device.setPort(port);
                // Alarm subscription, playback type 2 and preview type 3 are fixed for every
                // device converted here.
                device.setAlarmSunscription("true");
                device.setPlaybackType(2);
                device.setPreviewType(3);
                List<String> channelNames = new LinkedList<>();
                // A device with no channels is still stored with one channel and one default name,
                // e.g. "<default name> 1". Otherwise there are names 1 to channelCount without
                // zero padding.
                if (channelCount == 0) {
                    device.setChannelCount(1);
                    channelNames.add(OEMMoudle.instance().getDefaultChnName() + " " + 1);
                } else {
                    for (int j = 0; j < channelCount; j++) {
                        channelNames.add(OEMMoudle.instance().getDefaultChnName() + " " + (j + 1));
                    }
                }
                device.setAbility(element.ability);
                device.setChannelNames(channelNames);//设备默认通道名称
                device.setIsOnline(isOnline);//设备是否在线，P2P设备时置为在线
                device.setDevPlatform(devPlatform); //0表示P2P,1表示Easy4IP,2表示PaaS
                device.setDeviceType(devType);// 设置当前设备类型
                LogUtil.debugLog("lyw", " devPlatform" + devPlatform);
                // PaaS devices build channel entities from the real channel list. Lower platforms
                // get channelCount generated channels numbered from 0.
                if (devPlatform >= 2) {
                    List<DeviceDetailsInfoGetByDeviceIds.ResponseData.DeviceListElement.ChannelsElement> channelsElementList = element.channels;
                    if (channelsElementList != null) {
                        for (int k = 0; k < channelsElementList.size(); k++) {
                            DeviceDetailsInfoGetByDeviceIds.ResponseData.DeviceListElement.ChannelsElement channelsElement = channelsElementList.get(k);
                            LogUtil.debugLog("lyw", "element:" + channelsElement + "--element.channelId:" + channelsElement.channelId + "--k:" + k);
                            // Channel ids are trimmed and must be numeric, otherwise
                            // Integer.valueOf throws and the whole conversion fails.
                            int ChannelID = Integer.valueOf(channelsElement.channelId.trim());
                            ChannelEntity channelInfo = new ChannelEntity();
                            channelInfo.setDeviceSN(devSn);
                            channelInfo.setNum(ChannelID);
                            String name = "";
                            // Scans all channels for ones with the same id, and the last match
                            // supplies the name. A channel always matches itself, so the name
                            // comes from its own entry unless a later duplicate id exists.
                            for (int y = 0; y < channelsElementList.size(); y++) {
                                DeviceDetailsInfoGetByDeviceIds.ResponseData.DeviceListElement.ChannelsElement parseChammelInfo = channelsElementList.get(y);
                                if (ChannelID == Integer.valueOf(parseChammelInfo.channelId.trim())) {
                                    name = parseChammelInfo.channelName;
                                }
                            }
                            // An empty name falls back to the default name with the id plus one,
                            // zero-padded to two digits: id 4 gives "<default name> 05".
                            if ("".equals(name)) {
                                name = String.format(Locale.US, "%s %02d", OEMMoudle.instance().getDefaultChnName(), ChannelID + 1);
                            }
                            channelInfo.setName(name);
                            channelInfo.setAbility(channelsElement.ability);
                            channelEntities.add(channelInfo);
                            LogUtil.debugLog("lyw", "add channelInfo is enter");
                        }
                    }
                } else {
                    // Generated channels use numbers 0 to channelCount-1, names padded from 01,
                    // and a fixed "PTZ,AudioTalk" ability.
                    for (int l = 0; l < channelCount; l++) {
                        ChannelEntity channelInfo = new ChannelEntity();
                        channelInfo.setDeviceSN(devSn);
                        channelInfo.setNum(l);
                        channelInfo.setName(String.format(Locale.US, "%s %02d", OEMMoudle.instance().getDefaultChnName(), (l + 1)));
                        channelInfo.setAbility("PTZ,AudioTalk");
                        channelEntities.add(channelInfo);
                    }
                }
                deviceEntities.add(device);
            }
            return deviceAndChannelEntityList;
        }
    }

    /**
     * One CloudStorageInfo for each device-channel pair. The expiry time is parsed from a compact
     * UTC-style pattern. data.deviceStorages must be non-null.
     */
    public static List<CloudStorageInfo> dataElement2CloudStorageInfo(DeviceCloudCurrentStorageStrategyBatchGet.ResponseData data) {
        List<CloudStorageInfo> infos = new ArrayList<>();
        for (DeviceCloudCurrentStorageStrategyBatchGet.ResponseData.DeviceStoragesElement element : data.deviceStorages) {
            CloudStorageInfo info = new CloudStorageInfo();
            info.setDeviceId(element.deviceId);
            info.setChannelId(element.channelId);
            // The pattern expects text like "20240101T120000Z", with literal 'T' and 'Z'.
            info.setExpireTime(TimeUtils.getLocalTimeByString(element.storageStrategyExpireTime, "yyyyMMdd'T'HHmmss'Z'"));
            // "notExist" gives -1, "expired" 0, and "using" 1 when recording is "on" or 2
            // otherwise. Any other status leaves the status untouched. The status must be
            // non-null, since a string switch on null throws.
            switch (element.storageStrategyStatus) {
                case "notExist":
                    info.setStatus(-1);
                    break;
                case "expired":
                    info.setStatus(0);
                    break;
                case "using":
                    if ("on".equals(element.recordSwitchStatus)) {
                        info.setStatus(1);
                    } else {
                        info.setStatus(2);
                    }
                    break;
            }
            infos.add(info);
        }
        return infos;
    }

    /**
     * 获取灯光时间段设置信息
     */
    public static LightTimeSectionInfo getLightTimeSetionInfo(SearchLightTimeSectionGet.Response response) {
        // Groups light time slices by channel. A null response or null data gives an empty info.
        // Each channel's rules list must be non-null, and rules keep period, begin and end as
        // given.
        LightTimeSectionInfo lightTimeSectionInfo = new LightTimeSectionInfo();
        if (response != null && response.data != null) {
            // Channel entries are appended to the list that getChannels() returns, in response
            // order.
            for (SearchLightTimeSectionGet.ResponseData.ChannelsElement channelsElement : response.data.channels) {
                ChannelsElement mChEt = new ChannelsElement();
                mChEt.setChannelId(channelsElement.channelId);
                List<TimeSlice> ruleList = new ArrayList<>();
                for (SearchLightTimeSectionGet.ResponseData.ChannelsElement.RulesElement rulesElement : channelsElement.rules) {
                    ruleList.add(new TimeSlice(rulesElement.period, rulesElement.beginTime, rulesElement.endTime));
                }
                mChEt.setRules(ruleList);
                lightTimeSectionInfo.getChannels().add(mChEt);
            }
        }
        return lightTimeSectionInfo;
    }

    /**
     * boolean[] bit map
     */
    public static boolean[] bitmap2Boolean(String bitmap) {
        // A null or empty bitmap returns null, not an empty array.
        boolean[] boolArray = null;
        if (null == bitmap || "".equals(bitmap)) {
            return boolArray;
        }
        // One flag for each character, true only for '1': "1011" gives [true, false, true, true],
        // and any other character counts as false.
        boolArray = new boolean[bitmap.length()];
        for (int i = 0; i < bitmap.length(); i++) {
            if (bitmap.charAt(i) == '1') {
                boolArray[i] = true;
            }
        }
        return boolArray;
    }
}
