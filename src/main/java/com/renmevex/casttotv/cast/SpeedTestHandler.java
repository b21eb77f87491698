package com.renmevex.casttotv.cast;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads in the background where this client is and which speed test servers there are, from the
 * speed test service at the address that the "speedtest.base" system property gives, by default
 * the public one. It is finished only once both answers have been read.
 */
public class SpeedTestHandler extends Thread {
    /**
     * This is public so a caller can set System.setProperty to another base before start. The base
     * should not end in "/", since the paths added to it begin with one.
     */
    public static final String BASE_PROPERTY = "speedtest.base";
    private static final String DEFAULT_BASE = "https://www.speedtest.net";
    private static final int TIMEOUT_MS = 10000;

    private final HashMap<Integer, String> serverUrls = new HashMap<>();
    private final HashMap<Integer, List<String>> serverInfo = new HashMap<>();
    private double selfLat = 0.0;
    private double selfLon = 0.0;
    /**
     * The maps and the coordinates are plain fields written before finished is set. Read them only
     * after isFinished returns true.
     */
    private volatile boolean finished = false;

    public HashMap<Integer, String> getServerUrls() {
        return serverUrls;
    }

    /**
     * @return server id -> [lat, lon, name, country, cc, sponsor, host]
     */
    public HashMap<Integer, List<String>> getServerInfo() {
        return serverInfo;
    }

    public double getSelfLat() {
        return selfLat;
    }

    public double getSelfLon() {
        return selfLon;
    }

    public boolean isFinished() {
        return finished;
    }

    @Override
    public void run() {
        String base = System.getProperty(BASE_PROPERTY, DEFAULT_BASE);
        try {
            // If there are several client elements, the last one wins, and none leaves 0,0. A
            // missing lat or lon attribute throws, so finished stays false.
            for (Map<String, String> client : readTags(base + "/speedtest-config.php", "client")) {
                selfLat = Double.parseDouble(client.get("lat"));
                selfLon = Double.parseDouble(client.get("lon"));
            }
            for (Map<String, String> server : readTags(base + "/speedtest-servers-static.php", "server")) {
                // A missing or non-numeric id throws and ends the loop, keeping the servers read
                // so far. A repeated id replaces the earlier entry.
                int id = Integer.parseInt(server.get("id"));
                serverUrls.put(id, server.get("url"));
                // The list is fixed-size, in the order getServerInfo documents. A missing
                // attribute becomes a null entry.
                serverInfo.put(id, Arrays.asList(server.get("lat"), server.get("lon"), server.get("name"),
                        server.get("country"), server.get("cc"), server.get("sponsor"), server.get("host")));
            }
            finished = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches an XML document and returns the attributes of each element with the given tag.
     */
    private List<Map<String, String>> readTags(String address, String tag) throws Exception {
        List<Map<String, String>> found = new ArrayList<>();
        // An error status makes getInputStream throw, which ends run without finishing.
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        try (InputStream in = connection.getInputStream()) {
            XmlPullParser parser = Xml.newPullParser();
            // A null encoding lets the parser detect it from the document itself.
            parser.setInput(in, null);
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                // Any element with a matching name counts, however deeply nested. Only its
                // attributes are kept, not its text.
                if (event == XmlPullParser.START_TAG && tag.equals(parser.getName())) {
                    Map<String, String> attributes = new HashMap<>();
                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                        attributes.put(parser.getAttributeName(i), parser.getAttributeValue(i));
                    }
                    found.add(attributes);
                }
            }
        } finally {
            connection.disconnect();
        }
        return found;
    }
}
