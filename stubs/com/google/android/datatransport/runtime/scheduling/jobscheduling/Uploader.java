// Stand-in for data transport's Uploader (not served by any registry): events pending and uploaded.
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import java.util.ArrayList;
import java.util.List;

public class Uploader {
    public final List<Object> pending = new ArrayList<>();
    public final List<Object> uploaded = new ArrayList<>();

    /** Upload step: moves the pending events to the uploaded ones and returns how many moved. */
    public static Object c(Uploader uploader) {
        int count = uploader.pending.size();
        uploader.uploaded.addAll(uploader.pending);
        uploader.pending.clear();
        return count;
    }
}
