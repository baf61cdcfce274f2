/*
 * An unchecked IllegalArgumentException raised for a language name that Lang does not support,
 * keeping its message in its own field.
 */
package org.ralrerex.whosleepsmore.text.lang.exception;

public class UnsupportedLanguage extends IllegalArgumentException {

    private final String message;

    public UnsupportedLanguage(String message) {
        this.message = message;
    }

    @Override
    public String getMessage()  {
        return this.message;
    }
}
