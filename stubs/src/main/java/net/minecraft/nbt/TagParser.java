// Stand-in for Minecraft's TagParser: reads SNBT ({key:value,...}, lists, typed numbers, quoted strings).
package net.minecraft.nbt;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class TagParser {
    private final String s;
    private int i;

    private TagParser(String s) { this.s = s; }

    /** parseTag */
    public static CompoundTag m_129359_(String snbt) throws CommandSyntaxException {
        TagParser p = new TagParser(snbt);
        CompoundTag tag = p.compound();
        p.skip();
        if (p.i != p.s.length()) throw p.error("Unexpected trailing data");
        return tag;
    }

    private CommandSyntaxException error(String message) { return new CommandSyntaxException(message + " at position " + i + ": " + s); }

    private void skip() { while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++; }

    private void expect(char c) throws CommandSyntaxException {
        skip();
        if (i >= s.length() || s.charAt(i) != c) throw error("Expected '" + c + "'");
        i++;
    }

    private boolean peek(char c) {
        skip();
        return i < s.length() && s.charAt(i) == c;
    }

    private CompoundTag compound() throws CommandSyntaxException {
        expect('{');
        CompoundTag tag = new CompoundTag();
        if (peek('}')) { i++; return tag; }
        do {
            String key = string();
            if (key.isEmpty()) throw error("Expected key");
            expect(':');
            tag.m_128365_(key, value());
        } while (comma());
        expect('}');
        return tag;
    }

    private boolean comma() {
        if (peek(',')) { i++; return true; }
        return false;
    }

    private Tag value() throws CommandSyntaxException {
        skip();
        if (peek('{')) return compound();
        // Typed arrays such as [I;1,2] are not read here, unlike Minecraft's parser.
        if (peek('[')) {
            i++;
            ListTag list = new ListTag();
            if (peek(']')) { i++; return list; }
            do {
                Tag t = value();
                if (!list.isEmpty() && list.m_7264_() != t.m_7060_()) throw error("Mixed list types");
                list.add(t);
            } while (comma());
            expect(']');
            return list;
        }
        boolean quoted = peek('"') || peek('\'');
        String text = string();
        if (quoted) return new StringTag(text);
        return typed(text);
    }

    private Tag typed(String t) throws CommandSyntaxException {
        if (t.isEmpty()) throw error("Expected value");
        // Only the exact lowercase words are booleans here; Minecraft's parser takes true and
        // false in any case.
        if (t.equals("true")) return new NumericTag(Tag.TAG_BYTE, (byte) 1);
        if (t.equals("false")) return new NumericTag(Tag.TAG_BYTE, (byte) 0);
        try {
            char last = Character.toLowerCase(t.charAt(t.length() - 1));
            String n = t.substring(0, t.length() - 1);
            switch (last) {
                case 'b': return new NumericTag(Tag.TAG_BYTE, Byte.parseByte(n));
                case 's': return new NumericTag(Tag.TAG_SHORT, Short.parseShort(n));
                case 'l': return new NumericTag(Tag.TAG_LONG, Long.parseLong(n));
                case 'f': return new NumericTag(Tag.TAG_FLOAT, Float.parseFloat(n));
                case 'd': return new NumericTag(Tag.TAG_DOUBLE, Double.parseDouble(n));
                default:
                    // Leading zeros such as 007 still give an int here; Minecraft's pattern allows
                    // none and keeps such text a string.
                    if (t.matches("[-+]?\\d+")) return new NumericTag(Tag.TAG_INT, Integer.parseInt(t));
                    if (t.matches("[-+]?(\\d+\\.\\d*|\\.\\d+|\\d+)([eE][-+]?\\d+)?")) return new NumericTag(Tag.TAG_DOUBLE, Double.parseDouble(t));
            }
        } catch (NumberFormatException ignored) {
            // not a number: a plain string
        }
        return new StringTag(t);
    }

    private String string() throws CommandSyntaxException {
        skip();
        if (i < s.length() && (s.charAt(i) == '"' || s.charAt(i) == '\'')) {
            char q = s.charAt(i++);
            StringBuilder b = new StringBuilder();
            while (i < s.length() && s.charAt(i) != q) {
                char c = s.charAt(i++);
                // Any character after a backslash is kept as itself; Brigadier's reader, which
                // Minecraft uses, throws unless it is the quote or a backslash.
                if (c == '\\' && i < s.length()) c = s.charAt(i++);
                b.append(c);
            }
            if (i >= s.length()) throw error("Unclosed string");
            i++;
            return b.toString();
        }
        int start = i;
        while (i < s.length() && (Character.isLetterOrDigit(s.charAt(i)) || "_-.+".indexOf(s.charAt(i)) >= 0)) i++;
        return s.substring(start, i);
    }
}
