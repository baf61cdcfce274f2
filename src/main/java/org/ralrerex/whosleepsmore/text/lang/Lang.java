/*
 * Reads the chat texts for the configured language. The constructor chooses a From value from the
 * plugin config once. Each text getter then passes its own key to property(), which loads the
 * matching properties file from the plugin's class path and colours the value with Color before
 * returning it.
 */
package org.ralrerex.whosleepsmore.text.lang;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.Properties;

import org.ralrerex.whosleepsmore.WhoSleepsMore;
import org.ralrerex.whosleepsmore.text.Color;
import org.ralrerex.whosleepsmore.text.lang.exception.UnsupportedLanguage;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class Lang {

    private final From from;

    /**
     * The "lang" setting is matched without regard to case, so "PT_BR" and "pt_br" both pick
     * Portuguese. A missing setting falls back to English, and any other value stops construction
     * with UnsupportedLanguage.
     */
    public Lang(WhoSleepsMore instance) {
        String lang = instance.getConfig().getString("lang");
        if (lang != null) {
            switch (lang.toLowerCase()) {
                case "pt_br" -> from = From.PT_BR;
                case "en_us" -> from = From.EN_US;
                default -> throw new UnsupportedLanguage(lang + " is a language?");
            }
        } else {
            from = From.EN_US;
        }
    }

    public From from() {
        return from;
    }

    public String update() {
        return property("update");
    }

    public String createdBy() {
        return property("created_by");
    }

    public String menuEmpty() {
        return property("menu.empty");
    }

    public String menuTotal() {
        return property("menu.total");
    }

    public String menuLast() {
        return property("menu.last");
    }

    public String menuLocation() {
        return property("menu.location");
    }

    public String formatLocation() {
        return property("menu.format.location");
    }

    public String console() {
        return property("console");
    }

    public String openGlobal() {
        return property("global");
    }

    public String openUser() {
        return property("user");
    }

    public String help() {
        return property("help");
    }

    /**
     * The whole file is loaded again on every call, so each getter does a full read. An
     * IOException gives null instead of a text.
     */
    private String property(@NotNull String key) {
        Properties properties = new Properties();
        try {
            InputStream in = lang(from.fileName());
            assert in != null;
            InputStreamReader reader = new InputStreamReader(in);
            properties.load(reader);
            reader.close();
            in.close();
            return Color.color(properties.getProperty(key));
        } catch (IOException e) {
            return null;
        }
    }

    @Nullable
    private InputStream lang(@NotNull String fileName) {
        ClassLoader classLoader = WhoSleepsMore.class.getClassLoader();
        try {
            // class path resources always use '/' as separator
            URL url = classLoader.getResource("lang/" + fileName);
            if (url == null) return null;
            URLConnection connection = url.openConnection();
            // Turning off URL connection caching makes each call open the resource again rather
            // than reuse a cached connection to the plugin jar.
            connection.setUseCaches(false);
            return connection.getInputStream();
        } catch (IOException e) {
            return null;
        }
    }
}
