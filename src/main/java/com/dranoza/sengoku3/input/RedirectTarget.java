/*
 * Follows a URL's redirects with Apache HttpClient and returns where the last hop pointed. resolve
 * gives this object to a LocationRedirectHandler, which stores each hop into location, and resolve
 * reads that field once the request ends.
 */
package com.dranoza.sengoku3.input;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/** LocationRedirectHandler records each hop's Location here. */
public class RedirectTarget {
    /**
     * Package-visible so the handler can write it; null until a redirect is recorded, and resolve
     * returns null in that case.
     */
    String location;

    /** Returns the last hop's Location, or null when the URL does not redirect. */
    public String resolve(String url) throws IOException {
        DefaultHttpClient client = new DefaultHttpClient();
        client.setRedirectHandler(new LocationRedirectHandler(this));
        try {
            // Reading the body to its end lets the connection be released before shutdown.
            EntityUtils.consume(client.execute(new HttpGet(url)).getEntity());
        } catch (ClientProtocolException e) {
            // A Location that cannot be followed stays recorded.
            if (location == null) {
                // With no hop recorded there is no answer to give, so the caller gets the client's
                // exception.
                throw e;
            }
        } finally {
            // In finally so the client's connections close whether execute returns or throws.
            client.getConnectionManager().shutdown();
        }
        return location;
    }
}
