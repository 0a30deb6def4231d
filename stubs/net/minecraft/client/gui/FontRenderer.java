// Stand-in for Minecraft 1.7.10 (host stub): measures text at 6 pixels a character (formatting codes take none), trims and wraps it.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

public class FontRenderer {
    public int func_78256_a(String text) {
        return text.replaceAll("\u00a7.", "").length() * 6;
    }

    public String func_78269_a(String text, int width) {
        StringBuilder result = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (func_78256_a(result.toString() + c) > width) break;
            result.append(c);
        }
        return result.toString();
    }

    /** Breaks at spaces where a word fits, otherwise inside the word. */
    public List<String> func_78271_c(String text, int width) {
        List<String> lines = new ArrayList<String>();
        // Formatting codes are not carried into later wrapped lines, while Minecraft repeats the
        // active codes at the start of each continued line.
        for (String paragraph : text.split("\n", -1)) {
            String line = "";
            for (String word : paragraph.split(" ", -1)) {
                String candidate = line.isEmpty() ? word : line + " " + word;
                if (func_78256_a(candidate) <= width) { line = candidate; continue; }
                if (!line.isEmpty()) lines.add(line);
                line = word;
                while (func_78256_a(line) > width) {
                    String part = func_78269_a(line, width);
                    lines.add(part);
                    line = line.substring(part.length());
                }
            }
            lines.add(line);
        }
        return lines;
    }

    public int func_78276_b(String text, int x, int y, int color) {
        return x + func_78256_a(text);
    }

    public int func_78261_a(String text, int x, int y, int color) {
        return x + func_78256_a(text);
    }
}
