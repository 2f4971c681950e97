// Stand-in for an Insider SDK multi-purpose holder (not served by any registry): RTSP headers, a value b, IME content.
package com.useinsider.insider;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;

import content.ContentBuilder;
import java.util.List;
import rtsp.RtspMessageHeaders;

public class e1_2 implements ContentBuilder {
    /** The int handed to the constructor (mode, or the content source). */
    public final int a;
    /** The value held. */
    public Object b;
    private final RtspMessageHeaders.Multimap headers = new RtspMessageHeaders.Multimap();
    private Uri linkUri;
    private Bundle extras;

    public e1_2(int mode) {
        this.a = mode;
    }

    public e1_2(Object value) {
        this(value, 0);
    }

    public e1_2(Object value, int mode) {
        this.a = mode;
        this.b = value;
    }

    public e1_2(String userAgent, String sessionId, int cseq) {
        this.a = 0;
        headers.add("CSeq", String.valueOf(cseq));
        if (userAgent != null) {
            headers.add("User-Agent", userAgent);
        }
        if (sessionId != null) {
            headers.add("Session", sessionId);
        }
    }

    /** Adds "Name: value" header lines. */
    public e1_2 n(List<?> lines) {
        headers.addLines(lines);
        return this;
    }

    public RtspMessageHeaders.Multimap headers() {
        return headers;
    }

    public RtspMessageHeaders p() {
        return new RtspMessageHeaders(this);
    }

    public Object payload() {
        return b;
    }

    @Override
    public void setLinkUri(Uri uri) {
        linkUri = uri;
    }

    @Override
    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    @Override
    public Object build() {
        return new ContentInfo.Builder((ClipData) b, a).setLinkUri(linkUri).setExtras(extras).build();
    }
}
