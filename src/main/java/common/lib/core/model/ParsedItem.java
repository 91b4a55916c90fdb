package common.lib.core.model;

import app.core.entity.Identifiable;

/** An item read back from a screen's result (its JSON), known by its id. */
public interface ParsedItem extends Identifiable {
}
