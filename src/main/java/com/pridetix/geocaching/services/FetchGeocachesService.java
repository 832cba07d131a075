package com.pridetix.geocaching.services;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;

import com.pridetix.geocaching.R;
import com.pridetix.geocaching.account.SearchForGeocachesRequest;
import com.pridetix.geocaching.activities.DownloadGeocacheQueueActivity;
import com.pridetix.geocaching.boot.GEOApplication;
import com.pridetix.geocaching.database.GeocacheDatabase;
import com.pridetix.geocaching.model.Geocache;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * IntentService that downloads geocaches by code in pages of 10, saves them and adds them to the
 * named list. It reports progress through a status bar notification and an optional
 * DownloadListener.
 */
public class FetchGeocachesService extends IntentService {
	/**
	 * Initializes a new instance of FetchGeocachesService
	 */
	public FetchGeocachesService() {
		super(FetchGeocachesService.class.getName());
	}
	
	
	/**
	 * Starts the service to fetch geocaches
	 * @param context The context used to start the service
	 * @param accessToken The user access token
	 * @param listName The name of the list to download
	 * @param cacheCodes The cache codes to download
	 */
	public static void start(Context context, String accessToken, String listName,
		ArrayList<String> cacheCodes) {
		// cacheCodes must not be null, because onStart calls size() on it.
		Intent service = new Intent(context, FetchGeocachesService.class);
		service.putExtra(FetchGeocachesService.ACCESS_TOKEN, accessToken);
		service.putExtra(FetchGeocachesService.GEOCACHE_LIST_NAME, listName);
		service.putStringArrayListExtra(FetchGeocachesService.GEOCACHE_CODES, cacheCodes);
		context.startService(service);
	}
	
	
	static final String ACCESS_TOKEN = "AccessToken";
	static final String GEOCACHE_LIST_NAME = "GeocacheListName";
	static final String GEOCACHE_CODES = "GeocacheCodes";
	
	/**
	 * Queue items are keyed by queueId, the start time in milliseconds, so the TreeMap keeps them
	 * in start order for snapshots.
	 */
	private SortedMap<Long,DownloadQueueItem> queue = Collections.synchronizedSortedMap(new TreeMap<Long,DownloadQueueItem>());
	
	/** The last queueId handed out, so that ids stay unique within one millisecond. */
	private long lastQueueId;
	
	/**
	 * Cancels a queue item
	 * @param queueItemId The id of the download queue item to cancel.
	 */
	public final void cancel(final long queueItemId) {
		// Cancel only flags the item. onHandleIntent checks the flag before each page, so a page
		// already being downloaded still finishes. Unknown ids are ignored.
		if (queue.containsKey(queueItemId)) {
			DownloadQueueItem queueItem = queue.get(queueItemId);
			synchronized (queueItem) {
				queueItem.status = DownloadStatus.CANCELED;
			}
		}
	}
	
	private DownloadListener listener;
	
	/**
	 * Sets the listener for download status
	 * @param newListener Download status listener
	 */
	public final void setListener(DownloadListener newListener) {
		// A new listener immediately gets a snapshot of every queue item, so it can show the
		// current state before later callbacks arrive.
		this.listener = newListener;
		
		if (this.listener != null) {
			this.listener.onSnapshot(queue.values());
		}
	}
	
	private final IBinder binder = new ServiceBinder(this);
	
	/** Shows the download status in the status bar */
	private NotificationManager notificationManager;
	private Notification notification;
	private RemoteViews notificationView;

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
	
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		// Add an item to the status bar notifications to let the user know that the service is
		// running.  Clicking on the item will open the download queue.
		String notificationText = "Fetching Geocaches";
		notification = new Notification(R.drawable.geocaching_status_bar_icon, notificationText, System.currentTimeMillis());
		// These flags keep the user from dismissing the notification while the service runs;
		// onDestroy removes it.
		notification.flags |= Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;
		notificationView = new RemoteViews(GEOApplication.getAppPackageName(), R.layout.fetch_geocache_status_bar_expanded_view);
		notification.contentView = notificationView;
		Intent notificationIntent = new Intent(this, DownloadGeocacheQueueActivity.class);
		PendingIntent intent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		notification.contentIntent = intent;
		
