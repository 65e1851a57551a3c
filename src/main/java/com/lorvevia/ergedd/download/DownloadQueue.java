/*
 * Keeps named download queues for the process, each running one DownloadTask at a time in
 * insertion order. The running task stays at the head of pending; when it ends it calls remove,
 * which clears current and starts the next one. Tasks are deduplicated by URL, and startNext may
 * hold a start back depending on the network and the user's preferences.
 */
package com.lorvevia.ergedd.download;

import com.lorvevia.ergedd.AppInfo;
import com.lorvevia.ergedd.AppPreferences;
import com.lorvevia.ergedd.util.AppHelper;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Queue;

public class DownloadQueue {
    
    /**
     * Once created, a name always maps to the same instance; getDefaultQueue does the same lookup
     * under the name default.
     */
    private static HashMap<String, DownloadQueue> queues = new HashMap<String, DownloadQueue>();
    
    private final Queue<DownloadTask> pending = new LinkedList<DownloadTask>();
    private DownloadTask current = null;
    private boolean allowMobileNetwork = false;
    
    private DownloadQueue() {
    }
    
    public static DownloadQueue getDefaultQueue() {
        DownloadQueue queue = queues.get("default");
        if (queue == null) {
            queue = new DownloadQueue();
            queues.put("default", queue);
        }
        return queue;
    }
    
    public void setAllowMobileNetwork(boolean allowMobileNetwork) {
        this.allowMobileNetwork = allowMobileNetwork;
    }
    
    public static DownloadQueue getNamedQueue(String name) {
        DownloadQueue queue = queues.get(name);
        if (queue == null) {
            queue = new DownloadQueue();
            queues.put(name, queue);
        }
        return queue;
    }
    
    /**
     * Returns false if any pending task, including the running one, has the same URL. A task added
     * to an idle queue starts at once; others wait until remove is called.
     */
    public boolean enqueue(DownloadTask task) {
        synchronized (pending) {
            if (pending.size() > 0) {
                for (DownloadTask downloadTask : pending) {
                    if (downloadTask.getUrl().equals(task.getUrl())) {
                        return false;
                    }
                }
            }
            if (contains(task)) {
                return false;
            }
            task.setQueue(this);
            pending.add(task);
            if (current == null) {
                startNext();
            }
            return true;
        }
    }
    
    public boolean contains(DownloadTask task) {
        if (pending.size() > 0) {
            for (DownloadTask downloadTask : pending) {
                if (downloadTask.getUrl().equals(task.getUrl())) {
                    return true;
                }
            }
        }
        return false;
    }
    
    public boolean containsUrl(String url) {
        if (url == null)
            return false;
        
        synchronized (pending) {
            if (pending.size() > 0) {
                for (DownloadTask downloadTask : pending) {
                    if (downloadTask.getUrl().equals(url)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * A task calls this when it ends. Even if the task is no longer in pending, for example after
     * clear, current is reset and the next task is tried.
     */
    public void remove(DownloadTask task, boolean notifyCaller) {
        synchronized (pending) {
            pending.remove(task);
            current = null;
            startNext();
        }
    }

    public void clear() {
        pending.clear();
    }

    private void startNext() {
        // Without Wi-Fi a download only starts if mobile downloads are allowed, or once after
        // setAllowMobileNetwork(true)
        if(!AppHelper.isWifiConnected(AppInfo.getApplication()) && AppPreferences.getInstance(AppInfo.getApplication()).isWifiOnlyDownload() && !allowMobileNetwork){
            // current stays null, so the next enqueue or remove tries again.
            return;
        }
        if (pending.size() > 0) {
            // peek leaves the task in pending, so enqueue and containsUrl keep treating its URL as
            // queued until remove.
            current = pending.peek();
            current.start();
            allowMobileNetwork = false;
        }
    }
    
    public boolean isEmpty() {
        return pending == null || pending.size() == 0;
    }



}
