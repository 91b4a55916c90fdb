package common.lib.core.model;

import app.core.entity.Identifiable;

/** A list item that takes over the changed fields of another copy of itself (same id). */
public interface MergeableItem {

    void merge(Identifiable other);
}
