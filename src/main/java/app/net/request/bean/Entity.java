package app.net.request.bean;

import app.core.entity.Identifiable;
import app.net.model.ApiModel;

/**
 * An item of a list the older request framework loads: parsed from JSON, known by its id (list
 * pages continue after the id of the last item held).
 */
public abstract class Entity extends ApiModel implements Identifiable {
}
