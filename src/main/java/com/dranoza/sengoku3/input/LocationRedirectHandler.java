/*
 * Keeps the Apache HTTP client's default redirect handling, but copies each followed redirect's
 * Location header onto a shared RedirectTarget so the caller can see where requests were sent.
 */
package com.dranoza.sengoku3.input;

import java.net.URI;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.ProtocolException;
import org.apache.http.impl.client.DefaultRedirectHandler;
import org.apache.http.protocol.HttpContext;

class LocationRedirectHandler extends DefaultRedirectHandler {
    /**
     * Shared with the caller; each redirect overwrites its location, so after a chain it holds the
     * last recorded hop.
     */
    final RedirectTarget target;

    LocationRedirectHandler(RedirectTarget target) {
        super();
        this.target = target;
    }

    // Records the redirect's Location header on the target before following it.
    @Override
    public URI getLocationURI(HttpResponse response, HttpContext context)
            throws ProtocolException {
        Header[] locationHeaders = response.getHeaders("Location");
        if (locationHeaders != null && locationHeaders.length > 0) {
            // The first header is stored raw, before the superclass resolves it, so it may be
            // relative, or rejected afterwards.
            target.location = locationHeaders[0].getValue();
        }

        return super.getLocationURI(response, context);
    }

    @Override
    public boolean isRedirectRequested(HttpResponse response,
                                       HttpContext context) {
        return super.isRedirectRequested(response, context);
    }
}
