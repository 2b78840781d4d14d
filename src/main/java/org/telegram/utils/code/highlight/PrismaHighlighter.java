package org.telegram.utils.code.highlight;

/** Code highlighting grammars, read from their packed data. */
public class PrismaHighlighter {
    public final byte[] grammars;

    public PrismaHighlighter(byte[] grammars) {
        this.grammars = grammars;
    }
}
