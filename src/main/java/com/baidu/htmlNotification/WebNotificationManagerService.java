/*
 * Keeps track of web notifications for client processes that register a Messenger under their
 * package name, and tells each client when to show, cancel or react to its notifications. Client
 * requests arrive as Messages on a background HandlerThread and are handled by ServiceHandler. A
 * show request gets a new system id. It then either replaces a matching active entry with the same
 * package, appId and replaceId, or goes into the pending list, which checkActiveList drains
 * straight into the active list while sending MSG_SHOW_NOTIFICATION to the owner. Click and close
 * broadcasts, and start intents, for this service's own package become MSG_DISPATCH_EVENT
 * messages. These may launch the app and are forwarded to the owning client. onCreate has to run
 * first, because it creates the handler, the messenger and mPackageName.
 */
package com.baidu.htmlNotification;

import android.app.ActivityManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.Process;
import android.os.RemoteException;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class WebNotificationManagerService extends Service {

	private static final String TAG = "WebNotificationManagerService";
	/**
	 * Broadcast actions the receiver registered in onCreate listens for; both are handled the same
	 * way, and the event extra decides what happens.
	 */
	private static final String NOTIFICATION_CLICK_ACTION = "android.intent.action.NOTIFICATIONCLICK";
	private static final String NOTIFICATION_CLOSE_ACTION = "android.intent.action.NOTIFICATIONCLOSE";
	/**
	 * Broadcast once at the end of onCreate.
	 */
	public static final String NOTIFICATION_SERVICE_CLOSE_ACTION = "android.intent.action.NOTIFICATIONSERVICE_CLOSE";

	/**
	 * Message codes 1 to 4 arrive from clients; 3 and 4 are also sent back to clients to show or
	 * cancel, with arg1 set to the client hash code and arg2 to the system id.
	 */
	private static final int MSG_REGISTER_CLIENT = 1;
	private static final int MSG_UNREGISTER_CLIENT = 2;
	private static final int MSG_SHOW_NOTIFICATION = 3;
	private static final int MSG_CANCEL_NOTIFICATION = 4;
	public static final int MSG_DISPATCH_EVENT = 5;
	/**
	 * Event types carried in arg2 of MSG_DISPATCH_EVENT; here only CLICK and START_ACTIVITY change
	 * what the service does.
	 */
	private static final int EVENT_TYPE_ERROR = 1, EVENT_TYPE_SHOW = 2,
			EVENT_TYPE_CLICK = 3, EVENT_TYPE_CLOSE = 4;
	public static final int EVENT_TYPE_START_ACTIVITY = 5;
	private static final int MAX_WEBAPP_NOTIFICATIONS = 51;
	private static final int MAX_ACTIVE_NOTIFICATIONS = 1;
	public static final int MSG_START_WEBNOTIFICATION = 6;
	public static final int MSG_PREPARE_START_WEBNOTIFICATION = 7;
	private static final int START_WEBNOTIFICATION_DELAY = 500;

	private final ArrayList<Integer> mSystemIdArray = new ArrayList<Integer>();
	/**
	 * Set in onCreate; broadcasts and start intents naming any other package are ignored.
	 */
	private String mPackageName;

	/**
	 * Service-side record of one notification: mPkgName, mAppId and mReplaceId together decide
	 * which notifications replace each other, while mHashCode (the client's handle) and mSystemId
	 * are echoed back to the client in arg1 and arg2.
	 */
	class NotificationProxy {
		String mAppId;
		String mPkgName;
		int mReplaceId;
		int mHashCode;
		int mSystemId;
		/**
		 * True for URL based notifications; a click on one neither starts the launcher activity
		 * nor removes the entry.
		 */
		boolean mIsUrl;

	};

	/**
	 * A second registration for the same package overwrites the earlier Messenger.
	 */
	final HashMap<String, Messenger> mWebApps = new HashMap<String, Messenger>(); // packageName,messenger

	/**
	 * Entries wait in mPendingList and are shown from mActiveList; since addNotificationPL always
	 * calls checkActiveList, the pending list is normally empty between calls.
	 */
	final ArrayList<NotificationProxy> mPendingList = new ArrayList<NotificationProxy>();
	final ArrayList<NotificationProxy> mActiveList = new ArrayList<NotificationProxy>();

	/**
	 * Puts a notification in the pending list, while ensuring that only one
	 * notification for the given replaceId, packageName and appId is kept.
	 */
	void addNotificationPL(NotificationProxy proxy) {

		Log.i(TAG, "putNotificationPL: packageName=" + proxy.mPkgName
				+ " appId=" + proxy.mAppId + " replaceId=" + proxy.mReplaceId);

		synchronized (mPendingList) {
			// The index starts at the end, so the proxy is appended when nothing matches; with 3
			// entries and a match at position 1, the old entry is cancelled and removed and the
			// new one goes into position 1.
			int index = mPendingList.size();
			for (NotificationProxy proxy2 : mPendingList) {
				if (proxy2.mReplaceId == proxy.mReplaceId
						&& 0 == proxy.mPkgName.compareTo(proxy2.mPkgName)
						&& 0 == proxy.mAppId.compareTo(proxy2.mAppId)) {
					// Kill this old notification because there could be only
					// one.
					try {
						Messenger webApp = mWebApps.get(proxy2.mPkgName);
						if (webApp != null) {
							Message msg = Message.obtain(null,
									MSG_CANCEL_NOTIFICATION);
							msg.arg1 = proxy2.mHashCode;
							msg.arg2 = proxy2.mSystemId;
							webApp.send(msg);
						}
					} catch (RemoteException e) {
						e.printStackTrace();
					}
					// Breaking right after the removal matters, because stepping the for-each loop
					// again over the modified list would throw ConcurrentModificationException.
					index = mPendingList.indexOf(proxy2);
					mPendingList.remove(proxy2);
					break;
				}
			}
			// Insert at the position of the replaced notification, or at the
			// end.
			mPendingList.add(index, proxy);
		}

		// Called after the mPendingList lock is released; checkActiveList takes mActiveList before
		// mPendingList, and holding mPendingList here would take them in the reverse order.
		checkActiveList();
	}

	/**
	 * Replace the current notification in the active list that matches the
	 * provided one with the new notification. And close the old notification.
	 */
	boolean replaceNotificationProxyAL(NotificationProxy proxy) {
		synchronized (mActiveList) {
			int index = mActiveList.size();
			for (NotificationProxy proxy2 : mActiveList) {
				if (proxy2.mReplaceId == proxy.mReplaceId
						&& 0 == proxy.mPkgName.compareTo(proxy2.mPkgName)
						&& 0 == proxy.mAppId.compareTo(proxy2.mAppId)) {
					// Kill this old notification because there could be only
					// one.
					Log.i(TAG, "replaceNotificationProxyAL proxy2.mHashCode="
							+ proxy2.mHashCode);
					Messenger webApp = mWebApps.get(proxy2.mPkgName);
					if (webApp != null) {
						try {
							Message msg = Message.obtain(null,
									MSG_CANCEL_NOTIFICATION);
							msg.arg1 = proxy2.mHashCode;
							msg.arg2 = proxy2.mSystemId;
							webApp.send(msg);
						} catch (RemoteException e) {
							e.printStackTrace();
						}
						index = mActiveList.indexOf(proxy2);
						mActiveList.remove(proxy2);

					}
					webApp = mWebApps.get(proxy.mPkgName);
					if (webApp != null) {
						try {
							Message msg2 = Message.obtain(null,
									MSG_SHOW_NOTIFICATION);
							msg2.arg1 = proxy.mHashCode;
							msg2.arg2 = proxy.mSystemId;
							webApp.send(msg2);
						} catch (RemoteException e) {
							e.printStackTrace();
						}
						// We must do this after replacing the old proxy.
						mActiveList.add(index, proxy);
						return true;
					}
				}
			}
			// False sends showNotification on to addNotificationPL.
			return false;
		}
	}

	/**
	 * Find and return a notification proxy that matches the given parameters.
	 */
	NotificationProxy findNotificationProxyAL(String packageName, String appId,
			int replaceId) {
		// Returns the first active entry with this key, or null; dispatchEvent treats null as "not
		// active".
		synchronized (mActiveList) {
			for (NotificationProxy proxy2 : mActiveList) {
				if (replaceId == proxy2.mReplaceId
						&& 0 == packageName.compareTo(proxy2.mPkgName)
						&& 0 == appId.compareTo(proxy2.mAppId)) {
					return proxy2;
				}
			}
		}
		return null;
	}

	/**
	 * Removes a notification from the pending list.
	 */
	void removeNotificationPL(String packageName, int hashCode) {
		// Matches by package and client hash code rather than by the replace key, and returns
		// after the first match, so the for-each loop never continues over the modified list.
		synchronized (mPendingList) {

			for (NotificationProxy proxy : mPendingList) {
				if (0 == packageName.compareTo(proxy.mPkgName)
						&& proxy.mHashCode == hashCode) {
					Messenger webApp = mWebApps.get(proxy.mPkgName);
					// Renderer could be dead by now
					if (webApp != null) {
						try {
							Message msg = Message.obtain(null,
									MSG_CANCEL_NOTIFICATION);
							msg.arg1 = proxy.mHashCode;
							msg.arg2 = proxy.mSystemId;
							webApp.send(msg);
						} catch (RemoteException e) {
							e.printStackTrace();
						}
					}
					mPendingList.remove(proxy);
					return;
				}
			}
		}
	}

	/**
	 * Same lookup as removeNotificationPL but on the active list; checkActiveList runs only when
	 * an entry was removed, and only after the mActiveList lock is released.
	 */
	void removeNotificationAL(String packageName, int hashCode) {
		boolean notify = false;
		synchronized (mActiveList) {
			for (NotificationProxy proxy : mActiveList) {
				if (0 == packageName.compareTo(proxy.mPkgName)
						&& proxy.mHashCode == hashCode) {
					Messenger webApp = mWebApps.get(proxy.mPkgName);
					// Renderer could be dead by now
					if (webApp != null) {

						try {
							Message msg = Message.obtain(null,
									MSG_CANCEL_NOTIFICATION);
							msg.arg1 = proxy.mHashCode;
							msg.arg2 = proxy.mSystemId;
							webApp.send(msg);
						} catch (RemoteException e) {
							e.printStackTrace();
						}
					}
					mActiveList.remove(proxy);
					// only remove one
					notify = true;
					break;
				}
			}
		}
		if (notify) {
			checkActiveList();
		}
	}

	/**
	 * Moves every notification from the pending list into the active list and
	 * asks the owning client to show it.
	 */
	void checkActiveList() {

		// Locks are always taken mActiveList first, then mPendingList; the explicit iterator
		// allows removal while looping. Entries move even when their client is unregistered, and
		// then sit in the active list without a show message.
		synchronized (mActiveList) {
			synchronized (mPendingList) {
				Iterator<NotificationProxy> iterator = mPendingList.iterator();
				while (iterator.hasNext()) {

					NotificationProxy proxy = iterator.next();

					iterator.remove();
					mActiveList.add(proxy);

					Log.i(TAG,
							"checkActiveList: add to mActiveList proxy.mPkgName="
									+ proxy.mPkgName + " proxy.appId="
									+ proxy.mAppId + " proxy.replaceId="
									+ proxy.mReplaceId);

					Messenger webApp = mWebApps.get(proxy.mPkgName);
					// Renderer could be dead by now.
					if (webApp != null) {
						try {
							Message msg = Message.obtain(null,
									MSG_SHOW_NOTIFICATION);
							msg.arg1 = proxy.mHashCode;
							msg.arg2 = proxy.mSystemId;
							webApp.send(msg);

						} catch (RemoteException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}

	private HandlerThread handleThread;

	/**
	 * Ids count up from 1, so the first call returns 1 and the next 2; there is no lock, and the
	 * only caller is showNotification on the handler thread.
	 */
	private int allocateSystemId() {
		mSystemId++;
		return mSystemId;
	}

	private void showNotification(String packageName, String appId,
			int replaceId, int hashCode, boolean isUrl) {

		Log.d(TAG, "enter showNotification " + "pkgName=" + packageName
				+ " appId=" + appId + " replaceId=" + replaceId + " hashCode="
				+ hashCode);

		int systemId = allocateSystemId();
		// A zero id is treated as failure: the client is told to cancel its hash code, with 0 as
		// the system id.
		if (systemId != 0) {
			NotificationProxy proxy = new NotificationProxy();
			proxy.mPkgName = packageName;
			proxy.mAppId = appId;
			proxy.mReplaceId = replaceId;
			proxy.mHashCode = hashCode;
			proxy.mIsUrl = isUrl;
			proxy.mSystemId = systemId;

			// Replace a matching active notification in place; otherwise put
			// the new notification in the pending list.

			boolean res = replaceNotificationProxyAL(proxy);
			if (!res) {
				addNotificationPL(proxy);
			}

		} else {
			Messenger webApp = mWebApps.get(packageName);
			if (webApp != null) {
				try {
					Message msg = Message.obtain(null, MSG_CANCEL_NOTIFICATION);
					msg.arg1 = hashCode;
					msg.arg2 = 0;
					webApp.send(msg);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * The pending list is cleared first, then the active list, whose removal may promote pending
	 * entries.
	 */
	private void cancelNotification(String packageName, int hashCode) {
		Log.d(TAG, "enter cancelNotification " + "pkgName=" + packageName
				+ " hashCode=" + hashCode);
		removeNotificationPL(packageName, hashCode);
		removeNotificationAL(packageName, hashCode);
	}

	/**
	 * Looks up the active entry by key, starts the launcher activity on a click if needed, and
	 * then sends the event to the owning client with the entry's hash code and system id.
	 */
	public void dispatchEvent(String packageName, String appId, int replaceId,
			int event) {

		Log.d(TAG, "enter dispatchEvent " + "pkgName=" + packageName
				+ " appId =" + appId + "  " + "replaceId=" + replaceId
				+ "  event=" + event);
		NotificationProxy proxy = findNotificationProxyAL(packageName, appId,
				replaceId);
		Messenger webApp = mWebApps.get(packageName);
		/**
		 * Start the launcher on a click, unless the notification is URL based.
		 */
		if (event == EVENT_TYPE_CLICK) {
			if (proxy == null || (proxy != null && !proxy.mIsUrl)) {

				if (isRunning(packageName)) {
					// Start Launcher without id
					startApplicationLauncher(packageName, null);
				} else {
					// Start Launcher with id
					startApplicationLauncher(packageName, appId);
				}
			}
		}

		// Forward the event to the client that owns the notification.
		if (proxy != null && webApp != null) {

			try {
				Message msg = Message.obtain(null, MSG_DISPATCH_EVENT);
				Bundle data = new Bundle();
				data.putInt("event", event);
				msg.setData(data);
				msg.arg1 = proxy.mHashCode;
				msg.arg2 = proxy.mSystemId;
				webApp.send(msg);
				// A clicked URL based notification stays in mActiveList;
				// anything else is removed.
				if (event != EVENT_TYPE_CLICK || !proxy.mIsUrl) {
					// Removing the entry and calling checkActiveList promotes any pending entries;
					// a RemoteException from send skips the removal.
					int i = mActiveList.indexOf(proxy);
					if (i != -1) {
						mActiveList.remove(i);
						checkActiveList();
					}
				}

			} catch (RemoteException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Compares process names with the package name, which matches the app's main process, whose
	 * name is the package name by default.
	 */
	private boolean isRunning(String packageName) {
		boolean res = false;
		ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager
				.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo rai : runningAppProcesses) {
			if (rai.processName.equals(packageName)) {
				res = true;
				break;
			}
		}
		return res;
	}

	/**
	 * Returns the class name of the first resolved MAIN/LAUNCHER activity in the package, or null
	 * when there is none.
	 */
	private String getLauncherActivityName(String packageName) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setPackage(packageName);
		List<ResolveInfo> rInfos = getPackageManager().queryIntentActivities(
				intent, 0);
		for (ResolveInfo rInfo : rInfos) {
			if (rInfo.activityInfo != null) {
				return rInfo.activityInfo.name;
			}
		}
		return null;
	}

	/**
	 * Does nothing when the package has no launcher activity; FLAG_ACTIVITY_NEW_TASK is needed
	 * because the activity is started from a Service context rather than an Activity.
	 */
	private void startApplicationLauncher(String packageName, String appId) {
		Intent linkIntent = null;
		if (appId != null) {
			linkIntent = new Intent();
		} else {
			linkIntent = new Intent();
		}
		String rootActivity = getLauncherActivityName(packageName);
		if (rootActivity != null) {
			linkIntent.setClassName(packageName, rootActivity);

			int flags = linkIntent.getFlags();
			flags |= Intent.FLAG_ACTIVITY_NEW_TASK;
			linkIntent.setFlags(flags);

			startActivity(linkIntent);
		}
	}

	/**
	 * Same target and flag as startApplicationLauncher, but keeps the caller's intent with its
	 * action and extras.
	 */
	private void startWebContentActivity(String packageName, Intent intent) {

		String rootActivity = getLauncherActivityName(packageName);
		if (rootActivity != null) {
			intent.setClassName(packageName, rootActivity);

			int flags = intent.getFlags();
			flags |= Intent.FLAG_ACTIVITY_NEW_TASK;
			intent.setFlags(flags);

			startActivity(intent);
		}
	}

	/**
	 * Runs on handleThread, so every client request is handled one at a time; the Bundle keys read
	 * below are the ones clients must set.
	 */
	private final class ServiceHandler extends Handler {
		ServiceHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			// Registration needs both a packageName in the data and msg.replyTo; otherwise the
			// message is ignored.
			case MSG_REGISTER_CLIENT: {
				Bundle b = msg.getData();
				String packageName = b.getString("packageName");
				Log.d(TAG, "handleMessage::MSG_REGISTER_CLIENT Messenger="
						+ msg.replyTo + " packageName=" + packageName);
				if (packageName != null) {
					if (msg.replyTo != null) {
						mWebApps.put(packageName, msg.replyTo);
					}
				}

				break;
			}
			case MSG_UNREGISTER_CLIENT: {
				Bundle b = msg.getData();
				String packageName = b.getString("packageName");
				Log.d(TAG, "handleMessage::MSG_UNREGISTER_CLIENT packageName="
						+ packageName);
				if (packageName != null) {
					mWebApps.remove(packageName);
					// The service stops itself once the last registered client leaves.
					if (mWebApps.isEmpty()) {
						stopSelf();
					}
				}
				break;
			}
			case MSG_SHOW_NOTIFICATION: {
				Bundle b = msg.getData();
				String appId = b.getString("appId");
				String pkgName = b.getString("packageName");
				boolean isURL = b.getBoolean("isUrl", false);
				// For show requests arg1 is the replace id and arg2 the client hash code; a
				// missing appId or a zero hash code drops the request.
				int replaceId = msg.arg1;
				int hashCode = msg.arg2;
				Log.d(TAG, "handleMessage::MSG_SHOW_NOTIFICATION " + "packgeName=" + pkgName
						+ " appId=" + appId + " replaceId=" + replaceId
						+ " hashCode=" + hashCode);
				if (appId != null && hashCode != 0) {
					showNotification(pkgName, appId, replaceId, hashCode, isURL);
				}
				break;
			}
			case MSG_CANCEL_NOTIFICATION: {
				Bundle b = msg.getData();
				String packgeName = b.getString("packageName");
				b.getString("appId");
				// For cancel requests arg1 carries the hash code; a packageName and a non-zero
				// hash code are both required.
				int hashCode = msg.arg1;
				Log.d(TAG, "handleMessage::MSG_SHOW_NOTIFICATION packageName=" + packgeName
						+ " hashCode=" + hashCode);
				if (packgeName != null && hashCode != 0) {
					cancelNotification(packgeName, hashCode);
				}
				break;
			}
			case MSG_DISPATCH_EVENT: {
				Bundle b = msg.getData();
				String packageName = b.getString("packageName");
				String appId = b.getString("appId");
				// arg1 is the replace id and arg2 the event type, as built by the broadcast
				// receiver and by onStartCommand.
				int replaceId = msg.arg1;
				int event = msg.arg2;
				Log.d(TAG, "handleMessage::MSG_DISPATCH_EVENT packgeName=" + packageName
						+ " appId=" + appId + " replaceId=" + replaceId
						+ " event=" + event);
				if (appId != null) {
					dispatchEvent(packageName, appId, replaceId, event);
				}
				break;
			}
			default:
				super.handleMessage(msg);
			}
		}
	}

	private Messenger mMessenger = null;

	@Override
	public void onCreate() {
		Log.d(TAG, "WebNotificationManagerService onCreat!!!   " + this);

		// The thread has to be started before getLooper, because getLooper returns null for a
		// thread that is not alive.
		handleThread = new HandlerThread("WebNotificationManagerService",
				Process.THREAD_PRIORITY_BACKGROUND);
		handleThread.start();

		// Must be set before the receiver is registered, because onReceive compares against it.
		mPackageName = getPackageName();
		mServiceHandler = new ServiceHandler(handleThread.getLooper());
		mMessenger = new Messenger(mServiceHandler);

		IntentFilter filter = new IntentFilter();
		// With a data scheme on the filter, only broadcasts whose data URI uses the package scheme
		// match.
		filter.addDataScheme("package");
		filter.addAction(NOTIFICATION_CLICK_ACTION);
		filter.addAction(NOTIFICATION_CLOSE_ACTION);
		mNotificationEventReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {

				String pkgName = intent.getStringExtra("com.android.notification.PackageName");
				// mPackageName.equals also returns false when the extra is missing, so such
				// broadcasts are dropped.
				if (!mPackageName.equals(pkgName)) {
					return;
				}
				int replaceId = intent.getIntExtra("com.android.notification.ReplaceId", 0);
				String appId = intent.getStringExtra("com.android.notification.AppId");
				int event = intent.getIntExtra("com.android.notification.Event", 0);

				String action = intent.getAction();
				if (NOTIFICATION_CLICK_ACTION.equals(action) || NOTIFICATION_CLOSE_ACTION.equals(action)) {
					// START_ACTIVITY opens the app's launcher activity carrying the URL and key
					// extras, without going through the handler; every other event is posted to
					// the handler as MSG_DISPATCH_EVENT.
					if (event == EVENT_TYPE_START_ACTIVITY) {
						String url = intent.getStringExtra("com.android.notification.Url");
						Intent linkIntent = new Intent(
								"baidu.intent.action.NOTIFICATION");
						linkIntent
								.putExtra(
										"com.android.notification.ReplaceId",
										replaceId);
						linkIntent.putExtra(
								"com.android.notification.PackageName",
								pkgName);
						linkIntent.putExtra(
								"com.android.notification.AppId", appId);
						linkIntent.putExtra(
								"com.android.notification.Url", url);
						startWebContentActivity(pkgName, linkIntent);

					} else {
						try {
							Message msg = Message
									.obtain(null,
											WebNotificationManagerService.MSG_DISPATCH_EVENT);

							Bundle bundle = new Bundle();
							bundle.putString("appId", appId);
							bundle.putString("packageName", pkgName);
							msg.obj = appId;
							msg.arg1 = replaceId;
							msg.arg2 = event;
							msg.setData(bundle);
							// Sending through mMessenger moves the work onto the handler thread,
							// where the lists are updated.
							mMessenger.send(msg);

						} catch (RemoteException e) {
							e.printStackTrace();
						}
					}
				} 
			}

		};
		registerReceiver(mNotificationEventReceiver, filter);
		
		// Announce the service-close action once this service has started
		Intent initIntent = new Intent(NOTIFICATION_SERVICE_CLOSE_ACTION);
		sendBroadcast(initIntent);

	}

	private BroadcastReceiver mNotificationEventReceiver = null;
	private ServiceHandler mServiceHandler;

	/**
	 * Last id given out by allocateSystemId; 0 means none yet.
	 */
	private int mSystemId = 0;

	/**
	 * Turns a start intent carrying the same extras as the broadcasts into MSG_DISPATCH_EVENT;
	 * unlike the receiver, it gives START_ACTIVITY no special handling.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		Log.d(TAG, "onStartCommand enter!");
		String pkgName = intent.getStringExtra("com.android.notification.PackageName");
		if (!mPackageName.equals(pkgName)) {
			return START_NOT_STICKY;
		}
		int replaceId = intent.getIntExtra("com.android.notification.ReplaceId", 0);
		String appId = intent.getStringExtra("com.android.notification.AppId");
		int event = intent.getIntExtra("com.android.notification.Event", 0);

		Log.d(TAG, "onStartCommand enter! replaceId=" + replaceId + " appId="
				+ appId + " event=" + event);

		try {
			Message msg = Message
					.obtain(null, MSG_DISPATCH_EVENT);

			Bundle bundle = new Bundle();
			bundle.putString("appId", appId);
			bundle.putString("packageName", pkgName);
			msg.obj = appId;
			msg.arg1 = replaceId;
			msg.arg2 = event;
			msg.setData(bundle);
			mMessenger.send(msg);

		} catch (RemoteException e) {
			e.printStackTrace();
		}
		// START_NOT_STICKY keeps the system from restarting the service with a null intent after
		// it is killed, which the getStringExtra call above relies on.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		// Unregisters the receiver and quits the handler looper; quit drops any messages still
		// queued.
		Log.i(TAG, "###dev------enter onDestroy--------");
		if (mNotificationEventReceiver != null) {
			unregisterReceiver(mNotificationEventReceiver);
		}
		handleThread.quit();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Clients reach the service through this Messenger's binder, while the replyTo Messenger
		// they send with MSG_REGISTER_CLIENT is where the service sends replies.
		return mMessenger.getBinder();
	}
}
