/*
 * Data operations for the naming dialogs, implemented by DialogModel and reached through
 * DialogPresenter; addGroup's second argument is used there as a channel id, with -1 meaning no
 * channel.
 */
package com.mm.android.direct.gdmssphone.model;

public interface IDialogModel {

    /*
    过滤特殊字符
     */
    String stringFilter(String channelName);
    /*
    验证名字能不能用: 空格，特殊字符验证
     */
    boolean vaildString(String channelName);
    /*
    通道分组名字已存在
     */
    boolean groupNameExit(String name);
    /*
    电子map名字不能有重复的
     */
    boolean volidateEMapName(String name);
    /*
    增加分组
     */
    void addGroup(String name, int deviceId);
    /*
    修改分组名字
     */
    void updataGroupName(String cacheName,String name);
    /*
    验证名字有没有重复
     */
    boolean validateChannelName(int chlID, String name);
    /*
    修改报警通道名字
     */
    void updateChannelName(String cacheName, int deviceId, int channelNum);
    /*
    解密
     */
    String aes256Decrypt(String str) throws Exception;
}
