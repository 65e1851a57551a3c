/*
 * Holds one string, set at construction and returned by getText.
 */
package com.lorvevia.ergedd.events;

public class TextBox {
    String text;
    public TextBox(String text) {
        this.text = text;
    }
    public String getText() {return text;}
}
