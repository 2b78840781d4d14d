// Stand-in for a library's timeline of timed items.
package timeline;

public interface Timeline {
    int computeOffset(int size, int start, int end);

    int getCount();

    long getStartTime();

    void initializeClock();

    long getDuration();

    boolean isIndexAllowed(int index);
}
