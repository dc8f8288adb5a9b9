/*
 * Keeps alarm messages in an insertion-ordered map from message id to an AlarmMessage wrapper. It
 * supports adding, looking up, deleting and marking messages read, and building a list of the
 * stored infos. Map access in these methods holds a private lock object. getAlarmMessageList
 * rebuilds the single shared mList and returns that same instance, so a list handed out earlier
 * changes on the next rebuild, delete or clear.
 */
package com.mm.android.messagemodule.provider;

import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniMessageInfo;
import com.mm.android.mobilecommon.exception.BusinessException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class AlarmMessageFactory extends LinkedHashMap<Long, AlarmMessage> {

	private static final long serialVersionUID = 1L;

	/**
	 * Guards both the map and mList.
	 */
	private volatile Object lock =  new Object();

	private volatile ArrayList<UniAlarmMessageInfo> mList = new ArrayList<UniAlarmMessageInfo>();

	
	/**
	 * 获取告警消息列表
	 * 
	 * @return 消息列表
	 */
	public ArrayList<UniAlarmMessageInfo> getAlarmMessageList() {

		synchronized (lock) {
			mList.clear();
			Collection<AlarmMessage> collection = super.values();

			Iterator<AlarmMessage> iteratior = collection.iterator();
			
			while (iteratior.hasNext()) {
				AlarmMessage mAlarmMessage = iteratior.next();

				mList.add(mAlarmMessage.data);

			}
		}

		// The list is returned after the lock is released and is the same object that later
		// rebuilds overwrite.
		return mList;
	}

	/**
	 * 告警消息详情
	 * 
	 * @param messageId
	 *            编号
	 * @return 消息详情
	 * @throws BusinessException
	 */
	public UniAlarmMessageInfo getAlarmMessageInfo(long messageId) throws BusinessException {
		synchronized (lock) {
			// An unknown id raises BusinessException 4003 rather than returning null.
			if (!super.containsKey(messageId)) {
				throw new BusinessException(4003);
			}

			AlarmMessage mAlarmMessage = super.get(messageId);
			return mAlarmMessage.data;
		}
	}
	
	/**
	 * Returns the entry added first among the current keys' last position, e.g. keys added as 5,
	 * 9, 7 give 7; an empty map throws an index exception here.
	 */
	public UniAlarmMessageInfo getLastAlarmMessageInfo() throws BusinessException {

		Set<Long> sets = super.keySet();

		long id =  (Long) sets.toArray()[sets.size() - 1];
		return getAlarmMessageInfo(id);
	}
	

	/**
	 * 添加告警消息
	 * 
	 * @param mAlarmMessageInfo
	 *            消息
	 * @return
	 */
	public boolean add(UniAlarmMessageInfo mAlarmMessageInfo) {
		AlarmMessage mAlarmMessage = new AlarmMessage();
		mAlarmMessage.data = mAlarmMessageInfo;

		synchronized (lock) {
			// Re-adding an existing id replaces its wrapper but keeps its original place in the
			// order.
			super.put(mAlarmMessageInfo.getId(), mAlarmMessage);
		}
		return true;
	
	}

	/**
	 * 添加告警消息
	 * 
	 * @param mAlarmMessageInfos
	 *            消息列表
	 * @return
	 */
	public boolean add(List<UniAlarmMessageInfo> mAlarmMessageInfos) {
		// Each item takes the lock separately, so other threads can interleave between items.
		Iterator<UniAlarmMessageInfo> iterator = mAlarmMessageInfos.iterator();
		while (iterator.hasNext()) {
			UniAlarmMessageInfo info = iterator.next();
			add(info);
		}

		return true;
	}

	/**
	 * 删除告警消息
	 * 
	 * @param messageId
	 *            编号
	 */
	private void del(long messageId) {
		
		synchronized (lock) {
			super.remove(messageId);
		}

	}

	/**
	 * 删除告警消息
	 * 
	 * @param messageIds
	 *            编号列表
	 */
	public boolean del(List<Long> messageIds) {
		Iterator<Long> iterator = messageIds.iterator();
		while (iterator.hasNext()) {
			Long messageId = iterator.next();
			// The unboxed id selects the private del(long); ids that are not present are ignored.
			del(messageId);
		}

		// 刷新最新的消息列表
		getAlarmMessageList();
		return true;
	}

	/**
	 * 将告警消息标记为已读
	 * 
	 * @param MessageId
	 *            编号
	 */
	public boolean mark(long MessageId) {
		boolean result = true;
		synchronized (lock) {
			AlarmMessage alarmMessage = super.get(MessageId);

			if (alarmMessage == null) {
				// False only when the id is absent.
				result = false;
			} else { // 标记为已读状态
				alarmMessage.data.setReadType(UniMessageInfo.ReadType.Readed);
				result = true;
			}
		}

		return result;
	}

	/**
	 * 将告警消息标记为已读
	 * 
	 * @param MessageIds
	 *            编号列表
	 */
	public boolean mark(List<Long> MessageIds) {
		Iterator<Long> iterator = MessageIds.iterator();
		while (iterator.hasNext()) {
			Long MessageId = iterator.next();
			// Individual results are ignored, so this returns true even if no id matched.
			mark(MessageId);
		}

		return true;
	}

	/**
	 * 将全部告警消息标记为已读
	 */
	public boolean markAll() {

		synchronized (lock) {
			Collection<AlarmMessage> collection = super.values();

			Iterator<AlarmMessage> iteratior = collection.iterator();

			while (iteratior.hasNext()) {

				AlarmMessage mAlarmMessage = iteratior.next();

				mAlarmMessage.data.setReadType(UniMessageInfo.ReadType.Readed);
			}
		}
		return true;
	}

	@Override
	public void clear() {
		
		synchronized (lock) {
			// Clearing mList too empties any list previously returned by getAlarmMessageList.
			super.clear();
			
			mList.clear();
		}

		
	}


}
