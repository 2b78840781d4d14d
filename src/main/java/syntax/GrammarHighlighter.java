package syntax;

import org.telegram.utils.code.highlight.PrismaHighlighter;

/** The code highlighter, working from the loaded grammars. */
public class GrammarHighlighter {
    public final PrismaHighlighter grammars;

    public GrammarHighlighter(PrismaHighlighter grammars) {
        this.grammars = grammars;
    }
}
