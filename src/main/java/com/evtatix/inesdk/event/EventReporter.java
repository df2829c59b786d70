/*
 * Links the app to the local event store and to the upload endpoint. saveEvent checks its inputs
 * and writes one EventRecord, and queryEvents reads a user's pending records. reportEvents bundles
 * those records with the package name and versionName into an EventUploadRequest and posts its
 * JSON. When the response code is 1, it deletes the uploaded rows by time. Each entry point builds
 * its own EventStore, so no connection is held between calls.
 */
package com.evtatix.inesdk.event;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.calvevel.eiyo.jni.JNI;
import com.evtatix.inesdk.sdknet.HttpRequester;
import com.evtatix.inesdk.utils.JsonUtils;
import com.evtatix.inesdk.utils.Logger;

import java.util.List;

public class EventReporter {

	private static String logTag = "EventUtils";


	/**
	 * 上报事件到服务器
	 *
	 * @return 上报成功返回 1，否则返回 0
	 */
	public static int reportEvents(Context context, int userId, String source, String eventName) {

		// Any exception from the package lookup, the HTTP call or JSON parsing falls through to
		// the final return 0, so callers only ever see 1 or 0.
		try {

			if (null == context) {
				return 0;
			}

			if(userId <= 0 ){
				return 0;
			}

			if(eventName == null || eventName.length() <= 0){
				return 0;
			}

			// 本地数据库查询事件
			String packageName = context.getPackageName();
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
			String version = packageInfo.versionName;

			// context and userId are already checked, so this gives a list, possibly empty, rather
			// than null.
			List<EventRecord> eventList = queryEvents(context, userId);

			// 拼接请求参数
			EventUploadRequest uploadRequest = new EventUploadRequest();
			uploadRequest.setUserId(userId);
			uploadRequest.setSource(source);
			uploadRequest.setName(eventName);
			uploadRequest.setType(0);
			uploadRequest.setPackageName(packageName);
			uploadRequest.setEvents(eventList);
			uploadRequest.setVersion(version);

			// 转化成Json串
			String requestBodyJson = JsonUtils.toJson(uploadRequest);

			Logger.logInfo(logTag, "上报event数据：" + requestBodyJson);

			String urlString = "https://events.example/v4/analysis/event.do?gzip";
			String resultJson = new HttpRequester().httpPost(urlString, requestBodyJson);

			Logger.logInfo(logTag, "pushEventToServer=" + resultJson);

			// 解析返回值
			EventResponse responseEntity = JsonUtils.fromJson(resultJson, EventResponse.class);
			if (responseEntity != null && responseEntity.getCode() == 1) {
				for (EventRecord event : eventList) {
					// Rows are removed by time value alone, so every stored event with that time
					// is deleted, whatever its userId.
					deleteEvent(context, event.getTime());
				}
				return 1;
			} else {
				return 0;
			}

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {

		}

		return 0;
	}


	/**
	 * 查询事件
	 */
	public static List<EventRecord> queryEvents(Context context, int userId) {

		// Returns null, not an empty list, when context is null or userId is not positive, so
		// callers must check before iterating.
		List<EventRecord> eventList = null;

		if (null == context) {
			Logger.logError(logTag, "context 为空，queryEvent 拒绝执行");
		} else {
			if (userId <= 0) {
				Logger.logError(logTag, "userId 为0，queryEvent 拒绝执行");
			} else {
				EventStore eventStore = new EventStore(context);
				eventList = eventStore.queryEvents(userId);
			}
		}

		return eventList;
	}


	/**
	 * 保存事件
	 */
	public static void saveEvent(Context context, int userId, EventRecord event) {
		if (null == context) {
			Logger.logError(logTag, "context 为空，saveEvent 拒绝执行");
		} else {
			if (userId <= 0) {
				Logger.logError(logTag, "userId 为0，saveEvent 拒绝执行");
			} else {
				if (null == event) {
					Logger.logError(logTag, "event 为空，saveEvent 拒绝执行");
				} else {
					// 检查校验值
					JNI.getInstance().verified(context);

					EventStore eventStore = new EventStore(context);
					eventStore.insertEvent(userId, event);
				}
			}
		}
	}

	/**
	 * eventTime is not checked and is bound straight into the DELETE by EventStore.
	 */
	public static void deleteEvent(Context context, String eventTime) {
		if (null == context) {
			Logger.logError(logTag, "context 为空，deleteEvent 拒绝执行");
		} else {
			EventStore eventStore = new EventStore(context);
			eventStore.deleteEventByTime(eventTime);
			Logger.logInfo(logTag, "删除event成功");
		}
	}

}
