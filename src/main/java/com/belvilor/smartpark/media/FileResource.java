/*
 * Image resource for upload: type 0, with a MIME type guessed from the file name's extension.
 */
package com.belvilor.smartpark.media;

/**
 * 图片文件资源
 */
public class FileResource extends MediaMessageBody
{
    public FileResource()
    {
    }

    public FileResource(String filePath)
    {
        super(filePath);
    }

    @Override
    public int getType()
    {
        return 0;
    }

    @Override
    public String getMimeType()
    {
        String type = getFilePath() == null ? null : java.net.URLConnection.guessContentTypeFromName(getFilePath());
        // Falls back to image/jpeg when there is no path or the extension is not recognised.
        return type != null ? type : "image/jpeg";
    }
}
