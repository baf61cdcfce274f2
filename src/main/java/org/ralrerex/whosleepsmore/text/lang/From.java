/*
 * Maps each supported language to the name of its properties file, which Lang loads from the
 * "lang/" class path folder.
 */
package org.ralrerex.whosleepsmore.text.lang;

public enum From {
    EN_US("english.properties"),
    PT_BR("portuguese.properties");

    private final String fileName;

    From(String fileName) {
        this.fileName = fileName;
    }

    public String fileName() {
        return fileName;
    }
}
