/*
 * Holds one shared XML-RPC client for a subtitle search server, the current session token, and a
 * parser for search replies. getClient builds the client lazily and only once, under a class lock,
 * taking the server URL from the player preferences or a default chosen by Android version. logOut
 * sends the stored token, clearing it first. parseSubtitleResults turns a reply map into
 * SubtitleInfo entries and keeps only those whose format has a local decoder other than xml.
 */
package app.subtitle.opensubtitles;

import android.os.Build;

import app.subtitle.SubtitleLoader;
import app.ui.misc.PlayerPrefs;
import app.util2.LogUtil;

import com.prisario.mediaplayer.subtitle.download.SubtitleInfo;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.xmlrpc.client.XmlRpcClient;
import org.apache.xmlrpc.client.XmlRpcClientConfigImpl;

public abstract class OpenSubtitlesClient {
    /** Player preference holding the XML-RPC server's URL; empty or absent means the public one. */
    public static final String SERVER_URL_KEY = "subtitle_server_url";
    /**
     * volatile so that the double-checked locking in getClient never sees a client before its
     * config is set.
     */
    public static volatile XmlRpcClient client;
    /**
     * Non-null while a session is open, and logOut both reads and clears it.
     */
    public static volatile String sessionToken;
    public static final AtomicInteger callCount = new AtomicInteger();

    /**
     * Keeps missing reply fields null rather than turning them into the text "null".
     */
    public static String toStringOrNull(Object obj) {
        if (obj == null) {
            return null;
        }
        return String.valueOf(obj);
    }

    /**
     * str becomes the user agent only when a client is first built. Once one is cached, later
     * calls return it whatever str is.
     */
    public static XmlRpcClient getClient(String str) {
        // The first check skips the lock once a client exists, and the second check, inside the
        // lock, stops two threads from both building one.
        if (client == null) {
            synchronized (OpenSubtitlesClient.class) {
                if (client == null) {
                    XmlRpcClient xmlRpcClient = new XmlRpcClient();
                    XmlRpcClientConfigImpl xmlRpcClientConfigImpl = new XmlRpcClientConfigImpl();
                    try {
                        // The server can be set in the player preferences (SERVER_URL_KEY).
                        // Otherwise Android 9 (API 28), which blocks cleartext HTTP by default,
                        // and later use HTTPS.
                        String serverUrl = PlayerPrefs.getInstance().prefs.getString(SERVER_URL_KEY, null);
                        if (serverUrl == null || serverUrl.isEmpty()) {
                            serverUrl = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? "https://api.opensubtitles.org/xml-rpc"
                                    : "http://api.opensubtitles.org:80/xml-rpc";
                        }
                        xmlRpcClientConfigImpl.setServerURL(new URL(serverUrl));
                        xmlRpcClientConfigImpl.setUserAgent(str);
                        xmlRpcClientConfigImpl.setGzipCompressing(false);
                        xmlRpcClientConfigImpl.setGzipRequesting(false);
                    } catch (Exception e) {
                        // Any failure while configuring, such as a malformed URL from the
                        // preference, returns a client with the config built so far. That client
                        // is not cached, so the next call tries again.
                        LogUtil.error("SubtitleHttpClient", e);
                        xmlRpcClient.setConfig(xmlRpcClientConfigImpl);
                        return xmlRpcClient;
                    }
                    xmlRpcClient.setConfig(xmlRpcClientConfigImpl);
                    // The client is published only after setConfig, so other threads never get an
                    // unconfigured one.
                    client = xmlRpcClient;
                }
            }
        }
        return client;
    }

    public static void logOut(String str) {
        if (sessionToken != null) {
            Object[] params = {sessionToken};
            // The token is cleared before the call, so a failed or repeated logOut never resends
            // it.
            sessionToken = null;
            try {
                getClient(str).execute("LogOut", params);
            } catch (Exception unused) {
                // Logout failures are ignored
            }
        }
    }

    public static void parseSubtitleResults(ArrayList<SubtitleInfo> arrayList, HashMap hashMap) {
        // Anything but a non-null map whose status is exactly "200 OK" leaves arrayList unchanged.
        // Results are appended to arrayList, never replacing what it holds.
        if (hashMap != null && "200 OK".equals(hashMap.get("status"))) {
            Object obj = hashMap.get("data");
            if (obj instanceof Object[]) {
                ArrayList arrayList2 = new ArrayList();
                // Formats are compared lowercased, so a reply of "SRT" is kept only if the decoder
                // map holds the key "srt". "xml" is never kept, even if the map holds it.
                for (String next : SubtitleLoader.SUBTITLE_DECODERS.keySet()) {
                    if (!"xml".equals(next)) {
                        arrayList2.add(next);
                    }
                }
                for (Object obj2 : (Object[]) obj) {
                    if (obj2 instanceof HashMap) {
                        HashMap hashMap2 = (HashMap) obj2;
                        try {
                            SubtitleInfo subtitleInfo = new SubtitleInfo();
                            subtitleInfo.fileId = toStringOrNull(hashMap2.get("IDSubtitleFile"));
                            subtitleInfo.name = toStringOrNull(hashMap2.get("SubFileName"));
                            subtitleInfo.encoding = toStringOrNull(hashMap2.get("SubEncoding"));
                            String format = toStringOrNull(hashMap2.get("SubFormat"));
                            subtitleInfo.extension = format;
                            subtitleInfo.languageCode = toStringOrNull(hashMap2.get("ISO639"));
                            subtitleInfo.language = toStringOrNull(hashMap2.get("LanguageName"));
                            // SubSize may arrive as a number or as text. 20480 or "20480" both
                            // give 20480, and an absent value gives 0. Text that is not a number
                            // throws NumberFormatException, which drops the whole entry.
                            Object obj3 = hashMap2.get("SubSize");
                            long j = 0;
                            if (obj3 instanceof Number) {
                                j = ((Number) obj3).longValue();
                            } else if (obj3 != null) {
                                j = Long.parseLong(String.valueOf(obj3));
                            }
                            subtitleInfo.size = j;
                            subtitleInfo.url = toStringOrNull(hashMap2.get("SubDownloadLink"));
                            // Only keep formats that a local decoder can handle
                            if (format != null && arrayList2.contains(format.toLowerCase())) {
                                arrayList.add(subtitleInfo);
                            }
                        } catch (Exception e) {
                            // Malformed entries are skipped
                        }
                    }
                }
            }
        }
    }
}
