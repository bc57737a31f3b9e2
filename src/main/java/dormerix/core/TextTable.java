package dormerix.core;

import dormerix.system.Resources;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Hashtable;

// The texts of one language, read from a UTF-8 file with a line per key:
// the key, then the text in each language, separated by tabs. A text missing in a language is the English one.
public final class TextTable {
    private final Hashtable texts = new Hashtable();

    public static TextTable load(String file, int language) {
        TextTable table = new TextTable();
        try {
            InputStream in = Resources.open(file);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            int b;
            while ((b = in.read()) != -1) {
                bytes.write(b);
            }
            in.close();
            // Decoded as a whole, so characters of several bytes are never split.
            String all = new String(bytes.toByteArray(), "UTF-8");
            int start = 0;
            while (start < all.length()) {
                int end = all.indexOf('\n', start);
                if (end < 0) {
                    // The last line may end without a newline.
                    end = all.length();
                }
                table.addLine(all.substring(start, end), language);
                start = end + 1;
            }
        } catch (Exception e) {
            // A failed read leaves the table empty or partial, and get() then returns the keys
            // themselves.
            Logger.log(16, "Texts " + file + " loading error: " + e);
        }
        return table;
    }

    private void addLine(String line, int language) {
        if (line.length() == 0 || line.charAt(0) == '#') {
            return;
        }
        // At most nine fields: the key and eight languages. Text after the ninth tab is ignored.
        String[] fields = new String[9];
        int count = 0;
        int start = 0;
        while (count < fields.length) {
            int end = line.indexOf('\t', start);
            // trim() also drops a trailing carriage return from files with CRLF line ends.
            fields[count++] = line.substring(start, end < 0 ? line.length() : end).trim();
            if (end < 0) {
                break;
            }
            start = end + 1;
        }
        // A line holding only a key is skipped.
        if (count < 2) {
            return;
        }
        // Language 0 reads field 1, the English text. An empty or missing text falls back to
        // English: with language 2 and a line of only key and English, the English text is stored.
        String text = language + 1 < count ? fields[language + 1] : "";
        texts.put(fields[0], text.length() > 0 ? text : fields[1]);
    }

    // The text for a key; a key that is not in the file stands for itself.
    public String get(int language, String key) {
        String text = (String) texts.get(key);
        return text != null ? text : key;
    }

    public String localize(int language, String key) {
        return get(language, key);
    }

    public String getText(int language, String key) {
        return get(language, key);
    }
}
