/*
 * Lists the files in the reports directory and loads each into a report. It keeps the reports
 * whose isValid check passes, sorts them, and sends at most the first five as one JSON array under
 * "anr_reports". The completion callback gets the whole sorted list. Any Throwable is handed to
 * CrashShield instead of being thrown.
 */
package crashreport;

import comparators.CaseComparator;

import result.ResultConsumer;

import collections.SetUtils;

import ranges.IntRangeIterator;

import events.EventDispatcher;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;

import hash.HashUtils;

import registration.WebSourceRegistrationBlock;

import reports.ReportFiles;

public abstract class AnrReportSender {

    public static final AtomicBoolean sending = new AtomicBoolean(false);

    public static final void sendAnrReports() {
        // Returns before doing anything when CrashShield has disabled this class.
        if (safety.CrashShield.isDisabled(AnrReportSender.class)) {
            return;
        }
        try {
            if (HashUtils.shouldSkip()) {
                return;
            }
            File directory = reports.ReportFiles.getReportsDirectory();

            File[] listFiles;
            // A null directory and a null listing both become an empty array, so the rest runs on
            // zero files and still sends an empty array.
            if (directory == null) {
                listFiles = new File[0];
            } else {
                listFiles = directory.listFiles(new ResultConsumer(5));
                if (listFiles == null) listFiles = new File[0];
            }

            ArrayList<WebSourceRegistrationBlock> anrReports = new ArrayList<>(listFiles.length);
            for (File listFile : listFiles) {
                anrReports.add(loading.ReportLoader.load(listFile));
            }

            ArrayList unsent = new ArrayList();
            for (WebSourceRegistrationBlock report : anrReports) {
                if (report.isValid()) {
                    unsent.add(report);
                }
            }

            // The sort order decides which reports fall within the five that are sent.
            final List finalAnrs = SetUtils.sortedWith(unsent, new CaseComparator(22));

            // At most five reports are sent at once
            JSONArray reports = new JSONArray();
            // Example: 8 valid reports give the range 0 to 5, so indices 0 to 4 are put; 3 valid
            // reports give all three.
            IntRangeIterator it = (IntRangeIterator) EventDispatcher.range(0, Math.min(finalAnrs.size(), 5)).iterator();
            while (it.hasNext) {
                reports.put(finalAnrs.get(it.nextInt()));
            }
            // The callback receives every sorted report, including any beyond the five sent.
            ReportFiles.sendReports("anr_reports", reports, new callbacks.ReportsSentCallback(finalAnrs, 1));
        } catch (Throwable th) {
            safety.CrashShield.handle(th, AnrReportSender.class);
        }
    }
}
