package app.platform.common.model.base;

/** An entry a SelectDialog offers: a key that identifies it and the text shown for it. */
public interface SelectItem {

    String getKey();

    String getValue();
}
