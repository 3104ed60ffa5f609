/*
 * Opens HttpURLConnection objects from URL strings, as an injectable singleton with no state of
 * its own.
 */
package com.talnonor.archeo.net;

import com.talnonor.archeo.debug.log.DpsLog;
import com.talnonor.archeo.debug.log.DpsLogCategory;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class HttpUrlConnectionFactory {
    @Inject
    public HttpUrlConnectionFactory() {

    }

    public HttpURLConnection createConnection(String endpointUrl) {
        HttpURLConnection conn = null;

        try {
            // openConnection only builds the connection object; no network traffic happens until
            // the caller connects or reads.
            conn = (HttpURLConnection) new URL(endpointUrl).openConnection();
        } catch (MalformedURLException e) {
            DpsLog.e(DpsLogCategory.NETWORK, e);
        } catch (IOException e) {
            DpsLog.e(DpsLogCategory.NETWORK, e);
        }
        // A malformed URL or an I/O failure is logged under the network category and leaves conn
        // null, so callers must check for null.
        return conn;
    }
}
