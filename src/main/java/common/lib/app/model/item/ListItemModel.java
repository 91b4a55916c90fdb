package common.lib.app.model.item;

import app.net.model.ApiModel;

/** The model a detail page shows; update takes over another copy's fields. */
public class ListItemModel extends ApiModel {

    /** Reads the other copy's JSON into this one. */
    public void update(ListItemModel other) {
        if (other != null) {
            parse(other.toJson());
        }
    }
}
