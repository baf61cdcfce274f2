/*
 * Turns brace placeholders such as {red} or {bold} into the Bukkit chat colour and format codes,
 * so text from language files and other messages can carry colours before it is sent to players.
 */
package org.ralrerex.whosleepsmore.text;

import static org.bukkit.ChatColor.*;

public class Color {

    /**
     * Each token is replaced everywhere in one chained pass, so "{red}Hi{reset}" becomes the red
     * code, then "Hi", then the reset code. Tokens that are not listed, such as {orange}, stay in
     * the text unchanged.
     */
    public static String color(String text) {
        return text
                .replace("{red}", RED.toString())
                .replace("{green}", GREEN.toString())
                .replace("{blue}", BLUE.toString())
                .replace("{white}", WHITE.toString())
                .replace("{gray}", GRAY.toString())
                .replace("{gold}", GOLD.toString())
                .replace("{aqua}", AQUA.toString())
                .replace("{black}", BLACK.toString())
                .replace("{yellow}", YELLOW.toString())
                .replace("{purple}", DARK_PURPLE.toString())
                .replace("{pink}", LIGHT_PURPLE.toString())
                .replace("{dark_red}", DARK_RED.toString())
                .replace("{dark_green}", DARK_GREEN.toString())
                .replace("{dark_blue}", DARK_BLUE.toString())
                .replace("{dark_aqua}", DARK_AQUA.toString())
                .replace("{dark_gray}", DARK_GRAY.toString())
                .replace("{strikethrough}", STRIKETHROUGH.toString())
                .replace("{bold}", BOLD.toString())
                .replace("{italic}", ITALIC.toString())
                .replace("{magic}", MAGIC.toString())
                .replace("{underline}", UNDERLINE.toString())
                .replace("{reset}", RESET.toString());
    }
}
