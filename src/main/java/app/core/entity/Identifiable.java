package app.core.entity;

/** A bean with an id. */
public interface Identifiable {
    String getId();
}
