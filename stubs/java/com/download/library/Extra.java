// Stand-in for the AgentWeb Downloader's Extra (com.download.library, JitPack only): the settings and
// the server's answer of one download, handed back with each callback.
package com.download.library;

import java.io.File;

public class Extra {
    String url;
    String userAgent;
    String contentDisposition;
    String mimetype;
    long contentLength = -1;
    /** a folder (the file name then comes from the server or the url) or the file itself */
    File target;
    File file;
    int retry;
    long blockMaxTime = 10 * 60 * 1000L;
    boolean quickProgress;
    boolean enableIndicator;
    boolean autoOpen;
}
