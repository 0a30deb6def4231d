// Stand-in for Minecraft 1.7.10 (host stub): translates keys with the mod's en_US.lang; an unknown key translates to itself.
package net.minecraft.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class StatCollector {
    private static Map<String, String> table;

    private static synchronized Map<String, String> table() {
        if (table != null) return table;
        table = new HashMap<String, String>();
        InputStream in = StatCollector.class.getResourceAsStream("/assets/psi/lang/en_US.lang");
        if (in != null) try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                int eq = line.indexOf('=');
                if (eq > 0 && !line.startsWith("#")) table.put(line.substring(0, eq), line.substring(eq + 1));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return table;
    }

    public static String func_74838_a(String key) {
        String value = table().get(key);
        return value == null ? key : value;
    }

    public static String func_74837_a(String key, Object... args) {
        // A bad format throws here; Minecraft returns "Format error: " and the text. With no
        // arguments, no formatting runs.
        return args.length == 0 ? func_74838_a(key) : String.format(func_74838_a(key), args);
    }
}
