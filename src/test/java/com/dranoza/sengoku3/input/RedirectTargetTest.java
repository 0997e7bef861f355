/*
 * Checks RedirectTarget against a local JDK HttpServer on a free port, where /a redirects to /b
 * and /b to /c, and /bad points to a Location that is not a URI.
 */
package com.dranoza.sengoku3.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.Map;

import org.junit.Test;

public class RedirectTargetTest {
    @Test
    public void resolvesToLastHopAndKeepsLocationThatCannotBeFollowed() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        String base = "http://localhost:" + server.getAddress().getPort();
        Map<String, String> locations = Map.of("/a", base + "/b", "/b", base + "/c", "/bad", "not a uri");
        server.createContext("/", exchange -> {
            String location = locations.get(exchange.getRequestURI().getPath());
            if (location != null) {
                exchange.getResponseHeaders().add("Location", location);
            }
            // A length of -1 sends no body. Paths not in the map answer 200, which ends the chain.
            exchange.sendResponseHeaders(location == null ? 200 : 302, -1);
            exchange.close();
        });
        server.start();
        // Two hops: the result is the last Location, not the first.
        assertEquals(base + "/c", new RedirectTarget().resolve(base + "/a"));
        // A URL that answers 200 straight away gives null.
        assertNull(new RedirectTarget().resolve(base + "/c"));
        // The Location that cannot be followed is returned instead of the client's exception.
        assertEquals("not a uri", new RedirectTarget().resolve(base + "/bad"));
        server.stop(0);
    }
}
