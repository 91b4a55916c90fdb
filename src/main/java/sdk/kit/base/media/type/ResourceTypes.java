package sdk.kit.base.media.type;

import android.content.Context;

import com.belvilor.smartpark.R;

/**
 * Names of the kinds of upload resource (MediaMessageBody.getType()).
 */
public final class ResourceTypes {

    private ResourceTypes() {
    }

    public static String getTypeName(Context context, int type) {
        return context.getString(type == 2 ? R.string.resource_type_video : R.string.resource_type_picture);
    }
}
