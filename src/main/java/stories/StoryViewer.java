package stories;

/** The story viewer. */
public class StoryViewer {
}
