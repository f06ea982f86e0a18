/*
 * Fetches the gift server's list file and turns its XML into a GiftVersionInfo. call takes the
 * text from download, which walks the configured servers in order and fetches each through read
 * until one returns a body. download is static, so GiftListTask reuses the same server fallback
 * for the list itself. Attribute values pass through parseLong, so a missing or malformed number
 * leaves the GiftVersionInfo or ClassifyInterval default in place.
 */
package app.gift.request;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

import app.ads.state.ClassifyInterval;
import app.gift.AppLinkInfo;
import app.gift.model.GiftVersionInfo;

/**
 * Reads the version of the gift list from the gift server: the list file's root element carries
 * the version and the update settings (attributes version, interval, subInterval, maxClickCount,
 * dialogIntervalCount) and its classify elements the ad intervals. The servers of the request
 * configuration are tried in order (base, second, third URL, each with its list file); a server
 * that asks for it gets the country tag. Answers null when no server answered.
 */
public final class VersionTask implements Callable<GiftVersionInfo> {
    public final AppLinkInfo config;
    public final String tag;

    public VersionTask(AppLinkInfo config, String tag) {
        this.config = config;
        this.tag = tag;
    }

    @Override
    public GiftVersionInfo call() throws Exception {
        // answer[0] is the server that answered and answer[1] the file text; only the text is
        // parsed here.
        String[] answer = download(config, tag);
        if (answer == null) {
            return null;
        }
        GiftVersionInfo info = new GiftVersionInfo();
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(answer[1]));
        // Each start tag is examined once; other events such as text and end tags are skipped.
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event != XmlPullParser.START_TAG) {
                continue;
            }
            // Depth 1 is the root element; version has no default, so it stays null when the
            // attribute is missing.
            if (parser.getDepth() == 1) {
                info.version = parser.getAttributeValue(null, "version");
                info.interval = parseLong(parser.getAttributeValue(null, "interval"), info.interval);
                info.subInterval = parseLong(parser.getAttributeValue(null, "subInterval"), info.subInterval);
                info.maxClickCount = (int) parseLong(parser.getAttributeValue(null, "maxClickCount"), info.maxClickCount);
                info.dialogIntervalCount = (int) parseLong(parser.getAttributeValue(null, "dialogIntervalCount"), info.dialogIntervalCount);
            } else if ("classify".equals(parser.getName())) {
                ClassifyInterval interval = new ClassifyInterval();
                interval.classify = parser.getAttributeValue(null, "name");
                interval.mainCount = (int) parseLong(parser.getAttributeValue(null, "main"), interval.mainCount);
                interval.extraCount = (int) parseLong(parser.getAttributeValue(null, "extra"), interval.extraCount);
                interval.flags = (int) parseLong(parser.getAttributeValue(null, "flags"), interval.flags);
                interval.banner = parser.getAttributeValue(null, "banner");
                interval.enterStageCount = (int) parseLong(parser.getAttributeValue(null, "enterStage"), interval.enterStageCount);
                interval.bannerStageCount = (int) parseLong(parser.getAttributeValue(null, "bannerStage"), interval.bannerStageCount);
                interval.featureStageCount = (int) parseLong(parser.getAttributeValue(null, "featureStage"), interval.featureStageCount);
                // A classify element without a name attribute is dropped.
                if (interval.classify != null) {
                    info.classifyIntervals.add(interval);
                }
            }
        }
        return info;
    }

    private static long parseLong(String value, long defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            // Surrounding whitespace is trimmed, so " 3600000 " parses as 3600000, while text like
            // "abc" falls back to defaultValue.
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * The list file from the first server that answers: {server address, file text}, or null.
     */
    static String[] download(AppLinkInfo config, String tag) {
        // Each row is {base URL, list file, country flag as text}; the flag is read back with
        // Boolean.parseBoolean, which accepts only "true" in any letter case.
        String[][] servers = {
                {config.baseUrl, config.listFileName, String.valueOf(config.adjustCountry)},
                {config.secondBaseUrl, config.secondListFileName, String.valueOf(config.secondAdjustCountry)},
                {config.thirdBaseUrl, config.thirdListFileName, String.valueOf(config.thirdAdjustCountry)}};
        for (String[] server : servers) {
            // A server missing its URL or file name is passed over rather than failing the whole
            // download.
            if (server[0] == null || server[1] == null) {
                continue;
            }
            // The file name is appended directly, with no separator added between it and the base
            // URL.
            String url = server[0] + server[1];
            if (Boolean.parseBoolean(server[2]) && tag != null) {
                url += "?country=" + tag;
            }
            // A null from read (an error or a non-200 answer) moves on to the next server.
            String text = read(url);
            if (text != null) {
                return new String[]{server[0], text};
            }
        }
        return null;
    }

    private static String read(String address) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(address).openConnection();
            // Connecting and each read wait at most 15 s before failing into the catch below.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                // read returns -1 at the end of the stream, which ends the loop.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                // The body is decoded as UTF-8 whatever charset the server declares.
                return out.toString("UTF-8");
            }
        } catch (Exception e) {
            // Any failure, including a malformed address, gives null; the finally block still
            // disconnects.
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
