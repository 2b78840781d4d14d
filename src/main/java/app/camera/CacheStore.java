package app.camera;

/** The store a recording session reports its segments to. */
public interface CacheStore {
}
