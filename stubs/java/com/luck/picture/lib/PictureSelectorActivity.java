// Stand-in for PictureSelector 2.x's picker and preview screens (com.luck.picture.lib). Picking:
// it returns, without showing anything, the files of the asked kind found in the app's external
// files directory under "picker/" (sorted by name, after the files already chosen; from the camera
// only the newest one, as one shot gives one file), or cancels when there are fewer than the
// minimum. Preview: it shows the picture at the given position full screen; a tap closes it.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class PictureSelectorActivity extends Activity {

    static final String EXTRA_MIME_TYPE = "standin_mime_type";
    static final String EXTRA_CAMERA = "standin_camera";
    static final String EXTRA_MAX = "standin_max";
    static final String EXTRA_MIN = "standin_min";
    static final String EXTRA_SELECTION = "standin_selection";
    static final String EXTRA_PREVIEW = "standin_preview";
    static final String EXTRA_POSITION = "standin_position";
    static final String EXTRA_BACKGROUND = "standin_background";

    /**
     * The kind of a file is decided here by its extension alone, not by the MIME type the library
     * reads from the media store.
     */
    private static final List<String> IMAGES = Arrays.asList("jpg", "jpeg", "png", "gif", "webp", "bmp");
    private static final List<String> VIDEOS = Arrays.asList("mp4", "3gp", "webm", "mkv", "mov");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        ArrayList<LocalMedia> preview = intent.getParcelableArrayListExtra(EXTRA_PREVIEW);
        if (preview != null) {
            showPreview(preview, intent.getIntExtra(EXTRA_POSITION, 0), intent.getIntExtra(EXTRA_BACKGROUND, 0xFF000000));
            return;
        }
        ArrayList<LocalMedia> picked = pick(intent.getIntExtra(EXTRA_MIME_TYPE, PictureMimeType.ofAll()),
                intent.getBooleanExtra(EXTRA_CAMERA, false), intent.getIntExtra(EXTRA_MAX, 9),
                intent.getParcelableArrayListExtra(EXTRA_SELECTION));
        // Fewer files than the minimum cancel the whole pick here, while the library's picker
        // stays open and asks the user to choose at least that many.
        if (picked.isEmpty() || picked.size() < intent.getIntExtra(EXTRA_MIN, 0)) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, picked));
        }
        finish();
    }

    private ArrayList<LocalMedia> pick(int mimeType, boolean camera, int max, ArrayList<LocalMedia> chosen) {
        File dir = getExternalFilesDir("picker");
        if (dir == null) {
            dir = new File(getFilesDir(), "picker");
        }
        File[] files = dir.listFiles(File::isFile);
        List<File> sorted = new ArrayList<>(files == null ? new ArrayList<>() : Arrays.asList(files));
        sorted.sort(camera ? Comparator.comparingLong(File::lastModified).reversed().thenComparing(File::getName)
                : Comparator.comparing(File::getName));
        ArrayList<LocalMedia> out = chosen == null || camera ? new ArrayList<>() : chosen;
        List<String> paths = new ArrayList<>();
        for (LocalMedia media : out) {
            paths.add(media.getPath());
        }
        for (File file : sorted) {
            if (out.size() >= (camera ? 1 : Math.max(1, max))) {
                break;
            }
            String name = file.getName();
            if (paths.contains(file.getAbsolutePath())) {
                continue;
            }
            String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
            boolean image = IMAGES.contains(ext);
            boolean video = VIDEOS.contains(ext);
            if ((image && mimeType != PictureMimeType.ofVideo()) || (video && mimeType != PictureMimeType.ofImage())) {
                out.add(new LocalMedia(file.getAbsolutePath(), (image ? "image/" : "video/") + (ext.equals("jpg") ? "jpeg" : ext)));
            }
        }
        return out;
    }

    private void showPreview(List<LocalMedia> medias, int position, int background) {
        ImageView view = new ImageView(this);
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        view.setBackgroundColor(background);
        view.setOnClickListener(v -> finish());
        setContentView(view);
        if (position < 0 || position >= medias.size()) {
            return;
        }
        String path = medias.get(position).getPath();
        if (PictureSelectionModel.imageEngine != null) {
            PictureSelectionModel.imageEngine.loadImage(this, path, view);
        } else {
            view.setImageBitmap(BitmapFactory.decodeFile(path));
        }
    }
}
