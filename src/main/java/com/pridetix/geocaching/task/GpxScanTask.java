/*
 * Finds every .gpx file under a root directory, breadth first, as a DialogTask with a progress
 * message. work() drains the pendingDirs queue. Each listFiles call through GpxFileFilter returns
 * that directory's GPX files and appends its subdirectories to the same queue, so the loop ends
 * once no unvisited directory remains.
 */
package com.pridetix.geocaching.task;

import android.content.Context;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public final class GpxScanTask extends DialogTask {

    private FileFilter filter;
    Queue<File> pendingDirs;
    private List<File> gpxFiles;

    public GpxScanTask(final Context context, File rootDir) {
        super(context);
        this.filter = new GpxFileFilter(this);
        if (!rootDir.isDirectory()) {
            throw new IllegalArgumentException("File 'directory' is not a directory");
        }
        pendingDirs = new LinkedList<>();
        pendingDirs.add(rootDir);
        showProgress(context, "Scanning SD card for GPX files...");
    }

    @Override
    public final void work() {
        gpxFiles = new ArrayList<>();
        while (!pendingDirs.isEmpty()) {
            File[] filesInDir = pendingDirs.remove().listFiles(filter);
            // listFiles returns null for a directory it cannot read, and that directory is
            // skipped.
            if (filesInDir != null) {
                for (File file : filesInDir)
                    gpxFiles.add(file);
            }
        }
    }

    public final List<File> getGpxFiles() {
        return gpxFiles;
    }
}
