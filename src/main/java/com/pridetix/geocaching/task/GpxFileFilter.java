/*
 * File filter for GpxScanTask's directory walk. It accepts files whose path ends in ".gpx" in any
 * letter case, and it pushes each subdirectory it meets onto the task's pending queue instead of
 * returning it.
 */
package com.pridetix.geocaching.task;

import java.io.File;
import java.io.FileFilter;

final class GpxFileFilter implements FileFilter {

    final GpxScanTask outerClass;

    GpxFileFilter(GpxScanTask outerClass) {
        this.outerClass = outerClass;
    }

    @Override
    public final boolean accept(File file) {
        if (file.isDirectory()) {
            // Directories are queued for scanning instead of being returned
            outerClass.pendingDirs.add(file);
            return false;
        }
        return file.getPath().toLowerCase().endsWith(".gpx");
    }

}