		// Add the notification.
		notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
		// Notification id 1 is shared by onCreate, the progress updates and the cancel in
		// onDestroy, so all of them must use the same id.
		notificationManager.notify(1, notification);
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Remove the notification.
		notificationManager.cancel(1);
	}
	

	@Override
	protected void onHandleIntent(Intent intent) {
		// Get the relevant data from the intent.
		String accessToken = intent.getStringExtra(FetchGeocachesService.ACCESS_TOKEN);
		String listName = intent.getStringExtra(FetchGeocachesService.GEOCACHE_LIST_NAME);
		List<String> cacheCodes = intent.getStringArrayListExtra(FetchGeocachesService.GEOCACHE_CODES);
		
		// onStart stores the item and this id in the intent before passing the intent to super, so
		// this lookup finds it.
		long id = intent.getLongExtra("_QueueItemId", 0L);
		DownloadQueueItem item = queue.get(id);

		String errorText;
		
		// Get a reference to the database.
		GeocacheDatabase db = new GeocacheDatabase();

		// Update the progress on the view.
		String statusText = getString(R.string.saving_list_S_elipsis, listName);
		notificationView.setTextViewText(android.R.id.message, statusText);
		
		// Total number of codes, used for the progress bar.
		int total = cacheCodes.size();
		
		// Download the Geocaches in the download queue.
		List<String> cacheCodesToAdd = new ArrayList<String>();
		while(!cacheCodes.isEmpty()) {
			// Download a page of Geocaches.  See if this download operation has been canceled.
			synchronized (item) {
				if (item.status == DownloadStatus.CANCELED) {
					item.status = DownloadStatus.CANCELED;
					if (listener != null) {
						listener.onCancelled(item);
					}
					return;
				} else {
					item.status = DownloadStatus.IN_PROGRESS;
				}
			}
			
			// Build a request to download this page of geocaches.
			int count = Math.min(10, cacheCodes.size());
			SearchForGeocachesRequest request = new SearchForGeocachesRequest(accessToken);
			request.setMaxPerPage(10);
			
			// Add the cache codes that need to be downloaded in this page.
			while (count > 0) {
				// Codes are taken from the front, so the list shrinks toward the outer loop's exit
				// condition.
				request.addCacheCode(cacheCodes.remove(0));
				count --;
			}
			
			try {
				// Progress counts the codes already placed in requests, including this page,
				// before it is downloaded. With 23 codes it reads 10 after the first page is
				// built.
				item.progress = total - cacheCodes.size();
				if (listener != null) {
					listener.onProgress(item);
				}
				notificationView.setProgressBar(R.id.ProgressBar, total, total - cacheCodes.size(), false);
				notificationManager.notify(1, notification);
				
				// Download the Geocaches included in the request.
				if (request.buildUrl()) {
					// Add the Geocaches downloaded to the database and to the list.
					List<Geocache> geocaches = request.getGeocaches();
					// Only codes the server returned are added to the group.
					cacheCodesToAdd.clear();
					for (Geocache cache : geocaches) {
						cacheCodesToAdd.add(cache.getCacheCode());
					}
					db.saveGeocaches(geocaches);
					db.addGeocachesToGroup(cacheCodesToAdd, listName);
				} else {
					// Log an error message.
					errorText = "Error downloading Geocaches in list " + listName;
					Log.e(getClass().getName(), errorText);
					
					// Clear the queue.
					cacheCodes.clear();
					item.status = DownloadStatus.FAILED;
				}
				
			} catch (IOException e) {
				// Log an error message.
				errorText = "IO exception";
				Log.e(getClass().getName(), errorText);
				
				// Clear the queue.
				cacheCodes.clear();
				item.status = DownloadStatus.FAILED;
			}
		}
		
		if (item.status != DownloadStatus.FAILED) {
			item.status = DownloadStatus.COMPLETED;
		}
		if (listener != null) {
			listener.onCompleted(item);
		}
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		// Registers the item before IntentService queues the intent, so cancel() and listeners can
		// see it while it waits.
		DownloadQueueItem queueItem = new DownloadQueueItem();
		queueItem.queueId = Math.max(System.currentTimeMillis(), lastQueueId + 1);
		lastQueueId = queueItem.queueId;
		intent.putExtra("_QueueItemId", queueItem.queueId);
		queueItem.listName = intent.getStringExtra(FetchGeocachesService.GEOCACHE_LIST_NAME);
		queueItem.codeCount = intent.getStringArrayListExtra(FetchGeocachesService.GEOCACHE_CODES).size();
		queueItem.status = DownloadStatus.QUEUED;
		
		this.queue.put(queueItem.queueId, queueItem);
		super.onStart(intent, startId);
	}
}
