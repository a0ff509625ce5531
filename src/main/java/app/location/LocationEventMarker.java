package app.location;

/**
 * Marks a screen that can attach to the location provider.
 */
public interface LocationEventMarker {
}
