// Stand-in for the Insider SDK's log event ids (not served by any registry).
package com.useinsider.insider;

public enum U0_2 {
    flushingFailed,
    flushingFailedAndAddedToSharedPref,
    flushingSuccessfully,
    getMessageCenterDataResponse,
    insiderLogService,
    reinitSessionStopCompleted,
    sessionPayloadServiceIsRunning,
    sessionPayloadServiceIsRunningButNotFoundStoredData,
    sessionPayloadServiceIsStopped,
    sessionStopRequest,
    universalLinkHasBeenSet
}
